/*
 * Looks up every required view of the photo markup layout by id and keeps typed references to
 * them. The root itself is the coordinator layout. inflate either inflates the layout and hands
 * the root to bind, or bind is called directly on a root that already exists. bind resolves each
 * id in a fixed order. Included layouts are found as plain views and wrapped in their own binding
 * classes, and plain views are cast to their widget types. If any lookup returns null, bind stops
 * at once and throws, naming the id that was not found.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupDrawView;
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

/** Binds the views of activity_photo_markup.xml by their ids. */
public final class ActivityPhotoMarkupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FractionalValueInputViewBinding fractionalValueInputLayout;

  @NonNull
  public final InfoBannerView infoBannerView;

  @NonNull
  public final LayoutInputTextLengthBinding inputTextLengthLayout;

  @NonNull
  public final FrameLayout layoutRotateViews;

  @NonNull
  public final FractionalValueViewBinding lytNumberPicker;

  @NonNull
  public final UndoRedoLayout lytUndoRedo;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final FragmentPhotoMarkupShapesOptionsFragmentBinding photoBottomDrawerLayout;

  @NonNull
  public final LayoutPhotomarkupMeasurementsToolbarBinding photoMarkupMeasurementsToolbar;

  @NonNull
  public final LayoutPhotomarkupOptionsToolbarBinding photoMarkupOptionsToolbar;

  @NonNull
  public final CoordinatorLayout pictureCoordinatorLayout;

  @NonNull
  public final PhotoMarkupDrawView pictureDrawView;

  @NonNull
  public final ImageView pictureImageView;

  @NonNull
  public final ConstraintLayout pictureInterface;

  @NonNull
  public final ValueInputViewBinding valueInputLayout;

  /**
   * Private, so instances come only from bind, which passes the root view itself for
   * pictureCoordinatorLayout.
   */
  private ActivityPhotoMarkupBinding(@NonNull CoordinatorLayout rootView, @NonNull ComposeView composeView, @NonNull FractionalValueInputViewBinding fractionalValueInputLayout, @NonNull InfoBannerView infoBannerView, @NonNull LayoutInputTextLengthBinding inputTextLengthLayout, @NonNull FrameLayout layoutRotateViews, @NonNull FractionalValueViewBinding lytNumberPicker, @NonNull UndoRedoLayout lytUndoRedo, @NonNull MeonNavigationBar meonNavigationBar, @NonNull FragmentPhotoMarkupShapesOptionsFragmentBinding photoBottomDrawerLayout, @NonNull LayoutPhotomarkupMeasurementsToolbarBinding photoMarkupMeasurementsToolbar, @NonNull LayoutPhotomarkupOptionsToolbarBinding photoMarkupOptionsToolbar, @NonNull CoordinatorLayout pictureCoordinatorLayout, @NonNull PhotoMarkupDrawView pictureDrawView, @NonNull ImageView pictureImageView, @NonNull ConstraintLayout pictureInterface, @NonNull ValueInputViewBinding valueInputLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fractionalValueInputLayout = fractionalValueInputLayout;
    this.infoBannerView = infoBannerView;
    this.inputTextLengthLayout = inputTextLengthLayout;
    this.layoutRotateViews = layoutRotateViews;
    this.lytNumberPicker = lytNumberPicker;
    this.lytUndoRedo = lytUndoRedo;
    this.meonNavigationBar = meonNavigationBar;
    this.photoBottomDrawerLayout = photoBottomDrawerLayout;
    this.photoMarkupMeasurementsToolbar = photoMarkupMeasurementsToolbar;
    this.photoMarkupOptionsToolbar = photoMarkupOptionsToolbar;
    this.pictureCoordinatorLayout = pictureCoordinatorLayout;
    this.pictureDrawView = pictureDrawView;
    this.pictureImageView = pictureImageView;
    this.pictureInterface = pictureInterface;
    this.valueInputLayout = valueInputLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoMarkupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoMarkupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent supplies only layout parameters;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_photo_markup, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoMarkupBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the error message names the view that
    // was missing.
    int id;
    // A break from this labelled block skips the constructor call and goes straight to the
    // exception below; the block returns only when every lookup succeeds.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fractionalValueInputLayout;
      View fractionalValueInputLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (fractionalValueInputLayoutView == null) {
        break missingId;
      }
      // The included layout's own bind is applied to the view found above, so a missing id inside
      // that layout fails within that call rather than here.
      FractionalValueInputViewBinding fractionalValueInputLayout = FractionalValueInputViewBinding.bind(fractionalValueInputLayoutView);

      id = R.id.info_banner_view;
      InfoBannerView infoBannerView = ViewBindings.findChildViewById(rootView, id);
      if (infoBannerView == null) {
        break missingId;
      }

      id = R.id.input_text_length_layout;
      View inputTextLengthLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (inputTextLengthLayoutView == null) {
        break missingId;
      }
      LayoutInputTextLengthBinding inputTextLengthLayout = LayoutInputTextLengthBinding.bind(inputTextLengthLayoutView);

      id = R.id.layout_rotate_views;
      FrameLayout layoutRotateViews = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotateViews == null) {
        break missingId;
      }

      id = R.id.lyt_number_picker;
      View lytNumberPickerView = ViewBindings.findChildViewById(rootView, id);
      if (lytNumberPickerView == null) {
        break missingId;
      }
      FractionalValueViewBinding lytNumberPicker = FractionalValueViewBinding.bind(lytNumberPickerView);

      id = R.id.lyt_undo_redo;
      UndoRedoLayout lytUndoRedo = ViewBindings.findChildViewById(rootView, id);
      if (lytUndoRedo == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      id = R.id.photo_bottom_drawer_layout;
      View photoBottomDrawerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (photoBottomDrawerLayoutView == null) {
        break missingId;
      }
      FragmentPhotoMarkupShapesOptionsFragmentBinding photoBottomDrawerLayout = FragmentPhotoMarkupShapesOptionsFragmentBinding.bind(photoBottomDrawerLayoutView);

      id = R.id.photo_markup_measurements_toolbar;
      View photoMarkupMeasurementsToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (photoMarkupMeasurementsToolbarView == null) {
        break missingId;
      }
      LayoutPhotomarkupMeasurementsToolbarBinding photoMarkupMeasurementsToolbar = LayoutPhotomarkupMeasurementsToolbarBinding.bind(photoMarkupMeasurementsToolbarView);

      id = R.id.photo_markup_options_toolbar;
      View photoMarkupOptionsToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (photoMarkupOptionsToolbarView == null) {
        break missingId;
      }
      LayoutPhotomarkupOptionsToolbarBinding photoMarkupOptionsToolbar = LayoutPhotomarkupOptionsToolbarBinding.bind(photoMarkupOptionsToolbarView);

      // No lookup or null check is made here: the root is cast directly, which assumes the root of
      // activity_photo_markup is a CoordinatorLayout.
      CoordinatorLayout pictureCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.picture_draw_view;
      PhotoMarkupDrawView pictureDrawView = ViewBindings.findChildViewById(rootView, id);
      if (pictureDrawView == null) {
        break missingId;
      }

      id = R.id.picture_image_view;
      ImageView pictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (pictureImageView == null) {
        break missingId;
      }

      id = R.id.picture_interface;
      ConstraintLayout pictureInterface = ViewBindings.findChildViewById(rootView, id);
      if (pictureInterface == null) {
        break missingId;
      }

      id = R.id.valueInputLayout;
      View valueInputLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (valueInputLayoutView == null) {
        break missingId;
      }
      ValueInputViewBinding valueInputLayout = ValueInputViewBinding.bind(valueInputLayoutView);

      return new ActivityPhotoMarkupBinding((CoordinatorLayout) rootView, composeView, fractionalValueInputLayout, infoBannerView, inputTextLengthLayout, layoutRotateViews, lytNumberPicker, lytUndoRedo, meonNavigationBar, photoBottomDrawerLayout, photoMarkupMeasurementsToolbar, photoMarkupOptionsToolbar, pictureCoordinatorLayout, pictureDrawView, pictureImageView, pictureInterface, valueInputLayout);
    }
    // getResourceName gives a name of the form package:id/entry, for example
    // package:id/info_banner_view when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
