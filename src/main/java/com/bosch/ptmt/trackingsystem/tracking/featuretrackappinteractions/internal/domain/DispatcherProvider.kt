package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The coroutine dispatchers the app's view models and actions switch to.
 */
interface DispatcherProvider {
    val main: MainCoroutineDispatcher
    val io: CoroutineDispatcher
}

/**
 * The dispatchers of kotlinx.coroutines, as the app uses them at run time.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    override val main: MainCoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
}
