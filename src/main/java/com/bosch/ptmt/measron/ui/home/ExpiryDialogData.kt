/*
 * Holds the resources, text and counts a plan-change dialog is built from, with defaults pointing
 * at free-plan switch strings and images.
 */
package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.R

data class ExpiryDialogData(
    val backgroundImageRes: Int = R.drawable.ic_plan_switch_bg,
    val titleRes: Int = R.string.you_have_switched_to_free_plan,
    val headerRes: Int = R.string.whats_different_now,
    val descriptionItems: Set<Int> = setOf(
        R.string.canceled_abo_still_editable_project_x_contact_x_for_details,
        R.string.if_changed_mind_click_sign_up
    ),
    val contactEmail: String = "",
    val demoProjectName: String = "",
    val signUpBtnRes: Int = R.string.sign_up,
    val gotItBtnRes: Int = R.string.got_it,
    val expiresInDates: Int = -1
)
