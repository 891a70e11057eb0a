package com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.api.CanvasClient
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.toChangeResult
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import javax.inject.Inject

/**
 * Any Throwable thrown by the client becomes Err(Exception(cause)); a non-2xx answer to a change
 * becomes Err with the error body's text.
 */
class CanvasRepository @Inject constructor(
  private val canvasClient: CanvasClient,
) : ICanvasRepository {

  override suspend fun getCanvasList(projectId: String, page: Int, size: Int) =
    runCatching { canvasClient.getCanvasList(projectId, page, size) }
      .fold(
        onSuccess = { Ok(value = it) },
        onFailure = { exception -> Err(error = Exception(exception)) },
      )

  /**
   * The response is passed on as it came; callers read isSuccessful and body().
   */
  override suspend fun getCanvasById(canvasId: String, projectId: String) =
    runCatching { canvasClient.getCanvasById(canvasId, projectId) }
      .fold(
        onSuccess = { Ok(value = it) },
        onFailure = { exception -> Err(error = Exception(exception)) },
      )

  override suspend fun createCanvas(projectId: String, canvas: CloudCanvasRecursiveModel) =
    runCatching { canvasClient.createCanvas(projectId, canvas) }.toChangeResult()

  override suspend fun updateCanvas(projectId: String, canvas: CloudCanvasRecursiveModel) =
    runCatching { canvasClient.updateCanvas(canvas.content.uuid, projectId, canvas) }.toChangeResult()

  override suspend fun delete(canvasId: String, projectId: String, dateTime: Long) =
    runCatching { canvasClient.delete(canvasId, projectId, dateTime) }.toChangeResult()

}
