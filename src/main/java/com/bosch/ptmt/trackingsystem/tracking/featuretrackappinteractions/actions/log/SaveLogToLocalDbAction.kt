/*
 * Saves one log entry through the injected LogRepository.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.LogRepository
import javax.inject.Inject

/**
 * Stores one log entry in the tracking database.
 */
class SaveLogToLocalDbAction @Inject constructor(private val logRepository: LogRepository) {

    /**
     * Suspends until the repository returns; its errors are not caught here.
     */
    suspend operator fun invoke(logData: LogData) {
        logRepository.saveLogData(logData)
    }
}
