/*
 * Exports a single photo markup by passing its UUID, as a one-element list, to the inherited
 * drawPhotoPages together with a new floor plan element for the workspace picture.
 */
package com.bosch.ptmt.measron.pdf.photomarkup;

import android.content.Context;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.pdf.base.PdfExporter;
import com.bosch.ptmt.measron.pdf.elements.WorkspaceFloorPlanElement;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.pdfjet.PDF;

import java.util.Collections;

/** Exports one photo markup: its photo page and, when chosen, its measurement pages. */
public class PhotoMarkupExporter extends PdfExporter {
    private final MMPhotoMarkup photoMarkup;

    public PhotoMarkupExporter(PDF pdf, Context context, MMPhotoMarkup photoMarkup, InteractionRepository interactionRepository) {
        super(pdf, context, interactionRepository);
        this.photoMarkup = photoMarkup;
    }

    @Override
    protected void doExport() throws Exception {
        // The one-element list sends this single markup through the same page path that takes a
        // list of photos.
        drawPhotoPages(Collections.singletonList(photoMarkup.getUUID()),
                new WorkspaceFloorPlanElement(context, factory, helpers), null);
    }

    @Override
    protected String getExportType() {
        // Fixed name of this kind of export, returned to the base class.
        return "Photo";
    }
}
