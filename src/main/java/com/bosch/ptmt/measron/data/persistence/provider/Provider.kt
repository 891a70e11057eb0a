package com.bosch.ptmt.measron.data.persistence.provider

/**
 * Gives the stored item with a uuid.
 */
interface Provider<T> {
    /** The item, or null when none is stored under that uuid or it cannot be read. */
    fun provide(uuid: String?): T?
}
