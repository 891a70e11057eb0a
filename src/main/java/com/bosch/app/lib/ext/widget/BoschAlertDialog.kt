/*
 * Builds a styled alert dialog from a chained builder, fills its inflated view binding, and wires
 * its buttons. The Builder collects the type, texts, buttons, listeners, custom view, width
 * resource and button flex direction. create() then inflates the binding, hides each label or
 * button whose text is empty, and hands the binding to the dialog. The dialog keeps that binding
 * so the public button setters can change buttons after creation. Every button dismisses the
 * dialog before calling its listener, and show() applies the width cap once the framework show has
 * run.
 */
package com.bosch.app.lib.ext.widget

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.DialogInterface.OnClickListener
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bosch.app.lib.ext.R
import com.bosch.app.lib.ext.databinding.BoschDialogBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.min

/**
 * maxWidth is a dimension resource id, not a pixel value. The private constructor means instances
 * come only from Builder.create(), which is also the only place the binding is set.
 */
class BoschAlertDialog private constructor(context: Context, private val maxWidth: Int? = null): AppCompatDialog(context, R.style.Bosch_DialogTheme_Alert) {
    companion object {
        /**
         * These reuse the DialogInterface positive, negative and neutral values, so click
         * listeners receive the standard which codes.
         */
        const val BUTTON_PRIMARY = DialogInterface.BUTTON_POSITIVE
        const val BUTTON_SECONDARY = DialogInterface.BUTTON_NEGATIVE
        const val BUTTON_OPTIONAL = DialogInterface.BUTTON_NEUTRAL
    }

    /**
     * Neutral has no color and icon 0; create() hides both the color marker and the icon for it.
     */
    enum class Type(@ColorRes val colorRes: Int? = null, @DrawableRes val iconRes: Int = 0) {
        Neutral,
        Error(R.color.boschSignalError, R.drawable.bosch_alert_error),
        Warning(R.color.boschSignalWarning, R.drawable.bosch_alert_warning),
        Success(R.color.boschSignalSuccess, R.drawable.bosch_alert_success),
        Info(R.color.boschSignalInfo, R.drawable.bosch_alert_info)
    }

    interface OnCloseListener {
        fun onClose(dialog: DialogInterface)
    }

    /**
     * Null until Builder.create() assigns it, so every setter below uses safe calls and does
     * nothing on a dialog without a binding.
     */
    private var binding: BoschDialogBinding? = null

    /**
     * The width cap is applied after super.show(), so the window is already showing when its
     * attributes are changed.
     */
    override fun show() {
        super.show()
        maxWidth?.let {
            setMaxWidth(it)
        }
    }

    fun setPrimaryButtonState(enabled: Boolean) {
        binding?.primaryButton?.isEnabled = enabled
    }

    /**
     * This replaces the button's whole layout params object with new flexbox params, so no other
     * value from the previous params is kept.
     */
    fun setPrimaryButtonFullWidth(fullWidth: Boolean) {
        binding?.primaryButton?.layoutParams = FlexboxLayout.LayoutParams(
            if (fullWidth) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun setSecondaryButtonFullWidth(fullWidth: Boolean) {
        binding?.secondaryButton?.layoutParams = FlexboxLayout.LayoutParams(
            if (fullWidth) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The width is the smaller of the full display width and the dimension in pixels. For example,
     * a 1080 px display with a dimension that resolves to 1470 px gives 1080; a 900 px dimension
     * gives 900. The height and other attributes are copied from the current attributes, and the
     * copy is assigned back so the window picks up the change.
     */
    private fun setMaxWidth(@DimenRes dimensionRes: Int) {
        window?.let { window ->
            val layoutParams = LayoutParams().also {
                it.copyFrom(window.attributes)
                it.width = min(
                    Resources.getSystem().displayMetrics.widthPixels,
                    context.resources.getDimensionPixelSize(dimensionRes)
                )
            }
            window.attributes = layoutParams
        }
    }

    fun setPrimaryBtnBackgroundColor(@ColorRes colorRes: Int) {
        binding?.primaryButton?.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    //Custom Builder (not extending/wrapping AlertDialog.Builder)
    data class Builder @JvmOverloads constructor(
        private val context: Context,
        private var type: Type = Type.Neutral,
        private var title: CharSequence? = null,
        private var headline: CharSequence? = null,
        private var content: CharSequence? = null,
        private var alertCode: CharSequence? = null,
        private var isCloseable: Boolean = false,
        private var onCloseListener: OnCloseListener? = null,
        private var isCancelable: Boolean = false,
        private var onCancelListener: OnCancelListener? = null,
        private var onDismissListener: OnDismissListener? = null,
        private var onShowListener: OnShowListener? = null,
        private var customView: View? = null,
        private var primaryButtonText: CharSequence? = null,
        private var primaryButtonOnClickListener: OnClickListener? = null,
        private var secondaryButtonText: CharSequence? = null,
        private var secondaryButtonOnClickListener: OnClickListener? = null,
        private var optionalButtonText: CharSequence? = null,
        private var optionalButtonListener: OnClickListener? = null,
        private var maxWidth: Int? = R.dimen.boschDialogMaxWidth,
        private var flexDirection: Int = FlexDirection.ROW
    ) {

        /**
         * Each setter mutates the builder and returns it for chaining. The same builder can be
         * changed between create() calls, and each call builds a new dialog from the current
         * state.
         */
        fun type(type: Type): Builder {
            this.type = type
            return this
        }

        /**
         * A resource id of 0 becomes null, which clears the title and hides its label.
         */
        fun title(@StringRes resId: Int): Builder {
            return title(context.getStringOrNull(resId))
        }

        fun title(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun headline(@StringRes resId: Int): Builder {
            return headline(context.getStringOrNull(resId))
        }

        fun headline(headline: CharSequence?): Builder {
            this.headline = headline
            return this
        }

        fun content(@StringRes resId: Int): Builder {
            return content(context.getStringOrNull(resId))
        }

        fun content(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        fun alertCode(alertCode: CharSequence?): Builder {
            this.alertCode = alertCode
            return this
        }

        fun closeable(isCloseable: Boolean): Builder {
            this.isCloseable = isCloseable
            return this
        }

        fun onCloseListener (listener: OnCloseListener?): Builder {
            this.onCloseListener = listener
            return this
        }

        fun cancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        /**
         * Unlike the other listener setters this one takes a non-null listener, but the stored
         * field and the dialog call both accept null.
         */
        fun onCancelListener(listener: OnCancelListener): Builder {
            this.onCancelListener = listener
            return this
        }

        fun onDismissListener(listener: OnDismissListener?): Builder {
            this.onDismissListener = listener
            return this
        }

        fun onShowListener(listener: OnShowListener?): Builder {
            this.onShowListener = listener
            return this
        }

        fun customView(view: View?): Builder {
            this.customView = view
            return this
        }

        /**
         * A null value skips the width cap, leaving the window width from the dialog theme.
         */
        fun maxWidth(maxWidth: Int?): Builder {
            this.maxWidth = maxWidth
            return this
        }

        fun flexboxOrientation(@FlexDirection flexDirection: Int): Builder {
            this.flexDirection = flexDirection
            return this
        }

        @JvmOverloads
        fun primaryButton(@StringRes resId: Int, listener: OnClickListener? = null): Builder {
            return primaryButton(context.getStringOrNull(resId), listener)
        }

        @JvmOverloads
        fun primaryButton(text: CharSequence?, listener: OnClickListener? = null): Builder {
            this.primaryButtonText = text
            this.primaryButtonOnClickListener = listener
            return this
        }

        @JvmOverloads
        fun secondaryButton(@StringRes resId: Int, listener: OnClickListener? = null): Builder {
            return secondaryButton(context.getStringOrNull(resId), listener)
        }

        @JvmOverloads
        fun secondaryButton(text: CharSequence?, listener: OnClickListener? = null): Builder {
            this.secondaryButtonText = text
            this.secondaryButtonOnClickListener = listener
            return this
        }

        @JvmOverloads
        fun optionalButton(@StringRes resId: Int, listener: OnClickListener? = null): Builder {
            return optionalButton(context.getStringOrNull(resId), listener)
        }

        @JvmOverloads
        fun optionalButton(text: CharSequence?, listener: OnClickListener? = null): Builder {
            this.optionalButtonText = text
            this.optionalButtonListener = listener
            return this
        }

        /**
         * A View can have only one parent, so a builder holding a customView can successfully
         * create only one dialog while that view stays attached.
         */
        fun create(): BoschAlertDialog {
            val dialog = BoschAlertDialog(context, maxWidth)
            val binding = BoschDialogBinding.inflate(LayoutInflater.from(context))
            dialog.binding = binding
            //type specific setup
            with(binding.alertColorMarker) {
                visibility = if (type == Type.Neutral) {
                    GONE
                } else {
                    VISIBLE
                }
                // For Neutral the let yields null, which clears any background on the marker.
                ViewCompat.setBackground(this, type.colorRes?.let { colorRes ->
                    ColorDrawable(context.getColor(colorRes))
                })
            }
            with(binding.alertIcon) {
                // Neutral's iconRes is 0, which leaves the icon empty; the icon is hidden anyway.
                setImageResource(type.iconRes)
                visibility = if (type == Type.Neutral) {
                    GONE
                } else {
                    VISIBLE
                }
            }
            //text
            with(binding.titleLabel) {
                setTextAndVisibility(title)
            }
            with(binding.headlineLabel) {
                setTextAndVisibility(headline)
            }
            with(binding.contentLabel) {
                setTextAndVisibility(content)
            }
            with(binding.alertCodeLabel) {
                setTextAndVisibility(alertCode)
            }

            //flexbox orientation
            with(binding.buttonFlexLayout) {
                // The buttons are laid out according to this direction, which defaults to ROW.
                setFlexDirection(flexDirection)
            }

            //Close Button + listener
            with(binding.closeButton) {
                visibility = if (isCloseable) {
                    VISIBLE
                } else {
                    GONE
                }
                // The close button dismisses rather than cancels, so onCancelListener is not
                // called from here, only the dismiss and close listeners.
                setOnClickListener {
                    dialog.dismiss()
                    onCloseListener?.onClose(dialog)
                }
            }

            //primary button + listener
            with(binding.primaryButton) {
                // A button with null or empty text is hidden, but its click handler is still
                // attached.
                setTextAndVisibility(primaryButtonText)
                setOnClickListener {
                    dialog.dismiss()
                    // The dialog is dismissed first, so the listener gets a dialog already being
                    // dismissed. It cannot keep the dialog open by returning or throwing.
                    primaryButtonOnClickListener?.onClick(dialog, BUTTON_PRIMARY)
                }
            }

            //secondary button + listener
            with(binding.secondaryButton) {
                setTextAndVisibility(secondaryButtonText)
                setOnClickListener {
                    dialog.dismiss()
                    secondaryButtonOnClickListener?.onClick(dialog, BUTTON_SECONDARY)
                }
            }

            //optional button + listener
            with(binding.optionalButton) {
                setTextAndVisibility(optionalButtonText)
                setOnClickListener {
                    dialog.dismiss()
                    optionalButtonListener?.onClick(dialog, BUTTON_OPTIONAL)
                }
            }

            // The view is added unchanged to the container with no layout params given.
            customView?.let { customView ->
                binding.customViewContainer.addView(customView)
            }

            // The default is false, so back press and outside touches do nothing unless
            // cancelable(true) was set.
            dialog.setCancelable(isCancelable)
            dialog.setOnCancelListener(onCancelListener)
            dialog.setOnDismissListener(onDismissListener)
            dialog.setOnShowListener(onShowListener)
            // The content view is set only after every child view is configured.
            dialog.setContentView(binding.root)
            return dialog
        }
        fun show(): BoschAlertDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        /**
         * TextView.text never returns null; it gives an empty text after null is set. So both null
         * and "" leave the view GONE.
         */
        private fun TextView.setTextAndVisibility(charSequence: CharSequence?) {
            text = charSequence
            visibility = if (text.isNotEmpty()) {
                VISIBLE
            } else {
                GONE
            }
        }
    }
}

/**
 * Returns the string for the given resource ID or null if the ID is 0.
 *
 * @param resId The string resource ID
 * @return The string associated with the resource ID or null if the ID is 0
 */
internal fun Context.getStringOrNull(@StringRes resId: Int): String? {
    // Resource id 0 is treated as "no string", so the builder's resource overloads can clear a
    // field.
    return if (resId != 0) {
        getString(resId)
    } else {
        null
    }
}
