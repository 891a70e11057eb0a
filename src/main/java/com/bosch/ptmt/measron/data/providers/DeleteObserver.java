/*
 * Observer contract with a single no-argument callback, onDelete, for implementers.
 */
package com.bosch.ptmt.measron.data.providers;

public interface DeleteObserver {
    void onDelete();
}
