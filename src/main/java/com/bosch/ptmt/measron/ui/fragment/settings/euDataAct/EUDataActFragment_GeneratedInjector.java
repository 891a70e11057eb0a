/*
 * Declares the member injection hook Hilt uses for EUDataActFragment instances.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct;

public interface EUDataActFragment_GeneratedInjector {
  void injectEUDataActFragment(EUDataActFragment eUDataActFragment);
}
