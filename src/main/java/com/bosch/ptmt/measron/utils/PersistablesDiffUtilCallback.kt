package com.bosch.ptmt.measron.utils

import androidx.recyclerview.widget.DiffUtil
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable

/**
 * Compares two lists of projects and canvases for the list screens: the same item is the same
 * uuid (a null entry, the add tile, matches another null); its content is unchanged while name,
 * picture and last change are.
 */
class PersistablesDiffUtilCallback(
    private val oldList: List<Persistable?>?,
    private val newList: List<Persistable?>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.get(oldItemPosition)
        val new = newList?.get(newItemPosition)
        return if (old == null || new == null) old == new else old.uuid == new.uuid
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList?.get(oldItemPosition)
        val new = newList?.get(newItemPosition)
        if (old == null || new == null) return old == new
        return old.name == new.name && old.imageFilename == new.imageFilename &&
                old.modifiedDate == new.modifiedDate
    }
}
