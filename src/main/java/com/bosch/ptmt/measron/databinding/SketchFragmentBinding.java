/*
 * Binds the sketch screen layout: a CoordinatorLayout root, thirteen directly typed child views
 * and four included layouts wrapped in their own bindings. bind looks the ids up under the root
 * one by one and binds each included layout right after its view is found. A failure inside a
 * nested bind therefore throws before later ids are checked. If any lookup returns null, control
 * leaves the labelled block and a NullPointerException names that id. The holder is built only
 * when every lookup succeeds.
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
import com.moagrius.widget.ScalingScrollView;

/** Binds the views of sketch_fragment.xml by their ids. */
public final class SketchFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the included layout found under ble_icon_lyt. Only this nested binding is kept, not the
   * plain view.
   */
  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final View borderBottom;

  @NonNull
  public final View borderLeft;

  @NonNull
  public final View borderRight;

  @NonNull
  public final View borderTop;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ComposeView composeViewToolbar;

  @NonNull
  public final LayoutCustomBottomDrawerBinding customButtonDrawer;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout idPlayground;

  @NonNull
  public final InfoBannerView infoBannerView;

  /**
   * Nested binding for the measurement_list_container include. Its own bind throws if that layout
   * lacks a view it requires.
   */
  @NonNull
  public final LayoutMeasurementsListBinding measurementListContainer;

  @NonNull
  public final RelativeLayout rlSketchDraw;

  @NonNull
  public final ImageView sketchFbCreateproject;

  @NonNull
  public final FragmentBaseToolBarBinding sketchFragmentToolbar;

  @NonNull
  public final ScalingScrollView sketchScroller;

  @NonNull
  public final UndoRedoLayout undoRedoLayout;

  /**
   * Private, so instances come only from bind, which has found every argument before calling it.
   * The root cast happens in bind before this runs.
   */
  private SketchFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull LayoutHorizonBluetoothConnectBinding bleIconLyt, @NonNull View borderBottom, @NonNull View borderLeft, @NonNull View borderRight, @NonNull View borderTop, @NonNull ComposeView composeView, @NonNull ComposeView composeViewToolbar, @NonNull LayoutCustomBottomDrawerBinding customButtonDrawer, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout idPlayground, @NonNull InfoBannerView infoBannerView, @NonNull LayoutMeasurementsListBinding measurementListContainer, @NonNull RelativeLayout rlSketchDraw, @NonNull ImageView sketchFbCreateproject, @NonNull FragmentBaseToolBarBinding sketchFragmentToolbar, @NonNull ScalingScrollView sketchScroller, @NonNull UndoRedoLayout undoRedoLayout) {
    this.rootView = rootView;
    this.bleIconLyt = bleIconLyt;
    this.borderBottom = borderBottom;
    this.borderLeft = borderLeft;
    this.borderRight = borderRight;
    this.borderTop = borderTop;
    this.composeView = composeView;
    this.composeViewToolbar = composeViewToolbar;
    this.customButtonDrawer = customButtonDrawer;
    this.frameLayout = frameLayout;
    this.idPlayground = idPlayground;
    this.infoBannerView = infoBannerView;
    this.measurementListContainer = measurementListContainer;
    this.rlSketchDraw = rlSketchDraw;
    this.sketchFbCreateproject = sketchFbCreateproject;
    this.sketchFragmentToolbar = sketchFragmentToolbar;
    this.sketchScroller = sketchScroller;
    this.undoRedoLayout = undoRedoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent's layout params apply, then attaches by hand when asked.
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.sketch_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow this fixed order, and id is rewritten before each one so a break leaves it
      // on the failed id. For example, with border_left and undo_redo_layout both missing, the
      // message names border_left because the search stops there.
      id = R.id.ble_icon_lyt;
      View bleIconLytView = ViewBindings.findChildViewById(rootView, id);
      if (bleIconLytView == null) {
        break missingId;
      }
      // Bound straight away rather than at the end. An error inside
      // LayoutHorizonBluetoothConnectBinding.bind is thrown before border_bottom and the remaining
      // ids are looked up.
      LayoutHorizonBluetoothConnectBinding bleIconLyt = LayoutHorizonBluetoothConnectBinding.bind(bleIconLytView);

      id = R.id.border_bottom;
      View borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.border_left;
      View borderLeft = ViewBindings.findChildViewById(rootView, id);
      if (borderLeft == null) {
        break missingId;
      }

      id = R.id.border_right;
      View borderRight = ViewBindings.findChildViewById(rootView, id);
      if (borderRight == null) {
        break missingId;
      }

      id = R.id.border_top;
      View borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.compose_view;
      // findChildViewById is generic, so the result is cast to ComposeView on assignment. A view
      // of another type under this id would fail with ClassCastException.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.compose_view_toolbar;
      ComposeView composeViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeViewToolbar == null) {
        break missingId;
      }

      id = R.id.custom_button_drawer;
      View customButtonDrawerView = ViewBindings.findChildViewById(rootView, id);
      if (customButtonDrawerView == null) {
        break missingId;
      }
      // Same pattern as the Bluetooth include: the nested bind runs right after the lookup, before
      // frame_layout is searched.
      LayoutCustomBottomDrawerBinding customButtonDrawer = LayoutCustomBottomDrawerBinding.bind(customButtonDrawerView);

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.idPlayground;
      ConstraintLayout idPlayground = ViewBindings.findChildViewById(rootView, id);
      if (idPlayground == null) {
        break missingId;
      }

      id = R.id.info_banner_view;
      InfoBannerView infoBannerView = ViewBindings.findChildViewById(rootView, id);
      if (infoBannerView == null) {
        break missingId;
      }

      id = R.id.measurement_list_container;
      View measurementListContainerView = ViewBindings.findChildViewById(rootView, id);
      if (measurementListContainerView == null) {
        break missingId;
      }
      // The nested measurement-list binding is created here. If its bind throws, rl_sketch_draw
      // and the rest are never checked.
      LayoutMeasurementsListBinding measurementListContainer = LayoutMeasurementsListBinding.bind(measurementListContainerView);

      id = R.id.rl_sketch_draw;
      RelativeLayout rlSketchDraw = ViewBindings.findChildViewById(rootView, id);
      if (rlSketchDraw == null) {
        break missingId;
      }

      id = R.id.sketch_fb_createproject;
      ImageView sketchFbCreateproject = ViewBindings.findChildViewById(rootView, id);
      if (sketchFbCreateproject == null) {
        break missingId;
      }

      id = R.id.sketch_fragment_toolbar;
      View sketchFragmentToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (sketchFragmentToolbarView == null) {
        break missingId;
      }
      // Toolbar include, bound before sketch_scroller and undo_redo_layout are searched.
      FragmentBaseToolBarBinding sketchFragmentToolbar = FragmentBaseToolBarBinding.bind(sketchFragmentToolbarView);

      id = R.id.sketch_scroller;
      ScalingScrollView sketchScroller = ViewBindings.findChildViewById(rootView, id);
      if (sketchScroller == null) {
        break missingId;
      }

      id = R.id.undo_redo_layout;
      UndoRedoLayout undoRedoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoRedoLayout == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups and four nested binds succeed. The
      // CoordinatorLayout cast throws ClassCastException for any other root type.
      return new SketchFragmentBinding((CoordinatorLayout) rootView, bleIconLyt, borderBottom, borderLeft, borderRight, borderTop, composeView, composeViewToolbar, customButtonDrawer, frameLayout, idPlayground, infoBannerView, measurementListContainer, rlSketchDraw, sketchFbCreateproject, sketchFragmentToolbar, sketchScroller, undoRedoLayout);
    }
    // Runs only on a break. Turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
