/*
 * Deletes one project on the remote side, stamped with the current date and time. On success it
 * writes a CRUD log entry and removes the matching ProjectDeleteData row from the local cloud
 * database. On failure it only logs an error.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.CoroutineScope

class DeleteProjectCoroutine(private val cloudProjectMergeAction: CloudProjectMergeAction, private val cloudProjectModel: ProjectDeleteData, private val observer: ICloudActionObserver<String>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The remote call gets the project ID and a timestamp made from the current date and time,
        // and the returned Result decides which follow-up runs.
        when (val result = cloudProjectMergeAction.remoteProjectRepository.deleteProjectById(cloudProjectModel.projectID, DateUtils.toTimeStamp(DateUtils.currentDateTime))) {
            is Ok -> {
                // The log entry records the delete as a derived cloud action triggered by an
                // in-app delete, keyed by the project ID.
                GlobalAppEvents.logCRUDEventsWrapper(
                    cloudProjectMergeAction.saveLogToLocalDbAction,
                    action = Action.DELETE_PROJECT.name,
                    entityName = String.format("Derived action on %s Project", Action.CLOUD.name),
                    triggeredFrom = Action.DELETED_IN_APP.action,
                    entityId = cloudProjectModel.projectID!!,
                    entityLabel = null
                )
                // The row is removed only after the remote delete succeeded, so a failed call
                // leaves it in the local database.
                cloudProjectMergeAction.cloudDatabase.projectDeleteDao().delete(cloudProjectModel)
            }
            is Err -> Logger.e("Failed to delete project ${cloudProjectModel.projectID}: ${result.error.message}")
        }
    }
}
