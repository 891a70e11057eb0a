/*
 * Records a cloud sync log entry through the shared tracking log action; each entry gets the cloud
 * data sync environment and the fixed action name SYNC_PROJECT, and the caller supplies only the
 * details text.
 */
package com.bosch.ptmt.measron.functionality.log

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment

import javax.inject.Inject

class SaveLogToLocalDbAction @Inject constructor(private val saveLogToLocalDbAction: com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction) {

    suspend fun save(details: String?) {
        saveLogToLocalDbAction.invoke(LogData(environment = Environment.CLOUD_DATA_SYNC.environment, action = "SYNC_PROJECT", details = details))
    }
}
