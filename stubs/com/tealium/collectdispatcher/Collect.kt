// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the Collect dispatcher, by name.
package com.tealium.collectdispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers

val Dispatchers.collect: DispatcherFactory
    get() = object : DispatcherFactory {
        override val name = "collect"
    }
