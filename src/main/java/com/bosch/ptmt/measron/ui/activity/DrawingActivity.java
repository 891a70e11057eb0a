package com.bosch.ptmt.measron.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.ui.fragment.DrawingViewFragment;

/**
 * The drawing screen: hosts the {@link DrawingViewFragment} that draws one sketch of a canvas.
 * The intent names the canvas ("KEY_CANVAS_ID"), the project, the sketch ("SKETCH_ID", none for
 * a new sketch) and the sketch's origin on the canvas ("X", "Y"); the fragment sets the result
 * and finishes the screen. It is an {@link AbstractBaseActivity}, whose state machine and
 * measurement dialogs the fragment uses; back lets the fragment save the sketch.
 */
public class DrawingActivity extends AbstractBaseActivity {

    private static final String DRAWING_FRAGMENT_TAG = "drawing_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);
        if (savedInstanceState == null) {
            String canvasUUID = getIntent().getStringExtra("KEY_CANVAS_ID");
            DrawingViewFragment fragment = DrawingViewFragment.newInstance(
                    canvasUUID != null ? canvasUUID : getIntent().getStringExtra("canvas_uuid"),
                    getIntent().getStringExtra("SKETCH_ID"),
                    getIntent().getStringExtra("project_uuid"),
                    getIntent().getFloatExtra("X", 0f),
                    getIntent().getFloatExtra("Y", 0f));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.drawing_fragment_container, fragment, DRAWING_FRAGMENT_TAG)
                    .commitNow();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getDrawingFragment().saveSketchOnBack();
            }
        });
    }

    /** The measurement list of the screen shows the distance measurements again. */
    @Override
    public void refreshMeasurementsList() {
        if (getDrawingFragment() != null) {
            getDrawingFragment().filterDistanceMeasurements();
        }
    }

    /** A measurement from the device joins the screen's list, from where it goes to a wall. */
    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel measurementModel, MTMeasurement measurement, boolean isDownloadRunning) {
        super.didReceiveGLMMeasurement(measurementModel, measurement, isDownloadRunning);
        refreshMeasurementsList();
    }

    /** The wall view opened from the sketch's view model answers here; the fragment takes it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getDrawingFragment().onActivityResult(requestCode, resultCode, data);
    }

    public DrawingViewFragment getDrawingFragment() {
        return (DrawingViewFragment) getSupportFragmentManager().findFragmentByTag(DRAWING_FRAGMENT_TAG);
    }
}
