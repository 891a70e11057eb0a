/*
 * Binds the fragment_country_selection layout, a ConstraintLayout root, to typed fields for a
 * BoschButton, a MeonNavigationBar, a RecyclerView and two TextViews. Callers use inflate to
 * create the view tree, or bind to wrap one that already exists. Both paths end in bind, which
 * looks up each child by resource ID and constructs the object only once all five are found. The
 * first failed lookup stops the rest and raises a NullPointerException naming that ID's resource.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class FragmentCountrySelectionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BoschButton buttonAgree;

  @NonNull
  public final MeonNavigationBar countrySelectionToolbar;

  @NonNull
  public final RecyclerView rvCountryList;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private FragmentCountrySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoschButton buttonAgree, @NonNull MeonNavigationBar countrySelectionToolbar,
      @NonNull RecyclerView rvCountryList, @NonNull TextView txtSubTitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.countrySelectionToolbar = countrySelectionToolbar;
    this.rvCountryList = rvCountryList;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, leaving getRoot() unattached to any container.
   */
  @NonNull
  public static FragmentCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params from parent
    // without attaching it. bind therefore receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can wrap a view tree that was inflated elsewhere. The lookups search the tree below rootView.
   */
  @NonNull
  public static FragmentCountrySelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_agree;
      BoschButton buttonAgree = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.countrySelectionToolbar;
      MeonNavigationBar countrySelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (countrySelectionToolbar == null) {
        break missingId;
      }

      id = R.id.rv_country_list;
      RecyclerView rvCountryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryList == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new FragmentCountrySelectionBinding((ConstraintLayout) rootView, buttonAgree,
          countrySelectionToolbar, rvCountryList, txtSubTitle, txtTitle);
    }
    // For example, with the toolbar absent, the first lookup succeeds and the second breaks out.
    // The message then carries the countrySelectionToolbar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
