/*
 * Declares the Hilt injection method that fills the dependencies of a ManualSyncActivity.
 */
package com.bosch.ptmt.measron.ui.manual_sync;

public interface ManualSyncActivity_GeneratedInjector {
  void injectManualSyncActivity(ManualSyncActivity manualSyncActivity);
}
