package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectReferences
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Converts a project between the form kept on the device and the form the cloud takes.
 */
object ProjectModelFactory {

    @JvmStatic
    fun toCloudProjectModel(projectModel: ProjectModel): CloudProjectModel =
        CloudProjectModel().apply {
            uuid = projectModel.uuid
            name = projectModel.name
            createdDate = projectModel.createdDate
            modifiedDate = projectModel.modifiedDate
            editModeDate = projectModel.editModeDate
            imageFilename = projectModel.imageFilename
            setHomeWorkspace(projectModel.isHomeWorkspace)
            setDemo(projectModel.isDemo)
            isReadOnly = projectModel.isReadOnly
            references = CloudProjectReferences(ArrayList(projectModel.canvasReferences()))
            projectCustomerModel = projectModel.projectCustomerModel
        }

    /**
     * The device's form of a cloud project; [isSynced] marks it as in step with the cloud. A
     * project that came from the cloud is never offline-only.
     */
    @JvmStatic
    fun toProjectModel(cloudProjectModel: CloudProjectModel, isSynced: Boolean): ProjectModel =
        ProjectModel(
            name = cloudProjectModel.name,
            createdDate = cloudProjectModel.createdDate,
            modifiedDate = cloudProjectModel.modifiedDate,
            imageFilename = cloudProjectModel.imageFilename,
            uuid = cloudProjectModel.uuid,
            canvasRefs = cloudProjectModel.references?.canvas.orEmpty(),
            projectCustomerModel = cloudProjectModel.projectCustomerModel,
            isOfflineOnly = false
        ).apply {
            editModeDate = cloudProjectModel.editModeDate
            setIsHomeWorkspaces(cloudProjectModel.isHomeWorkspace)
            setIsDemo(cloudProjectModel.isDemo)
            isReadOnly = cloudProjectModel.isReadOnly
            addCanvasReferences()
            if (isSynced) syncStatus = CanvasSyncStatusType.SYNCED
        }
}
