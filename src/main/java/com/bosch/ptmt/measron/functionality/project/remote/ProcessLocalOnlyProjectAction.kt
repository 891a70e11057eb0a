/*
 * Settles one local project during a cloud sync by comparing the stored last-sync date with the
 * project's modified date and its sync status. A synced project left untouched since then is
 * soft-deleted on the device. Any other project is uploaded for non-free accounts, or marked
 * offline-only and saved back for free accounts. Each branch writes a log line before it acts.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.project.remote.upload.UploadLocalProjectToCloudAction
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel

import javax.inject.Inject

class ProcessLocalOnlyProjectAction @Inject constructor(
  private val localProjectRepository: ProjectRepository,
  private val uploadLocalProjectToCloudAction: UploadLocalProjectToCloudAction,
  private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
  private val appSharedPreference: AppSharedPreference
) :
  SuspendInputAction<ProjectModel> {
  override suspend operator fun invoke(input: ProjectModel) {
    // Must be set before this runs, since the check below dereferences it with !!.
    val lastSyncTimeStamp = MMPreference.getInstance().cloudlastSyncDate
    saveLogToLocalDbAction.save(
      "SYNC dates: LAST - $lastSyncTimeStamp Project - ${input.modifiedDate} - Project Created Date ${input.createdDate}"
    )
    // Synced projects not modified since the last sync are removed locally; all others are uploaded.
    if (DateUtils.after(lastSyncTimeStamp!!, input.modifiedDate) && input.syncStatus == CanvasSyncStatusType.SYNCED) {
      saveLogToLocalDbAction.save("SYNC delete local project: ${input.name} ${input.uuid}")
      // The deletion is soft and tagged SYSTEM_INITIATED, so it is recorded as app-driven rather
      // than a user choice.
      localProjectRepository.softDeleteLocalProject(input.uuid, DeleteReason.SYSTEM_INITIATED)
    } else {
      saveLogToLocalDbAction.save("SYNC upload local project: ${input.name} ${input.uuid}")
      // Only accounts whose subscription type is not free reach the uploader; free accounts keep
      // the project on the device.
      if (!SubscriptionType.from(appSharedPreference.subscriptionType).isFreeAccount) {
        uploadLocalProjectToCloudAction.invoke(input)
      } else {
        saveLogToLocalDbAction.save(
          "SYNC Convert project to local (isOfflineOnly = true), because we are free account: ${input.name} ${input.uuid}"
        )
        // The flag is set on the input before saving, so the stored copy carries it and later
        // syncs see the project as offline-only.
        input.isOfflineOnly = true
        localProjectRepository.saveLocalProject(input)
      }
    }
  }
}
