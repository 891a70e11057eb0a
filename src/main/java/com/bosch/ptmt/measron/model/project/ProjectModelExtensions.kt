package com.bosch.ptmt.measron.model.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory

/** The project in the cloud's form. */
fun ProjectModel.toCloudProjectModel(): CloudProjectModel = ProjectModelFactory.toCloudProjectModel(this)
