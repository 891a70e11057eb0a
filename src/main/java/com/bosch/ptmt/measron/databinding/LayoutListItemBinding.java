/*
 * Gives typed access to the title, subtitle, hint, switch and two images of a list-item layout
 * rooted in a ConstraintLayout. inflate creates the view tree without attaching it, adds it to the
 * parent when asked, and hands it to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when all six are found; otherwise it throws with the resource
 * name of the first missing one.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschSwitch;
import com.bosch.ptmt.measron.R;

public final class LayoutListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final ImageView startImageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final BoschSwitch switchView;

  @NonNull
  public final TextView titleView;

  private LayoutListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hintView,
      @NonNull ImageView rightImageView, @NonNull ImageView startImageView,
      @NonNull TextView subtitleView, @NonNull BoschSwitch switchView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.hintView = hintView;
    this.rightImageView = rightImageView;
    this.startImageView = startImageView;
    this.subtitleView = subtitleView;
    this.switchView = switchView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is left to addView so that bind always
    // gets the inflated root itself.
    View root = inflater.inflate(R.layout.layout_list_item, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListItemBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below, and the
    // six views are only used once all of them are non-null.
    missingId: {
      id = R.id.hintView;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null when none matches.
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.rightImageView;
      // Lookups run in a fixed order, so if hintView exists but rightImageView does not, the error
      // names rightImageView's resource even when later views are also absent.
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.startImageView;
      ImageView startImageView = ViewBindings.findChildViewById(rootView, id);
      if (startImageView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.switchView;
      BoschSwitch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the view passed in has a
      // different root type.
      return new LayoutListItemBinding((ConstraintLayout) rootView, hintView, rightImageView,
          startImageView, subtitleView, switchView, titleView);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
