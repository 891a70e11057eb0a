/*
 * Turns the subscription stored on the device into the SubscriptionData the cloud takes. It
 * returns a Result, and callers reach it through the invoke of SuspendResultAction.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.SuspendResultAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.SubscriptionOfflineStore
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject

/**
 * The recorded store subscription in the form the cloud takes it; Err when none is recorded.
 */
class GetLocalSubscriptionDataAction @Inject constructor(
    private val store: SubscriptionOfflineStore
) : SuspendResultAction<SubscriptionData>() {

    override suspend fun execute(): Result<SubscriptionData, Exception> {
        // A missing record gives an Err, not Ok(null). An exception thrown by load is not caught
        // here and reaches the caller.
        val model = store.load() ?: return Err(Exception("No store subscription is recorded on this device."))
        // Each field comes straight from the stored model, with no conversion.
        return Ok(
            SubscriptionData(
                subscriptionNewType = model.sku,
                timeOfStatusChanged = model.hasSubscription,
                billingId = model.billingId,
                uniqueSubscriptionStoreId = model.Signature,
            )
        )
    }
}
