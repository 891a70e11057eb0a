package com.bosch.ptmt.measron.pdf;

import android.app.Service;

import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for PdfExportService: it injects the
 * service's members from the application's component when the service is created.
 */
public abstract class Hilt_PdfExportService extends Service {
  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }
}
