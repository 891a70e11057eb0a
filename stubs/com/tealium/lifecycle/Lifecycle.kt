// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the lifecycle module, by name.
package com.tealium.lifecycle

import com.tealium.core.ModuleFactory
import com.tealium.core.Modules

val Modules.lifecycle: ModuleFactory
    get() = object : ModuleFactory {
        override val name = "lifecycle"
    }
