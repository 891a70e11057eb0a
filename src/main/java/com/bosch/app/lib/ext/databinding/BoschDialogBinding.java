/*
 * Wraps the dialog layout, whose root is a LinearLayout, so that code reaches its twelve child
 * views through typed fields instead of looking them up by id. Either inflate overload builds the
 * view tree from the layout and hands its root to bind. bind looks up each child by id and creates
 * the instance through the private constructor, and it can also be called on a tree inflated
 * elsewhere. The fields are final and set once, so a binding stays tied to the views it was built
 * from.
 */
package com.bosch.app.lib.ext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.ext.R;
import com.bosch.app.lib.widget.BoschButton;
import com.google.android.flexbox.FlexboxLayout;

/**
 * View binding for bosch_dialog: marker, icon, texts, close button, custom view container and the
 * three buttons of an alert dialog.
 */
public final class BoschDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertCodeLabel;

  @NonNull
  public final View alertColorMarker;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final FlexboxLayout buttonFlexLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final TextView headlineLabel;

  @NonNull
  public final BoschButton optionalButton;

  @NonNull
  public final BoschButton primaryButton;

  @NonNull
  public final BoschButton secondaryButton;

  @NonNull
  public final TextView titleLabel;

  private BoschDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertCodeLabel,
      @NonNull View alertColorMarker,
      @NonNull ImageView alertIcon,
      @NonNull FlexboxLayout buttonFlexLayout,
      @NonNull ImageButton closeButton,
      @NonNull TextView contentLabel,
      @NonNull FrameLayout customViewContainer,
      @NonNull TextView headlineLabel,
      @NonNull BoschButton optionalButton,
      @NonNull BoschButton primaryButton,
      @NonNull BoschButton secondaryButton,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.alertCodeLabel = alertCodeLabel;
    this.alertColorMarker = alertColorMarker;
    this.alertIcon = alertIcon;
    this.buttonFlexLayout = buttonFlexLayout;
    this.closeButton = closeButton;
    this.contentLabel = contentLabel;
    this.customViewContainer = customViewContainer;
    this.headlineLabel = headlineLabel;
    this.optionalButton = optionalButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static BoschDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoschDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards lets the parent supply
    // layout params while bind still receives the root itself rather than the parent; parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bosch_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoschDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // first view that was not found.
    int id;
    // Views are looked up in a fixed order, and the first null breaks out of the block; for
    // example, if alertCodeLabel and alertColorMarker are found but alertIcon is not, id is left
    // at R.id.alertIcon and the later ids are never checked.
    missingId: {
      id = R.id.alertCodeLabel;
      // Searches the root's descendants and not the root itself, so an id placed on the root does
      // not count as found.
      TextView alertCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertCodeLabel == null) {
        break missingId;
      }

      id = R.id.alertColorMarker;
      View alertColorMarker = ViewBindings.findChildViewById(rootView, id);
      if (alertColorMarker == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.buttonFlexLayout;
      FlexboxLayout buttonFlexLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlexLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentLabel;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.headlineLabel;
      TextView headlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (headlineLabel == null) {
        break missingId;
      }

      id = R.id.optionalButton;
      BoschButton optionalButton = ViewBindings.findChildViewById(rootView, id);
      if (optionalButton == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      BoschButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      BoschButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException even when every child is present.
      return new BoschDialogBinding((LinearLayout) rootView, alertCodeLabel, alertColorMarker, alertIcon, buttonFlexLayout, closeButton, contentLabel, customViewContainer, headlineLabel, optionalButton, primaryButton, secondaryButton, titleLabel);
    }
    // Reached only through a break; the resource name of the missing id makes the exception
    // message point to the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
