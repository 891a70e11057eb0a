/*
 * Holds typed references to the views of layout
 * R.layout.fragment_development_test_data_custom_options and a slot for a
 * DevelopmentTestDataViewModel, so a fragment can reach its controls without looking each one up
 * by id. Callers start at one of the static inflate or bind overloads. Each overload passes this
 * single layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind. The data binding
 * library then builds a concrete subclass, whose constructor fills every final field in one pass.
 * Setting the view model is left abstract for that subclass, while reading it back goes through
 * the protected field declared here.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschSwitch;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.fragment.development.viewmodels.DevelopmentTestDataViewModel;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

/**
 * Declared abstract so the binding implementation can supply setDevelopmentTestDataViewModel and
 * the wiring from variable to views. Callers receive instances of this type from inflate or bind.
 */
public abstract class FragmentDevelopmentTestDataCustomOptionsBinding extends ViewDataBinding {
  /**
   * Buttons come in 19 Decrease/Increase pairs, listed alphabetically. Each pair shares its stem
   * with one tv...Count text view further down; for example, btnDoorDecrease and btnDoorIncrease
   * match tvDoorCount.
   */
  @NonNull
  public final Button btnAnglesDecrease;

  @NonNull
  public final Button btnAnglesIncrease;

  @NonNull
  public final Button btnArrowsDecrease;

  @NonNull
  public final Button btnArrowsIncrease;

  @NonNull
  public final Button btnAttachNoteDecrease;

  @NonNull
  public final Button btnAttachNoteIncrease;

  @NonNull
  public final Button btnAttachPhotoDecrease;

  @NonNull
  public final Button btnAttachPhotoIncrease;

  @NonNull
  public final Button btnAttachedAnglesDecrease;

  @NonNull
  public final Button btnAttachedAnglesIncrease;

  @NonNull
  public final Button btnAttachedArrowsDecrease;

  @NonNull
  public final Button btnAttachedArrowsIncrease;

  @NonNull
  public final Button btnAttachedNoteLinesDecrease;

  @NonNull
  public final Button btnAttachedNoteLinesIncrease;

  @NonNull
  public final Button btnAttachedRectanglesDecrease;

  @NonNull
  public final Button btnAttachedRectanglesIncrease;

  @NonNull
  public final Button btnAttachedTextsDecrease;

  @NonNull
  public final Button btnAttachedTextsIncrease;

  @NonNull
  public final Button btnDoorDecrease;

  @NonNull
  public final Button btnDoorIncrease;

  @NonNull
  public final Button btnNoteDecrease;

  @NonNull
  public final Button btnNoteIncrease;

  @NonNull
  public final Button btnNoteLinesDecrease;

  @NonNull
  public final Button btnNoteLinesIncrease;

  @NonNull
  public final Button btnPhotoMarkupDecrease;

  @NonNull
  public final Button btnPhotoMarkupIncrease;

  @NonNull
  public final Button btnProjectDecrease;

  @NonNull
  public final Button btnProjectIncrease;

  @NonNull
  public final Button btnRectanglesDecrease;

  @NonNull
  public final Button btnRectanglesIncrease;

  @NonNull
  public final Button btnRoomDecrease;

  @NonNull
  public final Button btnRoomIncrease;

  @NonNull
  public final Button btnTextsDecrease;

  @NonNull
  public final Button btnTextsIncrease;

  @NonNull
  public final Button btnWindowDecrease;

  @NonNull
  public final Button btnWindowIncrease;

  @NonNull
  public final Button btnWorkspaceDecrease;

  @NonNull
  public final Button btnWorkspaceIncrease;

  /**
   * generateData is typed as the widget library's BoschButton rather than a plain Button, so that
   * widget's own methods are available on it directly.
   */
  @NonNull
  public final BoschButton generateData;

  /**
   * Guidelines are invisible ConstraintLayout anchors, bound here like any other view. Moving one
   * at runtime shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineRoomAttachedElementOptionsStart;

  @NonNull
  public final Guideline guidelineRoomOptionsStart;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * The line fields are typed as plain View, so only View methods such as setVisibility are
   * available on them without a cast.
   */
  @NonNull
  public final View lineProject;

  @NonNull
  public final View lineProjectDetails;

  @NonNull
  public final View lineProjectImage;

  @NonNull
  public final View lineWorkspace;

  /**
   * meonNavigationBar is typed as the app's MeonNavigationBar, so its own methods are reachable
   * without a cast, while navigationView is exposed only as a LinearLayout.
   */
  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final LinearLayout navigationView;

  /**
   * The three BoschSwitch fields are the layout's toggle controls, separate from the stepping
   * buttons above.
   */
  @NonNull
  public final BoschSwitch switchClientInfo;

  @NonNull
  public final BoschSwitch switchHeight;

  @NonNull
  public final BoschSwitch switchProjectImage;

  /**
   * By name, the TextView fields fall into two groups: the Count views, one per button pair above,
   * and label views such as tvDoor or tvPhotoArrow that have no buttons of their own.
   */
  @NonNull
  public final TextView tvAnglesCount;

  @NonNull
  public final TextView tvArrowsCount;

  @NonNull
  public final TextView tvAttachNote;

  @NonNull
  public final TextView tvAttachNoteCount;

  @NonNull
  public final TextView tvAttachPhoto;

  @NonNull
  public final TextView tvAttachPhotoCount;

  @NonNull
  public final TextView tvAttachedAnglesCount;

  @NonNull
  public final TextView tvAttachedArrowsCount;

  @NonNull
  public final TextView tvAttachedNoteLines;

  @NonNull
  public final TextView tvAttachedNoteLinesCount;

  @NonNull
  public final TextView tvAttachedPhotoAngles;

  @NonNull
  public final TextView tvAttachedPhotoArrow;

  @NonNull
  public final TextView tvAttachedPhotoRectangle;

  @NonNull
  public final TextView tvAttachedPhotoTexts;

  @NonNull
  public final TextView tvAttachedRectanglesCount;

  @NonNull
  public final TextView tvAttachedTextsCount;

  @NonNull
  public final TextView tvDoor;

  @NonNull
  public final TextView tvDoorCount;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvNoteCount;

  @NonNull
  public final TextView tvNoteLines;

  @NonNull
  public final TextView tvNoteLinesCount;

  @NonNull
  public final TextView tvPhotoAngles;

  @NonNull
  public final TextView tvPhotoArrow;

  @NonNull
  public final TextView tvPhotoMarkup;

  @NonNull
  public final TextView tvPhotoMarkupCount;

  @NonNull
  public final TextView tvPhotoRectangle;

  @NonNull
  public final TextView tvPhotoTexts;

  @NonNull
  public final TextView tvProject;

  @NonNull
  public final TextView tvProjectClientInfo;

  @NonNull
  public final TextView tvProjectCount;

  @NonNull
  public final TextView tvProjectImage;

  @NonNull
  public final TextView tvRectanglesCount;

  @NonNull
  public final TextView tvRoom;

  @NonNull
  public final TextView tvRoomCount;

  @NonNull
  public final TextView tvRoomHeight;

  @NonNull
  public final TextView tvTextsCount;

  @NonNull
  public final TextView tvWindow;

  @NonNull
  public final TextView tvWindowCount;

  @NonNull
  public final TextView tvWorkspace;

  @NonNull
  public final TextView tvWorkspaceCount;

  @Bindable
  protected DevelopmentTestDataViewModel mDevelopmentTestDataViewModel;

  /**
   * Receives every view already resolved, with parameters in the same order as the field
   * declarations. The caller finds them in the inflated tree, so no lookup happens in this
   * constructor.
   */
  protected FragmentDevelopmentTestDataCustomOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAnglesDecrease, Button btnAnglesIncrease,
      Button btnArrowsDecrease, Button btnArrowsIncrease, Button btnAttachNoteDecrease,
      Button btnAttachNoteIncrease, Button btnAttachPhotoDecrease, Button btnAttachPhotoIncrease,
      Button btnAttachedAnglesDecrease, Button btnAttachedAnglesIncrease,
      Button btnAttachedArrowsDecrease, Button btnAttachedArrowsIncrease,
      Button btnAttachedNoteLinesDecrease, Button btnAttachedNoteLinesIncrease,
      Button btnAttachedRectanglesDecrease, Button btnAttachedRectanglesIncrease,
      Button btnAttachedTextsDecrease, Button btnAttachedTextsIncrease, Button btnDoorDecrease,
      Button btnDoorIncrease, Button btnNoteDecrease, Button btnNoteIncrease,
      Button btnNoteLinesDecrease, Button btnNoteLinesIncrease, Button btnPhotoMarkupDecrease,
      Button btnPhotoMarkupIncrease, Button btnProjectDecrease, Button btnProjectIncrease,
      Button btnRectanglesDecrease, Button btnRectanglesIncrease, Button btnRoomDecrease,
      Button btnRoomIncrease, Button btnTextsDecrease, Button btnTextsIncrease,
      Button btnWindowDecrease, Button btnWindowIncrease, Button btnWorkspaceDecrease,
      Button btnWorkspaceIncrease, BoschButton generateData, Guideline guidelineEnd,
      Guideline guidelineRoomAttachedElementOptionsStart, Guideline guidelineRoomOptionsStart,
      Guideline guidelineStart, View lineProject, View lineProjectDetails, View lineProjectImage,
      View lineWorkspace, MeonNavigationBar meonNavigationBar, LinearLayout navigationView,
      BoschSwitch switchClientInfo, BoschSwitch switchHeight, BoschSwitch switchProjectImage,
      TextView tvAnglesCount, TextView tvArrowsCount, TextView tvAttachNote,
      TextView tvAttachNoteCount, TextView tvAttachPhoto, TextView tvAttachPhotoCount,
      TextView tvAttachedAnglesCount, TextView tvAttachedArrowsCount, TextView tvAttachedNoteLines,
      TextView tvAttachedNoteLinesCount, TextView tvAttachedPhotoAngles,
      TextView tvAttachedPhotoArrow, TextView tvAttachedPhotoRectangle,
      TextView tvAttachedPhotoTexts, TextView tvAttachedRectanglesCount,
      TextView tvAttachedTextsCount, TextView tvDoor, TextView tvDoorCount, TextView tvNote,
      TextView tvNoteCount, TextView tvNoteLines, TextView tvNoteLinesCount, TextView tvPhotoAngles,
      TextView tvPhotoArrow, TextView tvPhotoMarkup, TextView tvPhotoMarkupCount,
      TextView tvPhotoRectangle, TextView tvPhotoTexts, TextView tvProject,
      TextView tvProjectClientInfo, TextView tvProjectCount, TextView tvProjectImage,
      TextView tvRectanglesCount, TextView tvRoom, TextView tvRoomCount, TextView tvRoomHeight,
      TextView tvTextsCount, TextView tvWindow, TextView tvWindowCount, TextView tvWorkspace,
      TextView tvWorkspaceCount) {
    // Must run first in Java. The base class records the binding component and root view, and uses
    // _localFieldCount to know how many observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // The assignments are one-to-one and nothing is checked for null here, so the @NonNull promise
    // on each field depends on the caller passing real views.
    this.btnAnglesDecrease = btnAnglesDecrease;
    this.btnAnglesIncrease = btnAnglesIncrease;
    this.btnArrowsDecrease = btnArrowsDecrease;
    this.btnArrowsIncrease = btnArrowsIncrease;
    this.btnAttachNoteDecrease = btnAttachNoteDecrease;
    this.btnAttachNoteIncrease = btnAttachNoteIncrease;
    this.btnAttachPhotoDecrease = btnAttachPhotoDecrease;
    this.btnAttachPhotoIncrease = btnAttachPhotoIncrease;
    this.btnAttachedAnglesDecrease = btnAttachedAnglesDecrease;
    this.btnAttachedAnglesIncrease = btnAttachedAnglesIncrease;
    this.btnAttachedArrowsDecrease = btnAttachedArrowsDecrease;
    this.btnAttachedArrowsIncrease = btnAttachedArrowsIncrease;
    this.btnAttachedNoteLinesDecrease = btnAttachedNoteLinesDecrease;
    this.btnAttachedNoteLinesIncrease = btnAttachedNoteLinesIncrease;
    this.btnAttachedRectanglesDecrease = btnAttachedRectanglesDecrease;
    this.btnAttachedRectanglesIncrease = btnAttachedRectanglesIncrease;
    this.btnAttachedTextsDecrease = btnAttachedTextsDecrease;
    this.btnAttachedTextsIncrease = btnAttachedTextsIncrease;
    this.btnDoorDecrease = btnDoorDecrease;
    this.btnDoorIncrease = btnDoorIncrease;
    this.btnNoteDecrease = btnNoteDecrease;
    this.btnNoteIncrease = btnNoteIncrease;
    this.btnNoteLinesDecrease = btnNoteLinesDecrease;
    this.btnNoteLinesIncrease = btnNoteLinesIncrease;
    this.btnPhotoMarkupDecrease = btnPhotoMarkupDecrease;
    this.btnPhotoMarkupIncrease = btnPhotoMarkupIncrease;
    this.btnProjectDecrease = btnProjectDecrease;
    this.btnProjectIncrease = btnProjectIncrease;
    this.btnRectanglesDecrease = btnRectanglesDecrease;
    this.btnRectanglesIncrease = btnRectanglesIncrease;
    this.btnRoomDecrease = btnRoomDecrease;
    this.btnRoomIncrease = btnRoomIncrease;
    this.btnTextsDecrease = btnTextsDecrease;
    this.btnTextsIncrease = btnTextsIncrease;
    this.btnWindowDecrease = btnWindowDecrease;
    this.btnWindowIncrease = btnWindowIncrease;
    this.btnWorkspaceDecrease = btnWorkspaceDecrease;
    this.btnWorkspaceIncrease = btnWorkspaceIncrease;
    this.generateData = generateData;
    this.guidelineEnd = guidelineEnd;
    this.guidelineRoomAttachedElementOptionsStart = guidelineRoomAttachedElementOptionsStart;
    this.guidelineRoomOptionsStart = guidelineRoomOptionsStart;
    this.guidelineStart = guidelineStart;
    this.lineProject = lineProject;
    this.lineProjectDetails = lineProjectDetails;
    this.lineProjectImage = lineProjectImage;
    this.lineWorkspace = lineWorkspace;
    this.meonNavigationBar = meonNavigationBar;
    this.navigationView = navigationView;
    this.switchClientInfo = switchClientInfo;
    this.switchHeight = switchHeight;
    this.switchProjectImage = switchProjectImage;
    this.tvAnglesCount = tvAnglesCount;
    this.tvArrowsCount = tvArrowsCount;
    this.tvAttachNote = tvAttachNote;
    this.tvAttachNoteCount = tvAttachNoteCount;
    this.tvAttachPhoto = tvAttachPhoto;
    this.tvAttachPhotoCount = tvAttachPhotoCount;
    this.tvAttachedAnglesCount = tvAttachedAnglesCount;
    this.tvAttachedArrowsCount = tvAttachedArrowsCount;
    this.tvAttachedNoteLines = tvAttachedNoteLines;
    this.tvAttachedNoteLinesCount = tvAttachedNoteLinesCount;
    this.tvAttachedPhotoAngles = tvAttachedPhotoAngles;
    this.tvAttachedPhotoArrow = tvAttachedPhotoArrow;
    this.tvAttachedPhotoRectangle = tvAttachedPhotoRectangle;
    this.tvAttachedPhotoTexts = tvAttachedPhotoTexts;
    this.tvAttachedRectanglesCount = tvAttachedRectanglesCount;
    this.tvAttachedTextsCount = tvAttachedTextsCount;
    this.tvDoor = tvDoor;
    this.tvDoorCount = tvDoorCount;
    this.tvNote = tvNote;
    this.tvNoteCount = tvNoteCount;
    this.tvNoteLines = tvNoteLines;
    this.tvNoteLinesCount = tvNoteLinesCount;
    this.tvPhotoAngles = tvPhotoAngles;
    this.tvPhotoArrow = tvPhotoArrow;
    this.tvPhotoMarkup = tvPhotoMarkup;
    this.tvPhotoMarkupCount = tvPhotoMarkupCount;
    this.tvPhotoRectangle = tvPhotoRectangle;
    this.tvPhotoTexts = tvPhotoTexts;
    this.tvProject = tvProject;
    this.tvProjectClientInfo = tvProjectClientInfo;
    this.tvProjectCount = tvProjectCount;
    this.tvProjectImage = tvProjectImage;
    this.tvRectanglesCount = tvRectanglesCount;
    this.tvRoom = tvRoom;
    this.tvRoomCount = tvRoomCount;
    this.tvRoomHeight = tvRoomHeight;
    this.tvTextsCount = tvTextsCount;
    this.tvWindow = tvWindow;
    this.tvWindowCount = tvWindowCount;
    this.tvWorkspace = tvWorkspace;
    this.tvWorkspaceCount = tvWorkspaceCount;
  }

  public abstract void setDevelopmentTestDataViewModel(
      @Nullable DevelopmentTestDataViewModel developmentTestDataViewModel);

  /**
   * Returns the value held in the field, or null if no view model has been set.
   */
  @Nullable
  public DevelopmentTestDataViewModel getDevelopmentTestDataViewModel() {
    return mDevelopmentTestDataViewModel;
  }

  /**
   * Inflates the layout under root, attaching only when attachToRoot is true, and uses the default
   * binding component.
   */
  @NonNull
  public static FragmentDevelopmentTestDataCustomOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the component installed through
    // DataBindingUtil.setDefaultComponent, or null if none was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit binding component; the non-deprecated overloads reach it by
   * passing the default component.
   */
  @NonNull
  @Deprecated
  public static FragmentDevelopmentTestDataCustomOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the single layout resource tied to this class and returns its
    // binding. The explicit type argument lets the generic result come back without a cast.
    return ViewDataBinding.<FragmentDevelopmentTestDataCustomOptionsBinding>inflateInternal(inflater, R.layout.fragment_development_test_data_custom_options, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and the caller must add the
   * returned root to a container.
   */
  @NonNull
  public static FragmentDevelopmentTestDataCustomOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevelopmentTestDataCustomOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and attachToRoot false gives the same result as the three-argument
    // overload called with root null.
    return ViewDataBinding.<FragmentDevelopmentTestDataCustomOptionsBinding>inflateInternal(inflater, R.layout.fragment_development_test_data_custom_options, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, for example inside a fragment's onViewCreated,
   * using the default component.
   */
  public static FragmentDevelopmentTestDataCustomOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDevelopmentTestDataCustomOptionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast. The layout id tells the
    // library which binding type to build for the view.
    return (FragmentDevelopmentTestDataCustomOptionsBinding)bind(component, view, R.layout.fragment_development_test_data_custom_options);
  }
}
