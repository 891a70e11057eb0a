/*
 * Uploads the thumbnail file under the cloud project's uuid, then refreshes the UI for that same
 * uuid.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import java.io.File

internal fun CloudProjectMergeAction.uploadThumbnailAndRefresh(
    cloudModel: CloudProjectModel,
    file: File
) {
    uploadProjectThumbnailToCloud.uploadProjectThumbnail(cloudModel.uuid, file)
    notification.refreshUI(cloudModel.uuid)
}
