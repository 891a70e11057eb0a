// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the data collectors the app switches on, by name.
package com.tealium.core.collection

import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors

private class NamedCollector(override val name: String) : CollectorFactory

val Collectors.tealium: CollectorFactory get() = NamedCollector("tealium")
val Collectors.time: CollectorFactory get() = NamedCollector("time")
val Collectors.app: CollectorFactory get() = NamedCollector("app")
val Collectors.device: CollectorFactory get() = NamedCollector("device")
val Collectors.connectivity: CollectorFactory get() = NamedCollector("connectivity")
