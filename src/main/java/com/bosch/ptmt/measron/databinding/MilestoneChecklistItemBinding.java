/*
 * Binds a checklist row from milestone_checklist_item: a ConstraintLayout root holding an icon and
 * a text view. inflate builds the row and hands the root to bind. bind finds both children and
 * returns the binding, or throws an exception naming the first one that is missing.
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

import com.bosch.ptmt.measron.R;

public final class MilestoneChecklistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkedItemIcon;

  @NonNull
  public final TextView checkedItemText;

  private MilestoneChecklistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkedItemIcon, @NonNull TextView checkedItemText) {
    this.rootView = rootView;
    this.checkedItemIcon = checkedItemIcon;
    this.checkedItemText = checkedItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout params from parent. With
    // attachToParent set to true, parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.milestone_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneChecklistItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // checked_item_icon is looked up before checked_item_text, so when both are missing the error
    // names the icon. The root must also be a ConstraintLayout, or the cast at the end throws a
    // ClassCastException.
    missingId: {
      id = R.id.checked_item_icon;
      ImageView checkedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedItemIcon == null) {
        break missingId;
      }

      id = R.id.checked_item_text;
      TextView checkedItemText = ViewBindings.findChildViewById(rootView, id);
      if (checkedItemText == null) {
        break missingId;
      }

      return new MilestoneChecklistItemBinding((ConstraintLayout) rootView, checkedItemIcon,
          checkedItemText);
    }
    // id holds the lookup that failed. getResourceName expands it into a full name such as
    // <package>:id/checked_item_text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
