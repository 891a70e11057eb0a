package com.bosch.ptmt.measron.functionality

/**
 * A suspending action that takes an input and returns nothing.
 */
interface SuspendInputAction<in I> {
    suspend operator fun invoke(input: I)
}
