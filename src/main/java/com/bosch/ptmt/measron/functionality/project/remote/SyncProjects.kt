/*
 * Downloads the cloud's project list page by page and splits each page into projects that also
 * exist on the device (matched by uuid) and cloud-only ones. Both lists are then handed to
 * OnNextAction, but only if every page arrived. The two lists are instance fields that handle()
 * resets, so one instance should run one sync at a time.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.framework.error.CloudError
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as RemoteProjectRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.sync.OnNextAction
import com.bosch.ptmt.measron.functionality.sync.OnNextInput
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncProjects @Inject constructor(
  private val remoteProjectRepository: RemoteProjectRepository,
  private val localProjectRepository: ProjectRepository,
  private val onNextAction: OnNextAction
) {
  /**
   * Cloud projects with no matching uuid among the device's active projects, demo and transient
   * included; commonList holds those that do match.
   */
  private var cloudList = ArrayList<CloudProjectModel>()
  private var commonList = ArrayList<CloudProjectModel>()

  /** False when a page of the cloud's list failed (the run then changed nothing). */
  suspend fun handle(): Boolean {
    cloudList = ArrayList()
    commonList = ArrayList()
    return fetchAllProjectLists()
  }

  /**
   * Compares each cloud model against every local project. Example: local uuids {A, B} and page
   * [A, C] put A in commonList and C in cloudList. The local list is read again for each page.
   */
  private fun classify(
    responses: List<CloudProjectModel>,
    commonList: ArrayList<CloudProjectModel>,
    cloudList: ArrayList<CloudProjectModel>
  ) {
    val localList = localProjectRepository.getAllActiveProjects(
      returnDemo = true, includeTransient = true
    )

    responses.let {
      for (model in it) {
        var flag = false
        for (localModel in localList) {
          if (localModel.uuid == model.uuid) {
            flag = true
            commonList.add(model)
            break
          }
        }
        if (!flag) cloudList.add(model)
      }
    }
  }


  private suspend fun fetchAllProjectLists(): Boolean {
    var failed = false
    // Pages are collected in order; an Ok page with a null value adds nothing.
    getAllPagesFlow().collect { result ->
      when (result) {
        is Ok -> {
          result.value?.let {
            classify(it.content ?: emptyList(), commonList, cloudList)
          }
        }

        is Err -> {
          // The error is passed on for processing; collection still runs to the end of the flow,
          // which stops after emitting it.
          CloudError.processError(ResultMessage<Boolean>("SyncCloudProjectHandler"), result.error)
          failed = true
        }
      }
    }
    // A failed page ends the run: with part of the cloud's list, the device's synced projects
    // would count as deleted in the cloud.
    if (!failed) onNextAction.invoke(OnNextInput(cloudList, commonList))
    return !failed
  }

  /**
   * totalPageSize starts at Int.MAX_VALUE until the first reply sets it. With totalPages = 3,
   * pages 0, 1 and 2 are requested. A null reply sets it to 0 and ends the loop.
   */
  private fun getAllPagesFlow(): Flow<Result<CloudProjectListResponse, Exception>> =
    flow {
      var i = 0
      var totalPageSize = Int.MAX_VALUE
      while (i < totalPageSize) {
        when (val result =
          remoteProjectRepository.getProjects(i, PAGE_SIZE)) {
          is Ok -> {
            result.value?.let {
              emit(Ok(it))
              totalPageSize = it.totalPages
            } ?: run { totalPageSize = 0 }
          }

          is Err -> {
            emit(Err(result.error))
            // Returning here stops further page requests after the first failure.
            return@flow
          }
        }
        i++
      }
    }

  companion object {
    /**
     * Number of projects requested per page call.
     */
    private const val PAGE_SIZE: Int = 100
  }
}
