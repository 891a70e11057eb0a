/*
 * View binding for the drawing screen layout. bind looks up each required view by id under the
 * root and wraps every included layout in its own nested binding. It then hands all of them to the
 * private constructor, which only stores them. inflate inflates the layout and then calls bind, so
 * both routes run the same lookups. A failed lookup leaves the labeled block and throws with the
 * resource name of the id not found, so no binding is returned with a missing view.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.bosch.ptmt.measron.ui.view.PlanDrawView;
import com.bosch.ptmt.measron.ui.view.UndoRedoLayout;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;
import com.moagrius.widget.ScalingScrollView;

/** Binds the views of activity_drawing_view.xml by their ids. */
public final class ActivityDrawingViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the same root for
   * coordinatorLayout, so both fields hold one object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bivDiagonals;

  /**
   * Nested binding of the included Bluetooth icon layout, built by that layout's own bind from the
   * view found under ble_icon_lyt.
   */
  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final ConstraintLayout clDiagonals;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout containerInputMeasurementList;

  /**
   * Not looked up by id: bind sets it to the root view itself.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ScalingScrollView drawingScroller;

  /**
   * Nested binding like bleIconLyt; lytNumberPicker, measurementListContainer,
   * sketchBottomDrawerLayout, valueInputLayout and wallObjectBottomDrawer are the other nested
   * ones.
   */
  @NonNull
  public final FractionalValueInputViewBinding fractionalValueInputLayout;

  @NonNull
  public final ImageView imageWallHeight;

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
  public final PlanDrawView planDrawView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout rlDraw;

  @NonNull
  public final FragmentBottomSheetSketchBinding sketchBottomDrawerLayout;

  @NonNull
  public final ConstraintLayout sketchInterface;

  @NonNull
  public final TextView sketchModeTitle;

  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final TextView tvMeasuredRoomHeight;

  @NonNull
  public final UndoRedoLayout undoRedoLayout;

  @NonNull
  public final ValueInputViewBinding valueInputLayout;

  @NonNull
  public final TextView wallHeight;

  @NonNull
  public final ConstraintLayout wallHeightLayout;

  @NonNull
  public final FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer;

  /**
   * Only stores what bind found and checks nothing; bind is the one caller and has already
   * rejected every null.
   */
  private ActivityDrawingViewBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView bivDiagonals, @NonNull LayoutHorizonBluetoothConnectBinding bleIconLyt, @NonNull ConstraintLayout clDiagonals, @NonNull ComposeView composeView, @NonNull FrameLayout containerInputMeasurementList, @NonNull CoordinatorLayout coordinatorLayout, @NonNull ScalingScrollView drawingScroller, @NonNull FractionalValueInputViewBinding fractionalValueInputLayout, @NonNull ImageView imageWallHeight, @NonNull ImageView imgDimBackground, @NonNull InfoBannerView infoBannerView, @NonNull FractionalValueViewBinding lytNumberPicker, @NonNull LayoutMeasurementsListBinding measurementListContainer, @NonNull MeonNavigationBar meonNavigationBar, @NonNull PlanDrawView planDrawView, @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout rlDraw, @NonNull FragmentBottomSheetSketchBinding sketchBottomDrawerLayout, @NonNull ConstraintLayout sketchInterface, @NonNull TextView sketchModeTitle, @NonNull ToggleButton toggleButton, @NonNull TextView tvMeasuredRoomHeight, @NonNull UndoRedoLayout undoRedoLayout, @NonNull ValueInputViewBinding valueInputLayout, @NonNull TextView wallHeight, @NonNull ConstraintLayout wallHeightLayout, @NonNull FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer) {
    this.rootView = rootView;
    this.bivDiagonals = bivDiagonals;
    this.bleIconLyt = bleIconLyt;
    this.clDiagonals = clDiagonals;
    this.composeView = composeView;
    this.containerInputMeasurementList = containerInputMeasurementList;
    this.coordinatorLayout = coordinatorLayout;
    this.drawingScroller = drawingScroller;
    this.fractionalValueInputLayout = fractionalValueInputLayout;
    this.imageWallHeight = imageWallHeight;
    this.imgDimBackground = imgDimBackground;
    this.infoBannerView = infoBannerView;
    this.lytNumberPicker = lytNumberPicker;
    this.measurementListContainer = measurementListContainer;
    this.meonNavigationBar = meonNavigationBar;
    this.planDrawView = planDrawView;
    this.relativeLayout = relativeLayout;
    this.rlDraw = rlDraw;
    this.sketchBottomDrawerLayout = sketchBottomDrawerLayout;
    this.sketchInterface = sketchInterface;
    this.sketchModeTitle = sketchModeTitle;
    this.toggleButton = toggleButton;
    this.tvMeasuredRoomHeight = tvMeasuredRoomHeight;
    this.undoRedoLayout = undoRedoLayout;
    this.valueInputLayout = valueInputLayout;
    this.wallHeight = wallHeight;
    this.wallHeightLayout = wallHeightLayout;
    this.wallObjectBottomDrawer = wallObjectBottomDrawer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached because with attach true the inflater would return the parent, not the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_drawing_view, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; a null parent with attachToParent true throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawingViewBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this block on null; only when all succeed does the block return,
    // otherwise control falls through to the throw after it.
    missingId: {
      id = R.id.biv_diagonals;
      // findChildViewById searches the root's descendants, so the view is found at any depth below
      // the root.
      ImageView bivDiagonals = ViewBindings.findChildViewById(rootView, id);
      if (bivDiagonals == null) {
        break missingId;
      }

      id = R.id.ble_icon_lyt;
      // Included layouts are first found as plain views and then wrapped by their own binding's
      // bind, which does its own id lookups inside the included tree.
      View bleIconLytView = ViewBindings.findChildViewById(rootView, id);
      if (bleIconLytView == null) {
        break missingId;
      }
      // Wrapping comes after the null check, so the nested bind never receives a null view.
      LayoutHorizonBluetoothConnectBinding bleIconLyt = LayoutHorizonBluetoothConnectBinding.bind(bleIconLytView);

      id = R.id.cl_diagonals;
      ConstraintLayout clDiagonals = ViewBindings.findChildViewById(rootView, id);
      if (clDiagonals == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.container_input_measurement_list;
      FrameLayout containerInputMeasurementList = ViewBindings.findChildViewById(rootView, id);
      if (containerInputMeasurementList == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a CoordinatorLayout throws
      // ClassCastException here instead of reaching the missing-id path.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.drawing_scroller;
      ScalingScrollView drawingScroller = ViewBindings.findChildViewById(rootView, id);
      if (drawingScroller == null) {
        break missingId;
      }

      id = R.id.fractional_value_input_layout;
      View fractionalValueInputLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (fractionalValueInputLayoutView == null) {
        break missingId;
      }
      FractionalValueInputViewBinding fractionalValueInputLayout = FractionalValueInputViewBinding.bind(fractionalValueInputLayoutView);

      id = R.id.image_wall_height;
      ImageView imageWallHeight = ViewBindings.findChildViewById(rootView, id);
      if (imageWallHeight == null) {
        break missingId;
      }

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
      View lytNumberPickerView = ViewBindings.findChildViewById(rootView, id);
      if (lytNumberPickerView == null) {
        break missingId;
      }
      FractionalValueViewBinding lytNumberPicker = FractionalValueViewBinding.bind(lytNumberPickerView);

      id = R.id.measurement_list_container;
      View measurementListContainerView = ViewBindings.findChildViewById(rootView, id);
      if (measurementListContainerView == null) {
        break missingId;
      }
      LayoutMeasurementsListBinding measurementListContainer = LayoutMeasurementsListBinding.bind(measurementListContainerView);

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      // The lookup's type comes from the variable, so a view of another class under this id throws
      // ClassCastException rather than being reported as missing.
      id = R.id.plan_draw_view;
      PlanDrawView planDrawView = ViewBindings.findChildViewById(rootView, id);
      if (planDrawView == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rl_draw;
      RelativeLayout rlDraw = ViewBindings.findChildViewById(rootView, id);
      if (rlDraw == null) {
        break missingId;
      }

      id = R.id.sketch_bottom_drawer_layout;
      View sketchBottomDrawerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (sketchBottomDrawerLayoutView == null) {
        break missingId;
      }
      FragmentBottomSheetSketchBinding sketchBottomDrawerLayout = FragmentBottomSheetSketchBinding.bind(sketchBottomDrawerLayoutView);

      id = R.id.sketch_interface;
      ConstraintLayout sketchInterface = ViewBindings.findChildViewById(rootView, id);
      if (sketchInterface == null) {
        break missingId;
      }

      id = R.id.sketch_mode_title;
      TextView sketchModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (sketchModeTitle == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.tv_measured_room_height;
      TextView tvMeasuredRoomHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasuredRoomHeight == null) {
        break missingId;
      }

      id = R.id.undo_redo_layout;
      UndoRedoLayout undoRedoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoRedoLayout == null) {
        break missingId;
      }

      id = R.id.value_input_layout;
      View valueInputLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (valueInputLayoutView == null) {
        break missingId;
      }
      ValueInputViewBinding valueInputLayout = ValueInputViewBinding.bind(valueInputLayoutView);

      id = R.id.wall_height;
      TextView wallHeight = ViewBindings.findChildViewById(rootView, id);
      if (wallHeight == null) {
        break missingId;
      }

      id = R.id.wall_height_layout;
      ConstraintLayout wallHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (wallHeightLayout == null) {
        break missingId;
      }

      // Last lookup: the views are checked in field order, so with several ids missing only the
      // first in this order is reported.
      id = R.id.wall_object_bottom_drawer;
      View wallObjectBottomDrawerView = ViewBindings.findChildViewById(rootView, id);
      if (wallObjectBottomDrawerView == null) {
        break missingId;
      }
      FragmentBottomSheetWallObjectBinding wallObjectBottomDrawer = FragmentBottomSheetWallObjectBinding.bind(wallObjectBottomDrawerView);

      // rootView is passed as the root and, through coordinatorLayout, a second time; both
      // arguments are the same object.
      return new ActivityDrawingViewBinding((CoordinatorLayout) rootView, bivDiagonals, bleIconLyt, clDiagonals, composeView, containerInputMeasurementList, coordinatorLayout, drawingScroller, fractionalValueInputLayout, imageWallHeight, imgDimBackground, infoBannerView, lytNumberPicker, measurementListContainer, meonNavigationBar, planDrawView, relativeLayout, rlDraw, sketchBottomDrawerLayout, sketchInterface, sketchModeTitle, toggleButton, tvMeasuredRoomHeight, undoRedoLayout, valueInputLayout, wallHeight, wallHeightLayout, wallObjectBottomDrawer);
    }
    // getResourceName gives the full name in package:id/name form, so a missing drawing_scroller
    // is reported ending in id/drawing_scroller.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown while binding, so a layout that lacks a required id fails before any field can be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
