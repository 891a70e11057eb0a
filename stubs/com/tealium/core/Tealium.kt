// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// instances are kept by name and every tracked dispatch is kept in memory instead of being sent.
package com.tealium.core

import com.tealium.core.consent.ConsentManager
import com.tealium.core.persistence.DataLayer
import com.tealium.dispatcher.Dispatch

class Tealium private constructor(val key: String, val config: TealiumConfig) {

    val consentManager = ConsentManager(config.consentManagerPolicy, config.application)
    val dataLayer = DataLayer()
    val dispatches = mutableListOf<Dispatch>()
    var traceId: String? = null
        private set

    fun track(dispatch: Dispatch) {
        if (consentManager.allowsTracking()) {
            dispatches.add(dispatch)
        }
    }

    fun joinTrace(id: String) {
        traceId = id
    }

    fun leaveTrace() {
        traceId = null
    }

    companion object {
        private val instances = mutableMapOf<String, Tealium>()

        @JvmStatic
        fun create(name: String, config: TealiumConfig): Tealium =
            Tealium(name, config).also { instances[name] = it }

        @JvmStatic
        operator fun get(name: String): Tealium? = instances[name]
    }
}
