/*
 * Reconciles one home project between cloud and local storage. invoke first compares the two
 * modification dates and canvas reference sets, and only logs a skip when they match. Otherwise it
 * may push the local project to the cloud, then pulls the cloud canvas list page by page through
 * getAllPagesFlow. Each cloud canvas goes to the existing-canvas or missing-canvas handler,
 * depending on whether a usable local copy exists. Local-only canvases are handled next, and the
 * local project is saved. Progress and failures are written through saveLogToLocalDbAction.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The injected actions own the per-canvas merge logic; this class only decides which one runs for
 * each canvas.
 */
class MergeCloudAndLocalHomeProjectsAction @Inject constructor(
    val localCanvasRepository: LocalCanvasRepository,
    private val remoteCanvasRepository: CanvasRepository,
    val localProjectRepository: ProjectRepository,
    val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    val processMissingCanvasAction: ProcessMissingCanvasAction,
    val processExistingCanvasAction: ProcessExistingCanvasAction,
    val processLocalOnlyCanvasAction: ProcessLocalOnlyCanvasAction,
    private val remoteProjectRepository: com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
) : SuspendInputAction<MergeCloudAndLocalHomeProjectsInput> {

    override suspend fun invoke(input: MergeCloudAndLocalHomeProjectsInput) {

        // Equal dates alone are not enough to skip the sync; the reference check below must also
        // pass.
        val areProjectsUpToDate = DateUtils.isSame(
            input.cloudProject.modifiedDate,
            input.localProject.modifiedDate
        )
        // Taken from the local project's canvas references, with null treated as an empty list.
        val cloudReferences = input.localProject.canvasReferences() ?: emptyList()
        // Taken from the cloud project's canvas references, again with null becoming an empty
        // list.
        val localReferences = input.cloudProject.references?.canvas ?: emptyList()
        val haveReferencesSize = haveSameReferences(
            cloudReferences,
            localReferences
        )
        // The sync is skipped only when the dates match, the first list is non-empty and both sets
        // agree. For example, equal dates with two empty lists still run a full sync.
        if ((areProjectsUpToDate && cloudReferences.isNotEmpty() && haveReferencesSize).not()) {
            // When the local copy is newer, the local project is pushed to the cloud before
            // canvases are merged.
            if (DateUtils.isLocalEntityNewer(input.localProject.modifiedDate, input.cloudProject.modifiedDate)) {
                saveLogToLocalDbAction.save(
                    "SYNC local home project is newer: " +
                        "Cloud date: ${input.cloudProject.modifiedDate} Local date: ${input.localProject.modifiedDate}"
                )
                val cloudProjectModelUpdated = ProjectModelFactory.toCloudProjectModel(input.localProject)
                val updateResult = remoteProjectRepository.updateProjectById(cloudProjectModelUpdated)
                // An update failure is logged, but the canvas merge below still runs.
                if (updateResult is Err) {
                    val updateMessage =
                        "Failed to update cloud project by ID: ${input.cloudProject.uuid}" + " with: ${updateResult.error}"
                    saveLogToLocalDbAction.save(updateMessage)
                    Logger.e(updateMessage)
                }
            }
            // The flow is cold, so the network paging starts here and each emitted page is handled
            // in order.
            getAllPagesFlow(input.cloudProject.uuid).collect {
                when (it) {
                    // Cloud canvas list
                    is Ok -> {
                        // A page with null content contributes no canvases, but local-only
                        // handling and saving below still run for it.
                        it.value.content?.forEach { cloudCanvasUuid ->
                            saveLogToLocalDbAction.save(
                                "SYNC canvas: ${cloudCanvasUuid.name} ${cloudCanvasUuid.uuid}"
                            )
                            // An error result from get() becomes null here, so a failed lookup
                            // takes the cloud-only path.
                            val localCanvas = localCanvasRepository.getLocalCanvas(cloudCanvasUuid.uuid).get()
                            // A soft-deleted local canvas counts as absent and is handled as if it
                            // existed only in the cloud.
                            if (localCanvas != null && !localCanvas.softDeleted) {
                                saveLogToLocalDbAction.save(
                                    "SYNC canvas exists on both cloud and locally"
                                )
                                processExistingCanvasAction.invoke(
                                    ProcessExistingCanvasInput(
                                        remoteCanvas = cloudCanvasUuid,
                                        localCanvas = localCanvas,
                                        cloudProject = input.cloudProject
                                    )
                                )
                            } else {
                                saveLogToLocalDbAction.save(
                                    "SYNC canvas exists only in cloud"
                                )
                                processMissingCanvasAction.invoke(
                                    ProcessMissingCanvasInput(
                                        remoteCanvas = cloudCanvasUuid,
                                        cloudProject = input.cloudProject,
                                        localProject = input.localProject
                                    )
                                )
                            }
                        }
                        // Local canvas list
                        processLocalOnlyCanvasAction.invoke(
                            ProcessLocalOnlyCanvasInput(
                                cloudProject = input.cloudProject,
                                localProject = input.localProject
                            )
                        )
                        // This runs once per successfully fetched page, not once per sync.
                        localProjectRepository.saveLocalProject(input.localProject)
                    }
                    is Err -> {
                        // A page failure ends paging, because the flow stops after emitting an
                        // Err. Pages that were already handled stay applied.
                        val message =
                            "Failed to get full project by ID: ${input.cloudProject.uuid}" + " with: ${it.error.localizedMessage}"
                        saveLogToLocalDbAction.save(
                            message
                        )
                        Logger.e(message)
                    }
                }
            }
        } else {
            saveLogToLocalDbAction.save(
                "SYNC skip sync: project is up to date"
            )
        }
    }

    /**
     * Fetches canvas list pages with PAGE_SIZE entries each, starting at page 0, and emits one
     * result per page.
     */
    private fun getAllPagesFlow(projectUUID: String): Flow<Result<CloudCanvasListResponse, Exception>> = flow {
        var page = 0
        var canvasListNetworkCall: Result<CloudCanvasListResponse?, Exception>
        // Starting at Int.MAX_VALUE guarantees the first request is made before the real page
        // count is known.
        var totalPages = Int.MAX_VALUE

        while (page < totalPages) {
            canvasListNetworkCall = remoteCanvasRepository.getCanvasList(
                projectUUID,
                page,
                PAGE_SIZE
            )

            when (canvasListNetworkCall) {
                is Ok -> {
                    if (canvasListNetworkCall.value != null) {
                        emit(Ok(canvasListNetworkCall.value!!))
                        // Each response refreshes the limit. A totalPages of 3 fetches pages 0, 1
                        // and 2, then the loop exits.
                        totalPages = canvasListNetworkCall.value!!.totalPages
                    } else
                        totalPages = 0
                }
                is Err -> {
                    emit(Err(canvasListNetworkCall.error))
                    break
                }
            }
            page++
        }
    }

    /**
     * Compares the lists as sets, plus their sizes, so order is ignored. Duplicates can mislead:
     * ["a","a","b"] and ["a","b","b"] both have size 3 and set {a,b}, so the result is true.
     */
    private fun haveSameReferences(
        list1: List<String>,
        list2: List<String>
    ): Boolean {
        return list1.size == list2.size && list1.toSet() == list2.toSet()
    }

    companion object {
        /**
         * Number of canvases requested from the cloud for each page.
         */
        private const val PAGE_SIZE = 100
    }
}
