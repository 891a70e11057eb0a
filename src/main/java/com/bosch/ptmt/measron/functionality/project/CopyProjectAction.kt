/*
 * Makes an unsaved copy of a locally stored project under a new random UUID, or returns null when
 * no local project is found for the given id. invoke loads the source project, and copyCanvases
 * copies, re-dates, saves and logs each referenced canvas. The UUIDs of the copied canvases become
 * the references of the new project model. The copy keeps the source's name and dates; only its
 * canvases are written here, so persisting the returned project is left to the caller.
 */
package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.github.michaelbull.result.get
import java.util.UUID
import javax.inject.Inject

class CopyProjectAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val duplicateThumbnailPathAction: DuplicateThumbnailPathAction,
    private val copyCanvasAction: CopyCanvasAction,
    private val encryptedSharedPreference: EncryptedSharedPreference,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) : SuspendAction<String, ProjectModel?> {

    override suspend fun invoke(input: String): ProjectModel? {
        // The Result library's get() gives null on an error, so a failed load returns null just as
        // a missing project does.
        val localProjectModel = projectRepository.getLocalProject(input).get()
        if (localProjectModel != null) {
            // The UUID is created first because the duplicated thumbnail path is built from it as
            // well as being the project's own uuid.
            val projectUUID = UUID.randomUUID().toString()
            val canvases = localProjectModel.let { copyCanvases(it) }
            val projectModel =
                ProjectModel(
                    name = localProjectModel.name,
                    createdDate = localProjectModel.createdDate,
                    modifiedDate = localProjectModel.modifiedDate,
                    imageFilename = duplicateThumbnailPathAction.invoke(Pair(localProjectModel.imageFilename, projectUUID)),
                    uuid = projectUUID,
                    canvasRefs = canvases,
                    projectCustomerModel = localProjectModel.projectCustomerModel,
                    isOfflineOnly = localProjectModel.isOfflineOnly,
                ).apply {
                    // The home-workspace flag is not a constructor parameter, so it is copied from
                    // the source here.
                    setIsHomeWorkspaces(localProjectModel.isHomeWorkspace)
                    addReference(MMModelType.CANVAS, canvases)
                }
            return projectModel

        } else {
            return null
        }
    }

    private suspend fun copyCanvases(projectModel: ProjectModel): List<String> {
        val canvasRefs: MutableList<String> = arrayListOf()

        // The !! throws if the source has no canvas reference list; otherwise references keep
        // source order, and failed copies are dropped, e.g. refs [a, b, c] with b failing give
        // [a', c'].
        projectModel.canvasReferences()!!.forEach { canvasReferences ->
            val canvasModel = copyCanvasAction.invoke(canvasReferences)
            if (canvasModel != null) {
                // Copied canvases get the current time for both dates, while the project copy
                // keeps the source project's dates.
                canvasModel.modifiedDate = DateUtils.currentDateTime
                canvasModel.createdDate = DateUtils.currentDateTime
                localCanvasRepository.saveLocalCanvas(canvasModel)
                // The log entry pairs the source canvas UUID with the new one and is written only
                // after the canvas is saved.
                logCopyWorkspaceEvent(canvasReferences, canvasModel.uuid)
            }
            canvasModel?.uuid?.let {
                canvasRefs.add(it)
            }
        }
        return canvasRefs
    }

    private suspend fun logCopyWorkspaceEvent(oldUUID: String, newUUID: String) {
        val logData = LogData(null, "APP_ELEMENT_ACTION", "COPY_WORKSPACE", "{oldUUID: $oldUUID, newUUID: $newUUID}")
        saveLogToLocalDbAction(logData)
    }
}
