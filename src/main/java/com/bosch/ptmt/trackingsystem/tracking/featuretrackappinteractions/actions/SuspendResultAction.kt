package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions

import com.github.michaelbull.result.Result

/**
 * An action that runs in a coroutine and reports its outcome as a Result.
 */
abstract class SuspendResultAction<T> {

    protected abstract suspend fun execute(): Result<T, Exception>

    suspend operator fun invoke(): Result<T, Exception> = execute()
}
