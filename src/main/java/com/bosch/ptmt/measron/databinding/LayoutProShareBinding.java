/*
 * Wraps the pro share layout, a LinearLayout root holding one ImageView found by id. Only bind is
 * offered, so the caller inflates the layout elsewhere and passes in its root.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

/** Binds layout_pro_share.xml: the pro badge shown in place of the share icon. */
public final class LayoutProShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSharePro;

  private LayoutProShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSharePro) {
    this.rootView = rootView;
    this.imgSharePro = imgSharePro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProShareBinding bind(@NonNull View rootView) {
    int id = R.id.img_share_pro;
    // findChildViewById searches the views below rootView, not rootView itself.
    ImageView imgSharePro = ViewBindings.findChildViewById(rootView, id);
    if (imgSharePro == null) {
      // The message ends with the full resource name of img_share_pro, in the form
      // package:id/img_share_pro.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException unless the root is a LinearLayout.
    return new LayoutProShareBinding((LinearLayout) rootView, imgSharePro);
  }
}
