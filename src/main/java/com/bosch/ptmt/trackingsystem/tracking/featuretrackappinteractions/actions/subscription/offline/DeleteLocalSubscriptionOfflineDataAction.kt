package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.SubscriptionOfflineStore
import javax.inject.Inject

/**
 * Forgets the recorded store subscription (after a new purchase or at logout).
 */
class DeleteLocalSubscriptionOfflineDataAction @Inject constructor(private val store: SubscriptionOfflineStore) {

    suspend operator fun invoke() {
        store.delete()
    }
}
