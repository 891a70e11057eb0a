/*
 * Binds the update info screen layout. inflate inflates the layout and passes its root to bind.
 * bind looks up a button, two image views and two text views by id and stores them in final fields
 * beside the root. A caller can also hand an already inflated root straight to bind. getRoot
 * returns the root that was passed in.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class ActivityUpdateInfoScreenBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, whose return type is narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonGotIt;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivBackgroundOnboarding;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewTitle;

  private ActivityUpdateInfoScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonGotIt, @NonNull ImageView imageView,
      @NonNull ImageView ivBackgroundOnboarding, @NonNull TextView textViewDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonGotIt = buttonGotIt;
    this.imageView = imageView;
    this.ivBackgroundOnboarding = ivBackgroundOnboarding;
    this.textViewDescription = textViewDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateInfoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateInfoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that the inflater builds layout params for that
    // parent. It also makes inflate return the layout's own root; with attach true it would return
    // the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.activity_update_info_screen, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateInfoScreenBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookups run in this order and stop at the first null, so only that id is reported. For
      // example, if the button is found but imageView is absent, id still holds R.id.imageView
      // when the block is left.
      id = R.id.button_got_it;
      Button buttonGotIt = ViewBindings.findChildViewById(rootView, id);
      if (buttonGotIt == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_background_onboarding;
      ImageView ivBackgroundOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundOnboarding == null) {
        break missingId;
      }

      id = R.id.textView_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textView_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUpdateInfoScreenBinding((ConstraintLayout) rootView, buttonGotIt,
          imageView, ivBackgroundOnboarding, textViewDescription, textViewTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
