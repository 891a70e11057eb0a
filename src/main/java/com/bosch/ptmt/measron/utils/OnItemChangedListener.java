package com.bosch.ptmt.measron.utils;

/** Told when the item a view edits has changed. */
public interface OnItemChangedListener<T> {
    void onItemChanged(T item);
}
