/*
 * Holds typed references to the views of the feature-demo settings layout, so callers can reach
 * them without looking them up by hand. A caller uses one of the inflate overloads, which turn the
 * layout resource into a view tree and pass it to bind. A caller may also call bind directly on a
 * tree that is already inflated. bind finds each required child by id and either builds the holder
 * or throws for the first view it cannot find. All references are final and set once, so a holder
 * reflects exactly one tree.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.ListItem;

public final class FragmentSettingsFeatureDemoBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItem layoutAppRating;

  @NonNull
  public final ListItem layoutDialogBuilder;

  @NonNull
  public final ListItem layoutMonthlyKpi;

  @NonNull
  public final ListItem layoutNewFeatureScreen;

  @NonNull
  public final ListItem layoutOsUpdateScreen;

  @NonNull
  public final ListItem layoutUpdateAvailableScreen;

  @NonNull
  public final TextView txtComponent;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final TextView txtScreens;

  /**
   * Private, so every instance comes from bind, which passes only views it has found non-null in
   * the same tree.
   */
  private FragmentSettingsFeatureDemoBinding(@NonNull LinearLayout rootView,
      @NonNull ListItem layoutAppRating, @NonNull ListItem layoutDialogBuilder,
      @NonNull ListItem layoutMonthlyKpi, @NonNull ListItem layoutNewFeatureScreen,
      @NonNull ListItem layoutOsUpdateScreen, @NonNull ListItem layoutUpdateAvailableScreen,
      @NonNull TextView txtComponent, @NonNull TextView txtMore, @NonNull TextView txtScreens) {
    this.rootView = rootView;
    this.layoutAppRating = layoutAppRating;
    this.layoutDialogBuilder = layoutDialogBuilder;
    this.layoutMonthlyKpi = layoutMonthlyKpi;
    this.layoutNewFeatureScreen = layoutNewFeatureScreen;
    this.layoutOsUpdateScreen = layoutOsUpdateScreen;
    this.layoutUpdateAvailableScreen = layoutUpdateAvailableScreen;
    this.txtComponent = txtComponent;
    this.txtMore = txtMore;
    this.txtScreens = txtScreens;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsFeatureDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFeatureDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params
    // here, and attaching happens separately below. This way the returned view is the layout's own
    // root, and bind receives that root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_settings_feature_demo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The one-argument inflate
      // passes false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFeatureDemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. A break out of this block therefore leaves
    // id naming the first view that was not found. Because the checks run in a fixed order, only
    // that first missing view is reported.
    missingId: {
      id = R.id.layout_app_rating;
      ListItem layoutAppRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppRating == null) {
        break missingId;
      }

      id = R.id.layout_dialog_builder;
      ListItem layoutDialogBuilder = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogBuilder == null) {
        break missingId;
      }

      id = R.id.layout_monthly_kpi;
      ListItem layoutMonthlyKpi = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthlyKpi == null) {
        break missingId;
      }

      id = R.id.layout_new_feature_screen;
      ListItem layoutNewFeatureScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewFeatureScreen == null) {
        break missingId;
      }

      id = R.id.layout_os_update_screen;
      ListItem layoutOsUpdateScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutOsUpdateScreen == null) {
        break missingId;
      }

      id = R.id.layout_update_available_screen;
      ListItem layoutUpdateAvailableScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateAvailableScreen == null) {
        break missingId;
      }

      id = R.id.txt_component;
      TextView txtComponent = ViewBindings.findChildViewById(rootView, id);
      if (txtComponent == null) {
        break missingId;
      }

      // Example: if txt_more is absent while the seven views before it were found, the break here
      // leaves id equal to R.id.txt_more. txt_screens is then not checked, and the exception names
      // the txt_more resource.
      id = R.id.txt_more;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.txt_screens;
      TextView txtScreens = ViewBindings.findChildViewById(rootView, id);
      if (txtScreens == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new FragmentSettingsFeatureDemoBinding((LinearLayout) rootView, layoutAppRating,
          layoutDialogBuilder, layoutMonthlyKpi, layoutNewFeatureScreen, layoutOsUpdateScreen,
          layoutUpdateAvailableScreen, txtComponent, txtMore, txtScreens);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    // The failure surfaces as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
