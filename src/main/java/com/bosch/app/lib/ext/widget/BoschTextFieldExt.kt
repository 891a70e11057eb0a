package com.bosch.app.lib.ext.widget

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.bosch.app.lib.R
import com.bosch.app.lib.widget.BoschTextField

/**
 * The edit text inside the field.
 */
val BoschTextField.editText: EditText
    get() = requireViewById(R.id.edit_text)

/**
 * Makes the field a one-line decimal number input that the given filter limits, and returns its
 * edit text.
 */
fun BoschTextField.prepareForMeasurementInput(filter: InputFilter): EditText = editText.apply {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    filters = arrayOf(filter)
    imeOptions = EditorInfo.IME_ACTION_DONE
    isSingleLine = true
}

/**
 * Draws the underline in the focused colour while the field has focus, else in the plain one.
 */
fun BoschTextField.setBottomLineState(hasFocus: Boolean) {
    val colorRes = if (hasFocus) R.color.boschBlue50 else R.color.boschBlack
    requireViewById<View>(R.id.lineView).setBackgroundColor(context.getColor(colorRes))
}

/**
 * Shows the inch field (receiver) and the fraction field side by side, each inputFieldWidth wide
 * with a spaceWidth gap after it; the fraction field keeps endPadding at its end.
 */
fun BoschTextField.setInchFractionLayoutActiveState(
    fractionField: BoschTextField,
    spaceInch: View,
    spaceFraction: View,
    inputFieldWidth: Int,
    spaceWidth: Int,
    endPadding: Int
) {
    for (field in listOf(this, fractionField)) {
        field.visibility = View.VISIBLE
        field.layoutParams = field.layoutParams.apply { width = inputFieldWidth }
    }
    for (space in listOf(spaceInch, spaceFraction)) {
        space.visibility = View.VISIBLE
        space.layoutParams = space.layoutParams.apply { width = spaceWidth }
    }
    fractionField.setPaddingRelative(
        fractionField.paddingStart, fractionField.paddingTop, endPadding, fractionField.paddingBottom
    )
}
