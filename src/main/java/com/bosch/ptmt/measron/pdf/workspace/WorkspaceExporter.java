/*
 * Builds one SketchExporter per usable sketch of the workspace in the constructor, then runs them
 * in order in doExport before drawing the workspace's own photo and note pages. While registering,
 * the ids of photo markups and notes attached to each registered sketch are gathered into a shared
 * set. doExport filters the workspace's lists against that set, so those items are not drawn a
 * second time. Sketches that cannot be loaded or have no walls are skipped entirely, so their
 * attachments stay on the workspace pages.
 */
package com.bosch.ptmt.measron.pdf.workspace;

import android.content.Context;
import android.content.res.Resources;

import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.base.FontFactory;
import com.bosch.ptmt.measron.pdf.base.PdfExporter;
import com.bosch.ptmt.measron.pdf.elements.WorkspaceFloorPlanElement;
import com.bosch.ptmt.measron.pdf.sketch.SketchExporter;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.pdfjet.PDF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exports a workspace (canvas): the pages of each of its sketches, then the photos and notes that
 * belong to the workspace itself rather than to one of its sketches.
 */
public class WorkspaceExporter extends PdfExporter {
    /** The side of a workspace thumbnail in pixels. */
    public static final int THUMBNAIL_SIZE_PIXELS = 512;

    private final CanvasModel workspace;
    private final List<SketchExporter> sketchExporters = new ArrayList<>();
    /**
     * Ids of photo markups and notes attached to registered sketches; it is filled only by
     * registerSketches and read by withoutSketchAttachments.
     */
    private final Set<String> sketchAttachments = new HashSet<>();

    public WorkspaceExporter(PDF pdf, Context context, CanvasModel workspace, InteractionRepository interactionRepository) {
        super(pdf, context, interactionRepository);
        this.workspace = workspace;
        // This must run after workspace is assigned, because registerSketches reads its sketch
        // references.
        registerSketches(interactionRepository);
    }

    /** A workspace exported into the pages of a bigger export (a project). */
    public WorkspaceExporter(Context context, ElementFactory factory, FontFactory fonts, DrawingHelpers helpers,
                             Resources resources, CanvasModel workspace, InteractionRepository interactionRepository) {
        super(context, factory, fonts, helpers, resources, interactionRepository);
        this.workspace = workspace;
        registerSketches(interactionRepository);
    }

    /**
     * Called from each constructor. Exporters are registered in the order of
     * workspace.sketchReferences(), which is also the order doExport runs them in, and
     * setWorkspaceModel is called once after the loop.
     */
    private void registerSketches(InteractionRepository interactionRepository) {
        for (String id : workspace.sketchReferences()) {
            MMSketch sketch = Providers.getSketchProvider().provide(id);
            // a sketch without walls has no plan to show
            if (sketch == null || sketch.getAllWalls().isEmpty())
                continue;
            SketchExporter exporter = register(new SketchExporter(context, factory, fonts, helpers, resources, interactionRepository));
            exporter.setSketch(sketch);
            sketchExporters.add(exporter);
            sketchAttachments.addAll(sketch.getAllAttachedPhotoMarkupIds());
            sketchAttachments.addAll(sketch.getAllAttachedNoteIds());
        }
        setWorkspaceModel(workspace);
    }

    @Override
    public void doExport() throws Exception {
        // Sketch pages come first, one sketch after another in registration order; the workspace's
        // own photo and note pages follow.
        for (SketchExporter exporter : sketchExporters)
            exporter.doExport();
        WorkspaceFloorPlanElement floorPlan = new WorkspaceFloorPlanElement(context, factory, helpers);
        if (arePhotosIncluded())
            drawPhotoPages(withoutSketchAttachments(workspace.photoMarkupReferences()), floorPlan, null);
        if (areNotesIncluded())
            drawNotePages(withoutSketchAttachments(workspace.noteReferences()), floorPlan, null);
    }

    /**
     * Keeps the order of the ids and any duplicates, dropping only ids found in sketchAttachments.
     * For example, [a, b, c] with b attached to a sketch gives [a, c], and an empty list gives an
     * empty list.
     */
    private List<String> withoutSketchAttachments(List<String> ids) {
        List<String> own = new ArrayList<>();
        for (String id : ids) {
            if (!sketchAttachments.contains(id))
                own.add(id);
        }
        return own;
    }

    @Override
    protected String getExportType() {
        return "Workspace";
    }
}
