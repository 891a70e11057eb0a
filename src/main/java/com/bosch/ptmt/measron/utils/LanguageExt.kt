package com.bosch.ptmt.measron.utils

import java.util.Locale

/** The language as a BCP 47 tag, the form the app's locale uses ("en_US" gives "en-US"). */
fun String.ensureLanguageFormat(): String = Locale.forLanguageTag(replace('_', '-')).toLanguageTag()
