package com.bosch.ptmt.measron.functionality

/**
 * A suspending action without input that returns an output.
 */
interface SuspendResultAction<out O> {
    suspend operator fun invoke(): O
}
