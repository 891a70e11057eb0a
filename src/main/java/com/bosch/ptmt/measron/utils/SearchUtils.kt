package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable

/** Filters the lists by the text the user searches for. */
object SearchUtils {

    /** The items whose name contains [query], ignoring case; all items for an empty or no query. */
    @JvmStatic
    fun searchFilteredList(query: String?, items: MutableList<Persistable?>?): MutableList<Persistable?> {
        val all = items ?: mutableListOf()
        if (query.isNullOrEmpty()) return all.toMutableList()
        return all.filter { it?.name?.contains(query, ignoreCase = true) == true }.toMutableList()
    }
}
