package com.bosch.ptmt.measron.screenshot_manager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Takes screenshots of a screen's content for sharing: the view as drawn, or with the watermark
 * drawn over the area of another view inside it (for users without the pro export).
 * The capture runs once the view has been laid out, and the bitmap is handed to the callback on
 * the main thread.
 */
@Singleton
class ScreenshotManager @Inject constructor() {

    fun captureScreenshotAsync(activity: Activity, view: View, onCaptured: (Bitmap) -> Unit) {
        view.post {
            if (!activity.isFinishing) onCaptured(draw(view))
        }
    }

    fun captureScreenshotWithWatermarkAsync(
        activity: Activity,
        view: View,
        watermarkArea: View,
        @DrawableRes watermarkRes: Int,
        offsetX: Int,
        offsetY: Int,
        onCaptured: (Bitmap) -> Unit
    ) {
        view.post {
            if (activity.isFinishing) return@post
            val bitmap = draw(view)
            ContextCompat.getDrawable(activity, watermarkRes)?.let { watermark ->
                // The watermark covers the area's bounds, taken relative to the captured view.
                val viewLocation = IntArray(2).also { view.getLocationInWindow(it) }
                val areaLocation = IntArray(2).also { watermarkArea.getLocationInWindow(it) }
                val left = areaLocation[0] - viewLocation[0] + offsetX
                val top = areaLocation[1] - viewLocation[1] + offsetY
                watermark.setBounds(left, top, left + watermarkArea.width, top + watermarkArea.height)
                watermark.draw(Canvas(bitmap))
            }
            onCaptured(bitmap)
        }
    }

    private fun draw(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
