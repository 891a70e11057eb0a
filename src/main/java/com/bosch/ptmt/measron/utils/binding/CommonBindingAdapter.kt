/*
 * Holds the binding adapters that data-bound layouts call with the current bound values. Each
 * adapter writes its result straight onto the view, so the latest binding wins. The subscription
 * adapters route taps to a SubscriptionConfirmationInteraction that may be null.
 */
package com.bosch.ptmt.measron.utils.binding

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bosch.app.lib.ext.widget.BoschNotificationText
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar

/** Binding adapters the data-bound layouts use. */

@BindingAdapter("visibility")
fun setViewVisibility(view: View, isVisible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("enabledStatus")
fun setEnabledStatus(view: View, isEnabled: Boolean) {
    view.isEnabled = isEnabled
}

@BindingAdapter("strikeThrough")
fun setStrikeThrough(textView: TextView, strikeThrough: Boolean) {
    // Only the strike-through bit changes; other paint flags, such as underline, stay as they
    // were.
    textView.paintFlags = if (strikeThrough) {
        textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

@BindingAdapter("notificationText")
fun setNotificationText(view: BoschNotificationText, text: String?) {
    view.setText(text)
}

/** Names the contract period of a plan: monthly or annual. */
@BindingAdapter("textArgument")
fun setTextArgument(textView: TextView, period: SubscriptionPeriod?) {
    // The when covers every period and null, so a new SubscriptionPeriod constant fails to compile
    // until it is added here. Null clears the text.
    textView.text = when (period) {
        SubscriptionPeriod.PRO_EXPORT_MONTHLY, SubscriptionPeriod.PRO_CLOUD_MONTHLY ->
            textView.context.getString(R.string.monthly)
        SubscriptionPeriod.PRO_EXPORT_ANNUALLY, SubscriptionPeriod.PRO_CLOUD_ANNUALLY ->
            textView.context.getString(R.string.annual)
        null -> null
    }
}

/** Shows the link text and opens the document of the given type when it is tapped. */
@BindingAdapter("interaction", "textResId", "documentType")
fun setTextResLinkListener(
    textView: TextView,
    interaction: SubscriptionConfirmationInteraction?,
    textResId: Int,
    documentType: String?
) {
    // 0 means no resource, so the text already in the view stays.
    if (textResId != 0) {
        textView.setText(textResId)
    }
    // The listener is replaced on every binding and captures the current values. While interaction
    // or documentType is null, a tap does nothing.
    textView.setOnClickListener {
        if (interaction != null && documentType != null) {
            interaction.openDocument(documentType)
        }
    }
}

/** The start button goes back, the end button cancels the flow. */
@BindingAdapter("endButtonType", "interaction")
fun setUpNavBar(
    navBar: MeonNavigationBar,
    endButtonType: MeonNavigationBar.EndButtonType?,
    interaction: SubscriptionConfirmationInteraction?
) {
    navBar.setEndButtonType(endButtonType ?: MeonNavigationBar.EndButtonType.NONE)
    navBar.setOnStartButtonClickListener { interaction?.back() }
    // Only BURGER gets an end listener; other types leave any end listener set earlier in place.
    if (endButtonType == MeonNavigationBar.EndButtonType.BURGER) {
        navBar.setOnEndButtonClickListener { interaction?.cancel() }
    }
}
