/*
 * Hosts the photo markup editor. It loads an MMPhotoMarkup through PhotoMarkupViewModel and shows
 * its draft image in an ImageView under a PhotoMarkupDrawView, where lines, rectangles, angles and
 * text boxes are drawn; both views get the same scale and translation so the drawing stays on the
 * photo. Toolbar taps fire a state machine, and its current state name ("Select", "Line",
 * "Rectangle", "Angle", "TextBox") sets the draw view's shape type, highlights the toolbar and
 * filters the measurement list. A value reaches a selected shape in one of three ways: typed into
 * the decimal or feet/inch/fraction inputs, tapped or dragged from the measurement list, or
 * received from a Bluetooth device; each path converts it to meters before storing it on the
 * shape. Selecting a shape opens a bottom drawer with value, color, strength and delete actions,
 * edits go through a shared UndoManager, and the model is saved on back, on state saving, on
 * deletion and after device measurements.
 */
package com.bosch.ptmt.measron.ui.activity;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity.ScreenCaptureCallback;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.MeasurementListAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.ActivityPhotoMarkupBinding;
import com.bosch.ptmt.measron.databinding.BottomsheetDialogBinding;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.databinding.FragmentPhotoMarkupShapesOptionsFragmentBinding;
import com.bosch.ptmt.measron.databinding.LayoutPhotomarkupOptionsToolbarBinding;
import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;
import com.bosch.ptmt.measron.event.statemachine.picture.AngleEventClass;
import com.bosch.ptmt.measron.event.statemachine.picture.LineEventClass;
import com.bosch.ptmt.measron.event.statemachine.picture.RectangleEventClass;
import com.bosch.ptmt.measron.event.statemachine.picture.TextEventClass;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.jpeg.impl.JpegExport;
import com.bosch.ptmt.measron.jpeg.util.JpegUtil;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;
import com.bosch.ptmt.measron.model.dataobject.photomarkup.SelectionType;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementElement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasurementState;
import com.bosch.ptmt.measron.statemachine.AbstractStateMachine;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityItem;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeImageQualityDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.view.LocaleAwareDecimalInputEditText;
import com.bosch.ptmt.measron.ui.view.MeasurementsListView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupBaseView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupDrawView;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupInlineEditText;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.DialogUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.KeyBoardUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.NumberUtil;
import com.bosch.ptmt.measron.utils.PhotoMarkupColors;
import com.bosch.ptmt.measron.utils.PhotoMarkupStrengths;
import com.bosch.ptmt.measron.utils.TextWatcherAdapter;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the draw view's delegate, the undo-group listener, the Bluetooth result
 * listener, the IME action listener for every input field, the inline text editor's callback and
 * the rename listener, so all these events meet in the shared fields below. Fields such as
 * measurementEditText, feetEditText, inchEditText, fractionEditText, valueInputLayout,
 * fractionalInputLayout, lytNumberPicker, mtMeasurementModel, mtMeasurementList,
 * toolViewController and btDeviceMgr are used here but declared in the superclass chain.
 */
@AndroidEntryPoint
public class PhotoMarkupActivity extends Hilt_PhotoMarkupActivity
        implements MeasurementListFragmentInteractor, View.OnClickListener, PhotoMarkupDrawView.DrawPlanViewDelegate, UndoManager.UndoManagerDidCloseUndoGroupNotification,
        IBTDeviceManager.OnBTDeviceListener, TextView.OnEditorActionListener, PhotoMarkupInlineEditText.OnTextEdited,
        LocaleAwareDecimalInputEditText.OnInputValueEdited, EditNameListener {

    /**
     * Joins a placeholder and a unit for shapes with no linked measurement, so
     * String.format(STRING_PLACEHOLDER, "-", "m") gives "- m".
     */
    public static final String STRING_PLACEHOLDER = "%s %s";

    /**
     * Bundle key for the picture's photo id, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private final static String KEY_PHOTO_ID = "KEY_PHOTO_ID";
    /**
     * Bundle key for the active tool name (mShapeType), which onCreate passes to reAssignShapeType
     * when the activity is recreated.
     */
    private final static String KEY_ACTIVE_TOOL = "KEY_ACTIVE_TOOL";
    private final static String TAG = "PhotoMarkupActivity";
    @Inject
    UndoManager undoManager;
    /**
     * Name of the active drawing tool, matching the state machine's state names; it is saved with
     * the instance state, and setPicture reuses it for pictures that already have references.
     */
    private String mShapeType = "Select";
    /**
     * Process-wide settings singleton that supplies the base unit and decimal places for every
     * parse, format and meter conversion in this class.
     */
    private final Settings settings = LocalSettings.getInstance();
    private MMPhotoMarkup photoMarkupModel;
    private MeasurementsListView measurementRecyclerView;
    private MeasurementsListView measurementRecyclerLandscapeView;
    private MeasurementListAdapter measurementListAdapter;
    /**
     * Kind of shape currently selected in the draw view ("None", "Line", "Rectangle", "Angle",
     * "TextBox"). It is set by onSelectedShapeChanged and the text box callbacks and decides the
     * drawer title, the input layout and whether a drag hides the overlay.
     */
    private String selectedShapeType = "None";
    private RelativeLayout photoMarkUpBottomDrawer;
    /**
     * Null until the first tool is chosen or setPicture runs; the name of its current state is the
     * active tool and is read back in many places to restore the toolbar and list filter.
     */
    private AbstractStateMachine abstractStateMachine;
    private MTMeasurementMode measurementType;
    /**
     * Formatted value with unit of the selected shape, such as "- m²" when unmeasured; it is shown
     * in the drawer and prefills the fractional input fields.
     */
    private String measurementValueWithUnitForSelectedShape;
    private PhotoMarkupViewModel viewModel;
    private DialogFragment renameDialogFragment;
    /**
     * Last unfiltered list loaded by filterMeasurementsList, before the type filter is applied.
     */
    private List<MTMeasurement> filterMTMeasurementList = new ArrayList<>();
    /**
     * Value of the last list measurement tapped or dragged; handleDropItem writes it onto the
     * shape under the drop point.
     */
    private double measureValue;
    /**
     * Display height and width captured once in onCreate; the drawer peek height is a third of one
     * of them.
     */
    private int height;
    private int width;
    /**
     * Non-null only while a text box is being edited inline; stopEditAndSaveResult commits its
     * text and sets it back to null.
     */
    private PhotoMarkupInlineEditText inlineEditText;
    /**
     * Rebuilt each time the drawer opens and null before the first opening, which
     * dismissPhotoMarkupBottomDrawer checks before touching the drawer.
     */
    private BottomDrawerManager bottomDrawerManager;
    /**
     * True once value editing for the selected shape has started and reset to false each time the
     * drawer is built; while true, the drawer's hidden callback keeps the shape selected so the
     * typed value can still be applied to it.
     */
    boolean addMeasurement;
    /**
     * Measurement linked to the selected shape, or null when the shape has none; it decides
     * whether the value inputs are prefilled or start empty.
     */
    private MTMeasurement mtMeasurementForSelectedShape;
    /**
     * Result type of the dragged or tapped list item, from
     * MeasurementUtils.getMMMeasurementResultType. handleSelectedShape treats 1 as lines, 2, 3 and
     * 10 as rectangles and 4 as angles; it starts at 1.
     */
    private int mode = 1;
    private ActivityPhotoMarkupBinding binding;
    /**
     * Created only on API 34 and later, registered in onStart and unregistered in onStop, so
     * screenshots are reported only while the activity is started.
     */
    private ScreenCaptureCallback screenCaptureCallback;

    private MTMeasurementMode getMeasurementType() {
        return measurementType;
    }

    private void setMeasurementType(MTMeasurementMode measurementType) {
        this.measurementType = measurementType;
    }

    /**
     * Commits any inline text edit and saves before anything else. When a model is loaded it then
     * logs the current orientation, marks the picture modified if it is zoomed in, clears the undo
     * history and hides the value input, and finally navigates back through toSketchScreen(false,
     * false). super.onBackPressed is not called, so leaving the screen depends on the view model's
     * navigation.
     */
    @Override
    public void onBackPressed() {
        saveEditedText();
        savePicture(false);
        if (getPicture() != null) {
            int orientation = getResources().getConfiguration().orientation;
            String toastType = (orientation == Configuration.ORIENTATION_PORTRAIT)
                    ? "Portrait"
                    : "Landscape";

            viewModel.trackEvents(getPicture(), toastType);

            // A zoom scale above 1.0 marks the picture modified even when no shape changed, for
            // example a scale of 1.5 with no edits.
            if (getPicture().getZoomScale() > 1.0F) {
                getPicture().setModified(true);
            }
            // Undo history is cleared here, so actions recorded on this screen cannot be undone
            // after the picture is left.
            undoManager.removeAllActions();
            valueInputLayout.setVisibility(GONE);
            updateUIonUnitInputVisibility(false);

            viewModel.toSketchScreen(false, false);
        }
    }

    /**
     * Clears the draw view's selection first, then saves only when the view model reports changed
     * objects, when enforce is true, or when the undo manager holds any undo or redo step. Any
     * exception is logged and swallowed, so callers such as onBackPressed and deleteShape carry
     * on.
     */
    private void savePicture(boolean enforce) {
        try {
            binding.pictureDrawView.deselectObjectModels();

            boolean shouldSave = viewModel.isPictureObjectsModified(photoMarkupModel) || enforce || undoManager.canRedo()
                    || undoManager.canUndo();
            if (shouldSave && photoMarkupModel != null) {
                photoMarkupModel.setModified(true);
                viewModel.savePhotoMarkup(photoMarkupModel, true);

            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the picture options menu with rename, delete and rotate; move and duplicate are
     * hidden. Both a bottom sheet dialog and a popover are created, because the listeners dismiss
     * both and only one of them is shown.
     */
    private void showBottomSheet(View anchorView) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        BottomsheetDialogBinding sheetBinding = BottomsheetDialogBinding.inflate(getLayoutInflater());
        PopupWindow popupDialog = DialogUtils.getPopoverDialog(this);
        sheetBinding.lytMove.setVisibility(GONE);
        sheetBinding.lytDuplicate.setVisibility(GONE);
        sheetBinding.lytRotate.setVisibility(VISIBLE);

        sheetBinding.bottomSheetTitle.setText(photoMarkupModel.getName());

        initListeners(bottomSheetDialog, sheetBinding, popupDialog);

        // Tablets show a popover aligned to the anchor's right edge with a dim overlay that its
        // dismiss listener removes; phones show the bottom sheet dialog.
        if (DeviceUtils.isTabletDevice(this)) {
            popupDialog.setContentView(sheetBinding.getRoot());
            // Measuring first gives the content a measured width for the horizontal offset used
            // below.
            sheetBinding.getRoot().measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            binding.pictureCoordinatorLayout.setForeground(
                    ContextCompat.getDrawable(this, R.color.colorOverlay)
            );
            // The x offset anchor width minus content width right-aligns the popover; for a 48 px
            // anchor and 300 px content the offset is -252.
            popupDialog.showAsDropDown(
                    anchorView,
                    anchorView.getWidth() - sheetBinding.getRoot().getMeasuredWidth(), 0);
            popupDialog
                    .setOnDismissListener(() -> binding.pictureCoordinatorLayout.setForeground(null));
        } else {
            bottomSheetDialog.setContentView(sheetBinding.getRoot());
            bottomSheetDialog.show();

        }
    }

    /**
     * Wires the three menu actions. Each action dismisses both containers because either one may
     * be the one showing. Rename opens RenameDialogFragment with this activity as its
     * EditNameListener, delete asks for confirmation first, and rotate saves and then navigates
     * through toSketchScreen(false, true).
     */
    private void initListeners(BottomSheetDialog bottomSheetDialog, BottomsheetDialogBinding sheetBinding,
                               PopupWindow popupDialog) {
        sheetBinding.lytRename.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            popupDialog.dismiss();
            renameDialogFragment = new RenameDialogFragment(photoMarkupModel, this, viewModel.getProjectUUID(),
                    viewModel.getCanvasUUID());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            renameDialogFragment.show(fragmentTransaction, "RENAME_PHOTO_TAG");

        });

        sheetBinding.lytDelete.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            popupDialog.dismiss();
            // The confirmation layout is inflated against the root's parent only to get layout
            // params; it is not attached there, since the dialog takes it through setContentView.
            ViewGroup root = ((ViewGroup) binding.getRoot().getParent());
            DialogBottomNotificationActionBinding deleteCanvasDialogBinding = DialogBottomNotificationActionBinding.inflate(
                    getLayoutInflater(), root, false);
            BottomSheetDialog bottomSheetDeleteCanvasDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            bottomSheetDeleteCanvasDialog.setContentView(deleteCanvasDialogBinding.getRoot());

            deleteCanvasDialogBinding.deleteItemName.setText(photoMarkupModel.getName());
            deleteCanvasDialogBinding.deleteItemWarningMeassage
                    .setText(getString(R.string.ensure_deletion_of_x, photoMarkupModel.getName()));
            deleteCanvasDialogBinding.bottomDelete.setText(getString(R.string.delete_0));
            deleteCanvasDialogBinding.bottomDelete
                    .setTextColor(getResources().getColor(R.color.red, null));
            deleteCanvasDialogBinding.bottomCancel.setOnClickListener(cancel -> bottomSheetDeleteCanvasDialog.dismiss());
            // Confirming deletion is handed to the view model as toSketchScreen(true, false); the
            // delete flag is what tells it to remove the picture.
            deleteCanvasDialogBinding.bottomDelete.setOnClickListener(delete -> viewModel.toSketchScreen(true, false));
            if (DeviceUtils.isTabletDevice(this)) {
                // On tablets the confirmation sheet opens fully expanded instead of at its peek
                // height.
                bottomSheetDeleteCanvasDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            bottomSheetDeleteCanvasDialog.show();

        });

        sheetBinding.lytRotate.setOnClickListener(v -> {
            viewModel.savePhotoMarkup(photoMarkupModel, true);
            viewModel.toSketchScreen(false, true);
        });
    }

    /**
     * Runs from the global layout listener once the draw view is laid out, because scaling needs
     * the image view's real size. With a draft image it fits the photo, applies the stored zoom
     * with zero translation, records the on-screen image bounds and the scale ratio on the model,
     * builds the shape objects and picks the starting tool. Without a draft image it shows an
     * error toast and clears the image. In both cases the model is marked modified and the draw
     * view redrawn.
     */
    private void setPicture(MMPhotoMarkup model) {
        if (model == null) {
            return;
        }
        binding.pictureDrawView.setPictureModel(model);

        if (model.hasDraftImage()) {
            binding.pictureImageView.setVisibility(VISIBLE);
            scaleImageToFit(model.getDraftImageFile());
            setDraftViewTranslation(model.getZoomScale(), 0, 0);
            ImageView imageView = binding.pictureImageView;
            float[] matrixValues = new float[9];
            imageView.getImageMatrix().getValues(matrixValues);
            updateBoundsOfDrawnImage(imageView, model);
            model.setScaledRatio(viewModel.getScaleRatio(model));
            model.addShapeObjects(model);
            // A picture without references starts in the Line tool; otherwise the saved tool name
            // is reused, or "Select" when that name is null.
            updateSelectionState(model.hasAnyReference() ? Objects.requireNonNullElse(mShapeType, "Select") : "Line");
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_picture_import), Toast.LENGTH_SHORT)
                    .show();
            binding.pictureImageView.setVisibility(GONE);
            binding.pictureImageView.setImageResource(0);
        }
        model.setModified(true);
        binding.pictureDrawView.invalidate();
    }

    /**
     * Computes where the drawable lies on screen from the image matrix: its intrinsic size times
     * the matrix scale, rounded, then offset by the matrix translation. A 4000×3000 image at scale
     * 0.25 with translation (0, 120) gives the rect (0, 120, 1000, 870), which becomes the model's
     * shape limit rect. Nothing happens when the view or its drawable is null.
     */
    public void updateBoundsOfDrawnImage(ImageView imageView, MMPhotoMarkup model) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        float[] matrixValues = new float[9];
        imageView.getImageMatrix().getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        Drawable drawable = imageView.getDrawable();
        float scaleWidth = Math.round(drawable.getIntrinsicWidth() * scaleX);
        float scaleHeight = Math.round(drawable.getIntrinsicHeight() * scaleY);
        RectF drawableRectF = new RectF(0, 0, scaleWidth, scaleHeight);
        drawableRectF.offset(transX, transY);
        model.setShapeLimitRect(drawableRectF);
    }

    /**
     * Keeps the draw view and the image view on the same scale and translation so the shapes stay
     * over the photo; it does nothing while no model is loaded.
     */
    @SuppressLint("NewApi")
    private void setDraftViewTranslation(final float scale,
                                         final float translationDx,
                                         final float translationDy) {
        if (getPicture() != null) {
            binding.pictureDrawView.setTranslation(scale, translationDx, translationDy);

            setViewTranslation(scale, translationDx, translationDy, binding.pictureDrawView, binding.pictureImageView);
        }
    }

    /**
     * Clamps the translation so the image moves only left or up, and by no more than the draw
     * view's maximum for this scale. With maxSize.x = 500, translationDx = -700 gives -500 and
     * translationDx = 30 gives 0. Pivot (0, 0) makes scaling grow from the top-left corner, the
     * same origin the translation is measured from.
     */
    void setViewTranslation(float scale, float translationDx, float translationDy, PhotoMarkupBaseView photoMarkupView, ImageView pictureImageView) {
        CGPoint maxSize = photoMarkupView.getMaxSize(scale);
        float translationX = -Math.max(0, Math.min(maxSize.x, -translationDx));
        float translationY = -Math.max(0, Math.min(maxSize.y, -translationDy));
        pictureImageView.setTranslationX(translationX);
        pictureImageView.setTranslationY(translationY);
        pictureImageView.setPivotX(0);
        pictureImageView.setPivotY(0);
        pictureImageView.setScaleX(scale);
        pictureImageView.setScaleY(scale);
    }

    /**
     * Sets up the screen in a fixed order. The status bar color is set before super, the view
     * model and its navigation observer next, then the display size, the binding and the inset
     * padding. Listeners and undo handling follow, then the model is loaded and any saved state
     * restored, and picture setup is deferred to the first complete layout. Dialogs, observers and
     * screenshot handling come last.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        getWindow().setStatusBarColor(getColor(R.color.black));
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PhotoMarkupViewModel.class);
        // Navigation results from the view model are carried out against this activity, which is
        // how back, delete and rotate leave the screen.
        viewModel.getNavigationLiveData().observe(this, result -> result.goTo(PhotoMarkupActivity.this));
        Point size = new Point();
        DeviceUtils.getDisplaySize(this, size);
        height = size.y;
        width = size.x;
        binding = ActivityPhotoMarkupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adjustPaddings();
        // -1 marks the value as unset. Because the ViewModel survives rotation, this keeps the
        // orientation of the first creation, which handleGlobalLayoutListener compares against.
        if (viewModel.defaultScreenOrientation == -1) {
            viewModel.defaultScreenOrientation = getResources().getConfiguration().orientation;
        }
        measurementRecyclerView = findViewById(R.id.measurement_list);
        this.measurementRecyclerLandscapeView = findViewById(R.id.measurement_list_two);
        binding.pictureDrawView.setPlanClickable(true);
        binding.pictureDrawView.addDrawPlanViewDelegate(this);

        // Undo and redo buttons call onUndo and onRedo, which also close the drawer and refresh
        // the list.
        binding.lytUndoRedo.setup(undoManager, true, this::onUndo, this::onRedo);

        binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setVisibility(VISIBLE);
        binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        toolViewController = new ToolViewController(this, binding.photoMarkupMeasurementsToolbar.bleIconLyt, btDeviceMgr, binding.infoBannerView);
        binding.photoMarkupOptionsToolbar.line.setOnClickListener(this);
        binding.photoMarkupOptionsToolbar.rectangle.setOnClickListener(this);
        binding.photoMarkupOptionsToolbar.angle.setOnClickListener(this);
        binding.photoMarkupOptionsToolbar.textNote.setOnClickListener(this);
        binding.photoMarkupOptionsToolbar.rotateImage.setOnClickListener(this);
        // All five toolbar items start dimmed to alpha 0.5 until a tool is chosen.
        resetToolbar(null, new TextView[]{binding.photoMarkupOptionsToolbar.line,
                binding.photoMarkupOptionsToolbar.rectangle, binding.photoMarkupOptionsToolbar.angle,
                binding.photoMarkupOptionsToolbar.textNote, binding.photoMarkupOptionsToolbar.rotateImage});

        photoMarkupModel = viewModel.loadPhotoMarkupModel();
        if (photoMarkupModel != null) {
            // The model records its changes through the same injected UndoManager the buttons use.
            photoMarkupModel.setUndoManager(undoManager);
        }

        // After recreation the model goes to the draw view straight away and the saved photo id
        // and tool are reapplied before the first layout pass.
        if (savedInstanceState != null) {
            binding.pictureDrawView.setPictureModel(photoMarkupModel);
            photoMarkupModel.setPhotoId(savedInstanceState.getInt(KEY_PHOTO_ID));
            mShapeType = savedInstanceState.getString(KEY_ACTIVE_TOOL);
            reAssignShapeType(mShapeType);
        }
        // didChangeUndoStack is called whenever an undo group closes, which keeps the undo and
        // redo buttons current.
        undoManager.registerDidCloseUndoGroupNotification(this);
        // The listener runs on every layout pass until handleGlobalLayoutListener removes it;
        // removal affects only later passes, so the current pass still calls setPicture.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding.pictureDrawView.isLaidOut()) {
                    handleGlobalLayoutListener(this);
                    setPicture(photoMarkupModel);
                    didChangeUndoStack();
                }
            }
        });

        // The overlay above the picture receives drops of measurement list items; the drop
        // listener maps them onto shapes.
        binding.pictureInterface.setOnDragListener(constraintsViewDropListener);
        super.initializeUnitDisplayElements(binding.getRoot());
        didChangeUndoStack();

        findViewById(R.id.img_done).setOnClickListener(this);
        // Starts the fraction number picker at position 0.
        updateFractionPickerValues(0);
        initNavigationBar();
        BitmapUtils.blueToothIconDarkMode(this, binding.photoMarkupMeasurementsToolbar.bleIconLyt.frameLayoutCircle);
        binding.photoMarkupMeasurementsToolbar.getRoot().setBackgroundResource(R.color.black);
        prepareShapeOptionsBottomSheet();
        initObservers();
        initScreenCaptureCallback();
        // Runs after the view model is ready because the secure-window decision reads its build
        // and feature flags.
        preventScreenshotsWhenProExportDisabled();

    }

    /**
     * On API 34 and later, a screenshot of this screen opens the share sheet for the picture
     * unless the user has chosen not to see that dialog again.
     */
    private void initScreenCaptureCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback = new ScreenCaptureCallback() {
                @Override
                public void onScreenCaptured() {
                    if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                        viewModel.openShareDialog(photoMarkupModel, BottomSheetType.CAPTURE_SCREENSHOT_SHARE);
                    }
                }
            };
        }
    }

    /**
     * Marks the window secure, which blocks screenshots and screen recording, when the export pro
     * feature is off, except in a debug or QA build with screenshots enabled in local settings;
     * when the feature is on, the flag is not set.
     */
    private void preventScreenshotsWhenProExportDisabled() {
        if ((!viewModel.buildConfigWrapper.isDebugOrQA() || !LocalSettings.getInstance().isScreenshotEnabled()) && !viewModel.featureManager.getExportProFeature().isEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Connects the view model's LiveData to Compose dialogs in the shared composeView, to JPEG
     * export and to screenshot capture.
     */
    private void initObservers() {
        viewModel.getShouldOpenBottomSheet().observe(this, new Observer<BottomSheetDialogData>() {
            @Override
            public void onChanged(BottomSheetDialogData bottomSheetDialogData) {
                // On tablets only the two share sheet types are shown here; phones show every
                // type. The sheet counts as open only when it has items.
                if (!viewModel.isTablet() || bottomSheetDialogData.getSheetType() == BottomSheetType.SHARE_PHOTO_MARKUP || bottomSheetDialogData.getSheetType() == BottomSheetType.CAPTURE_SCREENSHOT_SHARE) {
                    ComposeBottomSheetDialogKt.setComposeBottomSheetDialogExplicit(binding.composeView, !bottomSheetDialogData.getItems().isEmpty(), bottomSheetDialogData, viewModel);
                }
            }
        });

        viewModel.getShouldOpenImageQualityDialog().observe(this, new Observer<ImageQualityDialogData>() {
            @Override
            public void onChanged(ImageQualityDialogData imageQualityDialogData) {
                // The quality dialog lists the estimated JPEG size of a fresh thumbnail at quality
                // 100, 60 and 20.
                Bitmap photoMarkupImage = ThumbnailUtils.createPhotoMarkupThumbnail(photoMarkupModel, PhotoMarkupActivity.this, false);
                String highQualitySize = JpegUtil.getSizeOfBitmap(photoMarkupImage, 100);
                String mediumQualitySize = JpegUtil.getSizeOfBitmap(photoMarkupImage, 60);
                String smallQualitySize = JpegUtil.getSizeOfBitmap(photoMarkupImage, 20);

                if (imageQualityDialogData != null) {
                    // A LinkedHashSet keeps the items in high, medium, small order.
                    Set<ImageQualityItem> imageQualityItemList = new LinkedHashSet<>();
                    // High is preselected when no quality was chosen yet (0) or when the stored
                    // label is high.
                    final boolean selected = imageQualityDialogData.getSelectedQuality() == 0 || imageQualityDialogData.getSelectedLabelRes() == R.string.high;
                    imageQualityItemList.add(new ImageQualityItem(R.string.high, highQualitySize, 100, selected));
                    imageQualityItemList.add(new ImageQualityItem(R.string.medium, mediumQualitySize, 60, imageQualityDialogData.getSelectedLabelRes() == R.string.medium));
                    imageQualityItemList.add(new ImageQualityItem(R.string.small, smallQualitySize, 20, imageQualityDialogData.getSelectedLabelRes() == R.string.small));
                    imageQualityDialogData.setQualityItems(imageQualityItemList);
                }
                // A null payload closes the dialog, since the visible flag is the null check.
                ComposeImageQualityDialogKt.setComposeImageQualityDialogExplicit(binding.composeView, imageQualityDialogData != null, imageQualityDialogData, viewModel);
            }
        });

        viewModel.getExportImageWithQuality().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer quality) {
                // The chosen quality arrives as a JPEG quality, 100, 60 or 20 from the items
                // above, and a new thumbnail is exported at it.
                JpegExport export = new JpegExport(PhotoMarkupActivity.this, photoMarkupModel, interactionRepository);
                Bitmap bitmap = ThumbnailUtils.createPhotoMarkupThumbnail(photoMarkupModel, PhotoMarkupActivity.this, false);
                export.shareFile(bitmap, quality);
            }
        });

        viewModel.getTakeScreenshot().observe(this, unit -> captureScreenshot());
    }

    /**
     * Captures the coordinator layout with the rotate layout and a watermark drawable, then shares
     * the resulting bitmap as a Uri.
     */
    private void captureScreenshot() {
        viewModel.getScreenshotManager().captureScreenshotWithWatermarkAsync(
            this,
            binding.pictureCoordinatorLayout,
            binding.layoutRotateViews,
            R.drawable.ic_watermark,
            0, 0,
            bitmap -> {
                try {
                    viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(this, bitmap));
                } catch (IOException e) {
                    // A failure to write the bitmap is reported and the share is skipped.
                    SaveFailureHandler.errorSavingFile(e, this, TAG);
                }
                // The callback returns a Kotlin Unit, and from a Java lambda null is accepted in
                // its place.
                return null;
            }
        );
    }

    /**
     * Pads the content root by the union of system bar and IME insets so the toolbars and inputs
     * stay above the keyboard and bars. The insets are returned unconsumed, so child views still
     * get them.
     */
    private void adjustPaddings(){
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (view, insets) -> {
            Insets systemBarsAndIme = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime()
            );
            view.setPadding(systemBarsAndIme.left, systemBarsAndIme.top,
                    systemBarsAndIme.right, systemBarsAndIme.bottom);
            return insets;
        });
    }

    /**
     * Once the orientation differs from the first recorded one, the listener is removed after this
     * pass. In the first orientation it stays until the draw view's height equals the stored
     * portraitViewHeight, or is removed at once when the markup has no draft image.
     */
    private void handleGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (getResources().getConfiguration().orientation != viewModel.defaultScreenOrientation) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            // portraitViewHeight is taken in scaleImageToFit from the image view's height at the
            // first successful decode, so in the first orientation setPicture keeps running on
            // later layout passes until the draw view has that height.
            if (viewModel.portraitViewHeight == binding.pictureDrawView.getHeight()
                    || (photoMarkupModel != null && !photoMarkupModel.hasDraftImage())) {
                binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    /**
     * Position 0 opens the color picker, 1 the strength picker and 2 deletes the shape; these
     * numbers assume the item order built by initShapeBottomSheetItems. Other positions do
     * nothing.
     */
    private void prepareShapeOptionsBottomSheet() {
        viewModel.initShapeBottomSheetItems();
        binding.photoBottomDrawerLayout.shapeEditor.setAdapter(viewModel.bottomSheetActionItems, position -> {
            switch (position) {
                case 0:
                    return onColorClick();
                case 1:
                    return onStrengthClick();
                case 2:
                    deleteSelectedShape();
                    return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Text boxes get a delete-only item list, so every position deletes the selected shape.
     */
    private void prepareDeleteBottomSheetAction() {
        viewModel.initShapeDeleteItem();
        binding.photoBottomDrawerLayout.shapeEditor.setAdapter(viewModel.bottomSheetActionItems, pos -> {
            deleteSelectedShape();
            return Unit.INSTANCE;
        });
    }

    /**
     * Fills the shared color/width picker with colors and preselects the remembered position, then
     * swaps the drawer from the measure layout to the picker. A pick indexes
     * PhotoMarkupColors.colors by position, so the adapter must list colors in that array's order.
     * back_button in onClick swaps the drawer back.
     */
    private Unit onColorClick() {
        binding.photoBottomDrawerLayout.colorOrWidthInputView.setAdapter(viewModel.initShapeColors(),
            pos -> {
                setSelectedColor(PhotoMarkupColors.colors[pos]);
                viewModel.selectedColorPosition = pos;
                return Unit.INSTANCE;
            }
        );
        binding.photoBottomDrawerLayout.colorOrWidthInputView.setSelectedPosition(viewModel.selectedColorPosition);
        binding.photoBottomDrawerLayout.measureLayout.setVisibility(GONE);
        binding.photoBottomDrawerLayout.colorOrWidthLayout.setVisibility(VISIBLE);
        setTitleForPhotoMarkupOptions(true);
        return Unit.INSTANCE;
    }

    /**
     * Same flow as onColorClick for line strength, indexing PhotoMarkupStrengths.strengths and
     * storing the remembered strength position.
     */
    private Unit onStrengthClick() {
        binding.photoBottomDrawerLayout.colorOrWidthInputView.setAdapter(
            viewModel.initShapeStrengths(),
            pos -> {
                setSelectedStrength(PhotoMarkupStrengths.strengths[pos]);
                viewModel.selectedStrengthPosition = pos;
                return Unit.INSTANCE;
            }
        );
        binding.photoBottomDrawerLayout.colorOrWidthInputView.setSelectedPosition(viewModel.selectedStrengthPosition);
        binding.photoBottomDrawerLayout.measureLayout.setVisibility(GONE);
        binding.photoBottomDrawerLayout.colorOrWidthLayout.setVisibility(VISIBLE);
        setTitleForPhotoMarkupOptions(false);
        return Unit.INSTANCE;
    }

    /**
     * The start button behaves like the back key, the custom button opens the options menu
     * anchored to itself, and share saves the picture before opening the share sheet, so the
     * shared data includes the latest edits.
     */
    private void initNavigationBar() {
        binding.meonNavigationBar.setOnStartButtonClickListener(view -> onBackPressed());
        binding.meonNavigationBar.setTitleText(photoMarkupModel.getName());
        binding.meonNavigationBar.setOnCustomButtonClickListener(this::showBottomSheet);
        binding.meonNavigationBar.setOnShareMenuButtonClickListener(view -> {
            savePicture(false);
            viewModel.openShareDialog(photoMarkupModel, BottomSheetType.SHARE_PHOTO_MARKUP);
        });
    }

    /**
     * Runs in onResume right after setupInputFields. It sends the Done action of all four inputs
     * to onEditorAction and taps on the inputs, done, OK and arrow buttons to onClick.
     */
    private void setActionsForElements() {
        measurementEditText.setOnEditorActionListener(this);
        feetEditText.setOnEditorActionListener(this);
        inchEditText.setOnEditorActionListener(this);
        fractionEditText.setOnEditorActionListener(this);

        binding.valueInputLayout.input.setOnClickListener(this);
        binding.fractionalValueInputLayout.input1.setOnClickListener(this);
        binding.fractionalValueInputLayout.input2.setOnClickListener(this);
        binding.fractionalValueInputLayout.input3.setOnClickListener(this);
        txtDone.setOnClickListener(this);

        imgBackward.setOnClickListener(this);
        imgForward.setOnClickListener(this);
        findViewById(R.id.img_done).setOnClickListener(this);
        findViewById(R.id.img_ok).setOnClickListener(this);
    }

    /**
     * Selected items get full color at alpha 1.0 and deselected ones the deselect color at alpha
     * 0.5; a null or empty array is skipped.
     */
    private void resetToolbar(TextView[] toolBarSelectRef, TextView[] toolBarDeselectRef) {
        if (toolBarSelectRef != null && toolBarSelectRef.length > 0) {
            resetTextViews(toolBarSelectRef, R.color.colorOnPrimary, 1.0F);
        }

        if (toolBarDeselectRef != null && toolBarDeselectRef.length > 0) {
            resetTextViews(toolBarDeselectRef, R.color.toolbar_deselect_color, 0.5F);
        }
    }

    /**
     * Index 1 of the compound drawables is the top one (start, top, end, bottom order), so only
     * the icon above each label is tinted.
     */
    private void resetTextViews(TextView[] deselectRef, int color, float alpha) {
        for (TextView textView : deselectRef) {
            Drawable[] drawables = textView.getCompoundDrawables();
            int colorId = getColor(color);
            if (drawables.length > 0 && drawables[1] != null) {
                drawables[1].setTint(colorId);
            }
            textView.setTextColor(colorId);
            textView.setAlpha(alpha);
        }
    }

    /**
     * Stores the tool name in the draw view as its default and then updates the toolbar highlight
     * and list filter for that tool.
     */
    private void reAssignShapeType(String shapeType) {
        setShapeType(shapeType, true);
        changeSelectionState(shapeType);
    }

    /**
     * Phones in landscape use the second measurement list; tablets and portrait phones use the
     * first.
     */
    private void setUpToolBar() {
        if (DeviceUtils.isTabletDevice(this) || !DeviceUtils.isLandscapeMode(this)) {
            prepareMeasurementRecyclerView();
        } else {
            prepareMeasurementRecyclerLandscapeView();
        }
    }

    /**
     * Commits inline text, stores the tool and photo id, resets the content offset to (0, 0) and
     * clears selections before saving, so the saved model carries no selection. Errors are logged,
     * and super is called in every case.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MMPhotoMarkup picture = getPicture();
        if (picture != null) {
            try {
                saveEditedText();
                outState.putString(KEY_ACTIVE_TOOL, mShapeType);
                outState.putInt(KEY_PHOTO_ID, picture.getPhotoId());
                picture.getContentOffset().x = 0;
                picture.getContentOffset().y = 0;
                binding.pictureDrawView.deselectObjectModels();
                MMTextBox textBoxModel = binding.pictureDrawView.getSelectedTextBox();
                if (textBoxModel != null && picture.getTextBoxById(textBoxModel.getUUID()) != null) {
                    binding.pictureDrawView.deselectTextBox();
                }
                savePicture(false);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * One click handler for the toolbar, input fields, drawer and Bluetooth icon, chosen by view
     * id.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // OK and Done apply the typed value as a new measurement. For ftfractin the keyboard
            // is hidden from the feet field; otherwise from the inch field, and the decimal layout
            // is closed too.
            case R.id.img_ok:
            case R.id.txt_done:
                addNewMeasurement(true);
                fractionalInputLayout.setVisibility(GONE);
                lytNumberPicker.setVisibility(GONE);
                if (getUnit().equals(BaseUnit.ftfractin)) {
                    KeyBoardUtils.hideKeyboard(feetEditText);
                } else {
                    KeyBoardUtils.hideKeyboard(inchEditText);
                    valueInputLayout.setVisibility(GONE);
                }
                updateUIonUnitInputVisibility(false);
                dismissPhotoMarkupBottomDrawer();
                binding.photoMarkupMeasurementsToolbar.getRoot()
                        .setBackgroundResource(R.color.black);

                break;
            // img_done and the rotate toolbar item share this branch: both apply the typed value,
            // close the decimal input and the drawer and reset the toolbar background.
            case R.id.img_done:
            case R.id.rotate_image:
                addNewMeasurement(true);
                valueInputLayout.setVisibility(GONE);
                updateUIonUnitInputVisibility(false);
                dismissPhotoMarkupBottomDrawer();
                KeyBoardUtils.hideKeyboard(measurementEditText);
                binding.photoMarkupMeasurementsToolbar.getRoot()
                        .setBackgroundResource(R.color.black);

                break;
            // Each tool button goes through selectShapeOption, where a second tap on the active
            // tool switches back to Select.
            case R.id.line:
                selectShapeOption(new LineEventClass(),"Line");
                break;
            case R.id.rectangle:
                selectShapeOption(new RectangleEventClass(),"Rectangle");
                break;
            case R.id.angle:
                selectShapeOption(new AngleEventClass(),"Angle");
                break;
            case R.id.text_note:
                selectShapeOption(new TextEventClass(),"TextBox");
                break;
            // Closes the drawer and any open input, then opens the device dialog anchored to the
            // Bluetooth icon. The DevicePageModel tells it the calling screen, the canvas and
            // project ids and an empty sketch id, and asks for the dialog to close in onPause.
            case R.id.fl_bluetooth_connect:
                dismissPhotoMarkupBottomDrawer();
                dismissInputLayoutOnPhotoMarkupChanged();
                DevicePageModel data = new DevicePageModel();
                data.setDisplayType("connected_device_display_mini");
                data.setCanvasId(viewModel.getCanvasUUID());
                data.setProjectId(viewModel.getProjectUUID());
                data.setSketchId("");
                data.setLaunchScreen("PhotoMarkupActivity");
                data.setShouldDismissDeviceInfoInOnPause(true);
                showBluetoothDialog(data, binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect);
                binding.photoMarkupMeasurementsToolbar.getRoot()
                        .setBackgroundResource(R.color.black);
                break;
            // Returns from the fraction picker to the inch field with the cursor at the end and
            // the keyboard shown.
            case R.id.img_backward: {
                fractionalInputLayout.setVisibility(VISIBLE);
                lytNumberPicker.setVisibility(GONE);
                inchEditText.requestFocus();
                inchEditText.setSelection(inchEditText.getText().length());

                KeyBoardUtils.showSoftKeyboard(this, inchEditText);
                updateUIonUnitInputVisibility(true);
                dismissPhotoMarkupBottomDrawer();

            }
            break;
            // The feet and inch fields hide the number picker, while the fraction field (input3)
            // hides the keyboard and shows the picker, so a fraction is chosen from the picker.
            case R.id.input2:
            case R.id.input1:
                binding.lytNumberPicker.getRoot().setVisibility(GONE);
                break;
            case R.id.input3:
                KeyBoardUtils.hideKeyboard(inchEditText);
                binding.lytNumberPicker.getRoot().setVisibility(VISIBLE);
                break;

            case R.id.shape_options_input:
                onEditValueForSelectedShapeClicked();
                break;
            case R.id.back_button:
                setTitleForSelectedElement();
                setColorSelectedDrawable();
                binding.photoBottomDrawerLayout.measureLayout.setVisibility(VISIBLE);
                binding.photoBottomDrawerLayout.colorOrWidthLayout.setVisibility(GONE);
                break;
            case R.id.delete:
                deleteSelectedShape();
                break;
        }
    }

    /**
     * Clears all four fields before opening the editor so text from an earlier shape does not
     * stay; the next call prefills the field from the selected shape's measurement.
     */
    private void onEditValueForSelectedShapeClicked() {
        measurementEditText.setText("");
        feetEditText.setText("");
        fractionEditText.setText("");
        inchEditText.setText("");
        dismissPhotoMarkupBottomDrawer();
        updateMeasurementValueInputForSelectedShape();
    }

    /**
     * Setting addMeasurement stops the drawer's hidden callback from deselecting the shape while
     * its value is typed. Text boxes open the inline editor. Other shapes turn off draw view taps,
     * which dismissPhotoMarkupBottomDrawer turns back on. Rectangles and angles use the single
     * decimal field whatever the unit; lines pick the fractional or decimal layout by base unit.
     */
    private void updateMeasurementValueInputForSelectedShape() {
        addMeasurement = true;
        if ("TextBox".equals(selectedShapeType)) {
            showInlineEditText(binding.pictureDrawView.getSelectedTextBox());
        } else {
            binding.pictureDrawView.setShouldAllowTap(false);
            if ("Rectangle".equals(selectedShapeType) || "Angle".equals(selectedShapeType)) {
                KeyBoardUtils.showSoftKeyboard(this, measurementEditText);
                valueInputLayout.setVisibility(VISIBLE);
                binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);

                String value = "";
                // Angles are prefilled without a unit; rectangles use getValueForMMRectangle with
                // withUnit false so only the number reaches the field.
                if ("Angle".equals(selectedShapeType)) {
                    if (mtMeasurementForSelectedShape != null) {
                        value = UnitFormatterUtils.displayAngleValueWithoutUnit(mtMeasurementForSelectedShape.getValue());
                    }
                } else {
                    if (mtMeasurementForSelectedShape != null) {
                        // Throws when selectedShapeType says Rectangle but the draw view has no
                        // selected rectangle.
                        MMRectangle rectangle = Objects.requireNonNull(binding.pictureDrawView.getSelectedWallRect());
                        value = getValueForMMRectangle(rectangle, false);
                    }
                }
                setInputField(measurementEditText, value);
                updateUIonUnitInputVisibility(true);
            } else {
                // ftfractin fills the feet field and fractin the inch field with the formatted
                // value including units; decimal units fill the single field with an ungrouped
                // number, so 1234.5 is shown without a thousands separator and can be parsed back.
                BaseUnit baseUnit = settings.getBaseUnit();
                switch (baseUnit) {
                    case ftfractin:
                        fractionalInputLayout.setVisibility(VISIBLE);
                        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
                        updateUIonUnitInputVisibility(true);
                        setInputField(feetEditText, mtMeasurementForSelectedShape != null ? measurementValueWithUnitForSelectedShape : "");
                        break;
                    case fractin:
                        fractionalInputLayout.setVisibility(VISIBLE);
                        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
                        updateUIonUnitInputVisibility(true);
                        setInputField(inchEditText, mtMeasurementForSelectedShape != null ? measurementValueWithUnitForSelectedShape : "");
                        break;
                    case mm:
                    case cm:
                    case m:
                    case yd:
                    case ft:
                    case in:
                    case 尺:
                        valueInputLayout.setVisibility(VISIBLE);
                        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
                        updateUIonUnitInputVisibility(true);
                        String measuredValue = mtMeasurementForSelectedShape != null ?
                                UnitFormatterUtils.getConvertedUnitValueWithoutGrouping(mtMeasurementForSelectedShape.getValue(),
                                        false,
                                        false,
                                        settings.getBaseUnit(),
                                        settings.getDecimalPlaces())
                                : "";
                        setInputField(measurementEditText, measuredValue);
                        break;
                }
            }
        }
    }

    /**
     * Tapping the active tool again fires a LineEventClass trigger named "Select" and reloads the
     * full list; any other tap fires the tool's own trigger. The resulting state name is then
     * applied to the draw view and toolbar.
     */
    private void selectShapeOption(StateMachineTrigger stateMachineTrigger,String shape) {
        if (abstractStateMachine != null && abstractStateMachine.getCurrentState().getName().equals(shape)) {
            abstractStateMachine = triggerPhotoMarkupState(new LineEventClass(), "Select");
            refreshMeasurementsList();
        } else {
            abstractStateMachine = triggerPhotoMarkupState(stateMachineTrigger, shape);
        }
        reAssignShapeType(abstractStateMachine.getCurrentState().getName());
    }

    /**
     * Select highlights all five items and shows the full list. A drawing tool highlights only
     * itself and filters the list by measurement type: 0 for lines, 1 for rectangles, 2 for
     * angles. TextBox and RotateImage highlight themselves and show the full list, and any other
     * name changes nothing.
     */
    private void changeSelectionState(String mode) {
        final LayoutPhotomarkupOptionsToolbarBinding toolbar = binding.photoMarkupOptionsToolbar;
        switch (mode) {
            case "Select":
                resetToolbar(new TextView[]{toolbar.line, toolbar.rectangle, toolbar.angle,
                        toolbar.textNote, toolbar.rotateImage}, new TextView[]{});
                refreshMeasurementsList();
                break;
            case "Line":
                resetToolbar(new TextView[]{toolbar.line}, new TextView[]{toolbar.rectangle, toolbar.angle,
                        toolbar.textNote, toolbar.rotateImage});
                filterMeasurementsList(0);
                break;
            case "Rectangle":
                resetToolbar(new TextView[]{toolbar.rectangle}, new TextView[]{toolbar.line,
                        toolbar.angle, toolbar.textNote, toolbar.rotateImage});
                filterMeasurementsList(1);
                break;
            case "Angle":
                resetToolbar(new TextView[]{toolbar.angle}, new TextView[]{toolbar.line, toolbar.rectangle,
                        toolbar.textNote, toolbar.rotateImage});
                filterMeasurementsList(2);
                break;
            case "TextBox":
                resetToolbar(new TextView[]{toolbar.textNote}, new TextView[]{toolbar.line,
                        toolbar.rectangle, toolbar.angle, toolbar.rotateImage});
                refreshMeasurementsList();
                break;
            case "RotateImage":
                resetToolbar(new TextView[]{toolbar.rotateImage}, new TextView[]{toolbar.line,
                        toolbar.rectangle, toolbar.angle, toolbar.textNote});
                refreshMeasurementsList();
                break;
        }
    }

    /**
     * Moves the state machine to the named tool, stores the name and applies it to toolbar, list
     * and draw view; names other than the five listed, such as "RotateImage", leave everything as
     * it is.
     */
    private void updateSelectionState(String selectedShape) {
        switch (selectedShape) {
            case "Select":
                abstractStateMachine = triggerPhotoMarkupState(new LineEventClass(), "Select");
                mShapeType = selectedShape;
                changeSelectionState(selectedShape);
                reAssignShapeType(mShapeType);
                break;
            case "Line":
                abstractStateMachine = triggerPhotoMarkupState(new LineEventClass(), "Line");
                mShapeType = selectedShape;
                changeSelectionState(selectedShape);
                reAssignShapeType(mShapeType);
                break;
            case "Rectangle":
                abstractStateMachine = triggerPhotoMarkupState(new RectangleEventClass(), "Rectangle");
                mShapeType = selectedShape;
                changeSelectionState(selectedShape);
                reAssignShapeType(mShapeType);
                break;
            case "Angle":
                abstractStateMachine = triggerPhotoMarkupState(new AngleEventClass(), "Angle");
                mShapeType = selectedShape;
                changeSelectionState(selectedShape);
                reAssignShapeType(mShapeType);
                break;
            case "TextBox":
                abstractStateMachine = triggerPhotoMarkupState(new TextEventClass(), "TextBox");
                mShapeType = selectedShape;
                changeSelectionState(selectedShape);
                reAssignShapeType(mShapeType);
                break;
        }
    }

    /**
     * Callers set the input layout's visibility before calling with true. The fractional layout is
     * checked first: it dims the overlay, turns the measurement toolbar grey and focuses feet. The
     * decimal layout dims the overlay, makes the toolbar transparent and focuses the value field.
     * Otherwise the dimming is removed and the number picker hidden.
     */
    private void updateUIonUnitInputVisibility(boolean isVisible) {
        if (isVisible && fractionalInputLayout.getVisibility() == VISIBLE) {
            binding.pictureInterface
                    .setBackgroundColor(getResources().getColor(R.color.bg_dialog, null));
            binding.photoMarkupMeasurementsToolbar.getRoot()
                    .setBackgroundResource(R.color.bosch_grey);
            feetEditText.requestFocus();
        } else if (isVisible && valueInputLayout.getVisibility() == VISIBLE) {
            binding.pictureInterface
                    .setBackgroundColor(getResources().getColor(R.color.bg_dialog, null));
            binding.photoMarkupMeasurementsToolbar.getRoot()
                    .setBackgroundResource(R.color.transparent);
            measurementEditText.requestFocus();
        } else {
            binding.photoMarkupMeasurementsToolbar.getRoot()
                    .setBackgroundResource(R.color.transparent);
            binding.pictureInterface.setBackground(null);
            if (lytNumberPicker != null && lytNumberPicker.isShown()) {
                lytNumberPicker.setVisibility(GONE);
            }
        }
    }

    // This listener should be attached to the view which will receive the event
    private final View.OnDragListener constraintsViewDropListener = (v, event) -> {

        final int action = event.getAction();
        float xPos = event.getX();
        float yPos = event.getY();
        // On phones in landscape the drag axes are swapped before hit testing: with a display
        // height of 1080, an event at (300, 200) becomes (880, 300).
        if (DeviceUtils.isLandscape(this) && !DeviceUtils.isTabletDevice(this)) {
            xPos = DeviceUtils.getDeviceDisplayHeight(this) - event.getY();
            yPos = event.getX();
        }

        // Handles each of the expected events
        if (event.getLocalState() instanceof View) {
            int xValue = (int) xPos;
            int yValue = (int) yPos;
            // Hover highlighting is refreshed on every drag event, so the shape under the finger
            // is shown while a measurement is dragged.
            handleSelectedShape(xValue, yValue);
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The dragged view is hidden only while a real shape is selected;
                    // ACTION_DRAG_ENDED shows it again.
                    if (!selectedShapeType.equals("None")
                            && !selectedShapeType.equals("Select")) {
                        ((View) event.getLocalState()).setVisibility(INVISIBLE);
                    }
                    cleanConstraints(event);
                    dismissInputLayoutOnPhotoMarkupChanged();
                    break;
                case DragEvent.ACTION_DROP:
                    // Move dropped object to the photo markup view
                    anchorDroppedItem(v, event);
                    // After the view is anchored, the dragged measurement is written onto the
                    // shape under the drop point.
                    handleDropItem(xValue, yValue);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (((View) event.getLocalState()).getVisibility() == INVISIBLE) {
                        ((View) event.getLocalState()).setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event is answered with true; under Android's drag contract that keeps this view
        // receiving the rest of the drag after ACTION_DRAG_STARTED.
        return true;
    };

    private void cleanConstraints(DragEvent event) {
        // Remove the initial centering constraints of the dragged view
        int viewId = ((View) event.getLocalState()).getId();
        // Only right and bottom are cleared, so the left and top margins set at drop time decide
        // where the view lands.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.pictureInterface);
        constraintSet.clear(viewId, ConstraintSet.RIGHT);
        constraintSet.clear(viewId, ConstraintSet.BOTTOM);
        constraintSet.applyTo(binding.pictureInterface);
        Logger.d(TAG, "Initial centering constraints cleared");
    }

    private void anchorDroppedItem(View v, DragEvent event) {
        // Move the dragged view into the drop target
        View view = (View) event.getLocalState();
        // The view is moved only when its current parent is a ConstraintLayout, and the drop
        // target itself is cast to ConstraintLayout.
        ViewGroup viewgroup = (ViewGroup) view.getParent();
        if (viewgroup instanceof ConstraintLayout) {
            viewgroup.removeView(view);
            ((ConstraintLayout) v).addView(view);

            // Constraint the view to the drop position
            int receiverId = v.getId();
            int senderId = view.getId();
            int xPos = (int) event.getX();
            int yPos = (int) event.getY();
            String tag = TAG;
            Logger.d(tag, String.format("Drop position set to [x:%d, y:%d]", xPos, yPos));
            // Half the view's width is subtracted from both drop coordinates; an 80 px wide view
            // dropped at (300, 200) gets margins (260, 160).
            int parity = view.getWidth() / 2;
            int xParity = xPos - parity;
            int yParity = yPos - parity;
            Logger.d(tag, String.format("Margins set to [x:%d, y:%d]", xParity, yParity));
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.pictureInterface);
            constraintSet.connect(senderId, ConstraintSet.LEFT, receiverId, ConstraintSet.LEFT, xParity);
            constraintSet.connect(senderId, ConstraintSet.TOP, receiverId, ConstraintSet.TOP, yParity);
            constraintSet.applyTo(binding.pictureInterface);

            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the selection, then marks as HOVERED each shape of the kind that matches mode and
     * contains the point, taking them in list order. If mode matches no shape kind, text boxes are
     * hit tested only while the TextBox tool is active. The draw view is then set to SELECTED and
     * redrawn.
     */
    private void handleSelectedShape(int x, int y) {
        binding.pictureDrawView.deselectObjectModels();
        CGPoint point = getPointByTouch(x, y);
        if (mode == 1) {

            for (int i = 0; i < photoMarkupModel.getAllWallLines().size(); i++) {
                MMLine wall = photoMarkupModel.getAllWallLines().get(i);
                if (wall.isHit(point)) {
                    binding.pictureDrawView.selectShapeModel(wall, SelectionType.HOVERED);
                }
            }
        } else if (mode == 2 || mode == 3 || mode == 10) {
            for (int i = 0; i < photoMarkupModel.getAllWallRects().size(); i++) {
                MMRectangle rectangle = photoMarkupModel.getAllWallRects().get(i);
                if (rectangle.isHit(point)) {
                    binding.pictureDrawView.selectShapeModel(rectangle, SelectionType.HOVERED);
                }
            }
        } else if (mode == 4) {
            for (int i = 0; i < photoMarkupModel.getAllWallAngles().size(); i++) {
                MMAngle angle = photoMarkupModel.getAllWallAngles().get(i);
                if (angle.isHit(point)) {
                    binding.pictureDrawView.selectShapeModel(angle, SelectionType.HOVERED);
                }
            }
        } else if ("TextBox".equals(mShapeType)) {
            for (MMTextBox textBoxModel : photoMarkupModel.getAllTextBoxes()) {
                if (textBoxModel.hitTest(point, binding.pictureDrawView.getMaxDistance())) {
                    binding.pictureDrawView.setSelectedTextBox(textBoxModel);
                }
            }
        }
        binding.pictureDrawView.setMeasurementState(MeasurementState.SELECTED);
        binding.pictureDrawView.invalidate();
    }

    /**
     * Closes the drawer, reloads the dragged measurement from the repository by UUID as the first
     * component of the result, and sends a drag and drop analytics event with its unit, range and
     * rounded value. The value is written onto the selected shape when a hit shape's kind fits the
     * measurement: length type 0 for lines, area or wall area or volume for rectangles, type 2 for
     * angles. Each mismatch shows a toast, and labels are redrawn at the end.
     */
    private void handleDropItem(int x, int y) {
        dismissPhotoMarkupBottomDrawer();
        CGPoint point = getPointByTouch(x, y);
        MTMeasurement measurementModel = (MTMeasurement) viewModel.measurementRepository.getMeasurement(mtMeasurementModel.getUUID())
                .component1();
        if (measurementModel != null) {
            DataLayerImpl dataLayer = new DataLayerImpl("Drag & Drop", measurementModel.getUnit() + " - " + MeasurementUtils.getRange(measurementModel),
                    Integer.valueOf((int) Math.round(measurementModel.getValue())));
            TealiumHelper.trackEvent("Measurement List", dataLayer.getData());
            for (int i = 0; i < photoMarkupModel.getAllWallLines().size(); i++) {
                MMLine wall = photoMarkupModel.getAllWallLines().get(i);
                if (wall.isHit(point)) {
                    if (mtMeasurementModel != null) {
                        MMLine line = binding.pictureDrawView.getSelectedWallLine();
                        if (line != null
                                && MeasurementUtils.getMTMeasurementType(measurementModel.getMeasurementMode()) == 0) {
                            line.setMeasurementType(measurementModel.getMeasurementMode());
                            line.setMeasureLength(measureValue);
                            line.setMTMeasurementLength(measurementModel);
                        } else {
                            showMeasurementInvalidErrorToast(false);
                        }
                    }
                }
            }
            for (int i = 0; i < photoMarkupModel.getAllWallRects().size(); i++) {
                MMRectangle rectangle = photoMarkupModel.getAllWallRects().get(i);
                if (rectangle.isHit(point)) {
                    if (mtMeasurementModel != null) {
                        MMRectangle rect = binding.pictureDrawView.getSelectedWallRect();
                        if (measurementModel.getMeasurementMode() == MTMeasurementMode.area
                                || measurementModel.getMeasurementMode() == MTMeasurementMode.wallArea) {
                            rect.setMeasurementType(measurementModel.getMeasurementMode());
                            rect.setMeasureValue(measureValue);
                            rect.setMTMeasurementArea(measurementModel);
                        } else if (measurementModel.getMeasurementMode() == MTMeasurementMode.volume) {
                            rect.setMeasurementType(measurementModel.getMeasurementMode());
                            // When the base unit's short name equals the unit_taiwanese_foot
                            // string, a volume is stored after BaseUnit.m.toMeter(value, 3)
                            // instead of as measureValue itself.
                            if (settings.getBaseUnit().getShortName(null)
                                    .equals(getResources().getString(R.string.unit_taiwanese_foot))) {
                                rect.setMeasureValue(BaseUnit.m.toMeter(measureValue, 3));
                            } else {
                                rect.setMeasureValue(measureValue);
                            }
                            rect.setMTMeasurementVolume(measurementModel);
                        } else {
                            showMeasurementInvalidErrorToast(false);
                        }
                    }
                }
            }
            for (int i = 0; i < photoMarkupModel.getAllWallAngles().size(); i++) {
                MMAngle angle = photoMarkupModel.getAllWallAngles().get(i);
                if (angle.isHit(point)) {
                    MMAngle angleWall = binding.pictureDrawView.getSelectedAngleModel();
                    if (angleWall != null
                            && MeasurementUtils.getMTMeasurementType(measurementModel.getMeasurementMode()) == 2) {
                        angleWall.setMeasurementType(measurementModel.getMeasurementMode());
                        angleWall.setMeasureAngle(measureValue);
                        angleWall.setMTMeasurementAngle(measurementModel);
                    } else {
                        showMeasurementInvalidErrorToast(false);
                    }
                }
            }
        }
        binding.pictureDrawView.redrawLabels();
    }

    /**
     * Wraps the coordinates without any transform; the drop listener has already swapped axes
     * where needed.
     */
    private CGPoint getPointByTouch(int x, int y) {
        return new CGPoint(x, y);
    }

    /**
     * Also called from dismissPhotoMarkupBottomDrawer with the state machine's current state,
     * which puts the draw view back to the active tool after a drawer closes.
     */
    @Override
    public void setShapeType(final String shapeType, boolean storeAsDefault) {
        mShapeType = shapeType;
        binding.pictureDrawView.setShapeType(shapeType, storeAsDefault);
    }

    /**
     * Refreshes the portrait list only once both the view and an adapter exist; a
     * NullPointerException raised inside is logged and ignored.
     */
    private void prepareMeasurementRecyclerView() {
        if (measurementRecyclerView != null && measurementListAdapter != null) {
            try {
                measurementRecyclerView.setItemAnimator(new DefaultItemAnimator());
                measurementRecyclerView.notifyDataSetChanged();
            } catch (NullPointerException exception) {
                Logger.e(TAG, exception);
            }
        }
    }

    /**
     * The landscape list is refreshed without a null check, and the resulting NullPointerException
     * is logged when that view is absent.
     */
    private void prepareMeasurementRecyclerLandscapeView() {
        try {
            measurementRecyclerLandscapeView.notifyDataSetChanged();
        } catch (NullPointerException exception) {
            Logger.e(TAG, exception);
        }
    }

    /**
     * isNewMeasurement is true for typed values and false when a list item is applied. With a
     * fractional unit and a selected line, the feet/inch/fraction fields give a value in meters,
     * and zero or less clears the shape's measurement and selection. Otherwise the decimal field
     * is parsed with the default locale, so "1,5" gives 1.5 under a German locale. An empty field
     * clears the measurement; a parse failure is logged and changes nothing.
     */
    private void addNewMeasurement(boolean isNewMeasurement) {
        if (getUnit().isFraction() && selectedShapeType.equals("Line")) {
            double value = setFootInchFractions(selectedShapeType);
            if (value > 0) {
                addMeasureInput(value, isNewMeasurement);
            } else {
                resetMtMeasurementsForShapes();
                binding.pictureDrawView.deselectObjectModels();
                binding.pictureDrawView.invalidate();
            }
        } else if (measurementEditText.getText() != null && measurementEditText.getText().length() > 0) {
            try {
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
                numberFormat.setMaximumFractionDigits(settings.getDecimalPlaces());
                Number number = numberFormat.parse(measurementEditText.getText().toString());
                if (number != null) {
                    addMeasureInput(number.doubleValue(), isNewMeasurement);
                }
            } catch (NumberFormatException | ParseException e) {
                Logger.e(TAG, e);
            }
        } else {
            resetMtMeasurementsForShapes();
            binding.pictureDrawView.deselectObjectModels();
            binding.pictureDrawView.invalidate();
        }
    }

    /**
     * Parses feet before "′", inches before "″" and a fraction "a/b" as a divided by b; the
     * fraction counts as 0 when it has one part, a zero denominator or contains the blank_dash
     * string. Feet and inches are also stored in the inherited footValue and inchValue. With feet
     * present the total is in feet: 5′ 3″ 1/2 gives 5 + 3/12 + 0.5/12 ≈ 5.2917 ft. Otherwise it is
     * inches, e.g. 7 and 1/4 gives 7.25 in. The total is converted to meters with exponent 3 for
     * volume rectangles, 2 for other rectangles and 1 otherwise, the same numbers this class uses
     * for volume, area and length.
     */
    private double setFootInchFractions(String shapeType) {
        double value1 = 0.0;
        double value2 = 0.0;

        if (feetEditText.getText() != null && !feetEditText.getText().toString().isEmpty()) {
            value1 = NumberUtil.parseNumber(feetEditText.getText().toString().trim().split("′")[0], settings.getDecimalPlaces());
            footValue = value1;
        }
        if (inchEditText.getText() != null && !inchEditText.getText().toString().isEmpty()) {
            value2 = NumberUtil.parseNumber(inchEditText.getText().toString().trim().split("″")[0], settings.getDecimalPlaces());
            inchValue = value2;
        }
        valueThree = 0.0;
        if (fractionEditText.getText() != null && !fractionEditText.getText().toString().isEmpty()) {
            String[] valueOne = fractionEditText.getText().toString().trim().split("/");
            if (valueOne.length == 1 || NumberUtil.parseNumber(valueOne[1], settings.getDecimalPlaces()) == 0) {
                valueThree = 0.0;
            } else {
                if (Arrays.asList(valueOne).contains(getString(R.string.blank_dash))) {
                    valueThree = 0.0;
                } else {
                    valueThree = NumberUtil.parseNumber(valueOne[0], settings.getDecimalPlaces()) / NumberUtil.parseNumber(valueOne[1], settings.getDecimalPlaces());
                }
            }
        }
        double areaFms;
        BaseUnit baseUnit;
        if (value1 != 0) {
            baseUnit = BaseUnit.ft;
            areaFms = value1 + value2 / 12 + valueThree / 12;
        } else {
            baseUnit = BaseUnit.in;
            areaFms = (value1 * 12) + value2 + valueThree;
        }
        double finalValue;
        if (shapeType.equals("Rectangle")) {
            if (binding.pictureDrawView.getSelectedWallRect() != null && binding.pictureDrawView.getSelectedWallRect().getMeasurementType() == MTMeasurementMode.volume) {
                finalValue = baseUnit.toMeter(areaFms, 3);
            } else {
                finalValue = baseUnit.toMeter(areaFms, 2);
            }
        } else {
            finalValue = baseUnit.toMeter(areaFms, 1);
        }
        Logger.d(TAG, "setFootInchFractions: converted value after unit applied" + finalValue);
        return finalValue;
    }

    /**
     * Loads every measurement through the view model's callback, keeps it in the inherited
     * mtMeasurementList and shows it unfiltered.
     */
    @Override
    public void refreshMeasurementsList() {
        viewModel.loadMeasurements(mtMeasurements -> {
            this.mtMeasurementList = (List<MTMeasurement>) mtMeasurements;
            refreshMeasurementsList(this.mtMeasurementList);
            return Unit.INSTANCE;
        });
    }

    /**
     * Closes the drawer, then, if an undo step exists, clears the selection and refreshes the list
     * before undoing. The undo and redo buttons are updated even when nothing was undone; nothing
     * happens while no model is loaded.
     */
    private Unit onUndo() {
        dismissPhotoMarkupBottomDrawer();
        if (photoMarkupModel != null) {
            if (undoManager.canUndo()) {
                binding.pictureDrawView.deselectObjectModels();
                refreshMeasurementsList();
                undoManager.undo();
            }
            didChangeUndoStack();
            binding.pictureDrawView.invalidate();
        }
        return Unit.INSTANCE;
    }

    /**
     * Mirror of onUndo for redo, with the same order of drawer, selection, list and button
     * updates.
     */
    private Unit onRedo() {
        dismissPhotoMarkupBottomDrawer();
        if (photoMarkupModel != null) {
            if (undoManager.canRedo()) {
                binding.pictureDrawView.deselectObjectModels();
                refreshMeasurementsList();
                undoManager.redo();
            }
            didChangeUndoStack();
            binding.pictureDrawView.invalidate();
        }
        return Unit.INSTANCE;
    }

    /**
     * Closes the drawer and the decimal input with its keyboard, and dismisses an open rename
     * dialog before pausing.
     */
    @Override
    protected void onPause() {
        dismissPhotoMarkupBottomDrawer();
        if (valueInputLayout != null && valueInputLayout.isShown()) {
            valueInputLayout.setVisibility(GONE);
            KeyBoardUtils.hideKeyboard(measurementEditText);
            updateUIonUnitInputVisibility(false);
        }

        if (renameDialogFragment != null && renameDialogFragment.isVisible()) {
            renameDialogFragment.dismiss();
        }
        super.onPause();
    }

    /**
     * Adds nothing to the superclass behavior.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * The tool view controller and the screen capture callback are active only while the activity
     * is started; onStop undoes both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        toolViewController.onStart();
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerScreenCaptureCallback(getMainExecutor(), screenCaptureCallback);
        }
    }

    /**
     * Stops the tool view controller and unregisters the screenshot callback registered in
     * onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        toolViewController.onStop();
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            unregisterScreenCaptureCallback(screenCaptureCallback);
        }
    }

    /**
     * EventBus messages are delivered on the main thread. The first string (spelled as sent)
     * reapplies the current tool's list filter; the second clears the selection and brings back
     * the options toolbar and Bluetooth icon hidden by onMeasurementMenuItemPressed. Other
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "Refresh_bottom_measyrement_list":
                changeSelectionState(abstractStateMachine.getCurrentState().getName());
                break;
            case "Show navigation bar":
                binding.pictureDrawView.deselectObjectModels();
                binding.photoMarkupOptionsToolbar.getRoot().setVisibility(VISIBLE);
                binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The toolbar lists are refreshed before super.onResume and the inputs and their listeners
     * after it. A view event with the count of each shape kind is sent, and the image is set to
     * the draw view's current translation so both line up after returning.
     */
    @Override
    protected void onResume() {
        setUpToolBar();
        super.onResume();
        setupInputFields();
        setActionsForElements();
        refreshMeasurementsList();
        viewModel.logScreenNameEvent("PhotoMarkupActivity");
        if (photoMarkupModel != null) {
            Map<String, Object> dataItems = new HashMap<>(4);
            dataItems.put("LINE_SIZE", photoMarkupModel.getAllWallLines().size());
            dataItems.put("RECT_SIZE", photoMarkupModel.getAllWallRects().size());
            dataItems.put("ANGLE_SIZE", photoMarkupModel.getAllWallAngles().size());
            dataItems.put("TEXTBOX_SIZE", photoMarkupModel.getAllTextBoxes().size());
            TealiumHelper.trackView("Photo Markup", dataItems);
        }
        if (photoMarkupModel != null) {
            setDraftViewTranslation(photoMarkupModel.getZoomScale(), binding.pictureDrawView.getTranslationDx(),
                    binding.pictureDrawView.getTranslationDy());
        }
    }

    /**
     * Calls freeTTSResource after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeTTSResource();
    }

    private MMPhotoMarkup getPicture() {
        return photoMarkupModel;
    }

    /**
     * Remembers the tapped item as mtMeasurementModel together with its value and result type,
     * then formats the value for whichever shape is selected. For lines the text depends on a
     * fractional or decimal unit; rectangles use area formatting for area and wall area and volume
     * formatting for volume, with 坪 or m for a unit named like unit_taiwanese_foot; angles use the
     * angle display. A non-empty text is passed through addNewMeasurement(false), which links this
     * item to the shape, and the inputs and drawer are closed.
     */
    @Override
    public void onMeasurementItemSelected(final MTMeasurement mtMeasurement) {
        if (mtMeasurement != null) {
            mtMeasurementModel = mtMeasurement;
            measureValue = mtMeasurement.getValue();
            mode = MeasurementUtils.getMMMeasurementResultType(mtMeasurement.getMeasurementMode());
            String measuredLength = "";
            MTMeasurementMode type = mtMeasurement.getMeasurementMode();
            if (binding.pictureDrawView.getSelectedWallLine() != null) {
                // Fractional text goes to the feet or inch field through addMeasurementToEditText,
                // where setFootInchFractions reads it back.
                if (settings.getBaseUnit().isFraction()) {
                    measuredLength = UnitFormatterUtils.getConvertedUnitValue(mtMeasurement.getValue(),
                            false,
                            true,
                            settings.getBaseUnit(),
                            settings.getDecimalPlaces());
                } else {
                    measuredLength = UnitFormatterUtils.getConvertedUnitValue(mtMeasurement.getValue(),
                            false,
                            false,
                            settings.getBaseUnit(),
                            settings.getDecimalPlaces());
                    measurementEditText.setText(measuredLength);
                }

                addMeasurementToEditText(measuredLength);
            } else if (binding.pictureDrawView.getSelectedWallRect() != null) {
                // A rectangle measurement of any other mode leaves measuredLength empty, so
                // nothing is applied.
                if (type == MTMeasurementMode.area || type == MTMeasurementMode.wallArea) {
                    if (settings.getBaseUnit().getShortName(null)
                            .equals(getString(R.string.unit_taiwanese_foot))) {
                        measuredLength = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                mtMeasurement.getValue(),
                                false,
                                false,
                                BaseUnit.坪,
                                settings.getDecimalPlaces(),
                                MeasurementUtils.getMMMeasurementResultType(type));
                    } else {
                        measuredLength = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                mtMeasurement.getValue(),
                                false,
                                false,
                                settings.getBaseUnit(),
                                settings.getDecimalPlaces(),
                                MeasurementUtils.getMMMeasurementResultType(mtMeasurement.getMeasurementMode()));
                    }
                    addMeasurementToEditText(measuredLength);
                    measurementEditText.setText(measuredLength);
                } else if (type == MTMeasurementMode.volume) {
                    if (settings.getBaseUnit().getShortName(null)
                            .equals(getString(R.string.unit_taiwanese_foot))) {
                        measuredLength = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                mtMeasurement.getValue(),
                                false,
                                false,
                                BaseUnit.m,
                                settings.getDecimalPlaces(),
                                MeasurementUtils.getMMMeasurementResultType(type));
                    } else {
                        measuredLength = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                mtMeasurement.getValue(),
                                false,
                                false,
                                settings.getBaseUnit(),
                                settings.getDecimalPlaces(),
                                MeasurementUtils.getMMMeasurementResultType(type));
                    }
                    addMeasurementToEditText(measuredLength);
                    measurementEditText.setText(measuredLength);
                }
            } else if (binding.pictureDrawView.getSelectedAngleModel() != null) {
                measuredLength = UnitFormatterUtils.displayAngleValue(mtMeasurement.getValue());
                addMeasurementToEditText(measuredLength);
                measurementEditText.setText(measuredLength);
            }
            // The list filter is reapplied only when a value was applied; with no matching
            // selected shape the item is just remembered for a later drop.
            if (!measuredLength.isEmpty()) {
                addNewMeasurement(false);
                valueInputLayout.setVisibility(GONE);
                KeyBoardUtils.hideKeyboard(measurementEditText);
                updateUIonUnitInputVisibility(false);
                dismissPhotoMarkupBottomDrawer();
                changeSelectionState(abstractStateMachine.getCurrentState().getName());
            }
        }
    }

    /**
     * Records the dragged item's value and result type for the drop handlers and puts the draw
     * view in DRAGGING state; mtMeasurementModel is overwritten even with null.
     */
    @Override
    public void onMeasurementItemDragged(MTMeasurement mtMeasurement) {
        binding.pictureDrawView.setMeasurementState(MeasurementState.DRAGGING);
        if (mtMeasurement != null) {
            measureValue = mtMeasurement.getValue();
            mode = MeasurementUtils
                    .getMMMeasurementResultType(mtMeasurement.getMeasurementMode());
        }
        mtMeasurementModel = mtMeasurement;

    }

    /**
     * Long presses on list items have no action on this screen.
     */
    @Override
    public void onMeasurementItemLongPressed() {
    }

    /**
     * Hides the drawer, the options toolbar and the Bluetooth icon while measurement groups are
     * shown; the "Show navigation bar" message brings them back.
     */
    @Override
    public void onMeasurementMenuItemPressed() {
        dismissPhotoMarkupBottomDrawer();
        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
        binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setVisibility(GONE);
        viewModel.showMeasurementGroups();
    }

    /**
     * On phones in landscape the sheet's end margin is set to the measurement toolbar's width so
     * the sheet stops beside it; the behavior is attached again on the params that are set.
     */
    private void updateBottomSheetMargins(ViewGroup bottomsheet) {
        if (bottomsheet != null && !DeviceUtils.isTabletDevice(this) && DeviceUtils.isLandscape(this)) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomsheet
                    .getLayoutParams();
            params.setMarginEnd(binding.photoMarkupMeasurementsToolbar.getRoot().getWidth());
            params.setBehavior(BottomSheetBehavior.from(bottomsheet));
            bottomsheet.setLayoutParams(params);
        }
    }

    /**
     * Besides moving the image with the draw view, any inline text edit is ended and its text
     * committed, since the editor was placed for the old translation.
     */
    private void updateTranslation(float scale, PhotoMarkupBaseView planView, ImageView pictureImageView) {
        setViewTranslation(scale,
                planView.getTranslationDx(),
                planView.getTranslationDy(), planView, pictureImageView);
        stopEditAndSaveResult(binding.pictureDrawView.getSelectedTextBox());
    }

    /**
     * The overlay is hidden while scrolling; endScrolling does not show it again.
     */
    @Override
    public void doScrolling(final float zoomScale) {
        showPictureInterface(false);
        updateTranslation(zoomScale, binding.pictureDrawView, binding.pictureImageView);
    }

    /**
     * Applies the final zoom scale to the image view once scrolling stops.
     */
    @Override
    public void endScrolling(final float zoomScale) {
        updateTranslation(zoomScale, binding.pictureDrawView, binding.pictureImageView);
    }

    /**
     * true hides both the drawer and the overlay; false shows them again.
     */
    @Override
    public void onUserTouchEnable(boolean b) {
        Logger.d(TAG, "onUserTouchEnable: " + b);
        setPhotoMarkupBottomDrawerVisibility(!b);
        showPictureInterface(!b);
    }

    /**
     * The overlay stays visible when no real shape is selected ("None" or "Select"). The decimal
     * input and keyboard are closed and the drawer hidden while the shape moves.
     */
    @Override
    public void onDragStarted() {
        Logger.d(TAG, "onDragStarted");

        if (!"None".equals(selectedShapeType)
                && !"Select".equals(selectedShapeType)) {
            showPictureInterface(false);
        }

        valueInputLayout.setVisibility(GONE);
        KeyBoardUtils.hideKeyboard(measurementEditText);
        updateUIonUnitInputVisibility(false);
        binding.photoMarkupMeasurementsToolbar.getRoot().setBackgroundResource(R.color.black);
        setPhotoMarkupBottomDrawerVisibility(false);
    }

    /**
     * Keeps the image under the drawing while a shape is dragged, as long as a model is loaded.
     */
    @Override
    public void onDragging() {
        Logger.d(TAG, "onDragging");
        if (photoMarkupModel != null) {
            updateTranslation(binding.pictureDrawView.getTranslationScale(),
                    binding.pictureDrawView, binding.pictureImageView);
        }
    }

    /**
     * The drawer reappears after a drag unless no shape was ever selected.
     */
    @Override
    public void onDragEnded() {
        Logger.d(TAG, "onDragEnded");
        showPictureInterface(true);
        if (!selectedShapeType.equals("None")) {
            setPhotoMarkupBottomDrawerVisibility(true);
        }
    }

    /**
     * The overlay is shown only on ACTION_UP and hidden for down, move and every other action;
     * ACTION_DOWN also hides the drawer.
     */
    @Override
    public void onImageGestureAction(int action) {
        Logger.d(TAG, "onImageGestureAction: " + action);
        if (action == MotionEvent.ACTION_DOWN) {
            setPhotoMarkupBottomDrawerVisibility(false);
        }
        showPictureInterface(action == MotionEvent.ACTION_UP);
    }

    /**
     * A tap on empty space closes inputs and keyboard, clears the selection, reapplies the current
     * tool's filter when a state exists and closes the drawer.
     */
    @Override
    public void onViewSpaceTapRelease() {
        hideValueInputField();
        hideSoftKeyboard(this);
        binding.photoMarkupMeasurementsToolbar.getRoot().setBackgroundResource(R.color.black);
        binding.pictureDrawView.deselectObjectModels();
        if (abstractStateMachine != null) {
            changeSelectionState(abstractStateMachine.getCurrentState().getName());
        }
        dismissPhotoMarkupBottomDrawer();
    }

    /**
     * Has no effect until initializeBottomDrawer has set the drawer; INVISIBLE keeps its space in
     * the layout.
     */
    private void setPhotoMarkupBottomDrawerVisibility(final boolean visible) {
        if (photoMarkUpBottomDrawer != null) {
            photoMarkUpBottomDrawer.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Shows or hides the drop overlay above the picture; hiding uses INVISIBLE, so its layout size
     * stays.
     */
    private void showPictureInterface(boolean visible) {
        binding.pictureInterface.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Closes both input layouts and brings back the options toolbar.
     */
    private void hideValueInputField() {
        fractionalInputLayout.setVisibility(GONE);
        valueInputLayout.setVisibility(GONE);
        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(VISIBLE);
        updateUIonUnitInputVisibility(false);
    }

    /**
     * Commits the previously selected box's edit first. A null selection only hides the keyboard,
     * when something was selected before. A box picked for dragging gets nothing more; otherwise a
     * box with text opens the drawer and an empty one, such as a new box, goes straight to the
     * inline editor.
     */
    @Override
    public void onSelectedTextBoxChanged(MMTextBox selectedTextBox, MMTextBox preSelectedTextBox,
                                         boolean isSelectedForDragging) {
        stopEditAndSaveResult(preSelectedTextBox);
        if (selectedTextBox == null) {
            if (preSelectedTextBox != null) {
                hideSoftKeyboard(this);
            }
            return;
        }
        if (!isSelectedForDragging) {
            if (!TextUtils.isEmpty(selectedTextBox.getText())) {
                onSelectedShapeChanged();
            } else {
                selectedShapeType = "TextBox";
                showInlineEditText(selectedTextBox);
            }
        }
    }

    /**
     * A double tap commits the earlier box and edits the tapped one without opening the drawer.
     */
    @Override
    public void onDoubleTapTextBox(MMTextBox selectedTextBox, MMTextBox preTextBoxSelected) {
        stopEditAndSaveResult(preTextBoxSelected);
        selectedShapeType = "TextBox";
        showInlineEditText(selectedTextBox);
    }

    /**
     * The box is deselected even with no editor open. With an editor the trimmed text is stored,
     * the editor is removed from the rotate layout and the character counter hidden.
     */
    private void stopEditAndSaveResult(MMTextBox textBoxModel) {
        if (textBoxModel != null) {
            textBoxModel.setSelected(false);
            if (inlineEditText != null) {
                final String currentText = inlineEditText.getText().toString().trim();
                updateTextNote(textBoxModel, currentText);
                textBoxModel.setInEditMode(false);
                binding.layoutRotateViews.removeView(inlineEditText);
                this.inlineEditText = null;
                binding.inputTextLengthLayout.getRoot().setVisibility(GONE);
            }
        }
    }

    /**
     * Creates the editor over the box using the draw view's current scale and translation, so it
     * must be rebuilt when these change. The keyboard is requested 100 ms after posting, and the
     * options toolbar stays hidden until the editor loses focus.
     */
    private void showInlineEditText(MMTextBox textBoxModel) {
        if (textBoxModel == null)
            return;

        inlineEditText = new PhotoMarkupInlineEditText(this, textBoxModel,
                binding.pictureDrawView.getTranslationScale(),
                binding.pictureDrawView.getTranslationDx(),
                binding.pictureDrawView.getTranslationDy(), this);

        inlineEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateMaxLengthHint(s.length());
            }
        });

        // Setting the text after the watcher is attached fires it once, so the counter starts at
        // the current length, e.g. "Door" gives 4 of 30.
        inlineEditText.setText(textBoxModel.getText());
        inlineEditText.requestFocus();
        inlineEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        inlineEditText.postDelayed(() -> KeyBoardUtils.showSoftKeyboard(this, inlineEditText), 100L);
        binding.layoutRotateViews.addView(inlineEditText);
        binding.inputTextLengthLayout.getRoot().setVisibility(VISIBLE);
        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
        textBoxModel.setInEditMode(true);
        inlineEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                binding.photoMarkupOptionsToolbar.getRoot().setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Shows the current length against a fixed maximum of 30.
     */
    private void updateMaxLengthHint(int currentLength) {
        String currentLengthString = String.valueOf(currentLength);
        String maxLength = String.valueOf(30);
        String text = getString(R.string.note_numberCharacters, currentLengthString, maxLength);
        binding.inputTextLengthLayout.inputTextLength.setText(text);
    }

    /**
     * Empty text removes the box. A box not yet in the picture gets its text without an undo entry
     * and is then added; an existing box gets the new text as an undoable change and is moved to
     * the top of the text notes.
     */
    private void updateTextNote(MMTextBox textBoxModel, final String text) {
        if (text.isEmpty()) {
            getPicture().removeTextBox(textBoxModel, true);
        } else {
            textBoxModel.setUndoManager(undoManager);
            textBoxModel.setModified(true);
            if (getPicture().getTextBoxById(textBoxModel.getUUID()) == null) {
                UndoManager.executeWithoutUndoRegistration(undoManager, () -> textBoxModel.setText(text));
                getPicture().addTextBox(textBoxModel);
            } else {
                textBoxModel.setText(text);
                getPicture().reOrderTextNoteOnTop(textBoxModel);
            }
        }
    }

    /**
     * The model argument is not read; the selection is taken from the draw view's getters instead.
     */
    @Override
    public void onSelectedShapeChanged(MMShape model) {
        onSelectedShapeChanged();
    }

    /**
     * Keeps only measurements whose MeasurementUtils type equals filter (0 lines, 1 rectangles, 2
     * angles) and shows them; the unfiltered load is kept in filterMTMeasurementList.
     */
    private void filterMeasurementsList(int filter) {
        viewModel.loadMeasurements(mtMeasurements -> {
            this.filterMTMeasurementList = (List<MTMeasurement>) mtMeasurements;
            final List<MTMeasurement> list = new ArrayList<>();
            for (int i = 0; i < filterMTMeasurementList.size(); i++) {
                if (MeasurementUtils.getMTMeasurementType(
                        filterMTMeasurementList.get(i).getMeasurementMode()) == filter) {
                    list.add(filterMTMeasurementList.get(i));
                }
            }
            refreshMeasurementsList(list);
            return Unit.INSTANCE;
        });
    }

    /**
     * Phones in landscape use the second list when it exists, otherwise the first. A new adapter
     * is set on each call and cached in measurementListAdapter, which
     * prepareMeasurementRecyclerView checks.
     */
    private void refreshMeasurementsList(List<MTMeasurement> mtMeasurementList) {
        if (!DeviceUtils.isTabletDevice(this) && DeviceUtils.isLandscapeMode(this)
                && this.measurementRecyclerLandscapeView != null) {
            this.measurementRecyclerLandscapeView.setAdapter(this, mtMeasurementList, this);
            this.measurementRecyclerLandscapeView.notifyDataSetChanged();
            this.measurementListAdapter = this.measurementRecyclerLandscapeView
                    .getAdapter();
        } else if (this.measurementRecyclerView != null) {
            this.measurementRecyclerView.setAdapter(this, mtMeasurementList, this);
            this.measurementRecyclerView.notifyDataSetChanged();
            this.measurementListAdapter = this.measurementRecyclerView
                    .getAdapter();
        }
    }

    /**
     * An unmeasured line shows "-" with the localized unit when one exists, otherwise the short
     * name, e.g. "- m". A measured line is converted with the unit shown for decimal units and in
     * fractional form for fractional units.
     */
    private String getValueWithUnitForMMLine(MMLine wall) {
        if (wall.getMTMeasurementLength() == null) {
            return String.format(STRING_PLACEHOLDER, "-",
                    UnitFormatterUtils.isMeasureUnitAvailable(settings.getBaseUnit())
                            ? UnitFormatterUtils.displayLocalizedLengthUnit(settings.getBaseUnit())
                            : settings.getBaseUnit().getShortName(null));
        } else {
            return UnitFormatterUtils.getConvertedUnitValue(wall.getMeasuredLength(),
                    !settings.getBaseUnit().isFraction(),
                    settings.getBaseUnit().isFraction(),
                    settings.getBaseUnit(), settings.getDecimalPlaces());
        }
    }

    /**
     * A linked volume measurement takes precedence over an area. The unmeasured label uses a
     * localized area unit when available, otherwise 坪 for 尺, otherwise the short name with "²",
     * giving e.g. "- cm²". Measured values are converted in ft for ftfractin and in for fractin.
     * When the short name equals unit_taiwanese_foot, areas use 坪 and volumes m; other units use
     * the base unit. Volumes use result type 3 and areas the rectangle's own type, and withUnit
     * decides whether the unit is appended.
     */
    private String getValueForMMRectangle(MMRectangle rectangle, boolean withUnit) {
        String value;
        MTMeasurement measurementModel = (rectangle.getMTMeasurementVolume() == null) ? rectangle.getMTMeasurementArea()
                : rectangle.getMTMeasurementVolume();
        String areaUnit = (UnitFormatterUtils
                .isMeasureUnitAvailable(settings.getBaseUnit().getShortFormatUnitForFractionalAreaAndVolume()))
                ? UnitFormatterUtils.displayLocalizedAreaUnit(settings.getBaseUnit())
                : (settings.getBaseUnit().equals(BaseUnit.尺))
                ? BaseUnit.坪 + ""
                : settings.getBaseUnit().getShortName(null) + "²";
        if (measurementModel == null) {
            value = String.format(STRING_PLACEHOLDER, "-", areaUnit);
        } else if (settings.getBaseUnit().isFraction()) {
            if (settings.getBaseUnit() == BaseUnit.ftfractin) {
                value = (rectangle.getMTMeasurementVolume() == null) ? UnitFormatterUtils.getConvertedUnitAreaVolume(
                        rectangle.getMeasuredLength(),
                        withUnit,
                        false,
                        BaseUnit.ft,
                        settings.getDecimalPlaces(),
                        MeasurementUtils.getMMMeasurementResultType(rectangle.getMeasurementType())) :
                        UnitFormatterUtils.getConvertedUnitAreaVolume(
                                rectangle.getMeasuredLength(),
                                withUnit,
                                false,
                                BaseUnit.ft,
                                settings.getDecimalPlaces(),
                                3);

            } else {
                value = (rectangle.getMTMeasurementVolume() == null) ? UnitFormatterUtils.getConvertedUnitAreaVolume(
                        rectangle.getMeasuredLength(),
                        withUnit,
                        false,
                        BaseUnit.in,
                        settings.getDecimalPlaces(),
                        MeasurementUtils.getMMMeasurementResultType(rectangle.getMeasurementType())) :
                        UnitFormatterUtils.getConvertedUnitAreaVolume(
                                rectangle.getMeasuredLength(),
                                withUnit,
                                false,
                                BaseUnit.in,
                                settings.getDecimalPlaces(),
                                3);

            }
        } else {
            if (settings.getBaseUnit().getShortName(null)
                    .equals(getApplicationContext().getString(R.string.unit_taiwanese_foot))) {
                value = (rectangle.getMTMeasurementVolume() == null) ? UnitFormatterUtils.getConvertedUnitAreaVolume(
                        rectangle.getMeasuredLength(),
                        withUnit,
                        false,
                        BaseUnit.坪,
                        settings.getDecimalPlaces(),
                        MeasurementUtils.getMMMeasurementResultType(rectangle.getMeasurementType())) :
                        UnitFormatterUtils.getConvertedUnitAreaVolume(
                                rectangle.getMeasuredLength(),
                                withUnit,
                                false,
                                BaseUnit.m,
                                settings.getDecimalPlaces(),
                                3);

            } else {
                value = (rectangle.getMTMeasurementVolume() == null) ? UnitFormatterUtils.getConvertedUnitAreaVolume(
                        rectangle.getMeasuredLength(),
                        withUnit,
                        false,
                        settings.getBaseUnit(),
                        settings.getDecimalPlaces(),
                        MeasurementUtils.getMMMeasurementResultType(rectangle.getMeasurementType())) :
                        UnitFormatterUtils.getConvertedUnitAreaVolume(
                                rectangle.getMeasuredLength(),
                                withUnit,
                                false,
                                settings.getBaseUnit(),
                                settings.getDecimalPlaces(),
                                3);

            }
        }
        return value;
    }

    /**
     * Checks line, rectangle, angle and text box in that order, and the first selected one decides
     * the type, linked measurement, display value and list filter; text boxes get no value or
     * filter. The shape's color and strength are mapped to picker positions before the drawer
     * opens. With nothing selected, selectedShapeType keeps its earlier value and the drawer stays
     * closed.
     */
    private void onSelectedShapeChanged() {
        MMLine wall = binding.pictureDrawView.getSelectedWallLine();
        MMAngle angle = binding.pictureDrawView.getSelectedAngleModel();
        MMRectangle rectangle = binding.pictureDrawView.getSelectedWallRect();
        MMTextBox textBox = binding.pictureDrawView.getSelectedTextBox();
        String value = null;
        MMShape shape = null;
        if (wall != null) {
            selectedShapeType = "Line";
            mtMeasurementForSelectedShape = wall.getMTMeasurementLength();
            value = getValueWithUnitForMMLine(wall);
            shape = wall;
            filterMeasurementsList(0);
        } else if (rectangle != null) {
            selectedShapeType = "Rectangle";
            mtMeasurementForSelectedShape = (rectangle.getMTMeasurementVolume() == null) ?
                    rectangle.getMTMeasurementArea() : rectangle.getMTMeasurementVolume();
            value = getValueForMMRectangle(rectangle, true);
            shape = rectangle;
            filterMeasurementsList(1);
        } else if (angle != null) {
            selectedShapeType = "Angle";
            mtMeasurementForSelectedShape = angle.getMTMeasurementAngle();
            value = viewModel.getValueWithUnitForMMAngle(angle);
            shape = angle;
            filterMeasurementsList(2);
        } else if (textBox != null) {
            selectedShapeType = "TextBox";
            shape = textBox;
        }
        if (shape != null) {
            measurementValueWithUnitForSelectedShape = value;
            setMeasurementType(shape.getMeasurementType());
            int colorPosition = viewModel.getColorPosition(shape.getWallColor());
            int strengthPosition = viewModel.getStrengthPosition(shape.getStrength());
            viewModel.selectedColorPosition = colorPosition;
            viewModel.selectedStrengthPosition = strengthPosition;
            showPhotoMarkupBottomDrawer();
        }
    }

    /**
     * Called by the undo manager when a group closes as well as directly; it only refreshes the
     * undo and redo buttons and redraws while a model is loaded.
     */
    @Override
    public void didChangeUndoStack() {
        if (photoMarkupModel != null) {
            binding.lytUndoRedo.toggleButtonsVisibility(undoManager);
            binding.pictureDrawView.invalidate();
        }
    }

    /**
     * Sends the strength chosen in the picker to the draw view, which applies it to the selected
     * shape.
     */
    private void setSelectedStrength(int strength) {
        binding.pictureDrawView.setSelectedStrength(strength);
    }

    /**
     * Sends the color name chosen in the picker to the draw view for the selected shape.
     */
    private void setSelectedColor(final String colorName) {
        binding.pictureDrawView.setSelectedColor(colorName);
    }

    /**
     * Clears the drawer's value text and the selected shape's measurement.
     */
    private void resetMtMeasurementsForShapes() {
        binding.photoBottomDrawerLayout.shapeOptionsInput.setText("");
        binding.pictureDrawView.resetSelectedShapeMeasurement();
    }

    /**
     * The three checks are independent, so each selected kind receives the value; one
     * MeasurementElement is shared by them. Afterwards the selection is cleared and the undo
     * buttons refreshed.
     */
    private void addMeasureInput(double value, boolean isNewMeasurementAdded) {
        MeasurementElement measurementElement = new MeasurementElement();
        MMLine wall = binding.pictureDrawView.getSelectedWallLine();
        MMRectangle rectangle = binding.pictureDrawView.getSelectedWallRect();
        MMAngle angle = binding.pictureDrawView.getSelectedAngleModel();
        if (wall != null) {
            addMeasureInputToSelectedWallLine(value, isNewMeasurementAdded, wall, measurementElement);
        }
        if (rectangle != null) {
            addMeasureInputToSelectedWallRect(value, isNewMeasurementAdded, rectangle, measurementElement);
        }
        if (angle != null) {
            addMeasureInputToSelectedAngleModel(value, isNewMeasurementAdded, angle, measurementElement);
        }
        binding.pictureDrawView.deselectObjectModels();
        didChangeUndoStack();
    }

    /**
     * The shape keeps its own linked measurement for typed values or when no list item is chosen,
     * and takes the list item otherwise. Values of 360 or more are stored as 360, so 400 becomes
     * 360.
     */
    private void addMeasureInputToSelectedAngleModel(double value, boolean isNewMeasurementAdded, MMAngle angle,
                                                     MeasurementElement measurementElement) {
        MTMeasurement angleModel;
        if (isNewMeasurementAdded || mtMeasurementModel == null) {
            angleModel = angle.getMTMeasurementAngle();
        } else {
            angleModel = mtMeasurementModel;
        }
        DistanceMeasurementModel measurement = measurementElement.createMeasurementItem(0, value, 4);
        if (value < 360.00) {
            angle.setMeasureAngle(value);
            angle.setMTMeasurementAngle(angleModel);
            viewModel.addMeasurementToList(value, 4, angle, isNewMeasurementAdded,
                    measurement);
        } else {
            angle.setMeasureAngle(360.00);
            angle.setMTMeasurementAngle(angleModel);
            viewModel.addMeasurementToList(360.00, 4, angle, isNewMeasurementAdded,
                    measurement);
        }
    }

    /**
     * Values of zero or less are ignored. For typed values the type is volume when the rectangle
     * already has a volume measurement and area otherwise; for list values it is the item's own
     * mode. Areas convert with exponent 2, through ft for ftfractin, in for fractin, 坪 for a
     * unit_taiwanese_foot unit in the list value, and the base unit otherwise. Volumes convert
     * with exponent 3, through m for that unit and the base unit otherwise. Any other mode changes
     * nothing.
     */
    private void addMeasureInputToSelectedWallRect(double value, boolean isNewMeasurementAdded, MMRectangle rectangle,
                                                   MeasurementElement measurementElement) {
        if (value > 0) {
            MTMeasurementMode type;
            MTMeasurement measurementModel;
            if (isNewMeasurementAdded || mtMeasurementModel == null) {
                if (rectangle.getMTMeasurementVolume() == null) {
                    measurementModel = rectangle.getMTMeasurementArea();
                    type = MTMeasurementMode.area;
                } else {
                    measurementModel = rectangle.getMTMeasurementVolume();
                    type = MTMeasurementMode.volume;
                }
            } else {
                type = mtMeasurementModel.getMeasurementMode();
                measurementModel = mtMeasurementModel;
            }
            if (type == MTMeasurementMode.area || type == MTMeasurementMode.wallArea) {
                if (getUnit().isFraction()) {
                    double measuredValue;
                    DistanceMeasurementModel measurement;
                    if (getUnit().equals(BaseUnit.ftfractin)) {
                        measurement = measurementElement.createMeasurementItem(0, BaseUnit.ft.toMeter(value, 2),
                                2);
                        measuredValue = BaseUnit.ft.toMeter(value, 2);
                    } else {
                        measurement = measurementElement.createMeasurementItem(0, BaseUnit.in.toMeter(value, 2),
                                2);
                        measuredValue = BaseUnit.in.toMeter(value, 2);
                    }
                    rectangle.setMeasurementType(type);
                    rectangle.setMeasureValue(measurement.getResultValue());
                    rectangle.setMTMeasurementArea(measurementModel);
                    viewModel.addMeasurementToList(measuredValue, 2, rectangle,
                            isNewMeasurementAdded, measurement);
                } else {
                    DistanceMeasurementModel measurement = measurementElement.createMeasurementItem(0,
                            getUnit().toMeter(value, 2), 2);
                    double measuredValue;
                    if (settings.getBaseUnit().getShortName(null)
                            .equals(getString(R.string.unit_taiwanese_foot))) {
                        measuredValue = BaseUnit.坪.toMeter(value, 2);
                    } else {
                        measuredValue = getUnit().toMeter(value, 2);
                    }
                    rectangle.setMeasurementType(type);
                    rectangle.setMeasureValue(measurement.getResultValue());
                    rectangle.setMTMeasurementArea(measurementModel);
                    viewModel.addMeasurementToList(measuredValue, 2, rectangle,
                            isNewMeasurementAdded, measurement);
                }
            } else if (type == MTMeasurementMode.volume) {
                rectangle.setMeasurementType(type);
                if (settings.getBaseUnit().getShortName(null)
                        .equals(getResources().getString(R.string.unit_taiwanese_foot))) {
                    rectangle.setMeasureValue(BaseUnit.m.toMeter(value, 3));
                } else {
                    rectangle.setMeasureValue(getUnit().toMeter(value, 3));
                }
                rectangle.setMTMeasurementVolume(measurementModel);
                DistanceMeasurementModel measurement = measurementElement.createMeasurementItem(0,
                        getUnit().toMeter(value, 3), 3);
                if (settings.getBaseUnit().getShortName(null)
                        .equals(getResources().getString(R.string.unit_taiwanese_foot))) {
                    viewModel.addMeasurementToList(BaseUnit.m.toMeter(value, 3),
                            3, rectangle, isNewMeasurementAdded, measurement);
                } else {
                    viewModel.addMeasurementToList(getUnit().toMeter(value, 3),
                            3, rectangle, isNewMeasurementAdded, measurement);
                }
            }
        }
    }

    /**
     * Values of zero or less are ignored. With a fractional unit the value arrives in meters from
     * setFootInchFractions and is used as is; decimal units are converted to meters with exponent
     * 1.
     */
    private void addMeasureInputToSelectedWallLine(double value, boolean isNewMeasurementAdded, MMLine wall,
                                                   MeasurementElement measurementElement) {
        if (value > 0) {
            MTMeasurement measurementModel;
            if (isNewMeasurementAdded || mtMeasurementModel == null) {
                measurementModel = wall.getMTMeasurementLength();
            } else {
                measurementModel = mtMeasurementModel;
            }
            if (getUnit().isFraction()) {
                DistanceMeasurementModel measurement = measurementElement.createMeasurementItem(0, value);
                viewModel.setWallLineAttrs(wall, measurementModel, measurement, isNewMeasurementAdded);
            } else {
                DistanceMeasurementModel measurement = measurementElement.createMeasurementItem(0,
                        getUnit().toMeter(value, 1), 1);
                viewModel.setWallLineAttrs(wall, measurementModel, measurement, isNewMeasurementAdded);
            }
        }
    }

    /**
     * Removes the first selected shape in the order line, rectangle, angle, text box. The save is
     * forced only when the picture's JSON file already exists. The current tool's filter is then
     * reapplied.
     */
    private void deleteShape() {
        if (binding.pictureDrawView.getSelectedWallLine() != null) {
            photoMarkupModel.removeWallLine(binding.pictureDrawView.getSelectedWallLine());
            if (doesPictureAlreadyExist()) {
                savePicture(true);
            }
            binding.pictureDrawView.deselectObjectModels();
        } else if (binding.pictureDrawView.getSelectedWallRect() != null) {
            photoMarkupModel.removeWallRect(binding.pictureDrawView.getSelectedWallRect());
            if (doesPictureAlreadyExist()) {
                savePicture(true);
            }
            binding.pictureDrawView.deselectObjectModels();
        } else if (binding.pictureDrawView.getSelectedAngleModel() != null) {
            photoMarkupModel.removeWallAngle(binding.pictureDrawView.getSelectedAngleModel(), true);
            if (doesPictureAlreadyExist()) {
                savePicture(true);
            }
            binding.pictureDrawView.deselectObjectModels();
        } else if (binding.pictureDrawView.getSelectedTextBox() != null) {
            photoMarkupModel.removeTextBox(binding.pictureDrawView.getSelectedTextBox(), true);
            if (doesPictureAlreadyExist()) {
                savePicture(true);
            }
            binding.pictureDrawView.deselectObjectModels();
        }
        changeSelectionState(abstractStateMachine.getCurrentState().getName());

    }

    /**
     * Looks for "<uuid>.json" inside the "PhotoMarkup" project folder.
     */
    public boolean doesPictureAlreadyExist() {
        File pictureMarkupModel = FileUtils.getProjectFolder("PhotoMarkup");
        File pictureModelJsonFile = new File(pictureMarkupModel, photoMarkupModel.getUUID() + ".json");
        return (pictureModelJsonFile.exists());
    }

    /**
     * Decimal units fill the single value field, ftfractin the feet field and fractin the inch
     * field.
     */
    private void addMeasurementToEditText(String measuredValue) {
        BaseUnit baseUnit = settings.getBaseUnit();

        switch (baseUnit) {
            case mm:
            case cm:
            case m:
            case yd:
            case in:
            case ft:
            case 尺:
                setInputField(measurementEditText, measuredValue);
                break;
            case ftfractin:
                setInputField(feetEditText, measuredValue);
                break;
            case fractin:
                setInputField(inchEditText, measuredValue);
                break;

        }

    }

    /**
     * A null result is ignored. Applying it to shapes is posted to the UI thread, while the
     * superclass is told about the measurement right away on the calling thread.
     */
    @Override
    public void didReceiveGLMMeasurement(final DistanceMeasurementModel result,
                                         final MTMeasurement measurement, boolean isDownloadRunning) {
        if (result != null) {
            runOnUiThread(() -> onMeasurement(result, measurement));
            super.onMeasurementResult(measurement);
        }
    }

    /**
     * The read-out is shown only when no line, rectangle or angle is selected, i.e. when the value
     * has no shape to go to.
     */
    private void callMeasurementReadOut(final double valueMeters, final MTMeasurementMode type) {
        if (binding.pictureDrawView.getSelectedWallLine() == null
                && binding.pictureDrawView.getSelectedWallRect() == null
                && binding.pictureDrawView.getSelectedAngleModel() == null) {
            showMeasurementReadOutView(valueMeters, type);
            refreshMeasurementsList();
        }
    }

    /**
     * Type 0 goes to a selected line and type 1 to a selected rectangle, as area or volume by
     * mode; without a matching shape the read-out and a toast are shown. Type 2 shows the read-out
     * first, then fills a selected angle. Result type 22 with an angle selected gives the
     * inclination toast. In every case the raw size is recalculated, the model saved, the
     * selection cleared and the drawer closed.
     */
    private void onMeasurement(DistanceMeasurementModel result, MTMeasurement mtMeasurement) {
        dismissInputLayoutOnPhotoMarkupChanged();
        int type = MeasurementUtils.getMTMeasurementType(mtMeasurement.getMeasurementMode());
        if (type == 0) {
            MMLine selectedWallLine = binding.pictureDrawView.getSelectedWallLine();
            if (selectedWallLine != null) {
                selectedWallLine.setMeasureLength(mtMeasurement.getValue());
                selectedWallLine.setMeasurementType(mtMeasurement.getMeasurementMode());
                selectedWallLine.setMTMeasurementLength(mtMeasurement);
                // The Bluetooth sheet is dismissed after a value is applied to a line or
                // rectangle, but after a failure for angles.
                EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
                filterMeasurementsList(0);
            } else {
                callMeasurementReadOut(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
                showMeasurementInvalidErrorToast(false);
            }
        } else if (type == 1) {
            MMRectangle selectedWallRect = binding.pictureDrawView.getSelectedWallRect();
            if (selectedWallRect != null) {
                selectedWallRect.setMeasureValue(mtMeasurement.getValue());
                selectedWallRect.setMeasurementType(mtMeasurement.getMeasurementMode());
                if (mtMeasurement.getMeasurementMode() == MTMeasurementMode.area
                        || mtMeasurement.getMeasurementMode() == MTMeasurementMode.wallArea) {
                    selectedWallRect.setMTMeasurementArea(mtMeasurement);
                } else {
                    selectedWallRect.setMTMeasurementVolume(mtMeasurement);
                }
                filterMeasurementsList(1);
                EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
            } else {
                callMeasurementReadOut(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
                showMeasurementInvalidErrorToast(false);
            }
        } else if (type == 2) {
            callMeasurementReadOut(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
            final MMAngle selectedAngleModel = binding.pictureDrawView.getSelectedAngleModel();
            if (selectedAngleModel != null) {
                selectedAngleModel.setMeasureAngle(mtMeasurement.getValue());
                selectedAngleModel.setMeasurementType(mtMeasurement.getMeasurementMode());
                selectedAngleModel.setMTMeasurementAngle(mtMeasurement);
                filterMeasurementsList(2);
            } else {
                EventBus.getDefault().post(new MessageEvent("Dismiss_bluetooth_bottom_sheet"));
                showMeasurementInvalidErrorToast(false);
            }
        } else if (result.getResultType() == 22
                && binding.pictureDrawView.getSelectedAngleModel() != null) {
            showMeasurementInvalidErrorToast(true);
        }
        photoMarkupModel.calculateRawSize();
        viewModel.savePhotoMarkup(photoMarkupModel, true);
        binding.pictureDrawView.deselectObjectModels();
        dismissPhotoMarkupBottomDrawer();
        didChangeUndoStack();
    }

    /**
     * Closes the decimal layout when visible, otherwise the fractional one, hiding the keyboard
     * from each of its fields.
     */
    private void dismissInputLayoutOnPhotoMarkupChanged() {
        if (valueInputLayout.getVisibility() == VISIBLE) {
            valueInputLayout.setVisibility(GONE);
            KeyBoardUtils.hideKeyboard(measurementEditText);
            updateUIonUnitInputVisibility(false);
        } else if (fractionalInputLayout.getVisibility() == VISIBLE) {
            fractionalInputLayout.setVisibility(GONE);
            KeyBoardUtils.hideKeyboard(fractionEditText);
            KeyBoardUtils.hideKeyboard(inchEditText);
            KeyBoardUtils.hideKeyboard(feetEditText);
            updateUIonUnitInputVisibility(false);
        }
    }

    /**
     * No toast is shown unless a shape is selected; true picks the inclination message, false the
     * invalid-shape message.
     */
    private void showMeasurementInvalidErrorToast(boolean isResultTypeInvalid) {
        if (binding.pictureDrawView.isShapeSelected()) {
            if (isResultTypeInvalid) {
                Toast.makeText(this, R.string.please_turn_glm_for_inclination, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, R.string.invalid_measurement_for_shape, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Called by the inline editor and by back and state saving; it hides the keyboard and commits
     * the selected box's text.
     */
    @Override
    public void saveEditedText() {
        KeyBoardUtils.hideKeyboard(inlineEditText);
        stopEditAndSaveResult(binding.pictureDrawView.getSelectedTextBox());
        binding.pictureDrawView.invalidate();
    }

    /**
     * Closes the input and clears the selection without applying the typed value.
     */
    @Override
    public void saveInputFieldValue() {
        binding.pictureDrawView.deselectObjectModels();
        dismissInputLayout();
    }

    /**
     * Only the Done action is handled and consumed. Fields are told apart by the identity of their
     * tags: feet moves to inch, inch moves to the fraction picker, and the fraction or decimal
     * field applies the value and closes its input. Other actions return false so the default
     * handling runs.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean isSaveAction = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            if (v.getTag() == feetEditText.getTag()) {
                inchEditText.requestFocus();
                lytNumberPicker.setVisibility(GONE);
            } else if (v.getTag() == inchEditText.getTag()) {
                KeyBoardUtils.hideKeyboard(inchEditText);
                fractionEditText.requestFocus();
                lytNumberPicker.setVisibility(VISIBLE);
            } else if (v.getTag() == fractionEditText.getTag()) {
                addNewMeasurement(true);
                fractionalInputLayout.setVisibility(GONE);
                lytNumberPicker.setVisibility(GONE);
                updateUIonUnitInputVisibility(false);
            } else if (v.getTag() == measurementEditText.getTag()) {
                addNewMeasurement(true);
                dismissInputLayout();
            }
            isSaveAction = true;
        }

        return isSaveAction;
    }

    /**
     * Closes both input layouts and the keyboard and brings back the options toolbar.
     */
    private void dismissInputLayout() {
        valueInputLayout.setVisibility(GONE);
        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(VISIBLE);
        fractionalInputLayout.setVisibility(GONE);
        KeyBoardUtils.hideKeyboard(measurementEditText);
        updateUIonUnitInputVisibility(false);
    }

    /**
     * Builds a fresh drawer, then fills title, value text and actions for selectedShapeType: text
     * boxes get delete only, other shapes color, strength and delete. It opens on the measure
     * layout with the value field and back button routed to onClick.
     */
    private void showPhotoMarkupBottomDrawer() {
        initializeBottomDrawer();
        binding.pictureDrawView.createStates(false);
        setTitleForSelectedElement();
        showDisplayMeasurement();
        FragmentPhotoMarkupShapesOptionsFragmentBinding drawerLayout = binding.photoBottomDrawerLayout;
        if ("TextBox".equals(selectedShapeType)) {
            prepareDeleteBottomSheetAction();
        } else {
            prepareShapeOptionsBottomSheet();
            setColorSelectedDrawable();
        }
        drawerLayout.measureLayout.setVisibility(VISIBLE);
        drawerLayout.colorOrWidthLayout.setVisibility(GONE);
        drawerLayout.shapeOptionsInput.setOnClickListener(this);
        drawerLayout.backButton.setOnClickListener(this);
    }

    /**
     * Resets addMeasurement and creates a new drawer manager. The peek height is a third of the
     * display height, or of the width on phones in landscape, e.g. 800 px for a 2400 px height.
     * After layout the measurement toolbar's bottom margin is set to the drawer's height so the
     * toolbar sits above it.
     */
    private void initializeBottomDrawer() {
        addMeasurement = false;
        photoMarkUpBottomDrawer = binding.photoBottomDrawerLayout.getRoot();
        bottomDrawerManager = new BottomDrawerManager(photoMarkUpBottomDrawer);
        binding.photoBottomDrawerLayout.getRoot().setVisibility(VISIBLE);
        binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setVisibility(VISIBLE);
        int peekHeight = height / 3;
        if (!DeviceUtils.isTabletDevice(this) && DeviceUtils.isLandscape(this)) {
            peekHeight = width / 3;
        }
        bottomDrawerManager.setBottomDrawerBehavior(BottomSheetBehavior.from(photoMarkUpBottomDrawer));
        updateBottomSheetMargins(photoMarkUpBottomDrawer);
        bottomDrawerManager.initializeBottomDrawer(peekHeight, BottomSheetBehavior.STATE_COLLAPSED,
                new BottomDrawerStateAction(null, this::onBottomDrawerHiddenStateAction, null, null, null, this::onBottomDrawerSlideAction));
        binding.photoMarkupOptionsToolbar.getRoot().setVisibility(GONE);
        photoMarkUpBottomDrawer.post(() -> {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.photoMarkupMeasurementsToolbar.getRoot()
                    .getLayoutParams();
            params.bottomMargin = photoMarkUpBottomDrawer.getHeight();
            binding.photoMarkupMeasurementsToolbar.getRoot().setLayoutParams(params);
        });
    }

    /**
     * While the drawer slides, a touch listener consumes every event except ACTION_DOWN.
     */
    private Unit onBottomDrawerSlideAction(ViewGroup.LayoutParams layoutParams, Float slideOffset, View bottomSheet) {
        bottomSheet.setOnTouchListener((v, event) -> event.getActionMasked() != MotionEvent.ACTION_DOWN);
        return Unit.INSTANCE;
    }

    /**
     * Unless value editing has started, the shape is deselected when the drawer hides; the tool
     * filter is reapplied and the drawer closed in both cases.
     */
    private Unit onBottomDrawerHiddenStateAction() {
        changeSelectionState(abstractStateMachine.getCurrentState().getName());
        if (!addMeasurement) {
            binding.pictureDrawView.deselectObjectModels();
        }
        dismissPhotoMarkupBottomDrawer();
        return Unit.INSTANCE;
    }

    /**
     * Deletes the shape and then closes the drawer in either case.
     */
    private void deleteSelectedShape() {
        deleteShape();
        dismissPhotoMarkupBottomDrawer();
    }

    /**
     * Title of the color/width picker, switching between the change-color and change-strength
     * strings.
     */
    private void setTitleForPhotoMarkupOptions(boolean shouldSetColorTitle) {
        binding.photoBottomDrawerLayout.colorOrWidthTitle.setText(shouldSetColorTitle ? R.string.change_color : R.string.change_strength);
        binding.photoBottomDrawerLayout.colorOrWidthTitle.setTextColor(getColor(R.color.black));
    }

    /**
     * Other types leave the title text unchanged; the color is set to black in every case.
     */
    private void setTitleForSelectedElement() {
        switch (selectedShapeType) {
            case "Line":
                binding.photoBottomDrawerLayout.shapeOptionTitle.setText(R.string.distance);
                break;
            case "Rectangle":
                binding.photoBottomDrawerLayout.shapeOptionTitle.setText(R.string.area);
                break;
            case "Angle":
                binding.photoBottomDrawerLayout.shapeOptionTitle.setText(R.string.angle);
                break;
            case "TextBox":
                binding.photoBottomDrawerLayout.shapeOptionTitle.setText(R.string.note_0);
                break;
        }
        binding.photoBottomDrawerLayout.shapeOptionTitle.setTextColor(getColor(R.color.black));
    }

    /**
     * Highlights the color action in the drawer's item list.
     */
    private void setColorSelectedDrawable() {
        viewModel.updateSelectedColor(viewModel.getItemPosition(R.string.color));
    }

    /**
     * Lines show their value and label the input with the unit's full name. Rectangles use the
     * area or volume unit name depending on their linked volume, with the "area" title for both.
     * Angles use the angle label, and text boxes show the edit text with no cursor.
     */
    private void showDisplayMeasurement() {
        switch (selectedShapeType) {
            case "Line":
                binding.photoBottomDrawerLayout.shapeOptionsInput.setText(measurementValueWithUnitForSelectedShape);
                binding.valueInputLayout.input.setLabel(settings.getBaseUnit().getFullName(this));
                setInputTitle(getString(R.string.distance));
                break;
            case "Rectangle":
                if (Objects.requireNonNull(binding.pictureDrawView.getSelectedWallRect()).getMTMeasurementVolume() == null) {
                    binding.valueInputLayout.input.setLabel(settings.getBaseUnit().getAreaFullName(this));
                } else {
                    binding.valueInputLayout.input.setLabel(settings.getBaseUnit().getVolumeFullName(this));

                }
                binding.photoBottomDrawerLayout.shapeOptionsInput.setText(measurementValueWithUnitForSelectedShape);
                setInputTitle(getString(R.string.area));
                break;
            case "Angle":
                binding.photoBottomDrawerLayout.shapeOptionsInput.setText(measurementValueWithUnitForSelectedShape);
                binding.valueInputLayout.input.setLabel(getString(R.string.angle));
                setInputTitle(getString(R.string.angle));
                break;
            case "TextBox":
                binding.photoBottomDrawerLayout.shapeOptionsInput.setText(getResources().getString(R.string.edit));
                binding.photoBottomDrawerLayout.shapeOptionsInput.setCursorVisible(false);
                break;
        }
    }

    /**
     * Can be called before any drawer exists; the drawer part is skipped while bottomDrawerManager
     * is null. Draw view taps come back on, any dragging shape is cleared and the draw view
     * returns to the active tool. The toolbar margin is reset except on phones in landscape, and
     * the drawer is hidden with peek height 0.
     */
    private void dismissPhotoMarkupBottomDrawer() {
        ConstraintLayout currentLayout = binding.photoMarkupMeasurementsToolbar.getRoot();
        binding.pictureDrawView.setShouldAllowTap(true);
        binding.pictureDrawView.selectDraggingShape(null);
        binding.photoMarkupMeasurementsToolbar.bleIconLyt.flBluetoothConnect.setVisibility(VISIBLE);
        if (measurementRecyclerView != null) {
            measurementRecyclerView.setVisibility(VISIBLE);
        }

        if (abstractStateMachine != null) {
            setShapeType(abstractStateMachine.getCurrentState().getName(), true);
        }

        if (bottomDrawerManager != null && bottomDrawerManager.getBottomDrawerBehavior() != null) {
            binding.photoMarkupOptionsToolbar.getRoot().setVisibility(VISIBLE);
            if (DeviceUtils.isTabletDevice(this) || !DeviceUtils.isLandscape(this)) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) currentLayout.getLayoutParams();
                params.bottomMargin = 0;
                currentLayout.setLayoutParams(params);
            }
            photoMarkUpBottomDrawer.setVisibility(GONE);
            bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);
            binding.photoMarkupMeasurementsToolbar.getRoot().setBackgroundResource(R.color.black);
        }
    }

    /**
     * Fires the trigger from the "None" state to stateName, passing the trigger's class.
     */
    private AbstractStateMachine triggerPhotoMarkupState(StateMachineTrigger abstractState,
                                                         String stateName) {
        return stateMachineFireEvent(abstractState, "None", stateName, abstractState.getClass());
    }

    /**
     * Decodes the file downsampled to the target rect and maps it there with CENTER fit. A
     * 2000×1500 bitmap in a 1000×600 target at (0, 100) scales by min(0.5, 0.4) = 0.4 to 800×600
     * and is centered at (100, 100). The first successful decode records portraitViewHeight; a
     * null or empty bitmap leaves the view unchanged.
     */
    private void scaleImageToFit(File drawableFile) {
        final Matrix currentMatrix = new Matrix(binding.pictureImageView.getImageMatrix());
        binding.pictureImageView.setScaleType(ImageView.ScaleType.MATRIX);
        RectF targetRectF = viewModel.getImageDestinationRect(getTopOffset(), getBottomOffset(),
                binding.pictureImageView.getWidth(),
                binding.pictureImageView.getHeight(), DeviceUtils.isLandscape(this),
                DeviceUtils.isTabletDevice(this));
        final Bitmap bitmap = BitmapUtils.decodeLargeBitmap(drawableFile, (int) targetRectF.width(), (int) targetRectF.height());
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            binding.pictureImageView.setImageBitmap(bitmap);
            currentMatrix.setRectToRect(new RectF(0, 0,
                            bitmap.getWidth(), bitmap.getHeight()), targetRectF,
                    Matrix.ScaleToFit.CENTER);
            binding.pictureImageView.setImageMatrix(currentMatrix);

            if (viewModel.portraitViewHeight == 0) {
                viewModel.portraitViewHeight = binding.pictureImageView.getHeight();
            }
        }
    }

    /**
     * On phones in landscape the toolbars sit along the side, so their widths are added; otherwise
     * their heights are.
     */
    private int getBottomOffset() {
        LinearLayout optionsToolbar = binding.photoMarkupOptionsToolbar.getRoot();
        ConstraintLayout measurementsToolbar = binding.photoMarkupMeasurementsToolbar.getRoot();
        if (DeviceUtils.isLandscape(this) && !DeviceUtils.isTabletDevice(this)) {
            return measurementsToolbar.getWidth() + optionsToolbar.getWidth();
        } else {
            return measurementsToolbar.getHeight() + optionsToolbar.getHeight();
        }
    }

    /**
     * The navigation bar's height counts only once it is laid out; before that the offset is 0.
     */
    private int getTopOffset() {
        return binding.meonNavigationBar.isLaidOut() ? binding.meonNavigationBar.getHeight() : 0;
    }

    /**
     * Rename callback; only the navigation bar title is updated here.
     */
    @Override
    public void updateOnEditName(DataItem dataItem, String newTitle, int position) {
        binding.meonNavigationBar.setTitleText(newTitle);
    }
}
