/*
 * Input for canvas sync: project id, nullable cloud and local canvas UUID lists, and the remote
 * repository.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository

data class SyncCanvasesInput(
    val projectId: String,
    val cloudCanvasReferences: List<String>?,
    val localCanvasReferences: List<String>?,
    val remoteCanvasRepository: ICanvasRepository
)
