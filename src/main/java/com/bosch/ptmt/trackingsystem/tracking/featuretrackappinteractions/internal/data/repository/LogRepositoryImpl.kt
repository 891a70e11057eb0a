/*
 * Turns LogData into a LogEntity row and hands it to LogDao.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.LogRepository

class LogRepositoryImpl(private val logDao: LogDao) : LogRepository {

    /**
     * The id in LogData is not used: the entity keeps id 0 so the database assigns one, and date
     * is the time of saving.
     */
    override suspend fun saveLogData(logData: LogData) {
        logDao.insert(
            LogEntity(
                environment = logData.environment,
                action = logData.action,
                details = logData.details,
                date = System.currentTimeMillis()
            )
        )
    }

}
