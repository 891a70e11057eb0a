/*
 * Declares the one method, taking a MilestoneScreenActivity, through which that activity receives
 * its dependencies.
 */
package com.bosch.ptmt.measron.ui.milestone;

public interface MilestoneScreenActivity_GeneratedInjector {
  void injectMilestoneScreenActivity(MilestoneScreenActivity milestoneScreenActivity);
}
