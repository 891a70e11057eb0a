package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions

import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.InteractionPattern
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionPatternRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import kotlinx.coroutines.flow.first
import java.util.Date
import javax.inject.Inject

/** Counts how often an action type's pattern occurred (a count of 0 while none is stored). */
class TrackInteractionPatternAction {

    @Inject
    lateinit var interactionPatternRepository: InteractionPatternRepository

    init {
        Measr.get().component.injectMembers(this)
    }

    /** One more occurrence of [type]; gives the new count. */
    suspend fun increment(type: ActionType): Int {
        val count = interactionPatternRepository.getPattern(type).first().count + 1
        interactionPatternRepository.insertPattern(InteractionPattern(type, count, Date()))
        return count
    }

    suspend fun reset(type: ActionType) = interactionPatternRepository.deleteByType(type)
}
