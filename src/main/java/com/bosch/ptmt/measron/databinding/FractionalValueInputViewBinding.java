/*
 * Holds typed references to each view with an ID in the fractional value input layout, so callers
 * reach the cancel label, the three text fields, the OK image, the spacers and the error
 * notification without repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind resolves each child in a fixed order and stops at the first one that is
 * absent. bind can also wrap a root that was inflated elsewhere. Once built, the instance only
 * stores the views, and getRoot returns the frame that contains them.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.app.lib.widget.BoschTextField;
import com.bosch.ptmt.measron.R;

public final class FractionalValueInputViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BoschLabel cancel;

  @NonNull
  public final BoschLabel editHeightInfoMessage;

  @NonNull
  public final BoschLabel fractTitle;

  @NonNull
  public final AppCompatImageView imgOk;

  @NonNull
  public final BoschTextField input1;

  @NonNull
  public final BoschTextField input2;

  @NonNull
  public final BoschTextField input3;

  @NonNull
  public final ConstraintLayout measurementInput;

  @NonNull
  public final Space spaceFeet;

  @NonNull
  public final Space spaceFract;

  @NonNull
  public final Space spaceInch;

  @NonNull
  public final BoschNotificationText valueInputErrorNotification;

  /**
   * Private so that instances come only from bind, which makes sure every argument was found in
   * the layout before the object exists.
   */
  private FractionalValueInputViewBinding(@NonNull FrameLayout rootView,
      @NonNull BoschLabel cancel, @NonNull BoschLabel editHeightInfoMessage,
      @NonNull BoschLabel fractTitle, @NonNull AppCompatImageView imgOk,
      @NonNull BoschTextField input1, @NonNull BoschTextField input2,
      @NonNull BoschTextField input3, @NonNull ConstraintLayout measurementInput,
      @NonNull Space spaceFeet, @NonNull Space spaceFract, @NonNull Space spaceInch,
      @NonNull BoschNotificationText valueInputErrorNotification) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editHeightInfoMessage = editHeightInfoMessage;
    this.fractTitle = fractTitle;
    this.imgOk = imgOk;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.measurementInput = measurementInput;
    this.spaceFeet = spaceFeet;
    this.spaceFract = spaceFract;
    this.spaceInch = spaceInch;
    this.valueInputErrorNotification = valueInputErrorNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FractionalValueInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not resolved
    // against any container until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FractionalValueInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the inflater uses parent only for layout parameters.
    // Attaching is done separately below, which is why attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fractional_value_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FractionalValueInputViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; the error below reports its ID.
    int id;
    // For example, if the layout holds cancel and the title labels but not img_ok, the block is
    // left at that check with id equal to R.id.img_ok. The exception then names that ID even if
    // later views are missing too.
    missingId: {
      id = R.id.cancel;
      BoschLabel cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_height_info_message;
      BoschLabel editHeightInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (editHeightInfoMessage == null) {
        break missingId;
      }

      id = R.id.fract_title;
      BoschLabel fractTitle = ViewBindings.findChildViewById(rootView, id);
      if (fractTitle == null) {
        break missingId;
      }

      id = R.id.img_ok;
      AppCompatImageView imgOk = ViewBindings.findChildViewById(rootView, id);
      if (imgOk == null) {
        break missingId;
      }

      id = R.id.input1;
      BoschTextField input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input2;
      BoschTextField input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.input3;
      BoschTextField input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.measurement_input;
      ConstraintLayout measurementInput = ViewBindings.findChildViewById(rootView, id);
      if (measurementInput == null) {
        break missingId;
      }

      id = R.id.space_feet;
      Space spaceFeet = ViewBindings.findChildViewById(rootView, id);
      if (spaceFeet == null) {
        break missingId;
      }

      id = R.id.space_fract;
      Space spaceFract = ViewBindings.findChildViewById(rootView, id);
      if (spaceFract == null) {
        break missingId;
      }

      id = R.id.space_inch;
      Space spaceInch = ViewBindings.findChildViewById(rootView, id);
      if (spaceInch == null) {
        break missingId;
      }

      id = R.id.value_input_error_notification;
      BoschNotificationText valueInputErrorNotification = ViewBindings.findChildViewById(rootView, id);
      if (valueInputErrorNotification == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; a different root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new FractionalValueInputViewBinding((FrameLayout) rootView, cancel,
          editHeightInfoMessage, fractTitle, imgOk, input1, input2, input3, measurementInput,
          spaceFeet, spaceFract, spaceInch, valueInputErrorNotification);
    }
    // Reached only by a break, so id holds the first ID in lookup order that could not be found,
    // and getResourceName turns it into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
