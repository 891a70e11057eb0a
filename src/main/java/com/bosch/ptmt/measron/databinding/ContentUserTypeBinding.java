/*
 * Binds a user-type card, a MaterialCardView root holding an icon, a label and a type label.
 * Inflate loads the layout and calls bind. Bind looks up the three IDs in order and builds the
 * binding only if all of them exist; otherwise it throws, naming the first missing ID.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.google.android.material.card.MaterialCardView;

public final class ContentUserTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BoschLabel label;

  @NonNull
  public final BoschLabel type;

  /**
   * Label and type share a type, so their order in this constructor and in the call inside bind
   * must line up.
   */
  private ContentUserTypeBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
      @NonNull BoschLabel label, @NonNull BoschLabel type) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.type = type;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_user_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUserTypeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      BoschLabel label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.type;
      BoschLabel type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ContentUserTypeBinding((MaterialCardView) rootView, icon, label, type);
    }
    // If the icon and label are found but type is missing, id is R.id.type, and the message ends
    // in id/type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
