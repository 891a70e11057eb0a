/*
 * Declares the one method through which a MeasurementGroupDetailsActivity receives its
 * dependencies.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details;

public interface MeasurementGroupDetailsActivity_GeneratedInjector {
  void injectMeasurementGroupDetailsActivity(MeasurementGroupDetailsActivity activity);
}
