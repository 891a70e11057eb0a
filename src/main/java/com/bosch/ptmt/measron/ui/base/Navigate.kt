/*
 * Lets a screen start navigation from an activity, with default helpers that set the enter and
 * exit animations for the activity's pending transition.
 */
package com.bosch.ptmt.measron.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.R

interface Navigate {

    fun goTo(activity: AppCompatActivity)

    fun applyBottomUpTransition(activity: AppCompatActivity) {
        activity.overridePendingTransition(R.anim.transition_bottom_up, R.anim.none)
    }

    fun applyRightToLeftTransition(activity: AppCompatActivity) {
        activity.overridePendingTransition(R.anim.transition_right_in, R.anim.transition_left_out)
    }
}
