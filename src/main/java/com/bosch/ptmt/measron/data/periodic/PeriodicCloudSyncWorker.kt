package com.bosch.ptmt.measron.data.periodic

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncCompletedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStartedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.syncProjectConflict
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.functionality.project.remote.SyncProjects
import javax.inject.Inject
import javax.inject.Provider

/**
 * One cloud sync run for the signed-in user: the projects and their canvases go both ways. While a
 * conflict waits for the user, the run ends without stamping the last sync date and without
 * queuing the next run (resolving the conflict queues it). Otherwise the next run is queued.
 */
class PeriodicCloudSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val authRepository: AuthRepository,
    private val syncProjects: SyncProjects,
    private val globalEventTracker: GlobalEventTracker,
    private val appSharedPreference: AppSharedPreference,
    private val cloudSyncScheduler: CloudSyncScheduler
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (!authRepository.isUserLoggedIn()) return Result.success()

        appSharedPreference.startSyncDate = DateUtils.currentDateTime
        globalEventTracker.sendEvent(SyncStartedEvent)
        syncProjects.handle()

        if (CloudConflictProjects.doCloudMergeConflictExists()) {
            globalEventTracker.sendEvent(syncProjectConflict)
            return Result.success()
        }
        MMPreference.getInstance().cloudlastSyncDate = DateUtils.currentDateTime
        globalEventTracker.sendEvent(SyncCompletedEvent)
        cloudSyncScheduler.enqueueWork(CloudSyncScheduler.periodicSyncInterval.toMillis())
        return Result.success()
    }

    /**
     * Builds the sync worker with its dependencies for WorkManager; other workers are left to the
     * default factory.
     */
    class Factory @Inject constructor(
        private val authRepository: Provider<AuthRepository>,
        private val syncProjects: Provider<SyncProjects>,
        private val globalEventTracker: Provider<GlobalEventTracker>,
        private val appSharedPreference: Provider<AppSharedPreference>,
        private val cloudSyncScheduler: Provider<CloudSyncScheduler>
    ) : WorkerFactory() {

        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? =
            if (workerClassName == PeriodicCloudSyncWorker::class.java.name) {
                PeriodicCloudSyncWorker(
                    appContext, workerParameters, authRepository.get(), syncProjects.get(),
                    globalEventTracker.get(), appSharedPreference.get(), cloudSyncScheduler.get()
                )
            } else {
                null
            }
    }
}
