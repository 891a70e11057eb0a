package com.bosch.ptmt.measron.functionality.thumbnail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ThumbnailHelperInvoker {

    /**
     * Runs the thumbnail generation in [scope] and calls [onComplete] on the main thread afterwards.
     */
    @JvmStatic
    fun invokeFromJava(
        scope: CoroutineScope,
        action: GenerateThumbnailForEntityAction,
        input: GenerateThumbnailForEntityActionInput,
        onComplete: () -> Unit
    ) {
        scope.launch {
            // If invoke throws, onComplete is never called and the failure goes to the scope.
            action.invoke(input)
            // Switches to Main regardless of the dispatcher that scope uses.
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }
}
