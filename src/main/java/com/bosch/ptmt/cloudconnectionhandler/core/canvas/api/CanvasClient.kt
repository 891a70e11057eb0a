/*
 * Retrofit turns each suspend method into an HTTP call under a canvas's project, filling the URL
 * from the @Path names and the query string from the @Query values. The list call returns only the
 * parsed page, so a non-2xx status arrives as a thrown HttpException. Every other call returns the
 * whole Response, so the caller reads the status itself. CanvasRepository is the one shown caller:
 * it wraps every call in runCatching and maps the outcome to Ok or Err.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.canvas.api

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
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
 * The cloud's canvas endpoints; canvases live under their project.
 */
interface CanvasClient {

    /**
     * page and size go into the query string as given; no bounds are checked here.
     */
    @GET("projects/{projectId}/canvases")
    suspend fun getCanvasList(
        @Path("projectId") projectId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): CloudCanvasListResponse?

    @GET("projects/{projectId}/canvases/{canvasId}")
    suspend fun getCanvasById(
        @Path("canvasId") canvasId: String,
        @Path("projectId") projectId: String
    ): Response<CloudCanvasRecursiveModel>

    /**
     * The canvas and everything it refers to are sent together as one JSON body.
     */
    @POST("projects/{projectId}/canvases")
    suspend fun createCanvas(
        @Path("projectId") projectId: String,
        @Body canvas: CloudCanvasRecursiveModel
    ): Response<ResponseBody>

    @PUT("projects/{projectId}/canvases/{canvasId}")
    suspend fun updateCanvas(
        @Path("canvasId") canvasId: String,
        @Path("projectId") projectId: String,
        @Body canvas: CloudCanvasRecursiveModel
    ): Response<ResponseBody>

    /**
     * dateTime goes out as the "timestamp" query parameter, exactly as CanvasRepository.delete
     * passes it on.
     */
    @DELETE("projects/{projectId}/canvases/{canvasId}")
    suspend fun delete(
        @Path("canvasId") canvasId: String,
        @Path("projectId") projectId: String,
        @Query("timestamp") dateTime: Long
    ): Response<ResponseBody>
}
