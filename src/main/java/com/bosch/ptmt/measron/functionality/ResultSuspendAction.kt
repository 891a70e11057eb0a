package com.bosch.ptmt.measron.functionality

/**
 * A suspending action without input that returns an output.
 */
interface ResultSuspendAction<out O> {
    suspend operator fun invoke(): O
}
