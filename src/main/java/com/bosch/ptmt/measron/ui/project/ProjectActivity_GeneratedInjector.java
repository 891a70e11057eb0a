/*
 * Declares one method that takes a ProjectActivity for injection.
 */
package com.bosch.ptmt.measron.ui.project;

public interface ProjectActivity_GeneratedInjector {
  void injectProjectActivity(ProjectActivity projectActivity);
}
