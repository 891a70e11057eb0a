// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the crash reporter module, by name.
package com.tealium.crashreporter

import com.tealium.core.ModuleFactory
import com.tealium.core.Modules

val Modules.crashReporter: ModuleFactory
    get() = object : ModuleFactory {
        override val name = "crashReporter"
    }
