/*
 * Builds a notification banner with a label and an icon, styled by one of four Mode presets.
 * Construction reads XML attributes and applies mode, icon visibility, custom icon and text in
 * that order. setMode and setText restyle it later.
 */
package com.bosch.app.lib.ext.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bosch.app.lib.ext.R
import com.bosch.app.lib.ext.databinding.BoschNotificationBinding

class BoschNotificationText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflated and attached to this FrameLayout in one step, so no further addView is needed.
     */
    private val binding: BoschNotificationBinding = BoschNotificationBinding.inflate(
        LayoutInflater.from(context), this, true)

    /**
     * Each mode pairs an alert icon with a text color and a background color; all four share the
     * same text color.
     */
    enum class Mode(
        @DrawableRes internal val iconResId:    Int,
        @ColorRes    internal val foregroundColor: Int,
        @ColorRes    internal val backgroundColor: Int) {

        NEUTRAL( R.drawable.bosch_alert_info    ,  R.color.primary_plain_text,  R.color.boschBlue90),
        ERROR(   R.drawable.bosch_alert_error   ,  R.color.primary_plain_text,  R.color.boschRed90),
        WARNING( R.drawable.bosch_alert_warning ,  R.color.primary_plain_text,  R.color.boschYellow90),
        SUCCESS( R.drawable.bosch_alert_success ,  R.color.primary_plain_text,  R.color.boschGreen90)
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BoschNotificationText, 0, 0).apply {
            // The mode attribute is read as an index into Mode.values(), so 0 (the default) gives
            // NEUTRAL and 2 gives WARNING.
            setMode(Mode.values()[getInt(R.styleable.BoschNotificationText_mode,0)])
            setShowIcon(getBoolean(R.styleable.BoschNotificationText_showIcon, DEFAULT_SHOW_ICON))
            // Runs after setMode so a non-zero icon attribute replaces the mode's icon, while
            // setMode's tint still applies to it.
            setCustomIcon(getResourceId(R.styleable.BoschNotificationText_icon,0))
            setText(getText(R.styleable.BoschNotificationText_text))

            // Frees the TypedArray, so it must follow every read above.
            recycle()
        }
    }

    val label: TextView
        get() = binding.label

    /**
     * Null leaves the styling unchanged. A later call resets the icon to the mode's own, dropping
     * any custom icon from XML.
     */
    fun setMode(mode: Mode?) {
        if (mode == null) {
            return
        }

        val foreground = resources.getColor(mode.foregroundColor, null)
        val background = resources.getColor(mode.backgroundColor, null)

        binding.label.setTextColor(foreground)
        binding.icon.setImageResource(mode.iconResId)
        // Tints the icon with the text color so icon and label match.
        binding.icon.imageTintList = ColorStateList.valueOf(foreground)
        binding.root.setBackgroundColor(background)
    }

    private fun setCustomIcon(@DrawableRes iconRes: Int) {
        // 0 means the attribute was absent, which keeps the mode's icon.
        if (iconRes != 0) {
            binding.icon.setImageResource(iconRes)
        }
    }

    private fun setShowIcon(showIcon: Boolean) {
        binding.icon.visibility =  if (showIcon) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setText(text: CharSequence?) {
        binding.label.text = text
    }

    companion object {
        const val DEFAULT_SHOW_ICON: Boolean = true
    }
}
