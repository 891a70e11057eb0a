package com.bosch.ptmt.measron.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The system's keyboard service. */
fun getInputMethodManager(context: Context): InputMethodManager =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Hides the soft keyboard shown for [view]. */
fun InputMethodManager.hideKeyboard(view: View) {
    hideSoftInputFromWindow(view.windowToken, 0)
}
