package com.bosch.ptmt.measron.utils

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/** Makes the links of this text tappable: a tap calls [onClicked] with the link's URL instead of opening it. */
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val spannable = SpannableStringBuilder(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        spannable.removeSpan(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClicked?.invoke(span.url)
            }
        }, start, end, flags)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}
