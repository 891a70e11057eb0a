package com.bosch.ptmt.measron.utils

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

/** The value of an Ok, or null for an Err. */
fun <V, E> Result<V, E>.getOrNull(): V? = get()

/** The value of an Ok, or null for an Err (for callers that pass the result). */
@JvmName("getOrNullOf")
fun <V, E> getOrNull(result: Result<V, E>): V? = result.get()
