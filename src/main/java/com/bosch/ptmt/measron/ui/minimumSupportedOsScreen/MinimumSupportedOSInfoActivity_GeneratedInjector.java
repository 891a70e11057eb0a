/*
 * Declares one method that injects dependencies into a given MinimumSupportedOSInfoActivity
 * instance.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen;

public interface MinimumSupportedOSInfoActivity_GeneratedInjector {
  void injectMinimumSupportedOSInfoActivity(
      MinimumSupportedOSInfoActivity minimumSupportedOSInfoActivity);
}
