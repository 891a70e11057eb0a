package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData

/**
 * Keeps log entries in the local database.
 */
interface LogRepository {
    suspend fun saveLogData(logData: LogData)
}
