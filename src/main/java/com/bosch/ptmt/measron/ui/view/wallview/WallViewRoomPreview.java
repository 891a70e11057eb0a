package com.bosch.ptmt.measron.ui.view.wallview;

import android.content.Context;
import android.graphics.Bitmap;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.pdf.base.DrawingHelpers;
import com.bosch.ptmt.measron.pdf.base.ElementFactory;
import com.bosch.ptmt.measron.pdf.elements.SketchWallIndicatorElement;

/**
 * The small room outline the wall view fades in when another wall is shown: the sketch's walls,
 * with the selected wall marked, drawn as the PDF export draws it.
 */
public class WallViewRoomPreview extends SketchWallIndicatorElement {
    /** The side of the preview's square in PDF points. */
    private static final int PREVIEW_SIZE = 120;

    public WallViewRoomPreview(Context context, ElementFactory factory, DrawingHelpers helpers, MMSketch sketch) {
        super(context, factory, helpers, sketch);
        // The wall view never sets an area, so the preview gets a fixed square one; without it
        // the picture would be a single pixel.
        setContentRect(0, 0, PREVIEW_SIZE, PREVIEW_SIZE);
    }

    /** The room drawn by the last draw(), or null before that or when the sketch has no walls. */
    public Bitmap getRoomBitmap() {
        return getBitmap();
    }
}
