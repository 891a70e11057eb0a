/*
 * The class only unpacks its input into the top-level downloadCanvas, which the project-wide
 * download also calls with its own repository. The canvas is fetched by id, and a usable body is
 * handed to the conversion action. That action's result becomes the result of the call.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote.download

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalInput
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.IOException
import javax.inject.Inject

/**
 * Reads one canvas of a project from the cloud and keeps it on the device.
 */
class GetRemoteCanvasAction @Inject constructor(
    private val remoteCanvasRepository: ICanvasRepository,
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction
) : SuspendAction<DownloadRemoteCanvasInput, Result<Unit, Exception>> {

    /**
     * isSyncAvailable is passed on as the home-workspace flag.
     */
    override suspend fun invoke(input: DownloadRemoteCanvasInput): Result<Unit, Exception> =
        downloadCanvas(remoteCanvasRepository, convertCloudCanvasToLocalAction, input.projectUUID, input.canvasUUID, input.isSyncAvailable)
}

/**
 * One canvas from the cloud to the device: a refused request, an empty answer or a failed call is
 * Err.
 */
internal suspend fun downloadCanvas(
    remoteCanvasRepository: ICanvasRepository,
    convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction,
    projectUUID: String,
    canvasUUID: String,
    isHomeWorkspace: Boolean
): Result<Unit, Exception> =
    when (val result = remoteCanvasRepository.getCanvasById(canvasUUID, projectUUID)) {
        is Ok -> {
            // The body is read before the success check so that one branch can reject both a
            // refused status and a missing body.
            val body = result.value.body()
            if (!result.value.isSuccessful || body == null) {
                // The HTTP status goes into the message; a 404 answer, for example, gives "Canvas
                // <uuid> not read: 404".
                Err(IOException("Canvas $canvasUUID not read: ${result.value.code()}"))
            } else {
                // The conversion's own Ok or Err is returned as it is, so a failure there also
                // ends this download as Err.
                convertCloudCanvasToLocalAction(ConvertCloudCanvasToLocalInput(body, projectUUID, canvasUUID, isHomeWorkspace))
            }
        }
        is Err -> Err(result.error)
    }
