/*
 * Binds a toast layout whose LinearLayout root also serves as the container, with an image view
 * and a text view inside it. Inflate calls bind, which first takes the container from the root by
 * a cast. It then looks up the image and text IDs in order and throws with the name of the first
 * one that is missing.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout customToastContainer;

  @NonNull
  public final ImageView imgToast;

  @NonNull
  public final TextView txtToast;

  private CustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customToastContainer, @NonNull ImageView imgToast,
      @NonNull TextView txtToast) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.imgToast = imgToast;
    this.txtToast = txtToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The container comes from a cast rather than a lookup, because the child search never matches
   * the root itself. A root of another type therefore fails with ClassCastException before any ID
   * is checked.
   */
  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    // The root layout is itself the toast container.
    LinearLayout customToastContainer = (LinearLayout) rootView;

    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.img_toast;
      ImageView imgToast = ViewBindings.findChildViewById(rootView, id);
      if (imgToast == null) {
        break missingId;
      }

      id = R.id.txt_toast;
      TextView txtToast = ViewBindings.findChildViewById(rootView, id);
      if (txtToast == null) {
        break missingId;
      }

      return new CustomToastBinding((LinearLayout) rootView, customToastContainer, imgToast,
          txtToast);
    }
    // For example, if the image is found but the text is not, id is R.id.txt_toast, and the
    // message ends in id/txt_toast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
