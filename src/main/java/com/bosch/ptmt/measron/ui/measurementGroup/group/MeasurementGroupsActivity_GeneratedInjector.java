/*
 * Declares the hook through which the dependency graph fills a MeasurementGroupsActivity's
 * injected fields.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group;

public interface MeasurementGroupsActivity_GeneratedInjector {
  void injectMeasurementGroupsActivity(
      MeasurementGroupsActivity measurementGroupsActivity);
}
