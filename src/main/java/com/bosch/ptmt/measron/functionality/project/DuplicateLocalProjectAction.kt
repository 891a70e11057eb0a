/*
 * Duplicates a local project into a new, saved project, with input as (project id, flag). When the
 * flag is false the name gains a localized copy suffix; when true the name is kept and the copy is
 * made writable, and the flag is also passed on to canvas duplication. Home workspaces duplicate
 * canvases through the home-canvas action and keep their offline-only setting. Other projects use
 * the regular canvas action and take offline-only from the subscription type.
 */
package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.functionality.canvas.DuplicateCanvasAction
import com.bosch.ptmt.measron.functionality.canvas.DuplicateHomeCanvasAction
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.TextResolver
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.map
import java.util.UUID
import javax.inject.Inject

class DuplicateLocalProjectAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val duplicateThumbnailPathAction: DuplicateThumbnailPathAction,
    private val textResolver: TextResolver,
    private val duplicateCanvasAction: DuplicateCanvasAction,
    private val duplicateHomeCanvasAction: DuplicateHomeCanvasAction,
    private val appSharedPreference: AppSharedPreference
) : Action<Pair<String, Boolean>, Result<ProjectModel?, Exception>> {
    override fun invoke(input: Pair<String, Boolean>): Result<ProjectModel?, Exception> {
        // map only transforms a successful load, so a load error is returned unchanged and a
        // missing project becomes a success holding null.
        return projectRepository.getLocalProject(input.first).map { projectModel ->
            if (projectModel != null) {
                val projectId = UUID.randomUUID().toString()
                val canvasReferences = projectModel.canvasReferences()
                val canvases = if (projectModel.isHomeWorkspace)
                    // Home workspaces require a non-null reference list (!! throws otherwise),
                    // while other projects pass a possibly null list with false as the triple's
                    // middle value.
                    duplicateHomeCanvasAction.invoke(canvasReferences!!)
                else
                    duplicateCanvasAction.invoke(Triple(canvasReferences, false, input.second))

                // For example, "Kitchen" with flag false becomes "Kitchen" plus a space and the
                // resolved copy string. For a non-home project, isOfflineOnly is false on a pro
                // cloud subscription and true otherwise.
                val newProjectModel = ProjectModel(
                    name = if (!input.second)
                        "${projectModel.name} ${textResolver.getString(R.string.copy)}"
                    else
                        projectModel.name,
                    createdDate = DateUtils.currentDateTime,
                    modifiedDate = DateUtils.currentDateTime,
                    imageFilename = duplicateThumbnailPathAction.invoke(
                        Pair(
                            projectModel.imageFilename, projectId
                        )
                    ),
                    uuid = projectId,
                    canvasRefs = canvases,
                    projectCustomerModel = projectModel.projectCustomerModel,
                    isOfflineOnly = if (projectModel.isHomeWorkspace)
                        projectModel.isOfflineOnly
                    else
                        !(SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant)
                ).apply {
                    setIsHomeWorkspaces(projectModel.isHomeWorkspace)
                    // Read-only is cleared only when the flag is true; otherwise the model's
                    // default stands.
                    if (input.second) isReadOnly = false
                    addReference(MMModelType.CANVAS, canvases)
                    // The modified date is stamped once more as the last step before saving.
                    modifiedDate = DateUtils.currentDateTime
                }
                // A failed save yields no project instead of an error
                projectRepository.saveLocalProject(newProjectModel).get()
            } else null
        }
    }
}
