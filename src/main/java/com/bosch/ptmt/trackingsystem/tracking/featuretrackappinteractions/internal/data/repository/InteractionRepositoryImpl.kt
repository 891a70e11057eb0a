/*
 * Bridges InteractionRepository to InteractionDao. Domain Interactions become InteractionEntity
 * rows with the date stored as epoch milliseconds, and rows read back become Interactions through
 * toInteraction. Suspending writes switch to the injected dispatcher with withContext, and the
 * Flow reads use flowOn so that the DAO flow and the mapping run on it.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.Interaction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class InteractionRepositoryImpl(
    private val interactionDao: InteractionDao,
    private val dispatcher: CoroutineDispatcher
) : InteractionRepository {

    /**
     * The type string is stored unchanged, and the date as Date.time.
     */
    override suspend fun insertType(interaction: Interaction) = withContext(dispatcher) {
        interactionDao.insert(InteractionEntity(type = interaction.type, date = interaction.date.time))
    }

    /**
     * Each emitted list from the DAO is mapped element by element, so an empty result emits an
     * empty list.
     */
    override fun getInteractionsByType(interactionType: String): Flow<List<Interaction>> =
        interactionDao.getByType(interactionType).map { list -> list.map { it.toInteraction() } }.flowOn(dispatcher)

    /**
     * The count comes straight from the DAO's flow; only the dispatcher changes.
     */
    override fun getCountByType(interactionType: String): Flow<Int> =
        interactionDao.getCountByType(interactionType).flowOn(dispatcher)

    override suspend fun deleteType(interactionType: String) = withContext(dispatcher) {
        interactionDao.deleteType(interactionType)
    }

    override suspend fun deleteAllInteractions() = withContext(dispatcher) {
        interactionDao.deleteAll()
    }

    override fun getAllInteractions(): Flow<List<Interaction>> =
        interactionDao.getAll().map { list -> list.map { it.toInteraction() } }.flowOn(dispatcher)

    /**
     * Rebuilds the Date from the stored milliseconds; the row's id is not carried into the
     * Interaction.
     */
    private fun InteractionEntity.toInteraction() = Interaction(type = type, date = Date(date))
}
