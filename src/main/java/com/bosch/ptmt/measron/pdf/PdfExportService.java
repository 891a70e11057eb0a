/*
 * Turns a started intent into a PDF file and reports the outcome by local broadcast.
 * onStartCommand wraps the extras in PdfExportParams and hands them to a background thread, which
 * calls export. export names and opens the output file, and exporterFor picks an exporter from the
 * export model type, loading the project, canvas, sketch or photo markup it needs. export then
 * deletes the file again when no exporter applied or no page was written. Each start request ends
 * with exactly one broadcast and a stopSelf for its own startId.
 */
package com.bosch.ptmt.measron.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.pdf.base.PdfExporter;
import com.bosch.ptmt.measron.pdf.photomarkup.PhotoMarkupExporter;
import com.bosch.ptmt.measron.pdf.project.ProjectExporter;
import com.bosch.ptmt.measron.pdf.sketch.SketchExporter;
import com.bosch.ptmt.measron.pdf.workspace.WorkspaceExporter;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.pdfjet.PDF;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Writes the PDF of a shared project, canvas, sketch or photo markup (the PdfExportParams in the
 * intent's extras) to SharedPDF/&lt;name&gt;.pdf, off the main thread, and then sends
 * ACTION_PDF_CREATED with the file's path as EXTRA_PDF_PATH, or ACTION_PDF_EMPTY when there was
 * nothing to export (no page was made; no file is left).
 */
@AndroidEntryPoint
public class PdfExportService extends Hilt_PdfExportService {
    public static final String ACTION_PDF_CREATED = "PDF_EXPORT_CREATED";
    public static final String ACTION_PDF_EMPTY = "PDF_EXPORT_EMPTY";
    public static final String EXTRA_PDF_PATH = "PDF_FILE_PATH";
    static final String FOLDER = "SharedPDF";
    private static final String TAG = "PdfExportService";

    @Inject
    InteractionRepository interactionRepository;
    @Inject
    EncryptedSharedPreference encryptedSharedPreference;
    @Inject
    ProjectRepository projectRepository;
    @Inject
    LocalCanvasRepository localCanvasRepository;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A start with no extras still gets an empty Bundle, so PdfExportParams is never built
        // from null.
        PdfExportParams params = new PdfExportParams(intent.getExtras() == null ? new Bundle() : intent.getExtras());
        // onStartCommand runs on the main thread, so the file and repository work runs on a thread
        // of its own, named after TAG.
        new Thread(() -> {
            try {
                File file = export(params);
                Intent result = file != null
                        ? new Intent(ACTION_PDF_CREATED).putExtra(EXTRA_PDF_PATH, file.getPath())
                        : new Intent(ACTION_PDF_EMPTY);
                LocalBroadcastManager.getInstance(this).sendBroadcast(result);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to write the PDF", e);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PDF_EMPTY));
            } finally {
                // stopSelf with this startId leaves the service running while a later start
                // request is still being handled.
                stopSelf(startId);
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    /** The PDF file, or null when the export made no page. */
    File export(PdfExportParams params) throws Exception {
        // With no model name, the type is used instead, so a project without a name is written to
        // "project.pdf".
        String name = params.getExportModelName() != null ? params.getExportModelName() : params.getExportModelType();
        // Characters that file systems reject become underscores, so the name "Flat 1/2" gives
        // "Flat 1_2.pdf".
        File file = new File(FileUtil.getProjectFolderWithContext(this, FOLDER), name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf");
        PdfExporter exporter;
        PDF pdf;
        // Opening the stream creates the file even when no exporter applies, and the stream is
        // closed before the page count is checked.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdf = new PDF(out);
            exporter = exporterFor(params, pdf);
            if (exporter != null) {
                exporter.setExportParams(params);
                exporter.export(encryptedSharedPreference, projectRepository);
            }
        }
        // A file without pages is removed, so a returned file always holds at least one page.
        if (exporter == null || pdf.getPageCount() == 0) {
            file.delete();
            return null;
        }
        return file;
    }

    private PdfExporter exporterFor(PdfExportParams params, PDF pdf) {
        // The project and the canvas are both looked up for every type, and either may be null.
        // Each case below decides whether a missing one stops the export.
        ProjectModel project = projectRepository.getLocalProject(params.getProjectUUID()).component1();
        CanvasModel canvas = localCanvasRepository.getLocalCanvas(params.getCanvasUUID()).component1();
        PdfExporter exporter;
        switch (params.getExportModelType()) {
            case "project":
                // The project exporter takes the project in its constructor, so it returns here
                // and skips setProjectModel below.
                return project == null ? null : new ProjectExporter(pdf, this, project, interactionRepository);
            case "canvas":
                if (canvas == null)
                    return null;
                exporter = new WorkspaceExporter(pdf, this, canvas, interactionRepository);
                break;
            case "sketch":
                MMSketch sketch = Providers.getSketchProvider().provide(params.getExportModelUUID());
                // A sketch is drawn within its canvas, so a missing canvas ends the export just as
                // a missing sketch does.
                if (sketch == null || canvas == null)
                    return null;
                exporter = new SketchExporter(pdf, this, sketch, interactionRepository);
                exporter.setWorkspaceModel(canvas);
                break;
            case "photoMarkup":
                MMPhotoMarkup photoMarkup = Providers.getPhotoMarkupProvider().provide(params.getExportModelUUID());
                if (photoMarkup == null)
                    return null;
                exporter = new PhotoMarkupExporter(pdf, this, photoMarkup, interactionRepository);
                // Unlike a sketch, a photo markup is exported even without a canvas, and the
                // canvas is passed on as it is, possibly null.
                exporter.setWorkspaceModel(canvas);
                break;
            default:
                // An unknown type yields no exporter, and export then deletes the file and returns
                // null.
                return null;
        }
        // The canvas, sketch and photo markup exporters all get the project here, which may be
        // null.
        exporter.setProjectModel(project);
        return exporter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }
}
