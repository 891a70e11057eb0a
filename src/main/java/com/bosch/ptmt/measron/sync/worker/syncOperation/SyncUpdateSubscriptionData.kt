/*
 * Reads the locally stored subscription data and, if it exists, sends it to the cloud through the
 * subscription repository. A failed local read returns Ok(false) with no network call. A failed
 * repository call returns Err with HTTP 500. Otherwise, Ok holds the response's isSuccessful flag.
 */
package com.bosch.ptmt.measron.sync.worker.syncOperation

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.SubscriptionDataRequest
import com.bosch.ptmt.cloudconnectionhandler.core.subscription.repository.SubscriptionRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.GetLocalSubscriptionDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.net.HttpURLConnection
import javax.inject.Inject

class SyncUpdateSubscriptionData @Inject constructor(
    private val getLocalSubscriptionDataAction: GetLocalSubscriptionDataAction,
    private val subscriptionRepository: SubscriptionRepository
) : SuspendResultAction<Result<Boolean, Int>> {
    override suspend operator fun invoke(): Result<Boolean, Int> {
        return when (val localData = getLocalSubscriptionDataAction()) {
            is Ok -> {
                val networkResult =
                    subscriptionRepository.sendSubscriptionDataToCloud(createSubscriptionDataRequest(localData.value))
                // A response that arrives but is not successful still maps to Ok(false), so
                // callers get Err only when the repository call itself fails.
                when (networkResult) {
                    is Ok -> Ok(networkResult.value.isSuccessful)
                    is Err -> Err(HttpURLConnection.HTTP_INTERNAL_ERROR)
                }
            }
            is Err -> Ok(false)
        }
    }

    /**
     * The constructor arguments are positional, so they must stay in the same order as the
     * SubscriptionDataRequest parameters.
     */
    private fun createSubscriptionDataRequest(entity: SubscriptionData): SubscriptionDataRequest {
        return SubscriptionDataRequest(
            entity.subscriptionNewType,
            entity.timeOfStatusChanged,
            entity.billingId,
            entity.uniqueSubscriptionStoreId
        )
    }
}
