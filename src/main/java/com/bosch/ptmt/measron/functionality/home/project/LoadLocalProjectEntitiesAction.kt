/*
 * Builds the home project list from the active projects in local storage. Each project first goes
 * through ExitProjectEditModeAction, which can change and save it. Only then is it turned into a
 * UIProjectEntity, so each entry shows the modified date and sync status left by that step. The
 * conversion adds the thumbnail file path, a status icon and the project's canvas references.
 */
package com.bosch.ptmt.measron.functionality.home.project

import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.ResultSuspendAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import javax.inject.Inject

class LoadLocalProjectEntitiesAction @Inject constructor(
    private val statusUtils: StatusUtils,
    private val localProjectRepository: ProjectRepository,
    private val localThumbnailRepository: ThumbnailRepository,
    private val exitProjectEditModeAction: ExitProjectEditModeAction
) : ResultSuspendAction<List<UIProjectEntity>> {

    override suspend operator fun invoke(): List<UIProjectEntity> {
        val uiProjectEntities: MutableList<UIProjectEntity> = ArrayList()
        val activeLocalProjects = localProjectRepository.getAllActiveProjects(false, false)
        // The entries keep the order that getAllActiveProjects returns.
        for (projectModel in activeLocalProjects) {
            // This must run before createEntityData, because it can change modifiedDate and
            // syncStatus on the same model object that is converted next.
            exitProjectEditModeAction.invoke(projectModel)
            uiProjectEntities.add(createEntityData(projectModel))
        }
        return uiProjectEntities
    }

    private suspend fun createEntityData(projectModel: ProjectModel): UIProjectEntity {
        // A missing name or thumbnail becomes an empty string. A null uuid throws here, which ends
        // the whole load with no list returned.
        val entityData = UIEntityData(
            name = projectModel.name ?: "",
            imagePath = projectModel.imageFilename?.let { localThumbnailRepository.getFile(it) }?.path ?: "",
            uuid = projectModel.uuid!!,
            date = projectModel.modifiedDate,
            iconRes = statusUtils.getProjectIcon(projectModel),
            isReadOnly = projectModel.isReadOnly,
            isDemo = projectModel.isDemo
        )
        // The count comes from the list and the set drops duplicates, so the two can differ. For
        // example, references [a, a, b] give 3 and {a, b}.
        val canvasesNumber = projectModel.canvasReferences().size
        val canvasReferencesSet = projectModel.canvasReferences().toSet()
        return UIProjectEntity(entityData, canvasesNumber, canvasUUIDs = canvasReferencesSet)
    }
}
