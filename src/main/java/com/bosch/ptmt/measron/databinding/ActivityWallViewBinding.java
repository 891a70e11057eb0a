/*
 * Finds the wall screen's views in an inflated activity_wall_view hierarchy and holds them as
 * typed final fields. inflate builds the hierarchy and hands its root to bind. bind looks up each
 * required child by id in a fixed order and wraps included layouts in their own binding classes.
 * It then passes everything to the private constructor, which only assigns fields. If any lookup
 * returns null, bind stops there and throws with that view's resource name, so a binding is
 * returned only when every lookup has succeeded.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout;
import com.bosch.ptmt.measron.ui.view.WallMapView;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;
import com.bosch.ptmt.measron.ui.widgets.VisibilityAwareImageButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Binding of activity_wall_view: the wall pager with its map, drawers, value inputs and tool bar.
 */
public final class ActivityWallViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same instance in wallViewCoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds an included layout's binding rather than a View: bind finds the include's root by id and
   * passes it to LayoutHorizonBluetoothConnectBinding.bind, so the inner views are reached through
   * this object. The other fields typed as bindings are built the same way.
   */
  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final BottomsheetRoofSlopeBinding bottomsheetRoofSlope;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout containerInputMeasurementList;

  @NonNull
  public final VisibilityAwareImageButton createWallObject;

  @NonNull
  public final LayoutEditWallObjectDrawerBinding editWallObjectDrawer;

  @NonNull
  public final FractionalValueInputViewBinding fractionalValueInputLayout;

  @NonNull
  public final ImageView imgDimBackground;

  @NonNull
  public final InfoBannerView infoBannerView;

  @NonNull
  public final FractionalValueViewBinding lytNumberPicker;

  @NonNull
  public final LayoutMeasurementsListBinding measurementListContainer;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final ImageView nextWallButton;

  @NonNull
  public final ImageView previousWallButton;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LayoutRoofSlopeValueEditDrawerBinding roofSlopeValueEditBottomDrawer;

  @NonNull
  public final UndoRedoLayout undoRedoLayout;

  @NonNull
  public final ValueInputViewBinding valueInputLayout;

  @NonNull
  public final ImageView viewRoomPreview;

  @NonNull
  public final ContentWallViewBinding wallContentView;

  @NonNull
  public final ConstraintLayout wallInterface;

  @NonNull
  public final WallMapView wallMapView;

  @NonNull
  public final FrameLayout wallMapViewContainer;

  @NonNull
  public final FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer;

  @NonNull
  public final FrameLayout wallViewContainer;

  /**
   * Not found by a child lookup: bind casts the root itself, so this field and getRoot return the
   * same view.
   */
  @NonNull
  public final CoordinatorLayout wallViewCoordinatorLayout;

  @NonNull
  public final WormDotsIndicator wormDotsIndicator;

  /**
   * Only assigns fields; every lookup and null check happens in bind, which is the only caller.
   */
  private ActivityWallViewBinding(@NonNull CoordinatorLayout rootView, @NonNull LayoutHorizonBluetoothConnectBinding bleIconLyt, @NonNull BottomsheetRoofSlopeBinding bottomsheetRoofSlope, @NonNull ComposeView composeView, @NonNull ConstraintLayout containerInputMeasurementList, @NonNull VisibilityAwareImageButton createWallObject, @NonNull LayoutEditWallObjectDrawerBinding editWallObjectDrawer, @NonNull FractionalValueInputViewBinding fractionalValueInputLayout, @NonNull ImageView imgDimBackground, @NonNull InfoBannerView infoBannerView, @NonNull FractionalValueViewBinding lytNumberPicker, @NonNull LayoutMeasurementsListBinding measurementListContainer, @NonNull MeonNavigationBar meonNavigationBar, @NonNull ImageView nextWallButton, @NonNull ImageView previousWallButton, @NonNull RelativeLayout relativeLayout, @NonNull LayoutRoofSlopeValueEditDrawerBinding roofSlopeValueEditBottomDrawer, @NonNull UndoRedoLayout undoRedoLayout, @NonNull ValueInputViewBinding valueInputLayout, @NonNull ImageView viewRoomPreview, @NonNull ContentWallViewBinding wallContentView, @NonNull ConstraintLayout wallInterface, @NonNull WallMapView wallMapView, @NonNull FrameLayout wallMapViewContainer, @NonNull FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer, @NonNull FrameLayout wallViewContainer, @NonNull CoordinatorLayout wallViewCoordinatorLayout, @NonNull WormDotsIndicator wormDotsIndicator) {
    this.rootView = rootView;
    this.bleIconLyt = bleIconLyt;
    this.bottomsheetRoofSlope = bottomsheetRoofSlope;
    this.composeView = composeView;
    this.containerInputMeasurementList = containerInputMeasurementList;
    this.createWallObject = createWallObject;
    this.editWallObjectDrawer = editWallObjectDrawer;
    this.fractionalValueInputLayout = fractionalValueInputLayout;
    this.imgDimBackground = imgDimBackground;
    this.infoBannerView = infoBannerView;
    this.lytNumberPicker = lytNumberPicker;
    this.measurementListContainer = measurementListContainer;
    this.meonNavigationBar = meonNavigationBar;
    this.nextWallButton = nextWallButton;
    this.previousWallButton = previousWallButton;
    this.relativeLayout = relativeLayout;
    this.roofSlopeValueEditBottomDrawer = roofSlopeValueEditBottomDrawer;
    this.undoRedoLayout = undoRedoLayout;
    this.valueInputLayout = valueInputLayout;
    this.viewRoomPreview = viewRoomPreview;
    this.wallContentView = wallContentView;
    this.wallInterface = wallInterface;
    this.wallMapView = wallMapView;
    this.wallMapViewContainer = wallMapViewContainer;
    this.wallObjectBottomDrawer = wallObjectBottomDrawer;
    this.wallViewContainer = wallViewContainer;
    this.wallViewCoordinatorLayout = wallViewCoordinatorLayout;
    this.wormDotsIndicator = wormDotsIndicator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller has to place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because attaching here would make inflate return the parent
    // instead of the layout's own root, which bind needs; a given parent still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_wall_view, parent, false);
    // attachToParent true needs a non-null parent, and the root is then appended as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id just searched, and
    // only a full pass reaches the return inside. Because the checks run in this order, when
    // several views are missing only the earliest one is named.
    missingId: {
      id = R.id.ble_icon_lyt;
      View bleIconLyt_ = ViewBindings.findChildViewById(rootView, id);
      if (bleIconLyt_ == null) {
        break missingId;
      }
      // The view found under this id is the included layout's root; it is handed to the include's
      // own binding class rather than stored directly.
      LayoutHorizonBluetoothConnectBinding bleIconLyt = LayoutHorizonBluetoothConnectBinding.bind(bleIconLyt_);

      id = R.id.bottomsheet_roof_slope;
      View bottomsheetRoofSlope_ = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetRoofSlope_ == null) {
        break missingId;
      }
      BottomsheetRoofSlopeBinding bottomsheetRoofSlope = BottomsheetRoofSlopeBinding.bind(bottomsheetRoofSlope_);

      id = R.id.compose_view;
      // The generic lookup casts on assignment, so a view with this id that is not a ComposeView
      // throws ClassCastException here instead of reaching the missing-id error.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.container_input_measurement_list;
      ConstraintLayout containerInputMeasurementList = ViewBindings.findChildViewById(rootView, id);
      if (containerInputMeasurementList == null) {
        break missingId;
      }

      id = R.id.create_wall_object;
      VisibilityAwareImageButton createWallObject = ViewBindings.findChildViewById(rootView, id);
      if (createWallObject == null) {
        break missingId;
      }

      // Same pattern as the other includes: look up the include's root by id, then bind it with
      // LayoutEditWallObjectDrawerBinding.
      id = R.id.edit_wall_object_drawer;
      View editWallObjectDrawer_ = ViewBindings.findChildViewById(rootView, id);
      if (editWallObjectDrawer_ == null) {
        break missingId;
      }
      LayoutEditWallObjectDrawerBinding editWallObjectDrawer = LayoutEditWallObjectDrawerBinding.bind(editWallObjectDrawer_);

      id = R.id.fractionalValueInputLayout;
      View fractionalValueInputLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (fractionalValueInputLayout_ == null) {
        break missingId;
      }
      FractionalValueInputViewBinding fractionalValueInputLayout = FractionalValueInputViewBinding.bind(fractionalValueInputLayout_);

      id = R.id.img_dim_background;
      ImageView imgDimBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgDimBackground == null) {
        break missingId;
      }

      id = R.id.info_banner_view;
      InfoBannerView infoBannerView = ViewBindings.findChildViewById(rootView, id);
      if (infoBannerView == null) {
        break missingId;
      }

      id = R.id.lyt_number_picker;
      View lytNumberPicker_ = ViewBindings.findChildViewById(rootView, id);
      if (lytNumberPicker_ == null) {
        break missingId;
      }
      FractionalValueViewBinding lytNumberPicker = FractionalValueViewBinding.bind(lytNumberPicker_);

      id = R.id.measurement_list_container;
      View measurementListContainer_ = ViewBindings.findChildViewById(rootView, id);
      if (measurementListContainer_ == null) {
        break missingId;
      }
      LayoutMeasurementsListBinding measurementListContainer = LayoutMeasurementsListBinding.bind(measurementListContainer_);

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      id = R.id.next_wall_button;
      ImageView nextWallButton = ViewBindings.findChildViewById(rootView, id);
      if (nextWallButton == null) {
        break missingId;
      }

      id = R.id.previous_wall_button;
      ImageView previousWallButton = ViewBindings.findChildViewById(rootView, id);
      if (previousWallButton == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.roof_slope_value_edit_bottom_drawer;
      View roofSlopeValueEditBottomDrawer_ = ViewBindings.findChildViewById(rootView, id);
      if (roofSlopeValueEditBottomDrawer_ == null) {
        break missingId;
      }
      LayoutRoofSlopeValueEditDrawerBinding roofSlopeValueEditBottomDrawer = LayoutRoofSlopeValueEditDrawerBinding.bind(roofSlopeValueEditBottomDrawer_);

      id = R.id.undo_redo_layout;
      UndoRedoLayout undoRedoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoRedoLayout == null) {
        break missingId;
      }

      id = R.id.valueInputLayout;
      View valueInputLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (valueInputLayout_ == null) {
        break missingId;
      }
      ValueInputViewBinding valueInputLayout = ValueInputViewBinding.bind(valueInputLayout_);

      id = R.id.view_room_preview;
      ImageView viewRoomPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewRoomPreview == null) {
        break missingId;
      }

      id = R.id.wall_content_view;
      View wallContentView_ = ViewBindings.findChildViewById(rootView, id);
      if (wallContentView_ == null) {
        break missingId;
      }
      ContentWallViewBinding wallContentView = ContentWallViewBinding.bind(wallContentView_);

      id = R.id.wall_interface;
      ConstraintLayout wallInterface = ViewBindings.findChildViewById(rootView, id);
      if (wallInterface == null) {
        break missingId;
      }

      // Example: if the layout has no wall_map_view, this lookup returns null, id still equals
      // R.id.wall_map_view, and the exception names it; the views after it, such as
      // worm_dots_indicator, are not searched.
      id = R.id.wall_map_view;
      WallMapView wallMapView = ViewBindings.findChildViewById(rootView, id);
      if (wallMapView == null) {
        break missingId;
      }

      id = R.id.wall_map_view_container;
      FrameLayout wallMapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (wallMapViewContainer == null) {
        break missingId;
      }

      id = R.id.wall_object_bottom_drawer;
      View wallObjectBottomDrawer_ = ViewBindings.findChildViewById(rootView, id);
      if (wallObjectBottomDrawer_ == null) {
        break missingId;
      }
      FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer = FragmentBottomSheetWallObjectBinding.bind(wallObjectBottomDrawer_);

      id = R.id.wall_view_container;
      FrameLayout wallViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (wallViewContainer == null) {
        break missingId;
      }

      id = R.id.wall_view_coordinator_layout;
      // findChildViewById looks only among rootView's descendants, so the root's own id cannot be
      // found that way; the root is cast directly and needs no null check.
      CoordinatorLayout wallViewCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.worm_dots_indicator;
      WormDotsIndicator wormDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wormDotsIndicator == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; rootView is cast again for the
      // private root field, so both root fields hold one instance.
      return new ActivityWallViewBinding((CoordinatorLayout) rootView, bleIconLyt, bottomsheetRoofSlope, composeView, containerInputMeasurementList, createWallObject, editWallObjectDrawer, fractionalValueInputLayout, imgDimBackground, infoBannerView, lytNumberPicker, measurementListContainer, meonNavigationBar, nextWallButton, previousWallButton, relativeLayout, roofSlopeValueEditBottomDrawer, undoRedoLayout, valueInputLayout, viewRoomPreview, wallContentView, wallInterface, wallMapView, wallMapViewContainer, wallObjectBottomDrawer, wallViewContainer, wallViewCoordinatorLayout, wormDotsIndicator);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name; it throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing matches the @NonNull return: callers get an exception and never a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
