package com.bosch.ptmt.measron.functionality

/**
 * An action without input that returns an output.
 */
interface ResultAction<out O> {
    operator fun invoke(): O
}
