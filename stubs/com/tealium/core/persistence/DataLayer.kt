// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the data layer keeps values in memory with their expiry.
package com.tealium.core.persistence

enum class Expiry { SESSION, UNTIL_RESTART, FOREVER }

class DataLayer {
    private val values = mutableMapOf<String, Pair<Any, Expiry>>()

    fun putString(key: String, value: String, expiry: Expiry = Expiry.SESSION) {
        values[key] = value to expiry
    }

    fun getString(key: String): String? = values[key]?.first as? String
}
