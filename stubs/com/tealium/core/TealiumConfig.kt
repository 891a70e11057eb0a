// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the settings the app passes, kept as given.
package com.tealium.core

import android.app.Application
import com.tealium.core.consent.ConsentPolicy

class TealiumConfig(
    val application: Application,
    val accountName: String,
    val profileName: String,
    val environment: Environment,
    val collectors: MutableSet<CollectorFactory> = mutableSetOf(),
    val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf(),
    val modules: MutableSet<ModuleFactory> = mutableSetOf()
) {
    var logLevel: LogLevel = LogLevel.PROD
    var consentManagerPolicy: ConsentPolicy? = null
}

enum class Environment { DEV, QA, PROD }

enum class LogLevel { DEV, QA, PROD, SILENT }

/** A named part of the SDK the app switches on. */
interface Factory {
    val name: String
}

interface CollectorFactory : Factory
interface DispatcherFactory : Factory
interface ModuleFactory : Factory

object Collectors
object Dispatchers
object Modules
