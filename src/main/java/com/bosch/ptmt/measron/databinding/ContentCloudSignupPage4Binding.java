/*
 * Binds the fourth signup page, a ConstraintLayout with first-name and last-name edit fields plus
 * a title and a text label. Callers get an instance from inflate, which loads the layout and calls
 * bind. They can also call bind on a view they inflated themselves. Bind checks the four IDs one
 * by one and throws on the first one that is absent.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschEditText;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class ContentCloudSignupPage4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BoschEditText firstNameInput;

  @NonNull
  public final BoschEditText lastNameInput;

  @NonNull
  public final BoschLabel text;

  @NonNull
  public final BoschLabel title;

  private ContentCloudSignupPage4Binding(@NonNull ConstraintLayout rootView,
      @NonNull BoschEditText firstNameInput, @NonNull BoschEditText lastNameInput,
      @NonNull BoschLabel text, @NonNull BoschLabel title) {
    this.rootView = rootView;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCloudSignupPage4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into params until a container
    // later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCloudSignupPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_cloud_signup_page_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCloudSignupPage4Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.first_name_input;
      // The lookup searches only the views below rootView, so an ID placed on the root itself
      // would not match and would count as missing.
      BoschEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      BoschEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.text;
      BoschLabel text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      BoschLabel title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both name inputs share a type, and so do text and title, so swapping arguments here would
      // compile yet bind the wrong views to the fields.
      return new ContentCloudSignupPage4Binding((ConstraintLayout) rootView, firstNameInput,
          lastNameInput, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
