/*
 * Binds the three required views of the language-change settings layout to final fields under a
 * RelativeLayout root: a navigation bar, a RecyclerView for the language list and a description
 * text. The inflate overloads create the tree and pass it to bind. bind checks for each view in
 * turn and throws, naming the first missing id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class FragmentSettingsLanguageChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final RecyclerView rvLanguageList;

  @NonNull
  public final TextView textDescription;

  private FragmentSettingsLanguageChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull MeonNavigationBar meonNavigationBar, @NonNull RecyclerView rvLanguageList,
      @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.meonNavigationBar = meonNavigationBar;
    this.rvLanguageList = rvLanguageList;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLanguageChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLanguageChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root. A parent, if given, only
    // provides layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_settings_language_change, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLanguageChangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the id that failed. Example: with
    // rv_language_list missing, the message names rv_language_list and text_description is never
    // checked.
    missingId: {
      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      id = R.id.rv_language_list;
      RecyclerView rvLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguageList == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree is not a RelativeLayout.
      return new FragmentSettingsLanguageChangeBinding((RelativeLayout) rootView,
          meonNavigationBar, rvLanguageList, textDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
