package com.bosch.ptmt.measron.utils

/** True when the app runs under a test runner (Robolectric or an instrumentation test). */
fun isRunningTest(): Boolean =
    listOf("org.robolectric.Robolectric", "androidx.test.espresso.Espresso").any {
        runCatching { Class.forName(it) }.isSuccess
    }
