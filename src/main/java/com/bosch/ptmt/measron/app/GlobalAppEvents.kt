package com.bosch.ptmt.measron.app

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Writes app events into the local log from anywhere, without waiting for the write: each call
 * stores one entry on its own coroutine.
 */
object GlobalAppEvents {

    // A failed write does not cancel the later ones.
    private val scope = CoroutineScope(SupervisorJob())

    fun logEventsWrapper(
        saveLogToLocalDbAction: SaveLogToLocalDbAction,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        environment: String,
        action: String,
        details: String?
    ) {
        scope.launch(dispatcher) {
            saveLogToLocalDbAction(LogData(environment = environment, action = action, details = details))
        }
    }

    /**
     * An entity created, changed or deleted by a sync step: logged under the data-sync environment
     * with the entity's id and label.
     */
    fun logCRUDEventsWrapper(
        saveLogToLocalDbAction: SaveLogToLocalDbAction,
        entityName: String,
        action: String,
        triggeredFrom: String,
        entityId: String?,
        entityLabel: String?,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        logEventsWrapper(
            saveLogToLocalDbAction,
            dispatcher,
            Environment.CLOUD_DATA_SYNC.environment,
            action,
            "{ entity: $entityName, triggeredFrom: $triggeredFrom, uuid: $entityId, name: $entityLabel }"
        )
    }
}
