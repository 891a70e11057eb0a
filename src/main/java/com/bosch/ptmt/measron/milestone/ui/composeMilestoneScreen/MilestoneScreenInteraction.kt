package com.bosch.ptmt.measron.milestone.ui.composeMilestoneScreen

/**
 * The deal offer screen's two buttons: see the plans, or close.
 */
interface MilestoneScreenInteraction {
    fun onPrimaryButtonClick()
    fun onSecondaryButtonClick()
}
