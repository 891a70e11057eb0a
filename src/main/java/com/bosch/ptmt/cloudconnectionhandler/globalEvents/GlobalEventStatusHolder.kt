package com.bosch.ptmt.cloudconnectionhandler.globalEvents

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import java.util.Collections

/**
 * The sync status of each project and canvas handled by the running sync, collected for the
 * sync worker, which saves them to the device's projects and canvases when the run ends.
 */
object GlobalEventStatusHolder {
    @JvmField
    val listOfSyncItemStatuses: MutableList<SyncItemStatus> = Collections.synchronizedList(mutableListOf())
}
