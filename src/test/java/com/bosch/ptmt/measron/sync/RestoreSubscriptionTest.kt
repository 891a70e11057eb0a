/*
 * Builds the restore operation from a subscription store on a fresh Robolectric application and a
 * cloud client aimed at port 1 on the loopback host, where no server listens. It expects the call
 * to return Ok(false). Because any cloud request would fail to connect, the result must come from
 * the local store alone.
 */
package com.bosch.ptmt.measron.sync

import com.bosch.ptmt.cloudconnectionhandler.core.subscription.repository.SubscriptionRepository
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserClient
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.GetLocalSubscriptionDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository.SubscriptionOfflineStore
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * Restoring a subscription on a device where nothing was bought finds nothing to restore and asks
 * nothing of the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class RestoreSubscriptionTest {

    @Test
    fun restoreFindsNothingForAnUnpaidUser() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Retrofit needs a base URL to build the client. This one is never meant to answer.
        val unreachableCloud = Retrofit.Builder().baseUrl("http://localhost:1/").build().create(UserClient::class.java)
        val restore = SyncUpdateSubscriptionData(
            GetLocalSubscriptionDataAction(SubscriptionOfflineStore(context)),
            SubscriptionRepository(unreachableCloud)
        )
        // The operation is invoked directly as a function. With nothing stored locally, it must
        // report false rather than an error.
        assertEquals(Ok(false), restore())
    }
}
