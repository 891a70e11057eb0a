/*
 * Reports whether cloud sync is running or finished. It first compares a sync start time from
 * AppSharedPreference with a last sync time from MMPreference. Only a Syncing answer from that
 * check is kept; any other outcome falls back to a status derived from all projects in the
 * repository. Failures are returned as Err instead of being thrown.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.project.extenstions.toCloudSyncStatus
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.SuspendResultAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.time.Instant
import javax.inject.Inject

class GetCloudSyncStatusAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val appSharedPreference: AppSharedPreference
) : SuspendResultAction<CloudSyncStatusType>() {

    override suspend fun execute(): Result<CloudSyncStatusType, Exception> {
        return try {
            // A Synced result here becomes null through takeIf, so the project list decides the
            // status whenever the timestamps do not show a running sync.
            val cloudSyncStatusFromSyncTimestamps = getCloudSyncStatusFromSyncTimestamps(
                appSharedPreference.startSyncDate,
                MMPreference.getInstance().cloudlastSyncDate
            ).takeIf { it == CloudSyncStatusType.Syncing }

            // The repository is queried only when the timestamps did not already show a running
            // sync.
            Ok(
                cloudSyncStatusFromSyncTimestamps
                    ?: projectRepository.getAllProjects(true, true).toCloudSyncStatus()
            )
        } catch (e: Throwable) {
            Err(e as Exception)
        }
    }

    private fun getCloudSyncStatusFromSyncTimestamps(
        syncStartDateStr: String?,
        syncEndDateStr: String?,
    ): CloudSyncStatusType {
        // When the start Instant is null, the check below treats it as not syncing. When the end
        // Instant is null, it treats the sync as not yet finished.
        val syncStartDate = DateUtils.toInstantFromOffsetDateTime(syncStartDateStr)
        val syncEndDate = DateUtils.toInstantFromOffsetDateTime(syncEndDateStr)
        // Example: with start 10:00, end 09:30 and now 10:05, the result is Syncing. An end of
        // 10:02 gives Synced, and so does a start later than now.
        val isCloudSyncInProgress = isSyncInProgress(syncStartDate, syncEndDate)
        return if (isCloudSyncInProgress) CloudSyncStatusType.Syncing
        else CloudSyncStatusType.Synced
    }

    // A sync is running when it started in the past and has not finished since it started
    private fun isSyncInProgress(
        syncStart: Instant?,
        syncEnd: Instant?,
        now: Instant = Instant.now()
    ) = syncStart != null && syncStart.isBefore(now) &&
            (syncEnd == null || syncEnd.isBefore(syncStart))

}
