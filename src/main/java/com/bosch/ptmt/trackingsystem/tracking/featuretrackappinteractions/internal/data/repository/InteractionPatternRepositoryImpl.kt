/*
 * Maps InteractionPattern to and from InteractionPatternDao rows. Writes run on the injected
 * dispatcher through withContext, and reads run there through flowOn. The action type is stored as
 * its enum name and the date as epoch milliseconds, and the read path turns both back into domain
 * values.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternEntity
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class InteractionPatternRepositoryImpl(
    private val interactionPatternDao: InteractionPatternDao,
    private val dispatcher: CoroutineDispatcher
) : InteractionPatternRepository {

    /**
     * count is written exactly as given; nothing here adds to a count already stored.
     */
    override suspend fun insertPattern(interactionPattern: InteractionPattern) = withContext(dispatcher) {
        interactionPatternDao.insert(
            InteractionPatternEntity(
                type = interactionPattern.type.name,
                count = interactionPattern.count,
                date = interactionPattern.date.time
            )
        )
    }

    override suspend fun deleteByType(type: ActionType) = withContext(dispatcher) {
        interactionPatternDao.deleteByType(type.name)
    }

    /**
     * A missing row emits InteractionPattern(type, 0) dated at mapping time; a stored type name
     * that is no longer an ActionType constant makes valueOf throw inside the flow.
     */
    override fun getPattern(type: ActionType): Flow<InteractionPattern> =
        interactionPatternDao.getByType(type.name).map { entity ->
            entity?.let { InteractionPattern(ActionType.valueOf(it.type), it.count, Date(it.date)) }
                ?: InteractionPattern(type, count = 0)
        }.flowOn(dispatcher)
}
