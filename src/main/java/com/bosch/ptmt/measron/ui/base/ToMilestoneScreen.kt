package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.milestone.DealOfferType

/** Opens the full-screen offer of the given kind. */
class ToMilestoneScreen(private val dealOfferType: DealOfferType) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.milestone.MilestoneScreenActivity")
                .putExtra("deal_offer_type", dealOfferType)
        )
        applyBottomUpTransition(activity)
    }
}
