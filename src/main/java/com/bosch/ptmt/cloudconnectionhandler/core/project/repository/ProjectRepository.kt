/*
 * Declares project operations against the cloud as suspend calls that report success or failure
 * through a Result with an Exception error, instead of throwing.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.project.repository

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.github.michaelbull.result.Result
import okhttp3.ResponseBody
import retrofit2.Response

interface ProjectRepository {
    suspend fun getProjects(pageIndex: Int, size: Int): Result<CloudProjectListResponse, Exception>
    /**
     * Deletion, creation and update return the raw HTTP response; the two reads return parsed
     * models.
     */
    suspend fun deleteProjectById(projectId: String?, timestamp: Long): Result<Response<ResponseBody>, Exception>
    suspend fun createProject(cloudProject: CloudProjectModel?): Result<Response<ResponseBody>, Exception>
    suspend fun updateProjectById(cloudProject: CloudProjectModel?): Result<Response<ResponseBody>, Exception>
    suspend fun getProjectById(projectId: String?): Result<CloudProjectModel, Exception>
}
