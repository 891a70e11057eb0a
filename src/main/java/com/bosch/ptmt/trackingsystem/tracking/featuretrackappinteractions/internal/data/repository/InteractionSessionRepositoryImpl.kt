/*
 * Stores interaction sessions through InteractionSessionDao on the injected dispatcher and exposes
 * the DAO's latest row as a flow of nullable InteractionSession.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionSession
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionSessionRepository
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class InteractionSessionRepositoryImpl(
    private val interactionSessionDao: InteractionSessionDao,
    private val dispatcher: CoroutineDispatcher
) : InteractionSessionRepository {

    /**
     * The session is stamped with the current time when it is stored, not with a time from the
     * caller.
     */
    override suspend fun insertSession(screen: String) = withContext(dispatcher) {
        interactionSessionDao.insert(InteractionSessionEntity(screen = screen, date = System.currentTimeMillis()))
    }

    /**
     * Emits null while the DAO has no row; otherwise it emits the screen and a Date rebuilt from
     * the stored milliseconds.
     */
    override fun getSession(): Flow<InteractionSession?> =
        interactionSessionDao.getLatest().map { entity ->
            entity?.let { InteractionSession(it.screen, Date(it.date)) }
        }.flowOn(dispatcher)

    /**
     * Removes the stored sessions through the DAO's deleteAll.
     */
    override suspend fun deleteSession() = withContext(dispatcher) {
        interactionSessionDao.deleteAll()
    }
}
