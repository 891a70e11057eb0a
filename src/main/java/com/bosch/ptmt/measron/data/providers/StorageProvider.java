/*
 * Generic contract for reading and replacing a storage source of type S.
 */
package com.bosch.ptmt.measron.data.providers;

public interface StorageProvider<S> {
    S getStorageSource();
    void setStorageSource(S storageSource);
}
