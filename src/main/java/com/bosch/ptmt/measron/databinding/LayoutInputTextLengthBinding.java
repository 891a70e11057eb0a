/*
 * Wraps a layout whose root view is itself a single TextView, so rootView and inputTextLength
 * refer to the same object. inflate always inflates without attaching and then adds the root to
 * the parent itself when asked; bind checks the root for null and casts it to TextView.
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

public final class LayoutInputTextLengthBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView inputTextLength;

  private LayoutInputTextLengthBinding(@NonNull TextView rootView,
      @NonNull TextView inputTextLength) {
    this.rootView = rootView;
    this.inputTextLength = inputTextLength;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputTextLengthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputTextLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching; attachment
    // is handled separately below.
    View root = inflater.inflate(R.layout.layout_input_text_length, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputTextLengthBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's only view is its root, so no child lookup is needed; the cast throws
    // ClassCastException if the root is not a TextView.
    TextView inputTextLength = (TextView)rootView;

    return new LayoutInputTextLengthBinding((TextView) rootView, inputTextLength);
  }
}
