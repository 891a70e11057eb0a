package com.bosch.ptmt.measron.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.pdf.PdfExportParams;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The PDF export screen of a shared project, canvas, sketch or photo markup (the share targets'
 * extras): it shows the export settings, over which the settings screen opens the preview.
 */
@AndroidEntryPoint
public class ExportPDFSettingsActivity extends Hilt_ExportPDFSettingsActivity {
    /** The settings screen, opened by its class name like the other screens of the share flow. */
    static final String SETTINGS_SCREEN = "com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment";

    /** The export screen for a project or canvas of the list; projectId is the project it is in. */
    public static Intent createExportIntent(Context context, Persistable persistable, String projectId) {
        boolean canvas = persistable instanceof CanvasModel;
        Intent intent = new Intent(context, ExportPDFSettingsActivity.class)
                .putExtra(PdfExportParams.KEY_PROJECT_UUID, projectId)
                .putExtra(PdfExportParams.KEY_ENTITY_NAME, persistable.getName())
                .putExtra(PdfExportParams.KEY_PURPOSE, canvas ? "canvas" : "project");
        if (canvas)
            intent.putExtra(PdfExportParams.KEY_CANVAS_UUID, persistable.getUUID());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_pdf_settings);
        if (savedInstanceState == null) {
            Fragment settings = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), SETTINGS_SCREEN);
            settings.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, settings)
                    .commit();
        }
    }
}
