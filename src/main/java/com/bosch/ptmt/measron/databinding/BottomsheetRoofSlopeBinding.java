/*
 * Wraps an inflated bottom sheet layout and hands out its back button, a horizontal type selector,
 * and its apply, mirror and done text views as final fields. Callers either get the layout
 * inflated by one of the two inflate methods, both of which end in bind, or call bind on a view
 * that is already inflated. bind finds every required view before the constructor runs, so a
 * finished binding never holds a null field. If any view is absent, bind throws instead of
 * returning.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;

/** Binds the views of bottomsheet_roof_slope.xml by their ids. */
public final class BottomsheetRoofSlopeBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it is given to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnMirror;

  @NonNull
  public final HorizontalItemsView hivRoofSlopeTypeSelection;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final TextView tvDone;

  private BottomsheetRoofSlopeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApply, @NonNull TextView btnMirror, @NonNull HorizontalItemsView hivRoofSlopeTypeSelection, @NonNull ImageView ivBackButton, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnMirror = btnMirror;
    this.hivRoofSlopeTypeSelection = hivRoofSlopeTypeSelection;
    this.ivBackButton = ivBackButton;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetRoofSlopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetRoofSlopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can take layout parameters from it
    // without adding the view. The add happens below only when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.bottomsheet_roof_slope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetRoofSlopeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id on the first missing
    // view in this order, and the code after the block can name it.
    missingId: {
      id = R.id.btn_apply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_mirror;
      TextView btnMirror = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror == null) {
        break missingId;
      }

      id = R.id.hiv_roof_slope_type_selection;
      HorizontalItemsView hivRoofSlopeTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (hivRoofSlopeTypeSelection == null) {
        break missingId;
      }

      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      return new BottomsheetRoofSlopeBinding((LinearLayout) rootView, btnApply, btnMirror, hivRoofSlopeTypeSelection, ivBackButton, tvDone);
    }
    // Turns the numeric id into its resource name, of the form package:id/btn_mirror when the
    // mirror view is the first one absent, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
