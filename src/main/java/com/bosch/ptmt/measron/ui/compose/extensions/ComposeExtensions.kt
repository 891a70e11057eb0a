package com.bosch.ptmt.measron.ui.compose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects values from this [Flow] inside a [LaunchedEffect] in a lifecycle-aware manner
 * and passes each of them to [collector].
 *
 * The flow is collected only while the [lifecycleOwner]'s lifecycle is at least in
 * [minActiveState]; collection restarts when [key] changes.
 *
 * @param key Key of the [LaunchedEffect].
 * @param minActiveState [Flow]'s collection will be active only when the lifecycle is within
 * or above [minActiveState].
 * @param lifecycleOwner Owner whose lifecycle controls the collection.
 * @param collector Called for every collected value.
 */
@Composable
fun <T> Flow<T>.collectInLaunchedEffectWithLifecycle(
    key: Any? = Unit,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    collector: suspend (T) -> Unit
) {
    // Only key restarts the effect. A later change of lifecycleOwner, minActiveState or collector
    // alone does not restart collection.
    LaunchedEffect(key) {
        // Collection is cancelled when the lifecycle drops below minActiveState and starts again
        // when it returns, so a cold flow re-emits from its start.
        this@collectInLaunchedEffectWithLifecycle.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect { collector(it) }
    }
}
