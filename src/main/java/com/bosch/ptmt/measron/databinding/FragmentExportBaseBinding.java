/*
 * Base binding type for the export settings screen. It holds final references to buttons, layouts,
 * a switch, text views and six bindings of included layouts, all set once through the constructor.
 * Each static inflate and bind factory passes R.layout.fragment_export_base to the library, which
 * builds the concrete binding. The overloads without a component delegate to the deprecated ones,
 * which do the work.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for fragment_export_base: the PDF export settings with its included parts.
 */
public abstract class FragmentExportBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnShowPreview;

  @NonNull
  public final CompanyLogoBinding companyLogo;

  @NonNull
  public final LayoutExportDetailsBinding exportDetails;

  @NonNull
  public final LayoutExportEuDataActBinding exportEuDataAct;

  @NonNull
  public final LayoutExportFileSizeBinding exportFileSize;

  /**
   * The subclass fills this from the view with id export_measurement and binds it as a
   * LayoutExportUnitsBinding.
   */
  @NonNull
  public final LayoutExportUnitsBinding exportMeasurement;

  @NonNull
  public final LayoutExportPhotoMarkupDetailsBinding exportPhotoMarkupDetails;

  @NonNull
  public final android.widget.LinearLayout layoutEditLogo;

  @NonNull
  public final android.widget.LinearLayout lytLogoSection;

  @NonNull
  public final com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar meonNavigationBar;

  @NonNull
  public final android.widget.TextView premiumExport;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchCompanyLogo;

  @NonNull
  public final android.widget.TextView textLogoName;

  /**
   * Arguments arrive in the order the subclass reads them from its binding slots 1 to 13; each is
   * stored once into a final field.
   */
  protected FragmentExportBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnShowPreview, CompanyLogoBinding companyLogo, LayoutExportDetailsBinding exportDetails, LayoutExportEuDataActBinding exportEuDataAct, LayoutExportFileSizeBinding exportFileSize, LayoutExportUnitsBinding exportMeasurement, LayoutExportPhotoMarkupDetailsBinding exportPhotoMarkupDetails, android.widget.LinearLayout layoutEditLogo, android.widget.LinearLayout lytLogoSection, com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar meonNavigationBar, android.widget.TextView premiumExport, androidx.appcompat.widget.SwitchCompat switchCompanyLogo, android.widget.TextView textLogoName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowPreview = btnShowPreview;
    this.companyLogo = companyLogo;
    this.exportDetails = exportDetails;
    this.exportEuDataAct = exportEuDataAct;
    this.exportFileSize = exportFileSize;
    this.exportMeasurement = exportMeasurement;
    this.exportPhotoMarkupDetails = exportPhotoMarkupDetails;
    this.layoutEditLogo = layoutEditLogo;
    this.lytLogoSection = lytLogoSection;
    this.meonNavigationBar = meonNavigationBar;
    this.premiumExport = premiumExport;
    this.switchCompanyLogo = switchCompanyLogo;
    this.textLogoName = textLogoName;
  }

  @NonNull
  public static FragmentExportBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExportBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; in both cases the binding wraps the
    // inflated layout, not root.
    return ViewDataBinding.<FragmentExportBaseBinding>inflateInternal(inflater, R.layout.fragment_export_base, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExportBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExportBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller adds the returned binding's root to a container
    // itself.
    return ViewDataBinding.<FragmentExportBaseBinding>inflateInternal(inflater, R.layout.fragment_export_base, null, false, component);
  }

  @NonNull
  public static FragmentExportBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExportBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated from fragment_export_base elsewhere; the cast relies on the library
    // returning the binding registered for that layout id.
    return (FragmentExportBaseBinding)bind(component, view, R.layout.fragment_export_base);
  }
}
