/*
 * Declares the entry point that injects an AbstractBaseActivity's members.
 */
package com.bosch.ptmt.measron.ui.activity;

public interface AbstractBaseActivity_GeneratedInjector {
  void injectAbstractBaseActivity(AbstractBaseActivity abstractBaseActivity);
}
