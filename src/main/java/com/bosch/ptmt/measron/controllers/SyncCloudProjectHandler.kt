/*
 * Fetches every page of remote cloud projects, sorts each project into ones that have a matching
 * local project file and cloud-only ones, and reports both lists with a status message to the
 * injected action. handle resets the two shared lists, then blocks on the IO dispatcher while
 * fetchAllProjectLists collects the paging flow and classify fills the lists page by page.
 * getAllHomeWorkspaces reads commonList, so it finds nothing until handle has run. A page error
 * stops paging, but the lists gathered so far are still reported.
 */
package com.bosch.ptmt.measron.controllers

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.error.CloudError
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage
import com.bosch.ptmt.cloudconnectionhandler.core.project.action.IGetProjectListAction
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectReferences
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository as LocalProjectRepository
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncCloudProjectHandler(
    internal val action: IGetProjectListAction<CloudProjectModel>,
    val remoteProjectRepository: ProjectRepository,
    val canvasRepository: ICanvasRepository,
    val localProjectRepository: LocalProjectRepository
) {
    /**
     * Shared state that classify fills and that the action and getAllHomeWorkspaces read;
     * cloudList holds cloud-only projects and commonList holds projects matched to a local file.
     */
    private var cloudList: MutableList<CloudProjectModel> = mutableListOf()
    private var commonList: MutableList<CloudProjectModel> = mutableListOf()

    /**
     * Fetches all cloud project pages and reports the classified lists to the action.
     */
    fun handle() {
        // New lists rather than clear(), so lists passed to the action by an earlier call keep
        // their contents.
        cloudList = mutableListOf<CloudProjectModel>()
        commonList = mutableListOf<CloudProjectModel>()
        // Blocks the calling thread until every page is fetched and the action has been notified.
        runBlocking {
            withContext(Dispatchers.IO) {
                fetchAllProjectLists()
            }
        }
    }

    /**
     * Puts each project in exactly one list: commonList if any local file name contains its uuid
     * as a substring (uuid "abc" matches "abc.json"), otherwise cloudList.
     */
    private fun classify(
        responses: List<CloudProjectModel>,
        commonList: MutableList<CloudProjectModel>,
        cloudList: MutableList<CloudProjectModel>
    ) {
        // Read once per page and reused for every project on that page.
        val localProjectFileList = localProjectRepository.localProjectFiles
        for (project in responses) {
            var isExist = false
            if (project.uuid == "aae41e98-e619-4ad4-8ee5-16c0d5f95d2d") {
                println("TEST PROJECT FETCH CLOUD PROJECTS " + (project.references as CloudProjectReferences).canvas.size)
            }
            for (localProjectFile in localProjectFileList) {
                if (localProjectFile.name.contains(project.uuid)) {
                    isExist = true
                    commonList.add(project)
                    // Stops at the first matching file, so a project is added only once even if
                    // several files match.
                    break
                }
            }
            if (!isExist) {
                cloudList.add(project)
            }
        }
    }

    internal suspend fun fetchAllProjectLists() {
        val resultMessage = ResultMessage<Boolean>(SyncCloudProjectHandler::class.java.simpleName)
        var failed = false
        // Failure is tracked in a flag because the flow emits at most one Err and then ends.
        getAllPagesFlow().collect { result ->
            when (result) {
                is Ok -> {
                    // A page with a null value is skipped without being classified.
                    result.value?.let {
                        classify(it.content, commonList, cloudList)
                    }
                }

                is Err -> {
                    CloudError.processError(resultMessage, result.error)
                    failed = true
                }
            }
        }
        // The message is marked successful only if no page failed; otherwise it carries the error
        // set by CloudError.processError.
        if (!failed) {
            resultMessage.setSuccessful(true);
            resultMessage.setMessage("Get list successfully.");
        }
        // Called whether or not a page failed, so on failure the action gets partial lists.
        action.onNext(
            cloudList,
            commonList, resultMessage
        );
    }

    fun getAllHomeWorkspaces() {
        // Only the first home workspace is used, and only its first canvas page of up to PAGE_SIZE
        // entries is requested; a failed request produces no callback.
        var ptbProject: List<CloudProjectModel> = commonList.filter { it.isHomeWorkspace }
        if (ptbProject.isNotEmpty()) {
            runBlocking {
                withContext(Dispatchers.IO) {
                    val uuid = ptbProject[0].uuid
                    val result = canvasRepository.getCanvasList(uuid, 0, PAGE_SIZE)
                    result.onSuccess {
                        val resultMessage =
                            ResultMessage<Boolean>(SyncCloudProjectHandler::class.java.simpleName)
                        resultMessage.setSuccessful(true)
                        action.getCloudHomeWorkspaces(it?.content, resultMessage)
                    }
                }
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 100
    }

    /**
     * totalPages comes from the first non-null response. With totalPages 3, pages 0, 1 and 2 are
     * fetched. While it is still null, the loop bound is 1, so only page 0 is fetched. A
     * totalPages of 0 still fetches page 0, because the check runs after each fetch.
     */
    private fun getAllPagesFlow(): Flow<Result<CloudProjectListResponse, Exception>> = flow {
        var currentPage = 0
        var totalPages: Int? = null

        do {
            val result = remoteProjectRepository.getProjects(currentPage, PAGE_SIZE)

            when (result) {
                is Ok -> {
                    result.value?.let { response ->
                        if (totalPages == null) totalPages = response.totalPages
                        emit(result)
                    }
                }

                is Err -> {
                    // The error is emitted, and return@flow ends the flow so no later page is
                    // requested.
                    emit(Err(result.error))
                    return@flow
                }
            }
            currentPage++
        } while (currentPage < (totalPages ?: 1))
    }
}
