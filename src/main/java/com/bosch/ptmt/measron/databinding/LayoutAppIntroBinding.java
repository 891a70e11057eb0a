/*
 * Binds the intro screen layout: a navigation bar, an image, a start button and two text views for
 * the description and the header. The single-argument inflate delegates with no parent. The
 * three-argument inflate creates the view unattached, adds it only if asked, and hands it to bind.
 * bind checks the five children in order, builds the object only when all are present, and
 * otherwise throws naming the first missing id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschImageView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class LayoutAppIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MeonNavigationBar appIntroToolbar;

  @NonNull
  public final BoschImageView boschImageView;

  @NonNull
  public final BoschButton btnStart;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtHeader;

  /**
   * Private; the only caller is bind, after every lookup has returned a view.
   */
  private LayoutAppIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MeonNavigationBar appIntroToolbar, @NonNull BoschImageView boschImageView,
      @NonNull BoschButton btnStart, @NonNull TextView txtDescription, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.appIntroToolbar = appIntroToolbar;
    this.boschImageView = boschImageView;
    this.btnStart = btnStart;
    this.txtDescription = txtDescription;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout root, which bind casts to
    // ConstraintLayout; attaching, when requested, happens on the next line.
    View root = inflater.inflate(R.layout.layout_app_intro, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppIntroBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Labelled block: a break jumps past the return to the throw below, with id set to the view
    // that failed.
    missingId: {
      id = R.id.appIntroToolbar;
      MeonNavigationBar appIntroToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appIntroToolbar == null) {
        break missingId;
      }

      id = R.id.boschImageView;
      BoschImageView boschImageView = ViewBindings.findChildViewById(rootView, id);
      if (boschImageView == null) {
        break missingId;
      }

      // Resource ids here mix naming styles (btn_start versus boschImageView); each must match the
      // layout exactly or the lookup returns null.
      id = R.id.btn_start;
      BoschButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Every field is non-null when this runs; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new LayoutAppIntroBinding((ConstraintLayout) rootView, appIntroToolbar, boschImageView,
          btnStart, txtDescription, txtHeader);
    }
    // Turns the numeric id into its resource name, so the message reads as the layout's id, for
    // example ending in id/txt_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
