package com.bosch.ptmt.measron.milestone.data.defaultScreen

/**
 * The notices of the older canvas list shown as a milestone screen; a shown one is found again by
 * its type's name.
 */
enum class MilestoneScreenType {
    CLOUD_FEATURE_INTRO,
    PRO_TRIAL_EXPIRED,
    PRO_TO_FREE_PLAN_SWITCH
}
