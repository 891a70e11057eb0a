/*
 * getProjects and getProjectById return only the parsed body, so a non-2xx status throws
 * HttpException. CloudError.processError reads the status code from such an exception, or from its
 * cause. The create, update and delete calls return the raw Response instead, so their status must
 * be checked by the caller.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.project.api

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The cloud's project endpoints.
 */
interface ProjectClient {

    /**
     * pageIndex is sent under the query name "page".
     */
    @GET("projects")
    suspend fun getProjects(@Query("page") pageIndex: Int, @Query("size") size: Int): CloudProjectListResponse

    @GET("projects/{projectId}")
    suspend fun getProjectById(@Path("projectId") projectId: String?): CloudProjectModel

    @POST("projects")
    suspend fun createProject(@Body cloudProject: CloudProjectModel?): Response<ResponseBody>

    @PUT("projects/{projectId}")
    suspend fun updateProjectById(@Body cloudProject: CloudProjectModel?, @Path("projectId") projectId: String?): Response<ResponseBody>

    /**
     * timestamp goes out as a query parameter alongside the path id.
     */
    @DELETE("projects/{projectId}")
    suspend fun deleteProjectById(@Path("projectId") projectId: String?, @Query("timestamp") timestamp: Long): Response<ResponseBody>
}
