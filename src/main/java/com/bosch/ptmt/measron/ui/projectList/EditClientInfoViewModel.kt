package com.bosch.ptmt.measron.ui.projectList

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Reads and saves the client of a project for the client details dialog.
 */
class EditClientInfoViewModel @Inject constructor() : BaseViewModel() {

    /** The project's client, or null when the project has none or is not stored. */
    fun loadClient(projectUUID: String): ProjectCustomerModel? =
        projectRepository.getLocalProject(projectUUID).get()?.projectCustomerModel

    /** Saves the client into the project as a change of the user's; false when the project is gone. */
    fun saveClient(projectUUID: String, client: ProjectCustomerModel): Boolean {
        val project = projectRepository.getLocalProject(projectUUID).get() ?: return false
        project.projectCustomerModel = client
        projectRepository.updateLocalProject(project, true, EditClientInfoViewModel::class.java.simpleName)
        return true
    }
}
