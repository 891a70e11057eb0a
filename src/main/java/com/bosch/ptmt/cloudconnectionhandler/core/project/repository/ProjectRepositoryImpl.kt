/*
 * Implements the repository by handing each call to the injected project client and converting its
 * outcome into a Result. Anything the client throws is caught and wrapped in a new Exception. The
 * three write calls also check the HTTP status.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.project.repository

import com.bosch.ptmt.cloudconnectionhandler.core.project.api.ProjectClient
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import javax.inject.Inject

class ProjectRepositoryImpl @Inject constructor(
  private val projectClient: ProjectClient,
) : ProjectRepository {
  /**
   * Reads skip any status check: whatever the client returns counts as success.
   */
  override suspend fun getProjects(pageIndex: Int, size: Int) =
    runCatching { projectClient.getProjects(pageIndex, size) }
      .fold(
        onSuccess = { representation -> Ok(value = representation) },
        onFailure = { exception -> Err(error = Exception(exception)) },
      )

  override suspend fun deleteProjectById(projectId: String?, timestamp: Long) =
    runCatching {
      projectClient.deleteProjectById(projectId, timestamp)
    }.fold(
      onSuccess = {
        if (it.isSuccessful)
          Ok(value = it)
        else
          Err(Exception(it.errorBody()?.string() ?: "Unknown error"))
      },
      onFailure = { exception ->
        Err(Exception(exception))
      },
    )

  override suspend fun createProject(cloudProject: CloudProjectModel?) = runCatching {
    projectClient.createProject(cloudProject)
  }.fold(
    onSuccess = {
      if (it.isSuccessful)
        Ok(value = it)
      else
        Err(Exception(it.errorBody()?.string() ?: "Unknown error"))
    },
    onFailure = { exception ->
      Err(Exception(exception))
    },

  )

  override suspend fun updateProjectById(cloudProject: CloudProjectModel?) = runCatching {
    // The model's uuid is sent as the id; a null model gives a null id.
    projectClient.updateProjectById(cloudProject, cloudProject?.uuid)
  }.fold(
    onSuccess = {
      if (it.isSuccessful)
        Ok(value = it)
      else
        Err(Exception(it.errorBody()?.string() ?: "Unknown error"))
    },
    onFailure = { exception ->
      Err(Exception(exception))
    },
  )

  override suspend fun getProjectById(projectId: String?) =
    runCatching {
      projectClient.getProjectById(projectId)
    }.fold(
      onSuccess = {
        Ok(value = it)
      },
      onFailure = { exception ->
        Err(Exception(exception))
      },
    )
}
