package com.bosch.ptmt.measron.data.periodic

import androidx.work.impl.WorkManagerImpl
import com.bosch.ptmt.measron.app.MMPreference
import org.robolectric.util.ReflectionHelpers

/**
 * WorkManager keeps its instance in static fields, so under Robolectric it outlives the test's
 * application and would build the next test's workers from this one's component. Drops it.
 */
fun resetWorkManager() {
    for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
        WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}

/**
 * MMPreference keeps its instance in a static field too: the tests that sign in or sync drop both,
 * so that the test's own application holds the preferences and builds the workers.
 */
fun resetSyncSingletons() {
    ReflectionHelpers.setStaticField(MMPreference::class.java, "instance", null)
    resetWorkManager()
}
