package com.bosch.ptmt.cloudconnectionhandler.globalEvents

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
     * Never suspends; when no one collects, the event is dropped.
     */
    fun sendEvent(event: GlobalEvent) {
        _events.tryEmit(event)
    }
}
