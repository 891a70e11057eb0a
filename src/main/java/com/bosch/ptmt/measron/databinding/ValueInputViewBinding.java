/*
 * Finds the views of value_input_view (a title, an info label, a text field, a done image and an
 * error notification) and keeps them with the FrameLayout root. Both inflate methods end in bind,
 * which looks up each view by id in a fixed order. It either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.app.lib.widget.BoschTextField;
import com.bosch.ptmt.measron.R;

/**
 * Binding of value_input_view: the decimal value input with its title, done button and error line.
 */
public final class ValueInputViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BoschLabel editHeightInfoMessage;

  @NonNull
  public final AppCompatImageView imgDone;

  @NonNull
  public final BoschTextField input;

  @NonNull
  public final BoschLabel title;

  @NonNull
  public final BoschNotificationText valueInputErrorNotification;

  /**
   * Private, so bind is the only way to create an instance, and every field comes from a lookup
   * that succeeded.
   */
  private ValueInputViewBinding(@NonNull FrameLayout rootView, @NonNull BoschLabel editHeightInfoMessage, @NonNull AppCompatImageView imgDone, @NonNull BoschTextField input, @NonNull BoschLabel title, @NonNull BoschNotificationText valueInputErrorNotification) {
    this.rootView = rootView;
    this.editHeightInfoMessage = editHeightInfoMessage;
    this.imgDone = imgDone;
    this.input = input;
    this.title = title;
    this.valueInputErrorNotification = valueInputErrorNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValueInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValueInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so attachToParent true with a null
    // parent fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.value_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValueInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.edit_height_info_message;
      BoschLabel editHeightInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (editHeightInfoMessage == null) {
        break missingId;
      }

      id = R.id.img_done;
      AppCompatImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.input;
      BoschTextField input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      BoschLabel title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value_input_error_notification;
      BoschNotificationText valueInputErrorNotification = ViewBindings.findChildViewById(rootView, id);
      if (valueInputErrorNotification == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ValueInputViewBinding((FrameLayout) rootView, editHeightInfoMessage, imgDone, input, title, valueInputErrorNotification);
    }
    // id holds the last value assigned before the break; for example, if the text field is missing
    // it is R.id.input, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
