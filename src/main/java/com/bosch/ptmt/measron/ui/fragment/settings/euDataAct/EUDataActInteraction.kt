/*
 * Reports a field edit, keyed by the field's label string resource.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct

interface EUDataActInteraction {
    fun onValueChange(supportingTextRes: Int, newValue: String)
}
