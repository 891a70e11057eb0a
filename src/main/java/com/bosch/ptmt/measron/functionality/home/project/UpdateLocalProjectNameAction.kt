/*
 * Renames a locally stored project. It looks the project up by UUID, sets the new name, sets the
 * modified date to now and marks it SYNCING. It then saves the project and returns it in Ok. A
 * lookup that succeeds but finds no project becomes an Err whose message names the UUID, and a
 * lookup error is passed on as is.
 */
package com.bosch.ptmt.measron.functionality.home.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UpdateLocalProjectNameAction @Inject constructor(
    private val localProjectRepository: ProjectRepository
) : Action<RenameActionInput, Result<ProjectModel, Exception>> {

    /**
     * with() lets getLocalProject and saveLocalProject be called straight on the repository, and
     * the value of the chosen when branch is the result.
     */
    override fun invoke(input: RenameActionInput): Result<ProjectModel, Exception> = with(localProjectRepository) {
        when (val localProjectResult = getLocalProject(input.entityUUID)) {
            is Ok -> {
                val projectModel = localProjectResult.value
                if (projectModel != null) {
                    projectModel.name = input.entityName
                    projectModel.modifiedDate = DateUtils.currentDateTime
                    projectModel.syncStatus = CanvasSyncStatusType.SYNCING
                    // The save's outcome is not checked, and Ok follows in every case.
                    saveLocalProject(projectModel)
                    Ok(projectModel)
                } else {
                    Err(Exception("Project model with uuid: ${input.entityUUID} was not found"))
                }
            }

            is Err -> {
                // The error is wrapped in a new Err because the lookup's success type is a
                // nullable ProjectModel, not the ProjectModel this method returns.
                val error = localProjectResult.error
                Err(error)
            }
        }
    }
}
