package com.bosch.ptmt.measron.tracking

import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionPatternAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionSessionAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs an action (the rating prompt, for example) once its pattern occurred often enough: each
 * start of one of [screens] counts once per session.
 */
class TrackingActionTypeHandler(
    private val patternAction: TrackInteractionPatternAction,
    private val sessionAction: TrackInteractionSessionAction,
    private val screen: String,
    private val screens: List<String>
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Counts this start of the screen for [type]; at the [THRESHOLD]th runs [action] (then counting starts again when [resetAfter]). */
    fun executeActionByType(type: ActionType, resetAfter: Boolean, action: () -> Unit) {
        if (screen !in screens) return
        scope.launch {
            sessionAction.start(screen)
            if (patternAction.increment(type) == THRESHOLD) {
                if (resetAfter) patternAction.reset(type)
                withContext(Dispatchers.Main) { action() }
            }
        }
    }

    fun release() {
        scope.cancel()
    }

    companion object {
        const val THRESHOLD = 5
    }
}
