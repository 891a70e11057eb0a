// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the tag management dispatcher, by name.
package com.tealium.tagmanagementdispatcher

import com.tealium.core.DispatcherFactory
import com.tealium.core.Dispatchers

val Dispatchers.tagManagement: DispatcherFactory
    get() = object : DispatcherFactory {
        override val name = "tagManagement"
    }
