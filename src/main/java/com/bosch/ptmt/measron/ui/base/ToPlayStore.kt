package com.bosch.ptmt.measron.ui.base

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.github.michaelbull.result.get

/**
 * Opens the store's subscription management for this app; for the subscription the user holds
 * (its billing id) when one is known.
 */
class ToPlayStore(private val userRepository: UserRepository) : Navigate {
    override fun goTo(activity: AppCompatActivity) {
        val billingId = userRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription?.billingId
        val url = "https://play.google.com/store/account/subscriptions?package=" + activity.packageName +
            (billingId?.let { "&sku=$it" } ?: "")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
