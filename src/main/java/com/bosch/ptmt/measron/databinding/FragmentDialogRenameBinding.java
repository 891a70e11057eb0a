/*
 * Binds the views of R.layout.fragment_dialog_rename, whose root must be a RelativeLayout, to
 * final fields so callers can reach the name field, the two buttons and the two labels directly.
 * inflate creates the view tree and hands its root to bind. bind then looks up six child views by
 * id and either builds the binding or throws, naming the first id it could not find.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschTextField;
import com.bosch.ptmt.measron.R;

public final class FragmentDialogRenameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BoschButton cancelButton;

  @NonNull
  public final BoschTextField editNameTextField;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final BoschButton saveNameButton;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRenameHeading;

  private FragmentDialogRenameBinding(@NonNull RelativeLayout rootView,
      @NonNull BoschButton cancelButton, @NonNull BoschTextField editNameTextField,
      @NonNull Guideline guideline, @NonNull BoschButton saveNameButton,
      @NonNull TextView textName, @NonNull TextView textRenameHeading) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editNameTextField = editNameTextField;
    this.guideline = guideline;
    this.saveNameButton = saveNameButton;
    this.textName = textName;
    this.textRenameHeading = textRenameHeading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // and the view is added afterwards. When attachToParent is true, parent must be non-null, or
    // the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the layout's own root and not on parent, because inflating with attachToRoot
    // false returns the inflated root view.
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRenameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out past the return statement. Reaching the code after this block
    // therefore means id holds the id that was not found.
    missingId: {
      id = R.id.cancelButton;
      BoschButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.editNameTextField;
      BoschTextField editNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (editNameTextField == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.saveNameButton;
      BoschButton saveNameButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNameButton == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_renameHeading;
      TextView textRenameHeading = ViewBindings.findChildViewById(rootView, id);
      if (textRenameHeading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new FragmentDialogRenameBinding((RelativeLayout) rootView, cancelButton,
          editNameTextField, guideline, saveNameButton, textName, textRenameHeading);
    }
    // getResourceName turns the int id into its full resource name in package:id/text_name form,
    // so the message names the missing view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
