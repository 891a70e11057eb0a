/*
 * Reads the canvas name and sketch references from the starting intent, wires the export button to
 * the view model with the two switch states, and shares whatever file the view model posts. The
 * view model's cadFile stream drives share, where a null file puts a status text on screen instead
 * of opening a chooser.
 */
package com.bosch.ptmt.measron.ui.activity.sketch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.R;

import java.io.File;
import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The CAD export options of a canvas's sketches (the "canvas_name" and "sketch_references"
 * extras): whether the wall lengths and the doors and windows go into the drawing. Export writes
 * the DXF file and shares it through the Android share sheet.
 */
@AndroidEntryPoint
public class CADOptionsActivity extends Hilt_CADOptionsActivity {
    /**
     * FileProvider authority; getUriForFile resolves the file only through a provider declared
     * under this exact authority.
     */
    private static final String PROVIDER = "com.bosch.ptmt.na.measrOn.provider";
    private CADOptionsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadoptions);
        // Either extra may be absent; the click handler turns a null name into an empty string and
        // a null list into an empty one before the view model sees them.
        String canvasName = getIntent().getStringExtra("canvas_name");
        ArrayList<String> sketchReferences = getIntent().getStringArrayListExtra("sketch_references");
        // ViewModelProvider returns the same view model after the activity is recreated, so an
        // export running at rotation keeps going.
        viewModel = new ViewModelProvider(this).get(CADOptionsViewModel.class);
        ((TextView) findViewById(R.id.cad_options_title)).setText(getString(R.string.cad_options_title, canvasName));
        Switch lengths = findViewById(R.id.cad_include_lengths);
        Switch wallObjects = findViewById(R.id.cad_include_wall_objects);
        // The switches are read when export is tapped, not when the screen is built, so the last
        // toggle counts.
        findViewById(R.id.cad_export).setOnClickListener(v -> viewModel.export(
                canvasName == null ? "" : canvasName,
                sketchReferences == null ? new ArrayList<>() : sketchReferences,
                lengths.isChecked(), wallObjects.isChecked()));
        // share runs on the main thread, and only while this activity is at least started.
        viewModel.getCadFile().observe(this, this::share);
    }

    private void share(File file) {
        if (file == null) {
            ((TextView) findViewById(R.id.cad_status)).setText(R.string.cad_nothing_to_export);
            return;
        }
        // A content URI plus the read-grant flag lets the receiving app open the file without any
        // storage permission of its own.
        Uri uri = FileProvider.getUriForFile(this, PROVIDER, file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("application/dxf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, file.getName())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.cad_share_title)));
    }
}
