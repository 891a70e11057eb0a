package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType

/**
 * The sync outcome of one project ([canvasUUID] null) or of one canvas of the project [itemUuid].
 */
data class SyncItemStatus(
    val itemUuid: String?,
    val canvasUUID: String? = null,
    val type: CanvasSyncStatusType
)
