/*
 * Hands one subscription model to the device store, which GetLocalSubscriptionOfflineDataAction
 * and GetLocalSubscriptionDataAction later load.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.SubscriptionOfflineStore
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionOfflineModel
import javax.inject.Inject

/**
 * Records the store subscription just bought on the device.
 */
class SaveLocalSubscriptionOfflineDataAction @Inject constructor(private val store: SubscriptionOfflineStore) {

    /**
     * Errors from save are not caught here.
     */
    suspend operator fun invoke(model: SubscriptionOfflineModel) {
        store.save(model)
    }
}
