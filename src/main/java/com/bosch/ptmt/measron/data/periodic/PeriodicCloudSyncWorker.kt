package com.bosch.ptmt.measron.data.periodic

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncCompletedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStartedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.syncProjectConflict
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.remote.SyncProjects
import com.github.michaelbull.result.get
import javax.inject.Inject
import javax.inject.Provider

/**
 * One cloud sync run for the signed-in user: the projects and their canvases go both ways. While a
 * conflict waits for the user, the run ends without stamping the last sync date and without
 * queuing the next run (resolving the conflict queues it). Otherwise the next run is queued,
 * unless this run was stopped. A run that could not read the cloud's list stamps no sync date and
 * reports the device's cloud projects as not synced. Either way the sync statuses the run
 * collected are saved to the device's projects and canvases.
 */
class PeriodicCloudSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val authRepository: AuthRepository,
    private val syncProjects: SyncProjects,
    private val globalEventTracker: GlobalEventTracker,
    private val appSharedPreference: AppSharedPreference,
    private val cloudSyncScheduler: CloudSyncScheduler,
    private val localProjectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (!authRepository.isUserLoggedIn()) return Result.success()

        val previousStartSyncDate = appSharedPreference.startSyncDate
        appSharedPreference.startSyncDate = DateUtils.currentDateTime
        globalEventTracker.sendEvent(SyncStartedEvent)
        val isCloudListRead = syncProjects.handle()
        if (!isCloudListRead) reportFailedRun(previousStartSyncDate)
        saveSyncStatuses()

        if (CloudConflictProjects.doCloudMergeConflictExists()) {
            globalEventTracker.sendEvent(syncProjectConflict)
            return Result.success()
        }
        if (isCloudListRead) {
            MMPreference.getInstance().cloudlastSyncDate = DateUtils.currentDateTime
            MMPreference.getInstance().cloudSyncCompleted = MMPreference.getInstance().cloudlastSyncDate
        }
        globalEventTracker.sendEvent(SyncCompletedEvent)
        // A stopped run was replaced by a newer request, which a successor would replace in turn.
        if (!isStopped) cloudSyncScheduler.enqueueWork(CloudSyncScheduler.periodicSyncInterval.toMillis())
        return Result.success()
    }

    /**
     * The cloud's list could not be read: the device's cloud projects are reported as not synced,
     * and the run no longer counts as running, while the last sync dates stay as they were.
     */
    private fun reportFailedRun(previousStartSyncDate: String) {
        appSharedPreference.startSyncDate = previousStartSyncDate
        localProjectRepository.getAllActiveProjects(returnDemo = false, includeTransient = false)
            .filterNot { it.isOfflineOnly }
            .forEach { GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(it.uuid, null, CanvasSyncStatusType.ERROR)) }
    }

    /**
     * Saves the last collected status of each canvas (canvasUUID set) or project once, an error
     * outranking a success of the same item, and empties the list for the next run.
     */
    private fun saveSyncStatuses() {
        val statuses = synchronized(GlobalEventStatusHolder.listOfSyncItemStatuses) {
            GlobalEventStatusHolder.listOfSyncItemStatuses.toList().also { GlobalEventStatusHolder.listOfSyncItemStatuses.clear() }
        }
        statuses.sortedBy { it.type == CanvasSyncStatusType.ERROR }
            .associateBy { if (it.canvasUUID != null) "canvas" to it.canvasUUID else "project" to it.itemUuid }
            .values.forEach { status ->
                if (status.canvasUUID != null) {
                    localCanvasRepository.getLocalCanvas(status.canvasUUID).get()?.let {
                        it.syncStatus = status.type
                        localCanvasRepository.saveLocalCanvas(it)
                    }
                } else {
                    localProjectRepository.getLocalProject(status.itemUuid).get()?.let {
                        it.syncStatus = status.type
                        localProjectRepository.saveLocalProject(it)
                    }
                }
            }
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
        private val cloudSyncScheduler: Provider<CloudSyncScheduler>,
        private val localProjectRepository: Provider<ProjectRepository>,
        private val localCanvasRepository: Provider<LocalCanvasRepository>
    ) : WorkerFactory() {

        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? =
            if (workerClassName == PeriodicCloudSyncWorker::class.java.name) {
                PeriodicCloudSyncWorker(
                    appContext, workerParameters, authRepository.get(), syncProjects.get(),
                    globalEventTracker.get(), appSharedPreference.get(), cloudSyncScheduler.get(),
                    localProjectRepository.get(), localCanvasRepository.get()
                )
            } else {
                null
            }
    }
}
