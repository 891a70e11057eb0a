// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the events and views the app tracks.
package com.tealium.dispatcher

interface Dispatch {
    val name: String
    val data: Map<String, Any>?
}

class TealiumEvent(override val name: String, override val data: Map<String, Any>? = null) : Dispatch

class TealiumView(override val name: String, override val data: Map<String, Any>? = null) : Dispatch
