package com.bosch.ptmt.measron.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.bosch.ptmt.measron.data.periodic.PeriodicCloudSyncWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Queues the cloud sync as one unique piece of work: queuing again replaces the waiting run, so
 * only one sync is ever pending. The sync worker queues the next run when it ends.
 */
@Singleton
class CloudSyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context
) {

    companion object {
        const val WORK_NAME = "cloud_sync"

        /** The delay of the first sync after start-up or a resolved conflict. */
        @JvmField
        val firstSyncDelay: Duration = Duration.ofSeconds(5)

        /** The time between two periodic syncs. */
        @JvmField
        val periodicSyncInterval: Duration = Duration.ofMinutes(15)
    }

    /**
     * Runs the sync after delayMillis, once the device is online.
     */
    fun enqueueWork(delayMillis: Long) {
        val request = OneTimeWorkRequestBuilder<PeriodicCloudSyncWorker>()
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
