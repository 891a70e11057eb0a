package com.bosch.ptmt.measron.adapter

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import java.io.Serializable

/**
 * The cloud sync state of one canvas or project, by uuid, as the older list screens show it next
 * to the item. The list passes a set of them on in an intent, hence Serializable.
 */
data class CanvasSyncStatus(
    val uuid: String,
    val canvasSyncStatusType: CanvasSyncStatusType
) : Serializable
