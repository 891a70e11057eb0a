/*
 * Declares the method through which Hilt injects dependencies into
 * MeasurementGroupSettingsActivity.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings;

public interface MeasurementGroupSettingsActivity_GeneratedInjector {
  void injectMeasurementGroupSettingsActivity(
      MeasurementGroupSettingsActivity measurementGroupSettingsActivity);
}
