/*
 * Exports a project by building, in the constructor, one workspace exporter for each canvas
 * reference that resolves, and running them in that order during doExport. Each workspace exporter
 * is built with this exporter's factory, fonts, helpers and resources, so all of them draw through
 * the same shared objects.
 */
package com.bosch.ptmt.measron.pdf.project;

import android.content.Context;

import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.pdf.base.PdfExporter;
import com.bosch.ptmt.measron.pdf.workspace.WorkspaceExporter;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.pdfjet.PDF;

import java.util.ArrayList;
import java.util.List;

/** Exports a whole project: its cover page when chosen, then the pages of each of its workspaces. */
public class ProjectExporter extends PdfExporter {
    /**
     * Kept in the order of the project's canvas references.
     */
    private final List<WorkspaceExporter> workspaceExporters = new ArrayList<>();

    public ProjectExporter(PDF pdf, Context context, ProjectModel project, InteractionRepository interactionRepository) {
        super(pdf, context, interactionRepository);
        for (String id : project.canvasReferences()) {
            // A reference that does not resolve to a canvas is skipped without adding an exporter.
            CanvasModel canvas = CanvasModel.getCanvasModel(id);
            if (canvas != null)
                workspaceExporters.add(register(new WorkspaceExporter(context, factory, fonts, helpers, resources, canvas, interactionRepository)));
        }
        // The project model is set only after all workspace exporters have been built.
        setProjectModel(project);
    }

    @Override
    protected void doExport() throws Exception {
        // Each workspace exporter is run directly, one after another, in list order.
        for (WorkspaceExporter exporter : workspaceExporters)
            exporter.doExport();
    }

    @Override
    protected String getExportType() {
        return "Project";
    }
}
