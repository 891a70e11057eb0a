package com.bosch.ptmt.measron.ui.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for PdfExportViewFragment: it injects the
 * fragment's members from the application's component when it is attached and hands out the
 * view models of the component's factory.
 */
public abstract class Hilt_PdfExportViewFragment extends Fragment {
  private boolean injected = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Measr.get().getViewModelFactory();
  }
}
