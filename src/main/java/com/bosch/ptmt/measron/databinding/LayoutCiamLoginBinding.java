/*
 * Binds the layout_ciam_login layout, whose root is a RelativeLayout, and requires the views
 * btnSignin, btnSignout and txtToken. bind and both inflate methods go through the private
 * constructor, which fills only those three views. The fields brandImage, icClose, imageExport,
 * textTitle and toolbar are set only when a caller builds the binding with the public constructor
 * and passes them in.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;

public final class LayoutCiamLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final Button btnSignout;

  @NonNull
  public final TextView txtToken;

  /**
   * Not final and not set by bind, so on a binding made by bind or inflate this field and the four
   * below stay null; check them before use.
   */
  public ImageView brandImage;

  public ImageView icClose;

  public ImageView imageExport;

  public TextView textTitle;

  public Toolbar toolbar;

  /** The screen's own binding of the fuller layout, with the header views too. */
  public LayoutCiamLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView brandImage,
      @NonNull Button btnSignin, @NonNull Button btnSignout, @NonNull ImageView icClose,
      @NonNull ImageView imageExport, @NonNull TextView textTitle, @NonNull Toolbar toolbar,
      @NonNull TextView txtToken) {
    // Delegates first because the final fields must be assigned exactly once, and the private
    // constructor does that. Only then are the five header fields set.
    this(rootView, btnSignin, btnSignout, txtToken);
    this.brandImage = brandImage;
    this.icClose = icClose;
    this.imageExport = imageExport;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  private LayoutCiamLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSignin,
      @NonNull Button btnSignout, @NonNull TextView txtToken) {
    this.rootView = rootView;
    this.btnSignin = btnSignin;
    this.btnSignout = btnSignout;
    this.txtToken = txtToken;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCiamLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCiamLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's root, not the parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_ciam_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCiamLoginBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Only three ids are checked, so a layout without the header views still binds. The lookups
      // stop at the first missing id, and only that id is reported.
      id = R.id.btn_signin;
      Button btnSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.btn_signout;
      Button btnSignout = ViewBindings.findChildViewById(rootView, id);
      if (btnSignout == null) {
        break missingId;
      }

      id = R.id.txt_token;
      TextView txtToken = ViewBindings.findChildViewById(rootView, id);
      if (txtToken == null) {
        break missingId;
      }

      // Uses the private constructor, so the header fields are left null.
      return new LayoutCiamLoginBinding((RelativeLayout) rootView, btnSignin, btnSignout, txtToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
