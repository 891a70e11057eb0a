/*
 * Binds the milestone_text_paragraph_item layout, whose root is a single TextView with no child
 * views to look up, so the binding holds only that root. inflate creates the view and bind wraps
 * it.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bosch.ptmt.measron.R;

public final class MilestoneTextParagraphItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MilestoneTextParagraphItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneTextParagraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneTextParagraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.milestone_text_paragraph_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneTextParagraphItemBinding bind(@NonNull View rootView) {
    // With no children to check, bind can fail in only two ways. A null rootView is reported as a
    // NullPointerException with the message "rootView", and a root that is not a TextView fails
    // the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MilestoneTextParagraphItemBinding((TextView) rootView);
  }
}
