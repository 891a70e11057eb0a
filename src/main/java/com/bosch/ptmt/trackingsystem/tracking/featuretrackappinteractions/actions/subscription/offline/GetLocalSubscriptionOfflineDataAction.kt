/*
 * Loads the subscription stored on the device and returns it as a Result. Callers reach it through
 * the invoke of SuspendResultAction.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.SuspendResultAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.SubscriptionOfflineStore
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionOfflineModel
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import javax.inject.Inject

/**
 * The recorded store subscription; Ok(null) when none is recorded.
 */
class GetLocalSubscriptionOfflineDataAction @Inject constructor(
    private val store: SubscriptionOfflineStore
) : SuspendResultAction<SubscriptionOfflineModel?>() {

    /**
     * Unlike GetLocalSubscriptionDataAction, a missing record gives Ok(null). Only a throw from
     * load becomes an Err, wrapping it as the cause.
     */
    override suspend fun execute(): Result<SubscriptionOfflineModel?, Exception> =
        runCatching { store.load() }.mapError { Exception(it) }
}
