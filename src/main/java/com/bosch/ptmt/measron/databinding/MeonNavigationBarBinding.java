/*
 * Binds the views of the meon_navigation_bar layout: a toolbar with title, start and end text,
 * four image buttons, a divider, a brand image, a label and two constraint barriers. Unlike the
 * other bindings here, its inflate adds the layout's content directly into a parent the caller
 * supplies and then binds that parent, so the parent itself becomes the root. For this reason a
 * parent is required, and there is no inflate overload without one. bind checks all thirteen
 * children in a fixed order and either returns a binding holding them all or throws an exception
 * naming the first missing id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschDivider;
import com.bosch.app.lib.widget.BoschImageView;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;

public final class MeonNavigationBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The two barriers are looked up and held like any other child. bind requires them even though
   * barriers are layout helpers that draw nothing.
   */
  @NonNull
  public final Barrier barrierTitleEnd;

  @NonNull
  public final Barrier barrierTitleStart;

  @NonNull
  public final BoschLabel blPro;

  @NonNull
  public final BoschImageView brandImage;

  @NonNull
  public final AppCompatImageButton meonNavigationBarButtonContextMenu;

  @NonNull
  public final AppCompatImageButton meonNavigationBarButtonCustom;

  @NonNull
  public final AppCompatImageButton meonNavigationBarButtonEnd;

  @NonNull
  public final AppCompatImageButton meonNavigationBarButtonShareMenu;

  @NonNull
  public final TextView meonNavigationBarButtonStart;

  @NonNull
  public final BoschDivider meonNavigationBarSeparator;

  @NonNull
  public final TextView meonNavigationBarTextEnd;

  @NonNull
  public final TextView meonNavigationBarTitle;

  @NonNull
  public final Toolbar meonNavigationBarToolbar;

  /**
   * The constructor is private, and bind is its only caller. bind passes the root through
   * unchanged, without a cast.
   */
  private MeonNavigationBarBinding(@NonNull View rootView, @NonNull Barrier barrierTitleEnd,
      @NonNull Barrier barrierTitleStart, @NonNull BoschLabel blPro,
      @NonNull BoschImageView brandImage,
      @NonNull AppCompatImageButton meonNavigationBarButtonContextMenu,
      @NonNull AppCompatImageButton meonNavigationBarButtonCustom,
      @NonNull AppCompatImageButton meonNavigationBarButtonEnd,
      @NonNull AppCompatImageButton meonNavigationBarButtonShareMenu,
      @NonNull TextView meonNavigationBarButtonStart,
      @NonNull BoschDivider meonNavigationBarSeparator, @NonNull TextView meonNavigationBarTextEnd,
      @NonNull TextView meonNavigationBarTitle, @NonNull Toolbar meonNavigationBarToolbar) {
    this.rootView = rootView;
    this.barrierTitleEnd = barrierTitleEnd;
    this.barrierTitleStart = barrierTitleStart;
    this.blPro = blPro;
    this.brandImage = brandImage;
    this.meonNavigationBarButtonContextMenu = meonNavigationBarButtonContextMenu;
    this.meonNavigationBarButtonCustom = meonNavigationBarButtonCustom;
    this.meonNavigationBarButtonEnd = meonNavigationBarButtonEnd;
    this.meonNavigationBarButtonShareMenu = meonNavigationBarButtonShareMenu;
    this.meonNavigationBarButtonStart = meonNavigationBarButtonStart;
    this.meonNavigationBarSeparator = meonNavigationBarSeparator;
    this.meonNavigationBarTextEnd = meonNavigationBarTextEnd;
    this.meonNavigationBarTitle = meonNavigationBarTitle;
    this.meonNavigationBarToolbar = meonNavigationBarToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind. After inflate this is the caller's parent, not a view this
    // class created.
    return rootView;
  }

  @NonNull
  public static MeonNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check turns a null parent into a NullPointerException with the message "parent" before
    // anything is inflated. Without a parent the content would have nowhere to go, and bind would
    // have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent and returns parent. Its
    // result is therefore ignored, and parent is bound instead.
    inflater.inflate(R.layout.meon_navigation_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static MeonNavigationBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical id order. If both meon_navigation_bar_title and
    // meon_navigation_bar_toolbar are missing, only the title's id is reported.
    missingId: {
      id = R.id.barrierTitleEnd;
      Barrier barrierTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierTitleEnd == null) {
        break missingId;
      }

      id = R.id.barrierTitleStart;
      Barrier barrierTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierTitleStart == null) {
        break missingId;
      }

      id = R.id.bl_pro;
      BoschLabel blPro = ViewBindings.findChildViewById(rootView, id);
      if (blPro == null) {
        break missingId;
      }

      id = R.id.brand_image;
      BoschImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_button_context_menu;
      AppCompatImageButton meonNavigationBarButtonContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarButtonContextMenu == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_button_custom;
      AppCompatImageButton meonNavigationBarButtonCustom = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarButtonCustom == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_button_end;
      AppCompatImageButton meonNavigationBarButtonEnd = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarButtonEnd == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_button_share_menu;
      AppCompatImageButton meonNavigationBarButtonShareMenu = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarButtonShareMenu == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_button_start;
      TextView meonNavigationBarButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarButtonStart == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_separator;
      BoschDivider meonNavigationBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarSeparator == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_text_end;
      TextView meonNavigationBarTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarTextEnd == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_title;
      TextView meonNavigationBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarTitle == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar_toolbar;
      Toolbar meonNavigationBarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBarToolbar == null) {
        break missingId;
      }

      // The root is passed through uncast, so any view type is accepted as long as all thirteen
      // ids are found below it.
      return new MeonNavigationBarBinding(rootView, barrierTitleEnd, barrierTitleStart, blPro,
          brandImage, meonNavigationBarButtonContextMenu, meonNavigationBarButtonCustom,
          meonNavigationBarButtonEnd, meonNavigationBarButtonShareMenu, meonNavigationBarButtonStart,
          meonNavigationBarSeparator, meonNavigationBarTextEnd, meonNavigationBarTitle,
          meonNavigationBarToolbar);
    }
    // This is reached only through a break, so id is the first missing child, named in the form
    // <package>:id/<entry> in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
