/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.bosch.ptmt.measron.data.providers;

public interface StorageSource {
}
