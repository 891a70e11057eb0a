/*
 * Wraps a checked-change listener so the checkbox's state is set to 1 or 0 before the caller's
 * listener runs.
 */
package com.bosch.app.lib.ext.widget

import android.widget.CompoundButton
import com.bosch.app.lib.widget.BoschCheckBox

fun BoschCheckBox.onCheckedChanged(listener: CompoundButton.OnCheckedChangeListener) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        setState(if (isChecked) 1 else 0)
        listener.onCheckedChanged(buttonView, isChecked)
    }
}
