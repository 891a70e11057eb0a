/*
 * Wraps the abstract base popup layout with direct references to its cancel and save buttons, edit
 * container, plan name text and popup title. Inflation goes through the three-argument inflate,
 * which always defers to bind. bind resolves the five children in turn and either returns a
 * complete binding or throws, naming the absent ID.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class FragmentAbstractBasePopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout editView;

  @NonNull
  public final TextView textPlanName;

  @NonNull
  public final TextView titlePopup;

  /**
   * Assigns the views that bind has already checked; holding them as final fields means a binding
   * never changes which views it points to.
   */
  private FragmentAbstractBasePopupBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnSave, @NonNull ConstraintLayout editView,
      @NonNull TextView textPlanName, @NonNull TextView titlePopup) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.editView = editView;
    this.textPlanName = textPlanName;
    this.titlePopup = titlePopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbstractBasePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbstractBasePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent adds the root afterwards, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_abstract_base_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbstractBasePopupBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; the error below reports its ID.
    int id;
    // If btn_save and title_popup are both absent, the break happens at btn_save because it is
    // checked earlier, so only that ID appears in the message.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editView;
      ConstraintLayout editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.text_plan_name;
      TextView textPlanName = ViewBindings.findChildViewById(rootView, id);
      if (textPlanName == null) {
        break missingId;
      }

      id = R.id.title_popup;
      TextView titlePopup = ViewBindings.findChildViewById(rootView, id);
      if (titlePopup == null) {
        break missingId;
      }

      // Requires a FrameLayout root; the cast throws a ClassCastException otherwise.
      return new FragmentAbstractBasePopupBinding((FrameLayout) rootView, btnCancel, btnSave,
          editView, textPlanName, titlePopup);
    }
    // Only a break reaches here, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
