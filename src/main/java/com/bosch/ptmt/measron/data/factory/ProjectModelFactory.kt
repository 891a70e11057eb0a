package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectReferences
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Turns a project as kept on the device into the cloud's form and back.
 */
object ProjectModelFactory {

    @JvmStatic
    fun toCloudProjectModel(project: ProjectModel): CloudProjectModel = CloudProjectModel().apply {
        setUUID(project.uuid)
        name = project.name
        createdDate = project.createdDate
        modifiedDate = project.modifiedDate
        editModeDate = project.editModeDate
        imageFilename = project.imageFilename
        setHomeWorkspace(project.isHomeWorkspace)
        setDemo(project.isDemo)
        setReadOnly(project.isReadOnly)
        projectCustomerModel = project.projectCustomerModel
        references = CloudProjectReferences(ArrayList(project.canvasReferences()))
    }

    /**
     * The device's copy of a cloud project; isSynced marks it as in step with the cloud.
     */
    @JvmStatic
    fun toProjectModel(cloudProject: CloudProjectModel, isSynced: Boolean): ProjectModel =
        ProjectModel(
            name = cloudProject.name,
            createdDate = cloudProject.createdDate,
            modifiedDate = cloudProject.modifiedDate,
            imageFilename = cloudProject.imageFilename,
            uuid = cloudProject.uuid,
            canvasRefs = cloudProject.references?.canvas ?: emptyList(),
            projectCustomerModel = cloudProject.projectCustomerModel
        ).apply {
            editModeDate = cloudProject.editModeDate
            setIsHomeWorkspaces(cloudProject.isHomeWorkspace)
            setIsDemo(cloudProject.isDemo)
            setReadOnly(cloudProject.isReadOnly)
            addCanvasReferences()
            if (isSynced) syncStatus = CanvasSyncStatusType.SYNCED
        }
}
