package com.bosch.ptmt.measron.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for ExportPDFSettingsActivity: it injects the
 * activity's members from the application's component before onCreate runs and hands out the
 * view models of the component's factory.
 */
public abstract class Hilt_ExportPDFSettingsActivity extends AppCompatActivity {
  private boolean injected = false;

  protected Hilt_ExportPDFSettingsActivity() {
    super();
    addOnContextAvailableListener(context -> inject());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Measr.get().getViewModelFactory();
  }
}
