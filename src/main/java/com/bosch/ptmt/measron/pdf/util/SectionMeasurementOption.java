/*
 * Immutable holder that passes everything one measurement section of a photo markup page needs as
 * a single argument: reference ids, the sketch, the markup, the two drawing elements and the
 * object type. It has no logic; each getter returns exactly what the constructor was given.
 */
package com.bosch.ptmt.measron.pdf.util;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.pdf.elements.PhotoMarkupElement;
import com.bosch.ptmt.measron.pdf.elements.WorkspaceFloorPlanElement;

import java.util.List;

/** What one measurement section of a photo markup page shows: the measured shapes of one type. */
public class SectionMeasurementOption {
    /**
     * The caller's list itself is stored, not a copy, so later changes the caller makes to that
     * list show through getRefs.
     */
    private final List<String> refs;
    private final MMSketch parent;
    private final MMPhotoMarkup photoMarkup;
    private final PhotoMarkupElement photoMarkupElement;
    private final WorkspaceFloorPlanElement workspaceFloorPlanElement;
    /**
     * The model type of the shapes this section lists; one section covers a single type.
     */
    private final MMModelType objectType;

    public SectionMeasurementOption(List<String> refs, MMSketch parent, MMPhotoMarkup photoMarkup,
                                    PhotoMarkupElement photoMarkupElement,
                                    WorkspaceFloorPlanElement workspaceFloorPlanElement, MMModelType objectType) {
        this.refs = refs;
        this.parent = parent;
        this.photoMarkup = photoMarkup;
        this.photoMarkupElement = photoMarkupElement;
        this.workspaceFloorPlanElement = workspaceFloorPlanElement;
        this.objectType = objectType;
    }

    public List<String> getRefs() {
        return refs;
    }

    public MMSketch getParent() {
        return parent;
    }

    public MMPhotoMarkup getPhotoMarkup() {
        return photoMarkup;
    }

    public PhotoMarkupElement getPhotoMarkupElement() {
        return photoMarkupElement;
    }

    public WorkspaceFloorPlanElement getWorkspaceFloorPlanElement() {
        return workspaceFloorPlanElement;
    }

    public MMModelType getObjectType() {
        return objectType;
    }
}
