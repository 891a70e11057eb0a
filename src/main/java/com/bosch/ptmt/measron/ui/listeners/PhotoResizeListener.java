package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

/** Told when a photo markup on the canvas was resized. */
public interface PhotoResizeListener {
    void onResizeListener(MMPhotoMarkup photoMarkup);
}
