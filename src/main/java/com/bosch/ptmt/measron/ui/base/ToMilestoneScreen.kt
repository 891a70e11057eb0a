package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenActivity
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenViewModel

/** Opens the full-screen offer of the given kind. */
class ToMilestoneScreen(private val dealOfferType: DealOfferType) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, MilestoneScreenActivity::class.java)
                .putExtra(MilestoneScreenViewModel.DEAL_OFFER_TYPE, dealOfferType)
        )
        applyBottomUpTransition(activity)
    }
}
