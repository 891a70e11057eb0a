/*
 * Implementations give the cloud's answer or failure back as a Result, and callers branch on Ok or
 * Err.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.github.michaelbull.result.Result
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The cloud's canvases. Failures come back as Err rather than being thrown.
 */
interface ICanvasRepository {
    /**
     * The Ok value may itself be a null page.
     */
    suspend fun getCanvasList(projectId: String, page: Int, size: Int): Result<CloudCanvasListResponse?, Exception>
    /**
     * Ok holds the raw Response, even for a non-2xx status.
     */
    suspend fun getCanvasById(canvasId: String, projectId: String): Result<Response<CloudCanvasRecursiveModel>, Exception>
    suspend fun createCanvas(projectId: String, canvas: CloudCanvasRecursiveModel): Result<Response<ResponseBody>, Exception>
    /**
     * No canvas id is passed; the implementation takes it from canvas.content.
     */
    suspend fun updateCanvas(projectId: String, canvas: CloudCanvasRecursiveModel): Result<Response<ResponseBody>, Exception>
    /**
     * dateTime is passed through to the delete request unchanged.
     */
    suspend fun delete(canvasId: String, projectId: String, dateTime: Long): Result<Response<ResponseBody>, Exception>
}
