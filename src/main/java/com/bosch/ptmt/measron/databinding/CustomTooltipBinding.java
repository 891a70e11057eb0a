/*
 * Binds a tooltip layout, a LinearLayout root with one text view for the message. Inflate loads
 * the layout and calls bind. Bind finds that view by ID and throws a NullPointerException naming
 * the ID if it is absent.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class CustomTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtMsgDescription;

  private CustomTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtMsgDescription) {
    this.rootView = rootView;
    this.txtMsgDescription = txtMsgDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still turns the root's layout attributes into params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTooltipBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.txt_msg_description;
      TextView txtMsgDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgDescription == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and runs only after the text view was found.
      return new CustomTooltipBinding((LinearLayout) rootView, txtMsgDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
