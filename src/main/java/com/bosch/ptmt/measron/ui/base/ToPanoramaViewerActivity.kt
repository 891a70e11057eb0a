package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup

/** Opens a 360° photo markup in the panorama viewer. */
class ToPanoramaViewerActivity(
    private val photoMarkup: MMPhotoMarkup
) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.panorama.PanoramaViewerActivity")
                .putExtra("KEY_PICTURE_ID", photoMarkup.uuid)
        )
        applyRightToLeftTransition(activity)
    }
}
