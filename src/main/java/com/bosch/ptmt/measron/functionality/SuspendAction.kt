package com.bosch.ptmt.measron.functionality

/**
 * A suspending action that takes an input and returns an output.
 */
interface SuspendAction<in I, out O> {
    suspend operator fun invoke(input: I): O
}
