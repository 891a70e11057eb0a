package com.bosch.ptmt.measron.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup

/** Opens the export settings to share one photo markup of a canvas as a PDF. */
class ToSharePhotoMarkup(
    private val photoMarkup: MMPhotoMarkup,
    private val projectUUID: String,
    private val canvasUUID: String
) : Navigate {
    override fun goTo(activity: AppCompatActivity) =
        shareCanvasElementAsPdf(activity, projectUUID, canvasUUID, photoMarkup.uuid, photoMarkup.name, "photo_markup")
}
