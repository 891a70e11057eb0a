/*
 * Binds the fractional value picker layout: two arrow images, a keypad container, numerator and
 * denominator number pickers and a done text, all held as final public references. The inflate
 * overloads create the layout and pass its root to bind. bind resolves the six children in
 * declaration order and builds the instance only when all of them are present, and getRoot returns
 * the enclosing relative layout.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class FractionalValueViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgBackward;

  @NonNull
  public final AppCompatImageView imgForward;

  @NonNull
  public final RelativeLayout lytControlKeypad;

  @NonNull
  public final NumberPicker numberPickerDenominator;

  @NonNull
  public final NumberPicker numberPickerNumerator;

  @NonNull
  public final TextView txtDone;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the fields can be null.
   */
  private FractionalValueViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgBackward, @NonNull AppCompatImageView imgForward,
      @NonNull RelativeLayout lytControlKeypad, @NonNull NumberPicker numberPickerDenominator,
      @NonNull NumberPicker numberPickerNumerator, @NonNull TextView txtDone) {
    this.rootView = rootView;
    this.imgBackward = imgBackward;
    this.imgForward = imgForward;
    this.lytControlKeypad = lytControlKeypad;
    this.numberPickerDenominator = numberPickerDenominator;
    this.numberPickerNumerator = numberPickerNumerator;
    this.txtDone = txtDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionalValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FractionalValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attachment happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fractional_value_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FractionalValueViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; the error below reports its ID.
    int id;
    // Lookup order decides which ID is reported: with both pickers absent, the denominator check
    // runs first and id stays R.id.numberPicker_denominator.
    missingId: {
      id = R.id.img_backward;
      AppCompatImageView imgBackward = ViewBindings.findChildViewById(rootView, id);
      if (imgBackward == null) {
        break missingId;
      }

      id = R.id.img_forward;
      AppCompatImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      id = R.id.lyt_control_keypad;
      RelativeLayout lytControlKeypad = ViewBindings.findChildViewById(rootView, id);
      if (lytControlKeypad == null) {
        break missingId;
      }

      id = R.id.numberPicker_denominator;
      NumberPicker numberPickerDenominator = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerDenominator == null) {
        break missingId;
      }

      id = R.id.numberPicker_numerator;
      NumberPicker numberPickerNumerator = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerNumerator == null) {
        break missingId;
      }

      id = R.id.txt_done;
      TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws a ClassCastException even after all
      // the children were found.
      return new FractionalValueViewBinding((RelativeLayout) rootView, imgBackward, imgForward,
          lytControlKeypad, numberPickerDenominator, numberPickerNumerator, txtDone);
    }
    // id here is the last ID assigned before the break, which is the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
