package com.bosch.ptmt.measron.utils

/** The number of words in the text (runs of characters between white space); 0 for blank text. */
fun String.countWordsInAString(): Int = trim().split(Regex("\\s+")).count { it.isNotEmpty() }
