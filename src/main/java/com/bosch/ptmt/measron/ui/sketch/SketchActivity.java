package com.bosch.ptmt.measron.ui.sketch;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The sketch screen: hosts the {@link SketchFragment} of one canvas. The extras of the intent
 * ("canvas_uuid", "canvas_name", "project_uuid", "new_canvas", ...) become the fragment's
 * arguments, where its view model reads them; back lets the fragment save the canvas, and the
 * fragment finishes the screen once that is done.
 */
public class SketchActivity extends AppCompatActivity {

    private static final String SKETCH_FRAGMENT_TAG = "sketch_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        if (savedInstanceState == null) {
            SketchFragment fragment = SketchFragment.newInstance();
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("new_canvas") && extras.getString("canvas_uuid") == null) {
                // The canvas list asks for a new workspace by its project alone; home makes it before opening.
                try {
                    CanvasModel canvas = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) ->
                            Measr.get().getComponent().get(AddCanvasToProjectAction.class).invoke(extras.getString("project_uuid"), continuation));
                    if (canvas != null) {
                        extras.putString("canvas_uuid", canvas.getUUID());
                        extras.putString("canvas_name", canvas.getName());
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (extras != null) {
                fragment.requireArguments().putAll(extras);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sketch_fragment_container, fragment, SKETCH_FRAGMENT_TAG)
                    .commitNow();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getSketchFragment().saveCanvasOnBack();
            }
        });
    }

    /** The editors opened from the sketch's view model answer here; the fragment takes them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSketchFragment().onActivityResult(requestCode, resultCode, data);
    }

    public SketchFragment getSketchFragment() {
        return (SketchFragment) getSupportFragmentManager().findFragmentByTag(SKETCH_FRAGMENT_TAG);
    }
}
