package com.bosch.ptmt.measron.data.periodic

import androidx.work.impl.WorkManagerImpl

/**
 * WorkManager keeps its instance in static fields, so under Robolectric it outlives the test's
 * application and would build the next test's workers from this one's component. Drops it.
 */
fun resetWorkManager() {
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}
