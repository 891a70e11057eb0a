/*
 * Builds the banner from three views added in code: an icon, a text that takes the remaining
 * width, and a close button. updateBannerData fills them and picks the background from the
 * banner's subclass. toggleBannerVisibility shows or hides the banner. Each toggle first removes
 * the pending hide runnable, so showing an automatic banner again restarts its 4 s count.
 */
package com.bosch.ptmt.measron.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.banner.ClosableType
import com.bosch.ptmt.measron.banner.InfoBanner

/**
 * A banner across the top of a screen: icon, text and, for banners the user closes, a close
 * button; its colour tells info, warning, error and success apart. Banners that close
 * automatically hide after [AUTO_CLOSE_MILLIS].
 */
class InfoBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val text = TextView(context)
    private val close = ImageView(context)
    /**
     * A single runnable instance, so removeCallbacks can cancel a pending auto-close.
     */
    private val hide = Runnable { visibility = View.GONE }

    var banner: InfoBanner? = null
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12 dp in pixels, truncated. The same value is the gap between the icon and the text.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        text.setTextColor(ContextCompat.getColor(context, R.color.white))
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.contentDescription = context.getString(R.string.close_sheet)
        // The default close action. setCloseClickListener replaces it with one that also hides the
        // banner before telling the listener.
        close.setOnClickListener { toggleBannerVisibility(View.GONE) }
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 lets the text take the space left after the icon and the close
        // button.
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding })
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [banner]'s content; the visibility is left to [toggleBannerVisibility]. */
    fun updateBannerData(banner: InfoBanner) {
        this.banner = banner
        text.text = banner.text
        // An iconRes of 0 means no icon: the view is hidden and no resource is loaded.
        icon.visibility = if (banner.iconRes != 0) View.VISIBLE else View.GONE
        if (banner.iconRes != 0) icon.setImageResource(banner.iconRes)
        close.visibility = if (banner.closeType == ClosableType.USER_ACTION) View.VISIBLE else View.GONE
        // Used as an expression without an else, this when compiles only while it covers every
        // InfoBanner subclass.
        val color = when (banner) {
            is InfoBanner.Info -> R.color.boschSignalInfo
            is InfoBanner.Warning -> R.color.boschSignalWarning
            is InfoBanner.Error -> R.color.boschSignalError
            is InfoBanner.Success -> R.color.boschSignalSuccess
        }
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    /** Also told when the user closes the banner (which hides it). */
    fun setCloseClickListener(listener: OnClickListener) {
        close.setOnClickListener {
            toggleBannerVisibility(View.GONE)
            listener.onClick(it)
        }
    }

    fun toggleBannerVisibility(visibility: Int) {
        // Cancelling first keeps an earlier timer from hiding a banner that has been shown again.
        removeCallbacks(hide)
        this.visibility = visibility
        // Only AUTOMATIC banners that are being shown get a timer. With no banner set, the check
        // is false.
        if (visibility == View.VISIBLE && banner?.closeType == ClosableType.AUTOMATIC) {
            postDelayed(hide, AUTO_CLOSE_MILLIS)
        }
    }

    companion object {
        /**
         * Counted from the moment toggleBannerVisibility makes an automatic banner visible.
         */
        const val AUTO_CLOSE_MILLIS = 4000L
    }
}
