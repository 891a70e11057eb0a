package com.bosch.ptmt.measron.functionality

/**
 * An action that takes an input and returns an output.
 */
interface Action<in I, out O> {
    operator fun invoke(input: I): O
}
