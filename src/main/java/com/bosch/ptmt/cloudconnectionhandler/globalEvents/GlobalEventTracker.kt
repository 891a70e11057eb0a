package com.bosch.ptmt.cloudconnectionhandler.globalEvents

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One stream of GlobalEvents for the whole app: senders call sendEvent from any thread, screens
 * collect events.
 */
@Singleton
class GlobalEventTracker @Inject constructor() {

    private val _events = MutableSharedFlow<GlobalEvent>(extraBufferCapacity = 64)

    val events: SharedFlow<GlobalEvent> = _events.asSharedFlow()

    /**
     * Never suspends; when no one collects, the event is dropped. A project's or canvas's sync
     * status is also kept in GlobalEventStatusHolder, for the sync worker to save when the run ends.
     */
    fun sendEvent(event: GlobalEvent) {
        when (event) {
            is ProjectSyncEvent -> GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(event.projectId, null, event.status))
            is SyncStatusEvent -> GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                if (event.isProject) SyncItemStatus(event.id, null, event.status) else SyncItemStatus(null, event.id, event.status)
            )
            else -> {}
        }
        _events.tryEmit(event)
    }
}
