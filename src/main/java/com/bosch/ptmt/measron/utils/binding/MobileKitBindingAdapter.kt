package com.bosch.ptmt.measron.utils.binding

import android.graphics.Typeface
import android.widget.TextView
import androidx.databinding.BindingAdapter

/** Binding adapters for the Bosch widget kit's texts. */

/** Keeps the text's typeface and applies the style (Typeface.BOLD, ITALIC...). */
@BindingAdapter("boldTextStyle")
fun setBoldTextStyle(textView: TextView, style: Int) {
    textView.setTypeface(textView.typeface, style)
}
