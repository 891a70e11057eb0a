/*
 * Builds the trash list for projects by reading deleted projects from the project repository and
 * mapping each one to a UI entity. Name and image path default to empty strings, as in the canvas
 * trash action. The entity also carries the canvas reference count, a fixed grey drawable and
 * those canvas ids as a set.
 */
package com.bosch.ptmt.measron.functionality.trash.project

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.ResultSuspendAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIProjectEntity

import javax.inject.Inject

class LoadLocalTrashProjectEntitiesAction
@Inject constructor(
        private val localThumbnailRepository: ThumbnailRepository,
        private val localProjectRepository: ProjectRepository
) : ResultSuspendAction<List<UIProjectEntity>> {

    override suspend fun invoke(): List<UIProjectEntity> {
        // This call returns the list directly, so there is no Result to unwrap.
        val projectList = localProjectRepository.getAllDeletedProjects()

        val uiLocalDataList: MutableList<UIProjectEntity> = mutableListOf()
        for (projectData in projectList) {
            createEntityData(projectData)?.let { uiLocalDataList.add(it) }
        }
        return uiLocalDataList
    }

    private suspend fun createEntityData(workspaceModel: ProjectModel): UIProjectEntity? {
        val name = workspaceModel.name ?: ""
        val imageFile = workspaceModel.imageFilename?.let { localThumbnailRepository.getFile(it) }
        val caption = imageFile?.path ?: ""
        // A project with no uuid throws here and stops the whole load.
        val id = workspaceModel.uuid!!
        val modifiedTime = workspaceModel.modifiedDate
        val isReadOnly = workspaceModel.isReadOnly
        val uiEntityData = UIEntityData(
                imagePath = caption,
                name = name,
                uuid = id,
                date = modifiedTime,
                isReadOnly = isReadOnly
        )
        // Counts duplicate references, while the set passed below drops them. For example,
        // references [a, a, b] give 3 here but the set {a, b}.
        val cloudProjectImage = workspaceModel.canvasReferences().size
        val cloudProjectImageRes = R.drawable.ic_workspacecount_grey
        return UIProjectEntity(uiEntityData, cloudProjectImage, cloudProjectImageRes, workspaceModel.canvasReferences().toSet())
    }
}
