/*
 * Draws one wall and its doors and windows into a panned and zoomed canvas. onDraw first fits the
 * wall into half of the device screen and stores the pixel-per-unit factor in scaleFactor and the
 * wall's screen box in wallRect. It then draws the grid, the wall and the wall's measurement
 * lines, then each door and window, and last the measurement labels of the selected object. Doors
 * and windows are clamped to the wall and placed on screen from their model start points, and each
 * gets two size handlers. Handlers and object labels store touch rectangles in the object's map,
 * keyed by label position. The shared rect, path and paints, scaleFactor and wallRect are reused
 * by all helpers within one pass, so the helpers only give correct results after onDraw has set
 * wallRect and scaleFactor for the frame.
 */
package com.bosch.ptmt.measron.ui.view.wallview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.enums.MeasurementLineStyle;
import com.bosch.ptmt.measron.enums.UIRectEdge;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.DeviceScreen;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.measurementline.MeasurementLabel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.roofslope.SlopePointTouchArea;
import com.bosch.ptmt.measron.model.wall.WallViewMeasurementLine;
import com.bosch.ptmt.measron.ui.activity.WallViewActivity;
import com.bosch.ptmt.measron.ui.listeners.OnProgressChangedListener;
import com.bosch.ptmt.measron.ui.view.WallGridView;
import com.bosch.ptmt.measron.utils.BracketsUtil;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.Dimensions;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.HiltUtils;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.OnItemChangedListener;
import com.bosch.ptmt.measron.utils.PaintUtils;
import com.bosch.ptmt.measron.utils.PlacementKt;
import com.bosch.ptmt.measron.utils.ResourceHelper;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.WallObjectPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.bosch.ptmt.measron.utils.WobbleHandler;
import com.bosch.ptmt.measron.utils.Wobblybar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.inject.Inject;

/**
 * Abstract base for the wall views: subclasses implement onAllPointsChanged, and the drawing
 * helpers in WallBaseViewExtKt and MeasurementLineHelper read and write this class's protected
 * fields while onDraw runs.
 */
abstract public class WallBaseView extends Hilt_WallBaseView implements Wobblybar {
    protected static final int LABEL_OFFSET = 4;
    protected static final float DOT_RADIUS = 5.0f;

    static final float CONST_SCREEN_SCALE = 15.0f;
    protected static final int FONT_SIZE = 12;
    protected static final float MEASURE_FONT_SIZE = 8.0f;
    private static final float TOUCH_RECT_PADDING = 40.0F;
    private static final float PADDING_X = 10.0F;
    /**
     * Read each time a measurement label is formatted, to get the chosen base unit and number of
     * decimal places.
     */
    private final Settings settings = LocalSettings.getInstance();
    /**
     * Screen pixels per model unit of wall length, recomputed at the start of every draw; all
     * model-to-pixel and pixel-to-model conversions below read this field, so code running before
     * the first draw sees the initial 1.0.
     */
    double scaleFactor = 1.0;
    /**
     * Starts empty; in the shown code it is only passed to suggestedPlacement by the debug
     * placement preview.
     */
    protected final UCRect viewport = UCRect.empty();
    protected Paint paintStroke;
    protected Paint paintLine;
    protected Paint paintFill;
    protected Paint paint;
    protected Paint paintStrokeObject;
    private Paint paintFillObject;
    protected Paint emptyMeasurementPaint;
    protected Path wallPath;
    protected RectF rect;
    private RectF shadowRect;
    /**
     * Set in onDraw with left and top as real screen coordinates, but with the wall's pixel width
     * in right and its pixel height in bottom; for that reason the code adds left + right and top
     * + bottom wherever it needs the far edges.
     */
    protected RectF wallRect;
    private Path path;
    protected PathEffect dashPathEffect;
    protected PathEffect dashPathEffectLinePattern;
    private Matrix transform;
    protected Paint paintStrokeForSelectedWall;
    protected Paint paintForMeasurementMarker;
    protected Paint selectedLabelPaint;
    protected int width;
    protected int height;
    protected TextPaint paintFont;
    protected WallGridView wallGridView;
    /**
     * Height that the selected slope point's measuring line must fit into; onDraw fills it with
     * the screen height if it is still zero.
     */
    protected float heightWithBottomDrawer;
    protected Paint slopeWallOutlinePaint;
    protected WallModel wallModel;
    protected float visibleHeight;
    /**
     * Screen points of the slope mapped to their entities, in insertion order, which decides which
     * key the reverse lookup in getSelectedSlopeCGPoint finds first.
     */
    protected Map<CGPoint, GeometricEntity> slopePoints = new LinkedHashMap<>();
    protected List<CGPoint> wallPoints = new ArrayList<>();
    protected List<SlopePointTouchArea> slopeTouchAreas = new ArrayList<>();
    protected GeometricEntity selectedSlopePoint = null;
    protected Map<RectF, GeometricEntity> slopePointHeightMeasurementLabels = new HashMap<>();
    Pair<WallObject, MeasurementLabelTouchPosition> selectedMeasurementLabel;
    WallObject selectedObject;
    private Paint paintShadow;
    private float translationDx;
    private float translationDy;
    private float translationScale;
    private float unscaledTranslationY;
    private float scaledTranslationY;
    private boolean isWallSelected = false;
    private boolean isRoofSlopeTypeBottomDrawerOpen = false;
    private boolean isMeasureLeftOrRightTapped = false;
    /**
     * Paint for the guides
     */
    private Paint guideColorPaint;
    private WallModel nextWall;
    private WallModel previousWall;
    private OnItemChangedListener<WallModel> onWallModelChangedListener;
    private float wobbleRotation;
    private CGSize translation;
    /**
     * When true, every door and window draw recomputes the screen start point from the model, even
     * if none of the object's redraw flags is set.
     */
    private boolean canDraw = false;
    private boolean reDrawDoor = false;
    private DebugWallObjectPositioning debugWallObjectPositioning;
    /**
     * Paint for the inner border of the door handler
     */
    private Paint doorHandlerInnerPaint;
    /**
     * Paint for door handler
     */
    private Paint doorHandlerPaint;
    private Drawable measurementLabelInfoIcon;
    /**
     * Orders the selected object after all others and treats every other pair as equal; List.sort
     * is stable, so the other objects keep the wall's order.
     */
    private final Comparator<WallObject> selectedObjectLast = (o1, o2) -> {
        // put the selected object on the last position to draw since it needs to be drawn on top of others
        if (selectedObject == o1) {
            return 1;
        } else if (selectedObject == o2) {
            return -1;
        }
        return 0;
    };
    /**
     * Sorts ascending by getMeasureLeft, so object labels are drawn from the smallest stored left
     * gap to the largest.
     */
    private static final Comparator<WallObject> sortByMeasureLeft = Comparator.comparingDouble(WallObject::getMeasureLeft);

    /**
     * Gets this view as its Wobblybar; onDraw passes it the current selection and model every
     * frame, and setWobbleRotation stores the angle used to rotate an invalid object.
     */
    private final WobbleHandler<?> wobbleHandler = new WobbleHandler<>(this);
    private boolean isMeasureRightSelected = false;
    /**
     * The four wall corners, rebuilt by saveWallPoints on every draw and handed on to the model.
     */
    final List<PointModel> allPoints = new ArrayList<>();

    @Inject
    UndoManager undoManager;

    public boolean isRoofSlopeTypeBottomDrawerOpen() {
        return isRoofSlopeTypeBottomDrawerOpen;
    }

    public void setRoofSlopeTypeBottomDrawerOpen(boolean roofSlopeTypeBottomDrawerOpen) {
        isRoofSlopeTypeBottomDrawerOpen = roofSlopeTypeBottomDrawerOpen;
    }

    public boolean isMeasureLeftOrRightTapped() {
        return isMeasureLeftOrRightTapped;
    }

    public void setMeasureLeftOrRightTapped(boolean measureLeftOrRightTapped) {
        isMeasureLeftOrRightTapped = measureLeftOrRightTapped;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setReDrawDoor(boolean reDrawDoor) {
        this.reDrawDoor = reDrawDoor;
    }

    public float getTranslationScale() {
        return translationScale;
    }

    public void setTranslationScale(float translationScale) {
        this.translationScale = translationScale;
    }

    public void setNextWall(WallModel nextWall) {
        this.nextWall = nextWall;
    }

    public void setPreviousWall(WallModel previousWall) {
        this.previousWall = previousWall;
    }

    public float getTranslationDx() {
        return translationDx;
    }

    public float getTranslationDy() {
        return translationDy;
    }

    public UCRect getViewport() {
        return viewport;
    }

    public WallModel getNextWall() {
        return nextWall;
    }

    public WallModel getPreviousWall() {
        return previousWall;
    }

    public Pair<WallObject, MeasurementLabelTouchPosition> getSelectedMeasurementLabel() {
        return selectedMeasurementLabel;
    }

    public void setSelectedMeasurementLabel(Pair<WallObject, MeasurementLabelTouchPosition> selectedMeasurementLabel) {
        this.selectedMeasurementLabel = selectedMeasurementLabel;
    }

    public boolean isWallSelected() {
        return isWallSelected;
    }

    public void setWallSelected(boolean wallSelected) {
        isWallSelected = wallSelected;
    }

    public void setSelectedSlopePoint(CGPoint selectedSlopePoint) {
         // Looks the entity up by its screen point; a point that is not a key of slopePoints
         // leaves the selection null.
         this.selectedSlopePoint = slopePoints.get(selectedSlopePoint);
    }

    public CGPoint getSelectedSlopeCGPoint() {
        // Reverse lookup over the map in insertion order; the result is null when no entry holds
        // the selected entity.
        return slopePoints.entrySet().stream()
                .filter(entry -> entry.getValue().equals(selectedSlopePoint))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    public GeometricEntity getSelectedSlopePoint() {
        return selectedSlopePoint;
    }

    public void setMeasureRightSelected(boolean measureRightSelected) {
        isMeasureRightSelected = measureRightSelected;
    }

    public boolean isMeasureRightSelected() {
        return isMeasureRightSelected;
    }

    protected WallBaseView(Context context) {
        super(context);
        init(context);
    }

    protected WallBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected WallBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    WallBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public RectF getWallRect() {
        return wallRect;
    }

    public WallModel getWallModel() {
        return wallModel;
    }

    public void setWallModel(WallModel wallModel) {
        // The model is used at once, so it must not be null. Its undo manager is set before any
        // geometry is read.
        this.wallModel = wallModel;
        wallModel.setUndoManager(undoManager);
        CGPoint contentOffset = this.wallModel.getContentOffset();
        // The content offset is negated to become the pan, so an offset of (120, 40) at zoom 1.5
        // draws with translate(-120, -40) and then scale(1.5).
        setTranslation(this.wallModel.getZoomScale(), -contentOffset.x, -contentOffset.y);
        this.invalidate();
        // Listeners are told only after a redraw has been requested with the new model.
        fireOnWallChangedEvent();
    }

    protected abstract void onAllPointsChanged(List<PointModel> allPoints);

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The wobble state is updated before anything is drawn, so this frame's rotation matches
        // the current selection.
        wobbleHandler.update(getSelectedObject(), getWallModel());
        // The pan is applied before the zoom, so translationDx and translationDy are screen pixels
        // and everything drawn after this is in unzoomed wall pixels.
        canvas.translate(translationDx, translationDy);
        canvas.scale(translationScale, translationScale);
        // Saved after the pan and zoom, so the restore at the end returns to the panned and zoomed
        // state and not to the untransformed canvas.
        canvas.save();

        /*
            two - divisor of width and height is done in order that wall will cover just half of the screen*/
        double wallLength = 0;
        if (getWallModel() != null) {
            wallLength = getWallModel().lengthWallView();
        }

        double wallHeight = wallModel.getMeasuredHeight();
        // With a roof slope the slope's maximum height replaces the measured height, so the
        // highest point still fits on screen.
        if (wallModel.getRoofSlope() != null) {
            wallHeight = WallModelExtKt.getRoofSlopeMaxHeight(wallModel);
        }

        // Example: a 1080 x 1920 screen and a wall 4 units long and 2.5 high give widthFactor 540
        // / 4 = 135 and heightFactor 960 / 2.5 = 384, so scaleFactor is 135 and the wall fills
        // half the width.
        double widthFactor = width / 2f / wallLength; // wallWidth
        double heightFactor = height / 2d / wallHeight; // wallHeight
        scaleFactor = Math.min(widthFactor, heightFactor); // choose the smaller one
        // While a slope point is selected, and no left or right measure label has been tapped, the
        // scale must also leave room for the vertical measuring line inside
        // heightWithBottomDrawer.
        if (selectedSlopePoint != null && !isMeasureLeftOrRightTapped()) {
            if (heightWithBottomDrawer == 0) {
                heightWithBottomDrawer = height;
            }
            double scaledWallHeight = scaleFactor * wallHeight;
            // Estimated height needed: the scaled wall plus margins of 12 dp, 144 px and 36 px.
            double measureHeightVerticalLine = Dimensions.dpToPx(12) + 12 * 12f + scaledWallHeight + 36f;
            if (scaledWallHeight != 0 && measureHeightVerticalLine > heightWithBottomDrawer) {
                int adjustedHeight = getHeight() + Dimensions.dpToPx(48);
                // Example: heightWithBottomDrawer 1200 and getHeight 1800 with 48 dp = 144 px give
                // a ratio of 1200 / 1944 ≈ 0.62, which shrinks heightFactor. The width limit can
                // still win.
                float newHeightFactor = heightWithBottomDrawer / adjustedHeight;
                scaleFactor = Math.min(widthFactor, heightFactor * newHeightFactor);
                // Scales the view's own Y translation by this ratio once, replacing any ratio
                // applied before; a translation set from outside since then is the one scaled.
                if (this.getTranslationY() != scaledTranslationY) {
                    unscaledTranslationY = this.getTranslationY();
                }
                scaledTranslationY = unscaledTranslationY * newHeightFactor;
                this.setTranslationY(scaledTranslationY);
            }
        }


        // A zero height made heightFactor infinite, so scaleFactor came from the width. The wall
        // is then drawn as a square with side equal to its length, and the scale is halved first
        // on landscape tablets.
        if (wallHeight <= 0) { // in the case we have only Wall length Measured
            if (DeviceUtils.isTabletDevice(getContext()) && DeviceUtils.isLandscape(getContext())) {
                scaleFactor = scaleFactor / 2;
            }
            wallHeight = wallLength;
        }

        // If the wall length is zero too, both factors are infinite, or NaN for 0 / 0, and this
        // frame draws nothing after the transform.
        if (!Double.isNaN(scaleFactor) && !Double.isInfinite(scaleFactor)) {
            // rect receives the wall's pixel size at the origin: 540 x 337.5 in the example.
            MathUtils.CGRectMake(rect, 0, 0, (float) (wallLength * scaleFactor), (float) (wallHeight * scaleFactor));
            // Centres the wall on the device screen. Example: left = (1080 - 540) / 2 = 270 and
            // top = (1920 - 337.5) / 2 = 791.25, while right holds 540 and bottom holds 337.5.
            wallRect.set((width - rect.width()) / 2f, (height - rect.height()) / 2f, rect.width(), rect.height()); // wallRect is centered
            getWallModel().setScaleFactor(scaleFactor);
            // The corners are saved before the extension calls below, so those calls draw from
            // this frame's geometry.
            saveWallPoints(wallRect);
            WallBaseViewExtKt.initWallVariables(this);
            WallBaseViewExtKt.createGridBackground(this, canvas);
            WallBaseViewExtKt.drawWall(this, canvas);
            WallBaseViewExtKt.drawMeasurementLines(this, canvas);

            List<WallObject> sortedList = new ArrayList<>();
            if (getWallModel() != null) {
                sortedList.addAll(getWallModel().getWallObjects());
                sortedList.sort(selectedObjectLast); // put the selected object on the last position to draw since it needs to be drawn on top of others
                for (WallObject wallObject : sortedList) {
                    // Only the selected object can be flagged invalid, and only when hasOverlaps
                    // reports a conflict in the model; the flag turns its selection stroke red and
                    // makes it wobble.
                    final boolean invalidObject = getSelectedObject() == wallObject && wallObject.hasOverlaps(wallModel);
                    final int selectedColorRes = invalidObject ? R.color.red : R.color.selected_wall_color;
                    // The shared selection paint is recoloured before each object is drawn,
                    // because the previous object may have left it red.
                    paintStrokeForSelectedWall.setColor(ResourceHelper.getColor(selectedColorRes));
                    drawWallObject(wallObject, canvas, scaleFactor, invalidObject);
                }
            }

            if (null != debugWallObjectPositioning) {
                debugWallObjectPositioning.draw(canvas);
            }

            // Labels are drawn in a second pass after all objects, so no object covers a label.
            if (!sortedList.isEmpty()) {
                // list is sorted by wallObject.measureLeft
                sortedList.sort(sortByMeasureLeft);
                for (WallObject wallObject : sortedList) {
                    // For doors and windows, the rect used here is the one stored by drawDoor or
                    // drawWindow earlier in this same frame.
                    drawMeasurementLabelsForObjects(canvas, wallObject.getObjectRectForLabels(), wallObject, scaleFactor);
                }
            }

            // Pairs with the save made right after the pan and zoom.
            canvas.restore();
        }
    }

    /**
     * Objects that are neither a Door nor a Window are not drawn.
     */
    private void drawWallObject(WallObject wallObject, Canvas canvas, double scaleFactor, boolean invalidObject) {
        if (wallObject instanceof Door) {
            drawDoor((Door) wallObject, canvas, scaleFactor, invalidObject);
        } else if (wallObject instanceof Window) {
            drawWindow((Window) wallObject, canvas, scaleFactor, invalidObject);
        }
    }

    private void drawWindow(Window window, Canvas canvas, double scaleFactor, boolean invalidObject) {
        // Resets alpha and stroke width on the shared object paint, because door arcs set alpha 50
        // on it and measurement labels change its stroke width.
        paintStrokeObject.setAlpha(255);
        paintStrokeObject.setStrokeWidth(getScaleSize(1.5f));
        paintFillObject.setColor(ContextCompat.getColor(getContext(), R.color.object_color));

        // The outline is drawn before the handlers, so the handler boxes are painted on top of it.
        drawWindow(window, canvas, scaleFactor, paintStrokeObject, paintFillObject, invalidObject);
        drawVerticalWindowHandler(window, canvas);
        drawHorizontalWindowHandler(window, canvas);
    }

    /**
     * Takes the paints as parameters so that the debug placement preview can draw the same shape
     * with its own dashed, faint paints.
     */
    private void drawWindow(
            Window window,
            Canvas canvas,
            double scaleFactor,
            Paint paintStrokeObject,
            Paint paintFillObject,
            boolean invalidObject) {
        wallModel.setScaleFactor(scaleFactor);
        // The size is clamped to the wall before any screen position is computed from it.
        validateAndRedrawObject(window);

        // The redraw flags are one-shot: each one is cleared once the start point has been
        // recomputed, so the screen position is rebuilt only when a flag asks for it or when
        // canDraw is set.
        if (canDraw || window.isRedrawWallObject() || window.isReDrawInLandscape() || window.isReDrawInPortrait()) {
            if (window.isRedrawWallObject()) {
                window.setRedrawWallObject(false);
            }
            if (window.isReDrawInLandscape()) {
                window.setReDrawInLandscape(false);
            }
            if (window.isReDrawInPortrait()) {
                window.setReDrawInPortrait(false);
            }
            recalculateStartPoint(window);
        }

        final var wallObjectRect = getWallModel().rectFromObject(window);
        Log.d("WallBaseView", "drawWindow: " + window.getStartCGPoint());

        wallObjectRect.offsetTo(wallObjectRect.left, wallObjectRect.top);

        // A reset matrix scaled by 1 is the identity, so mapRect just copies wallObjectRect into
        // the shared rect.
        transform.reset();
        transform.preScale(1.0f, 1.0f);
        transform.mapRect(rect, wallObjectRect);
        path.rewind();
        path.addRect(rect, Path.Direction.CW);

        if (invalidObject) {
            // Rotates the canvas before the object is drawn to emulate the
            // object wobbling around its center.
            canvas.save();
            canvas.rotate(wobbleRotation, rect.centerX(), rect.centerY());
        }

        canvas.drawPath(path, paintFillObject);
        canvas.drawPath(path, paintStrokeObject);
        // Passes the shared path and rect; the selector redraws them and then reuses them for its
        // outer frame.
        drawWallObjectSelector(canvas, window, path, rect, 8.0f);
        // Stored for the label pass in onDraw, which places the object's labels around this rect.
        window.setObjectRectForLabels(wallObjectRect);
        if (invalidObject) {
            canvas.restore();
        }
    }

    /**
     * Converts the model start point, measured from the wall's lower-left corner, into the screen
     * position of the object's top-left corner.
     */
    protected void recalculateStartPoint(WallObject wallObject) {
        unWrapObjectCGSizeFromFloatArray(wallObject);
        // Example: a model x of 1.0 at scale 135 and wall left 270 gives x = 405.
        float x = (float) ((wallObject.getStartPoint()[0] * scaleFactor) + wallRect.left);
        float yPoint = (float) (wallObject.getStartPoint()[1] * scaleFactor);
        // (height + wallRect.bottom) / 2 is the wall's lower screen edge, because top = (height -
        // wallHeightPx) / 2. Example: (1920 + 337.5) / 2 = 1128.75, and a model y of 0.5 with an
        // object height of 1.2 gives 1128.75 - 67.5 - 162 = 899.25.
        float y = (float) (((height + wallRect.bottom) / 2f) - yPoint - wallObject.getObjectSize().getHeight() * scaleFactor);
        wallObject.setStartPosition(new CGPoint(x, y));
    }

    /**
     * Copies the model's float arrays into objectSize and the start position. The caller
     * overwrites the start position with screen coordinates right after, while the arrays keep the
     * model values.
     */
    private void unWrapObjectCGSizeFromFloatArray(WallObject wallObject) {
        if (wallObject != null) {
            float[] objectSizeLength = wallObject.getSize();
            wallObject.setObjectSize(CGSize.Make(objectSizeLength[0], objectSizeLength[1]));
            float[] objectSizeStartPosition = wallObject.getStartPoint();
            wallObject.setStartPosition(CGPoint.Make(objectSizeStartPosition[0], objectSizeStartPosition[1]));
        }
    }

    /**
     * Draws the width handler as a box centred on the window's top border, or a dot when there is
     * no room, and registers its touch rectangle.
     */
    private void drawHorizontalWindowHandler(Window object, Canvas canvas) {
        String value = WallBaseViewExtKt.formatWallObjectMeasurementValue(
                this,
                object,
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH
        );

        // The handler paints are rebuilt on each call, so their stroke width follows the current
        // zoom through getScaleSize.
        initializePaintObjects(getContext());

        CGPoint startPos = object.getStartCGPoint();
        // Minimum box size in screen pixels once the zoom cancels out: 56 wide and 30 high.
        float minDoorHandlerWidth = getScaleSize(56.0f);
        float minDoorHandlerHeight = getScaleSize(30.0f);
        float objectEndX = startPos.x + (float) (object.getObjectSize().getWidth() * scaleFactor);
        float centerX = (startPos.x + objectEndX) / 2.0f;
        // centerY is the object's top edge, so the box straddles the top border.
        float centerY = startPos.y;
        float objectWidth = objectEndX - startPos.x;
        // With a zero width, the fixed literal is both drawn and used to size the box.
        if (object.getObjectSize().getWidth() == 0) {
            value = String.valueOf(1.0);
        }
        canvas.save();
        final var paint = paintFont;
        WallBaseViewExtKt.setScaledTextSizeDp(this, paint, 14.0f);
        final float textWidth = paint.measureText(value);
        final float textHeight = paint.descent() - paint.ascent();
        // Here doorHeight holds the box's horizontal extent, the text plus 10 px on each side, and
        // doorWidth holds its vertical extent.
        float doorHeight = Math.max(textWidth + 2 * 10.0f, minDoorHandlerWidth);
        float doorWidth = Math.max(textHeight, minDoorHandlerHeight);

        // Check if we have any potential flipping or overlapping issues with the window handler and the wall sides and the wall elements.
        // In those cases, draw the dot instead.
        if (object.checkOverlappingTop(getWallModel()) || objectWidth < doorHeight || object.checkOverlapWithWallTop(getWallModel())) {
            WallBaseViewExtKt.drawDot(this, canvas, centerX, centerY);
        } else {
            canvas.translate(centerX - doorHeight / 2f, centerY - doorWidth / 2f);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerPaint);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerInnerPaint);
            float writeStartPosX = doorHeight - textWidth / 2f;
            // Subtracting half of descent + ascent (ascent is negative) centres the text
            // vertically around the box middle.
            float writeStartPosY = doorWidth / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(value, writeStartPosX - PADDING_X, writeStartPosY, paint);
        }
        canvas.restore();

        // The touch area is the box width plus 40 px of screen padding, and is placed against the
        // top edge.
        createLabelRectangle(centerX, centerY,
                doorHeight + getScaleSize(TOUCH_RECT_PADDING),
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH,
                0,
                getScaleSize(10),
                doorWidth + getScaleSize(10),
                UIRectEdge.TOP,
                object
        );
    }

    private void drawVerticalWindowHandler(Window window, Canvas canvas) {
        String value = WallBaseViewExtKt.formatWallObjectMeasurementValue(
                this,
                window,
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT
        );

        initializePaintObjects(getContext());
        CGPoint startPos = window.getStartCGPoint();
        float minDoorHandlerWidth = getScaleSize(30.0f);
        float minDoorHandlerHeight = getScaleSize(56.0f);
        // centerX is the window's left edge, so this box straddles the left border, halfway down
        // the window.
        float objectEndY = startPos.y + (float) (window.getObjectSize().getHeight() * scaleFactor);
        float centerX = startPos.x;
        float centerY = (startPos.y + objectEndY) / 2.0f;
        float objectHeight = objectEndY - startPos.y;
        if (window.getObjectSize().getHeight() == 0) {
            value = String.valueOf(1.0);
        }
        canvas.save();
        final var paint = paintFont;
        WallBaseViewExtKt.setScaledTextSizeDp(this, paint, 14.0f);
        final float textWidth = paint.measureText(value);
        final float textHeight = paint.descent() - paint.ascent();
        float doorHeight = Math.max(textHeight, minDoorHandlerWidth);
        // The rotated text runs vertically, so its length plus 20 px sets the box's vertical
        // extent.
        float doorWidth = Math.max((textWidth + 2 * 10.0f), minDoorHandlerHeight);

        // Check if we have any potential flipping or overlapping issues with the window handler and the wall sides and the wall elements.
        // In those cases, draw the dot instead.
        if (window.checkOverlapping(getWallModel()) || objectHeight < doorWidth || window.checkOverlapWithWallSide(getWallModel())) {
            WallBaseViewExtKt.drawDot(this, canvas, centerX, centerY);
        } else {
            canvas.translate(centerX - doorHeight / 2f, centerY - doorWidth / 2f);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerPaint);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerInnerPaint);
            float writeStartPosX = doorHeight - textHeight / 2f;
            float writeStartPosY = (doorWidth + textHeight) / 2f - paint.descent();
            // Rotating by -90° about the box centre makes the text read from bottom to top inside
            // the upright box.
            canvas.rotate(-90, doorHeight / 2f, doorWidth / 2f);
            canvas.drawText(value, writeStartPosX, writeStartPosY, paint);
        }
        canvas.restore();

        createLabelRectangle(centerX, centerY,
                doorWidth + getScaleSize(TOUCH_RECT_PADDING),
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT,
                0,
                doorWidth + getScaleSize(TOUCH_RECT_PADDING),
                doorHeight + getScaleSize(10),
                UIRectEdge.LEFT,
                window
        );
    }

    /**
     * Changes the model object: without a roof slope its height is cut to the measured wall height
     * and its width to the wall length, so a 3.0 high window on a 2.5 high wall becomes 2.5.
     * Sloped walls use their own check.
     */
    private void validateAndRedrawObject(WallObject wallObject) {
        if (wallModel.getRoofSlope() == null) {
            if (wallModel.getMeasuredHeight() < wallObject.getObjectSize().getHeight()) {
                wallObject.getObjectSize().setHeight(wallModel.getMeasuredHeight());
            }

            double wallWidth = getWallModel().lengthWallView();
            if (wallWidth < wallObject.getObjectSize().getWidth()) {
                wallObject.getObjectSize().setWidth(wallWidth);
            }
        } else {
            WallBaseViewExtKt.validateWallObjectInSlopedWall(this, wallObject);
        }
    }

    /**
     * Only the selected object gets the thick inner outline and an outer frame deltaRectF pixels
     * outside it. The callers pass the shared path and rect, so the path here is the outline just
     * drawn.
     */
    private void drawWallObjectSelector(Canvas canvas, WallObject object, Path path, RectF rect, float deltaRectF) {
        if (getSelectedObject() != null && getSelectedObject().equals(object)) {
            paintStrokeForSelectedWall.setStrokeWidth(getScaleSize(3.0f));
            canvas.drawPath(this.path, paintStrokeForSelectedWall);
            if (object instanceof Door) {
                // For doors the shared rect loses 4 px at the bottom before the frame is built,
                // and the rect is left that way afterwards.
                this.rect.bottom -= 4.0f;
            }
            path.rewind();
            // A negative inset grows the rect by 8 px on each side for the frame; the second inset
            // shrinks it back to the object's size.
            rect.inset(-deltaRectF, -deltaRectF);
            path.addRect(rect, Path.Direction.CW);
            rect.inset(deltaRectF, deltaRectF);
            canvas.drawPath(path, paintStrokeForSelectedWall);
        }
    }

    private void drawDoor(Door object, Canvas canvas, double scaleFactor, boolean invalidObject) {
        paintStrokeObject.setAlpha(255);
        paintStrokeObject.setStrokeWidth(getScaleSize(1.5f));
        paintFillObject.setColor(ContextCompat.getColor(getContext(), R.color.object_color));

        drawDoor(object, canvas, scaleFactor, paintStrokeObject, paintFillObject, invalidObject);
        // Handlers are drawn after the door body and its swing marker, so they sit on top.
        drawHorizontalDoorHandler(object, canvas);
        drawVerticalDoorHandler(object, canvas);

    }

    private void drawDoor(
            Door object,
            Canvas canvas,
            double scaleFactor,
            Paint paintStrokeObject,
            Paint paintFillObject,
            boolean invalidObject) {
        // Clamping, flag handling and the start point work as in the window overload.
        wallModel.setScaleFactor(scaleFactor);
        validateAndRedrawObject(object);

        if (canDraw || object.isRedrawWallObject() || object.isReDrawInLandscape() || object.isReDrawInPortrait()) {
            if (object.isRedrawWallObject()) object.setRedrawWallObject(false);
            if (object.isReDrawInLandscape()) object.setReDrawInLandscape(false);
            if (object.isReDrawInPortrait()) object.setReDrawInPortrait(false);
            recalculateStartPoint(object);
        }

        final var wallObjectRect = getWallModel().rectFromObject(object);
        wallObjectRect.offsetTo(wallObjectRect.left, wallObjectRect.top);

        transform.reset();
        transform.preScale(1.0f, 1.0f);
        transform.mapRect(rect, wallObjectRect);
        // The outline reaches 4 px below the object rect; the rect is restored right after, so the
        // wobble centre and later code use the real bottom.
        rect.bottom += 4.0f;
        path.rewind();
        path.addRect(rect, Path.Direction.CW);
        rect.bottom -= 4.0f;

        if (invalidObject) {
            // Rotates the canvas before the object is drawn to emulate the
            // object wobbling around its center.
            canvas.save();
            canvas.rotate(wobbleRotation, rect.centerX(), rect.centerY());
        }

        canvas.drawPath(path, paintFillObject);
        canvas.drawPath(path, paintStrokeObject);
        drawWallObjectSelector(canvas, object, path, rect, 8.0f);
        // The swing marker is built from the start point recomputed above, not from rect.
        drawDoorType(canvas, object);
        object.setObjectRectForLabels(wallObjectRect);
        if (invalidObject) {
            canvas.restore();
        }
    }

    private void drawMeasurementLabelsForObjects(Canvas canvas, RectF objectRect, WallObject wallObject, double scaleFactor) {
        double measuredHeight = wallObject.getObjectSize().getHeight();
        double measuredWidth = wallObject.getObjectSize().getWidth();

        // Compares by identity with the current selection.
        boolean isObjectSelected = getSelectedObject() == wallObject;
        List<MeasurementLabel> topLabelList = new ArrayList<>();
        List<MeasurementLabel> rightLabelList = new ArrayList<>();

        float rightMeasureLabelDistFromWall;
        float topMeasureLabelDistFromWall;
        // Tablets place labels further from the wall: 40 and 65 screen pixels against 25 and 50 on
        // phones.
        if (DeviceUtils.isTabletDevice(getContext())) {
            topMeasureLabelDistFromWall = getScaleSize(40f);
            rightMeasureLabelDistFromWall = getScaleSize(65f);
        } else {
            topMeasureLabelDistFromWall = getScaleSize(25f);
            rightMeasureLabelDistFromWall = getScaleSize(50f);
        }

        // Only the selected object gets labels and label touch rects drawn.
        if (isObjectSelected) {
            drawRightMeasurementLabels(canvas, objectRect, wallObject, scaleFactor, rightMeasureLabelDistFromWall, measuredHeight, rightLabelList);
            drawTopMeasurementLabels(canvas, objectRect, wallObject, scaleFactor, topMeasureLabelDistFromWall, measuredWidth, topLabelList);
        } else {
            // Other objects lose their label touch rects, so rects left from an earlier selection
            // cannot catch taps.
            removeMeasurementLineTouchRects(wallObject);
        }
    }

    /**
     * Draw the vertical measurement lines object label defines distance between label and the vertical perimeter line from the wall.
     * Wall offset defines the distance between vertical perimeter line and object itself.
     */
    private void drawRightMeasurementLabels(Canvas canvas, RectF objectRect, WallObject wallObject, double scaleFactor, float rightMeasureLabelDistFromWall, double measuredHeight, List<MeasurementLabel> rightLabelList) {
        // Every right-side label is anchored at wallRect.left + wallRect.right, the wall's right
        // edge, because this offset is zero.
        float objectOffsetFromRightWall = 0f;
        double objectMeasuredHeight;
        double rightTextValue;

        objectMeasuredHeight = wallObject.getMeasureHeight();
        // A stored measured height of zero falls back to the object's size height.
        if (objectMeasuredHeight == 0) {
            objectMeasuredHeight = wallObject.getObjectSize().getHeight();
        }

        drawMeasureValue(
                canvas,
                (float) scaleFactor,
                wallRect.left + wallRect.right + objectOffsetFromRightWall,
                objectRect.centerY(),
                objectMeasuredHeight,
                wallObject.getObjectSize().getHeight() * scaleFactor,
                UIRectEdge.RIGHT,
                wallObject,
                rightMeasureLabelDistFromWall,
                false,
                measuredHeight,
                MeasurementLabelTouchPosition.OBJECT_HEIGHT,
                rightLabelList);

        if (wallObject instanceof Window) {
            double defaultMeasureMent;
            // for Window top from wall (measuredTop)
            defaultMeasureMent = getMeasureTop(objectRect, wallObject);
            // A non-null getTop value takes precedence over the derived gap. getMeasureTop also
            // writes the derived gap into the object each time it is called.
            rightTextValue = wallObject.getTop() != null ? wallObject.getTop().getValue() : defaultMeasureMent;

            drawMeasureValue(
                    canvas,
                    (float) scaleFactor,
                    wallRect.left + wallRect.right + objectOffsetFromRightWall,
                    (objectRect.top - wallRect.top) / 2f + wallRect.top,
                    rightTextValue,
                    wallObject.getMeasureTop(),
                    UIRectEdge.RIGHT,
                    wallObject,
                    rightMeasureLabelDistFromWall,
                    false,
                    getMeasureTop(objectRect, wallObject),
                    MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT,
                    rightLabelList);

            // for Window bottom from wall (measuredBottom)
            defaultMeasureMent = getMeasureBottom(objectRect, wallObject);
            // A non-null getBottom value takes precedence over the derived gap between the object
            // bottom and the wall bottom.
            rightTextValue = wallObject.getBottom() != null ? wallObject.getBottom().getValue() : defaultMeasureMent;

            drawMeasureValue(
                    canvas,
                    (float) scaleFactor,
                    wallRect.left + wallRect.right + objectOffsetFromRightWall,
                    wallRect.top + wallRect.bottom - (((wallRect.top + wallRect.bottom) - objectRect.bottom) / 2), // The formula: wallCenterRight - (distanceBetweenObjectAndWall/2)
                    rightTextValue,
                    wallObject.getMeasureBottom(),
                    UIRectEdge.RIGHT,
                    wallObject,
                    rightMeasureLabelDistFromWall,
                    false,
                    getMeasureBottom(objectRect, wallObject),
                    MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT,
                    rightLabelList);
        } else {
            // for Door only top from wall (measuredTop)
            double defaultMeasureMent = getMeasureTop(objectRect, wallObject);
            rightTextValue = wallObject.getTop() != null ? wallObject.getTop().getValue() : defaultMeasureMent;

            drawMeasureValue(
                    canvas,
                    (float) scaleFactor,
                    wallRect.left + wallRect.right + objectOffsetFromRightWall,
                    (objectRect.top - wallRect.top) / 2f + wallRect.top,
                    rightTextValue,
                    wallObject.getMeasureTop(),
                    UIRectEdge.RIGHT,
                    wallObject,
                    rightMeasureLabelDistFromWall,
                    false,
                    getMeasureTop(objectRect, wallObject),
                    MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT,
                    rightLabelList);
        }
    }

    private void drawTopMeasurementLabels(Canvas canvas, RectF objectRect, WallObject wallObject, double scaleFactor, float topMeasureLabelDistFromWall, double measuredWidth, List<MeasurementLabel> topLabelList) {
        float top = wallRect.top;

        // On a sloped wall the top labels sit above the highest slope point, the one with the
        // smallest screen y, instead of the rectangle's top; an empty map keeps wallRect.top.
        if (wallModel.getRoofSlope() != null) {
            top = slopePoints.keySet().stream()
                    .min(Comparator.comparingDouble(g -> g.y))
                    .map(g -> g.y)
                    .orElse(top);
        }

        double objectMeasuredWidth = wallObject.getMeasureWidth();

        // A stored measured width of zero falls back to the object's size width.
        if (objectMeasuredWidth == 0) {
            objectMeasuredWidth = wallObject.getObjectSize().getWidth();
        }

        drawMeasureValue(canvas,
                (float) scaleFactor,
                objectRect.centerX(),
                top,
                objectMeasuredWidth,
                wallObject.getObjectSize().getWidth() * this.scaleFactor,
                UIRectEdge.TOP,
                wallObject,
                topMeasureLabelDistFromWall,
                false,
                measuredWidth,
                MeasurementLabelTouchPosition.OBJECT_WIDTH,
                topLabelList);

        double defaultMeasureMent = getMeasureRightLength(objectRect, wallObject);
        double rightTextValue = wallObject.getRight() != null ? wallObject.getRight().getValue() : defaultMeasureMent;

        drawMeasureValue(canvas,
                (float) scaleFactor,
                objectRect.right + ((wallRect.left + wallRect.right) - objectRect.right) / 2, // The formula: from wall center to object = wallCenter - object
                top,
                rightTextValue,
                wallObject.getMeasureRight(),
                UIRectEdge.TOP,
                wallObject,
                topMeasureLabelDistFromWall,
                false,
                getMeasureRightLength(objectRect, wallObject),
                MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH,
                topLabelList);

        defaultMeasureMent = getMeasureLeftLength(objectRect, wallObject);
        // A non-null getLeft value takes precedence over the derived gap to the left wall edge.
        rightTextValue = wallObject.getLeft() != null ? wallObject.getLeft().getValue() : defaultMeasureMent;

        drawMeasureValue(canvas,
                (float) scaleFactor,
                wallRect.left + (objectRect.left - wallRect.left) / 2f,
                top,
                rightTextValue,
                wallObject.getMeasureLeft(),
                UIRectEdge.TOP,
                wallObject,
                topMeasureLabelDistFromWall,
                false,
                getMeasureLeftLength(objectRect, wallObject),
                MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH,
                topLabelList);
    }

    protected double getMeasureBottom(RectF objectRect, WallObject object) {
        // Converts the pixel gap below the object into model units and stores it on the object; in
        // the example (1128.75 - 1061.25) / 135 = 0.5.
        object.setMeasureBottomValue((((wallRect.top + wallRect.bottom) - objectRect.bottom) / scaleFactor));
        return ((wallRect.top + wallRect.bottom) - objectRect.bottom) / scaleFactor;
    }

    protected double getMeasureTop(RectF objectRect, WallObject object) {
        // Pixel gap from the wall top down to the object top, divided by the scale and stored on
        // the object; e.g. (899.25 - 791.25) / 135 = 0.8.
        object.setMeasureTopValue((objectRect.top - wallRect.top) / scaleFactor);
        return (objectRect.top - wallRect.top) / scaleFactor;
    }

    private double getMeasureRightLength(RectF objectRect, WallObject object) {
        // Pixel gap from the object's right edge to the wall's right edge in model units, stored
        // on the object; e.g. (810 - 540) / 135 = 2.0.
        object.setMeasureRightValue((wallRect.left + wallRect.right - objectRect.right) / scaleFactor);
        return (wallRect.left + wallRect.right - objectRect.right) / scaleFactor;
    }

    private double getMeasureLeftLength(RectF objectRect, WallObject object) {
        // Pixel gap from the wall's left edge to the object's left edge in model units, stored on
        // the object; this is the value sortByMeasureLeft later orders by.
        object.setMeasureLeftValue((objectRect.left - wallRect.left) / scaleFactor);
        return (objectRect.left - wallRect.left) / scaleFactor;
    }

    private void drawDoorType(Canvas canvas, Door object) {
        WallObjectType doorType = object.getDoorType();
        CGPoint start = object.getStartCGPoint();
        CGPoint doorTypeStartPoint;
        CGPoint doorTypeEndPoint;

        if (doorType.equals(WallObjectType.InsideLeftShadow) || doorType.equals(WallObjectType.OutsideLeftShadow)) {
            // Left-hand types get an oval twice the door width, centred on the door's lower-left
            // corner: its x range runs from start.x - w to start.x + w.
            doorTypeEndPoint = new CGPoint(start.x + (float) (object.getObjectSize().getWidth() * scaleFactor), start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
            doorTypeStartPoint = new CGPoint(doorTypeEndPoint.x - (float) (object.getObjectSize().getWidth() * scaleFactor) * 2, start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
        } else if (doorType.equals(WallObjectType.InsideRightShadow) || doorType.equals(WallObjectType.OutsideRightShadow)) {
            // Right-hand types get the same oval centred on the door's lower-right corner: from
            // start.x to start.x + 2w.
            doorTypeStartPoint = new CGPoint(start.x, start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
            doorTypeEndPoint = new CGPoint(doorTypeStartPoint.x + ((float) (object.getObjectSize().getWidth() * scaleFactor)) * 2, start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
        } else {
            // Any other type leaves both points at the origin, so the arc is built around (0, 0).
            doorTypeStartPoint = new CGPoint();
            doorTypeEndPoint = new CGPoint();
        }

        // The oval is half the door height tall and centred on the door's base line, so a quarter
        // arc of it reaches h/4 above and below the floor.
        shadowRect.set(doorTypeStartPoint.x, doorTypeStartPoint.y - (float) (object.getObjectSize().getHeight() * scaleFactor) / 4, doorTypeEndPoint.x, doorTypeEndPoint.y + (float) (object.getObjectSize().getHeight() * scaleFactor) / 4);
        findAndDrawDoorType(canvas, shadowRect, object);
    }

    /**
     * Makes new paints from PaintUtils on every call; only the outer one gets a zoom-scaled 4 px
     * stroke.
     */
    private void initializePaintObjects(Context context) {
        doorHandlerPaint = PaintUtils.getDoorHandlerPaint(context);
        doorHandlerPaint.setStrokeWidth(getScaleSize(4.0f));
        doorHandlerInnerPaint = PaintUtils.getDoorHandlerInnerPaint(context);
    }

    /**
     * Draw horizontal door handler on top of the door
     *
     * @param object - Door object
     * @param canvas - canvas to draw the door handler
     */
    public void drawHorizontalDoorHandler(Door object, Canvas canvas) {
        // Same layout and dot rule as the window width handler; only the literal used for a zero
        // width differs.
        String value = WallBaseViewExtKt.formatWallObjectMeasurementValue(
                this,
                object,
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH
        );

        initializePaintObjects(getContext());

        CGPoint startPos = object.getStartCGPoint();
        float minDoorHandlerWidth = getScaleSize(56.0f);
        float minDoorHandlerHeight = getScaleSize(30.0f);
        float objectEndX = startPos.x + (float) (object.getObjectSize().getWidth() * scaleFactor);
        float centerX = (startPos.x + objectEndX) / 2.0f;
        float centerY = startPos.y;
        float objectWidth = objectEndX - startPos.x;
        if (object.getObjectSize().getWidth() == 0) {
            //Draw the minimum door size text on the door handler
            value = String.valueOf(0.9);
        }
        canvas.save();
        final var paint = paintFont;
        WallBaseViewExtKt.setScaledTextSizeDp(this, paint, 14.0f);
        final float textWidth = paint.measureText(value);
        final float textHeight = paint.descent() - paint.ascent();
        float doorHeight = Math.max(textWidth + 2 * 10.0f, minDoorHandlerWidth);
        float doorWidth = Math.max(textHeight, minDoorHandlerHeight);

        // Check if we have any potential flipping or overlapping issues with the door handler and the wall sides and the wall elements.
        // In those cases, draw the dot instead.
        if (object.checkOverlappingTop(getWallModel()) || objectWidth < doorHeight || object.checkOverlapWithWallTop(getWallModel())) {
            WallBaseViewExtKt.drawDot(this, canvas, centerX, centerY);
        } else {
            canvas.translate(centerX - doorHeight / 2f, centerY - doorWidth / 2f);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerPaint);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerInnerPaint);
            float writeStartPosX = doorHeight - textWidth / 2f;
            float writeStartPosY = doorWidth / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(value, writeStartPosX - PADDING_X, writeStartPosY, paint);
        }
        canvas.restore();

        createLabelRectangle(centerX, centerY,
                doorHeight + getScaleSize(TOUCH_RECT_PADDING),
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH,
                0,
                getScaleSize(10),
                doorWidth + getScaleSize(10),
                UIRectEdge.TOP,
                object
        );
    }

    /**
     * Formats the laser measurement value based on the current system of measurement and the measurement
     * resolution chosen by the user.
     */
    protected static String getValueString(double valueMeasured) {
        // Fetches the settings on every call, so a change of unit or precision shows at the next
        // draw.
        final var settings = LocalSettings.getInstance();
        return UnitFormatterUtils.getConvertedUnitValue(
                valueMeasured, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
    }

    /**
     * Draw vertical door handler in the middle of the door
     *
     * @param object - Door object
     * @param canvas - canvas to draw the door handler
     */
    private void drawVerticalDoorHandler(Door object, Canvas canvas) {
        String value = WallBaseViewExtKt.formatWallObjectMeasurementValue(
                this,
                object,
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT
        );

        initializePaintObjects(getContext());
        CGPoint startPos = object.getStartCGPoint();
        float minDoorHandlerWidth = getScaleSize(30.0f);
        float minDoorHandlerHeight = getScaleSize(56.0f);
        float objectEndY = startPos.y + (float) (object.getObjectSize().getHeight() * scaleFactor);
        float centerX = startPos.x;
        float centerY = (startPos.y + objectEndY) / 2.0f;
        float objectHeight = objectEndY - startPos.y;
        if (object.getObjectSize().getHeight() == 0) {
            //Draw the minimum door size text on the door handler
            value = String.valueOf(2.032);
        }
        canvas.save();
        final var paint = paintFont;
        WallBaseViewExtKt.setScaledTextSizeDp(this, paint, 14.0f);
        final float textWidth = paint.measureText(value);
        final float textHeight = paint.descent() - paint.ascent();
        float doorHeight = Math.max(textHeight, minDoorHandlerWidth);
        // Unlike the window version, the 20 px of padding here is scaled with the zoom.
        float doorWidth = Math.max((textWidth + getScaleSize(20.0f)), minDoorHandlerHeight);

        // Check if we have any potential flipping or overlapping issues with the door handler and the wall sides and the wall elements.
        // In those cases, draw the dot instead.
        if (object.checkOverlapping(getWallModel()) || objectHeight < doorWidth || object.checkOverlapWithWallSide(getWallModel())) {
            WallBaseViewExtKt.drawDot(this, canvas, centerX, centerY);
        } else {
            canvas.translate(centerX - doorHeight / 2f, centerY - doorWidth / 2f);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerPaint);
            canvas.drawRect(0, 0, doorHeight, doorWidth, doorHandlerInnerPaint);
            // Base writeStartPosX will be text height.
            float writeStartPosX = doorHeight - textHeight / 2f;
            float writeStartPosY = ((doorWidth + textHeight) / 2f) - paint.descent();
            canvas.rotate(-90, doorHeight / 2f, doorWidth / 2f);
            canvas.drawText(value, writeStartPosX, writeStartPosY, paint);
        }
        canvas.restore();

        // Unlike the window height handler, this touch rect gets -doorWidth as its distance from
        // the wall and no padding.
        createLabelRectangle(centerX, centerY,
                doorWidth + getScaleSize(TOUCH_RECT_PADDING),
                MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT,
                -doorWidth,
                0,
                doorHeight + getScaleSize(10),
                UIRectEdge.LEFT,
                object
        );
    }

    /** draws the base shadow below the door type, shows where the door base starts */
    private void drawDoorBaseShadow(Canvas canvas, Door object, boolean right) {
        if (right) {
            paintShadow.setShadowLayer(16f / 3f, 2f, 2f, Color.GRAY);
        } else {
            paintShadow.setShadowLayer(16f / 3f, -2f, 2f, Color.GRAY);
        }
        CGPoint start = object.getStartCGPoint();
        CGPoint end = new CGPoint(start.x + (float) (object.getObjectSize().getWidth() * scaleFactor), start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
        // from.x works out to start.x, so the strip runs exactly from the door's left edge to its
        // right edge.
        CGPoint from = new CGPoint(end.x - (float) (object.getObjectSize().getWidth() * scaleFactor), start.y + (float) (object.getObjectSize().getHeight() * scaleFactor));
        canvas.drawRect(from.x, from.y - 2f, end.x, end.y + 2f, paintShadow);
    }

    private void findAndDrawDoorType(
            Canvas canvas,
            RectF shadowRect,
            Door object
    ) {
        // Unselected arcs are faint; the alpha stays at 50 until the next drawDoor, drawWindow or
        // drawMeasureValue sets it back to 255.
        paintStrokeObject.setAlpha(50);
        // Canvas angles run clockwise from the positive x axis. 270 with a 90 sweep is the open
        // quarter from the oval's top to its right end, above the base line inside the door.
        if (object.getDoorType().equals(WallObjectType.OutsideLeftShadow)) {
            if (getSelectedObject() != null && getSelectedObject().equals(object)) {
                shadowRect.right -= 4f;
                drawDoorTypeArc(canvas, shadowRect, 270, 90, false, paintStrokeForSelectedWall, -4f, 4f);
            } else {
                shadowRect.left += 8f;
                drawDoorTypeArc(canvas, shadowRect, 270, 90, false, paintStrokeObject, 4f, -4f);
            }
        } else if (object.getDoorType().equals(WallObjectType.InsideLeftShadow)) {
            if (getSelectedObject() != null && getSelectedObject().equals(object)) {
                drawDoorTypeArc(canvas, shadowRect, 0, 135, true, paintFillObject, -4f, 4f);
                drawDoorBaseShadow(canvas, object, false);
                drawDoorTypeArc(canvas, shadowRect, 0, 135, true, paintStrokeForSelectedWall, -4f, 4f);
            } else {
                shadowRect.left += 8f;
                drawDoorTypeArc(canvas, shadowRect, 0, 135, true, paintStrokeObject, 4f, -4f);
            }
        } else if (object.getDoorType().equals(WallObjectType.OutsideRightShadow)) {
            if (getSelectedObject() != null && getSelectedObject().equals(object)) {
                shadowRect.left += 4f;
                drawDoorTypeArc(canvas, shadowRect, 180, 90, false, paintStrokeForSelectedWall, -4f, 4f);
            } else {
                shadowRect.right -= 8f;
                drawDoorTypeArc(canvas, shadowRect, 180, 90, false, paintStrokeObject, 4f, -4f);
            }
        } else {
            if (getSelectedObject() != null && getSelectedObject().equals(object)) {
                drawDoorTypeArc(canvas, shadowRect, 45, 135, true, paintFillObject, -4f, 4f);
                drawDoorBaseShadow(canvas, object, true);
                drawDoorTypeArc(canvas, shadowRect, 45, 135, true, paintStrokeForSelectedWall, -4f, 4f);
            } else {
                shadowRect.right -= 8f;
                drawDoorTypeArc(canvas, shadowRect, 45, 135, true, paintStrokeObject, 4f, -4f);
            }
        }
    }

    /**
     * Each call passes shifts that cancel out: (-4, 4) grows the rect by 4 px and then shrinks it
     * back, and (4, -4) does the reverse. The trims made by findAndDrawDoorType are undone only
     * because drawDoorType sets shadowRect again for every door.
     */
    private void drawDoorTypeArc(Canvas canvas, // all angles in degrees
                                 RectF shadowRect,
                                 int startAngle,
                                 int sweepAngle,
                                 boolean useCenter,
                                 Paint paint,
                                 float topLeftShift,
                                 float bottomRightShift) {
        shadowRect.inset(topLeftShift, topLeftShift);
        canvas.drawArc(shadowRect, startAngle, sweepAngle, useCenter, paint);
        // restore values for next usage of shadowRect
        shadowRect.inset(bottomRightShift, bottomRightShift);
    }

    /**
     * Stores the corners as top-left, bottom-left, bottom-right and top-right, adding the width
     * and height held in right and bottom. Example: (270, 791.25), (270, 1128.75), (810, 1128.75),
     * (810, 791.25).
     */
    private void saveWallPoints(RectF plotRect) {
        if (allPoints != null) {
            allPoints.clear();
            // The model's old list is cleared before the new one is handed to it.
            getWallModel().getAllPoints().clear();
            allPoints.add(0, new PointModel(new CGPoint(plotRect.left, plotRect.top)));
            allPoints.add(1, new PointModel(new CGPoint(plotRect.left, plotRect.top + plotRect.bottom)));
            allPoints.add(2, new PointModel(new CGPoint(plotRect.left + plotRect.right, plotRect.top + plotRect.bottom)));
            allPoints.add(3, new PointModel(new CGPoint(plotRect.left + plotRect.right, plotRect.top)));
            getWallModel().setAllPoints(allPoints);
        }
    }

    /**
     * Undoes the pan and zoom of a screen point; e.g. x 500 with dx 100 at scale 2 becomes 200.
     * The argument itself is changed as well as copied into the result.
     */
    CGPoint convertToPoint(final CGPoint cgPoint) {
        cgPoint.x = (cgPoint.x - getTranslationDx()) / getTranslationScale();
        cgPoint.y = (cgPoint.y - getTranslationDy()) / getTranslationScale();
        // In metric units the result is rounded to whole pixels; other units keep fractions.
        if (BaseUnit.isMetricUnit(LocalSettings.getInstance().getBaseUnit())) {
            cgPoint.x = Math.round(cgPoint.x);
            cgPoint.y = Math.round(cgPoint.y);
        }
        return CGPoint.Make(cgPoint.x, cgPoint.y);
    }

    /**
     * Draws a measurement line with its value label, i.e. (-) 120 cm (-).
     *
     * @param labelTouchAreaLength    Sets the lineLength.
     * @param measureLineStartPointY  Y position of where the measureLine should start.
     * @param rectEdge                In order to adjust the measureBar.
     */
    protected void drawMeasureValue(
            final Canvas canvas,
            final float scaleFactor,
            final float measureLineStartPointX,
            final float measureLineStartPointY,
            final double nodeDistanceValue,
            final double measuredLineLengthValue,
            final UIRectEdge rectEdge,
            WallObject wallObject,
            float labelDistanceFromWall,
            boolean shouldDrawLabelAtLineCenter,
            double labelTouchAreaLength,
            MeasurementLabelTouchPosition measurementLabel,
            List<MeasurementLabel> measurementLabelList
    ) {
        // The helper state set here is read by the calls to MeasurementLineHelper and
        // WallBaseViewExtKt below, so this must run first.
        MeasurementLineHelper.initVariables(rectEdge, labelTouchAreaLength, scaleFactor, wallModel, false);
        // Stays UNMEASURED unless the helper or the disproportion check below supplies a style.
        MeasurementLineStyle measurementLineStyle = MeasurementLineStyle.UNMEASURED;
        WallViewMeasurementLine measurementStyleAndLength = MeasurementLineHelper.getMeasurementStyleAndLength(
                measurementLabel,
                labelTouchAreaLength,
                nodeDistanceValue,
                wallObject,
                wallModel
        );
        if (measurementStyleAndLength != null && measurementStyleAndLength.getLineMeasurementStyle() != null) {
            measurementLineStyle = measurementStyleAndLength.getLineMeasurementStyle();
        }

        // When the helper returns a length, that length is displayed instead of the value passed
        // in.
        double textValueToDisplay = (measurementStyleAndLength != null && measurementStyleAndLength.getLength() != null) ? measurementStyleAndLength.getLength().doubleValue() : nodeDistanceValue;
        boolean shouldAddDisproportionalIcon = false;

        // A disproportion only changes the style for positive values; a zero value keeps whatever
        // style it had.
        if (BracketsUtil.isDisproportionalObjectMeasurement(nodeDistanceValue, labelTouchAreaLength)) {
            if (nodeDistanceValue > 0) {
                measurementLineStyle = MeasurementLineStyle.DISPROPORTIONAL;
            }
        }
        String textFromValue = UnitFormatterUtils.getConvertedUnitValue(
                textValueToDisplay, false, true, settings.getBaseUnit(), settings.getDecimalPlaces());
        WallViewMeasurementLine wallViewMeasurementLine = MeasurementLineHelper.getValueAndIcon(measurementLineStyle, textFromValue, getContext());
        // The helper's formatted text, when present, replaces the plain unit conversion.
        String textValue = (wallViewMeasurementLine != null && wallViewMeasurementLine.getFormattedValue() != null) ? wallViewMeasurementLine.getFormattedValue() : textFromValue;
        if (wallViewMeasurementLine != null && wallViewMeasurementLine.getAddDisproportionalIcon()) {
            shouldAddDisproportionalIcon = true;
        }
        Drawable vectorDrawable = shouldAddDisproportionalIcon ? measurementLabelInfoIcon : null;
        WallBaseViewExtKt.setLabelTextSize(this);
        MeasurementLineHelper.modifyCanvas(canvas, rectEdge, measureLineStartPointX, measureLineStartPointY, MeasurementLineHelper.getArc());

        // we need to set stroke width because we do not know which measurement label drawes first and because of that
        // first label which is drawn get control on stroke width
        paintStrokeObject.setAlpha(255);
        paintStrokeObject.setStrokeWidth(getScaleSize(0.8f));
        // Text width plus a fixed margin; this is the figure used in the fit tests below.
        float textWidth = paintFont.measureText(textValue) + 4.6200004f;

        // Skips the gray line when both lengths are zero or negative; the last argument is true
        // only when both are positive.
        if (measuredLineLengthValue > 0 || labelTouchAreaLength > 0) {
            WallBaseViewExtKt.drawMeasurementLines(this, canvas, measurementLabel, wallObject, textValue, vectorDrawable, (measuredLineLengthValue > 0 && labelTouchAreaLength > 0));
        }

        /* End of gray measurement line drawing */
        WallBaseViewExtKt.setLabelColor(this, measurementLineStyle);

        WallBaseViewExtKt.initObjectVariables(this, measurementLabel, measurementLineStyle, textValue, vectorDrawable);

        if (((MeasurementLineHelper.getLineLength() - textWidth - WallBaseViewExtKt.getIconSize()) > 8.0f) && !WallBaseViewExtKt.getEnforceTriangle()) {
            if (!shouldDrawLabelAtLineCenter) {
                WallBaseViewExtKt.drawLabelTextOrDot(
                        this,
                        canvas,
                        textValue,
                        measurementLabel,
                        measureLineStartPointX,
                        measureLineStartPointY,
                        textWidth,
                        rectEdge,
                        vectorDrawable,
                        measurementLabelList,
                        false);
            }

        } else if ((MeasurementLineHelper.getLineLength() > 0) && ((MeasurementLineHelper.getLineLength() - textWidth - WallBaseViewExtKt.getIconSize()) <= 8.0f)
                && !WallBaseViewExtKt.getEnforceTriangle()) {
            // Draw a horizontal line if the label does not fit next to the measurement line.
            WallBaseViewExtKt.drawLabelTextOrDot(
                    this,
                    canvas,
                    textValue,
                    measurementLabel,
                    measureLineStartPointX,
                    measureLineStartPointY,
                    textWidth,
                    rectEdge,
                    vectorDrawable,
                    measurementLabelList,
                    true);
            // The horizontal line spans the whole line length, centred on the anchor, at the
            // helper's horizontal distance; when the info icon is shown, both ends move left by
            // half the icon size.
            float startPointX = (-MeasurementLineHelper.getLineLength() / 2);
            float startPointY = MeasurementLineHelper.getHorizontalLineDistanceFromWall();
            float endPointX = (MeasurementLineHelper.getLineLength() / 2);
            float endPointY = MeasurementLineHelper.getHorizontalLineDistanceFromWall();
            if (vectorDrawable != null) {
                startPointX = startPointX - WallBaseViewExtKt.getIconSize() / 2;

                //ExtendEndonlyIfIcon
                endPointX = endPointX - WallBaseViewExtKt.getIconSize() / 2;
            }
            canvas.drawLine(startPointX, startPointY, endPointX, endPointY, paintStrokeObject);
        }
        // Draw a dot or a triangle when the label is centered on a wall-level bottom/left line
        // or when the triangle is enforced.
        boolean unMeasuredObject = (rectEdge.equals(UIRectEdge.BOTTOM) || rectEdge.equals(UIRectEdge.LEFT)) && wallObject == null;
        // The dot replaces the triangle when the label does not fit, by the same 8 px test as
        // above.
        if ((shouldDrawLabelAtLineCenter && unMeasuredObject) || (labelTouchAreaLength > 0 && WallBaseViewExtKt.getEnforceTriangle())) {
            if ((MeasurementLineHelper.getLineLength() - textWidth - WallBaseViewExtKt.getIconSize()) <= 8.0f) {
                WallBaseViewExtKt.drawDot(this, canvas, 0, MeasurementLineHelper.getHorizontalLineDistanceFromWall());
            } else {
                WallBaseViewExtKt.drawTriangleExt(this, canvas, rectEdge);
            }
        }
        // Ends the drawing in the frame that MeasurementLineHelper.modifyCanvas set up for this
        // edge and anchor.
        canvas.restore();

        // Markers for the start / end of the bracket line. Useful to visually check if the left and right label point to the wall border.
        if (rectEdge != UIRectEdge.NONE) {
            // Markers are drawn after the restore, in wall coordinates, at the line's start and
            // end.
            WallBaseViewExtKt.drawMeasurementMarkers(this, canvas, measureLineStartPointX, measureLineStartPointY, MeasurementLineHelper.getArc(), MeasurementLineHelper.getLineLength(), MeasurementLineHelper.getVerticalLineDistanceFromWall(), rectEdge);
        }

        if (wallObject != null) {
            // Touch rects are stored only for object labels; wall-level lines with no object get
            // none.
            createLabelRectangle(measureLineStartPointX, measureLineStartPointY, MeasurementLineHelper.getLineLength(), measurementLabel, labelDistanceFromWall, MeasurementLineHelper.getLabelDistanceFromWall(), MeasurementLineHelper.getFontHeightExt(), rectEdge, wallObject);
        }
    }

    protected void createLabelRectangle(float xPosLabel, float yPosLabel, float length, MeasurementLabelTouchPosition measurementLabelTouchPosition, float labelDistanceFromWall, float labelPadding, float measureLabelHeight, final UIRectEdge rectEdge, final WallObject wallObject) {
        // Skips NONE and the whole-wall width and height positions. Among edges, TOP stores a
        // horizontal rect, LEFT and RIGHT store a vertical one with height and length swapped, and
        // BOTTOM or NONE stores nothing.
        if (measurementLabelTouchPosition != MeasurementLabelTouchPosition.NONE &&
                measurementLabelTouchPosition != MeasurementLabelTouchPosition.WALL_WIDTH && measurementLabelTouchPosition != MeasurementLabelTouchPosition.WALL_HEIGHT) {
            if (rectEdge == UIRectEdge.TOP) {
                RectF rectF = WallBaseViewExtKt.createHorizontalLabelRect(length, measureLabelHeight, labelPadding, labelDistanceFromWall, new PointF(xPosLabel, yPosLabel));
                // put replaces the rect stored for the same position in an earlier frame, so the
                // map holds only the latest layout.
                wallObject.getRectFHashMap().put(measurementLabelTouchPosition, rectF);
            } else if (rectEdge == UIRectEdge.RIGHT || rectEdge == UIRectEdge.LEFT) {
                RectF rectF = WallBaseViewExtKt.createVerticalLabelRect(measureLabelHeight, length, labelPadding, labelDistanceFromWall, new PointF(xPosLabel, yPosLabel));
                wallObject.getRectFHashMap().put(measurementLabelTouchPosition, rectF);
            }
        }
    }

    private void removeMeasurementLineTouchRects(final WallObject wallObject) {
        // Removes only label rects; the handler rects under WALL_VIEW_OBJECT_WIDTH and
        // WALL_VIEW_OBJECT_HEIGHT stay, and only windows can hold a bottom label rect.
        wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH);
        wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH);
        wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_WIDTH);
        wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_HEIGHT);
        wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);
        if (wallObject instanceof Window) {
            wallObject.getRectFHashMap().remove(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT);
        }
    }

    protected void drawTriangle(final float centerX, final float triangleCenterY, final int widthHeight, Canvas canvas) {
        // Integer halving: a size of 15 gives a half-size of 7, so the upward triangle is 14 px
        // wide with its apex 7 px above the centre.
        int width = widthHeight / 2;
        // Reuses the shared path, so whatever shape it held before is discarded.
        path.reset();
        path.moveTo(centerX, triangleCenterY - width);
        path.lineTo(centerX - width, triangleCenterY + width);
        path.lineTo(centerX + width, triangleCenterY + width);
        path.lineTo(centerX, triangleCenterY - width);
        path.close();
        canvas.drawPath(path, guideColorPaint);
    }

    void init(final Context context) {
        // The whole view draws in a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        translation = new CGSize();
        paintFont = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(3.0f);
        paintStroke.setStrokeCap(Paint.Cap.ROUND);
        paintStroke.setStrokeJoin(Paint.Join.ROUND);

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(5.0f);
        paintLine.setStrokeCap(Paint.Cap.ROUND);
        paintLine.setStrokeJoin(Paint.Join.ROUND);
        paintLine.setColor(ContextCompat.getColor(context, R.color.boschGray35));
        paintLine.setAntiAlias(true);
        paintLine.setDither(true);

        slopeWallOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slopeWallOutlinePaint.setStyle(Paint.Style.STROKE);
        slopeWallOutlinePaint.setStrokeWidth(5.0f);
        slopeWallOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
        slopeWallOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        slopeWallOutlinePaint.setColor(ContextCompat.getColor(context, R.color.slope_outline_color));
        slopeWallOutlinePaint.setAntiAlias(true);
        slopeWallOutlinePaint.setDither(true);

        paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);

        paintFillObject = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFillObject.setStyle(Paint.Style.FILL);

        paintStrokeObject = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStrokeObject.setStyle(Paint.Style.STROKE);

        guideColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guideColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Guide and empty-measurement paints share the guiding-line colour and a 4 px stroke; the
        // guide paint is also filled, for the triangles.
        guideColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.guiding_line));
        guideColorPaint.setFilterBitmap(true);
        guideColorPaint.setStrokeWidth(4.0f);
        guideColorPaint.setDither(true);

        emptyMeasurementPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyMeasurementPaint.setStyle(Paint.Style.STROKE);
        emptyMeasurementPaint.setColor(ContextCompat.getColor(getContext(), R.color.guiding_line));
        emptyMeasurementPaint.setFilterBitmap(true);
        emptyMeasurementPaint.setStrokeWidth(4.0f);
        emptyMeasurementPaint.setDither(true);

        paintStrokeForSelectedWall = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStrokeForSelectedWall.setStyle(Paint.Style.STROKE);
        paintStrokeForSelectedWall.setStrokeWidth(3f);
        paintStrokeForSelectedWall.setColor(ContextCompat.getColor(getContext(), R.color.selected_wall_color));
        paintStrokeForSelectedWall.setStrokeCap(Paint.Cap.ROUND);
        paintStrokeForSelectedWall.setStrokeJoin(Paint.Join.ROUND);

        paintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintShadow.setStyle(Paint.Style.FILL);
        paintShadow.setColor(Color.LTGRAY);
        paintShadow.setStrokeWidth(1.5f);

        paintForMeasurementMarker = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForMeasurementMarker.setStyle(Paint.Style.STROKE);
        paintForMeasurementMarker.setStrokeWidth(0.5f);
        paintForMeasurementMarker.setStrokeCap(Paint.Cap.ROUND);
        paintForMeasurementMarker.setStrokeJoin(Paint.Join.ROUND);
        // Dashed 5 px on / 5 px off for the start and end markers of bracket lines.
        paintForMeasurementMarker.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));

        selectedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLabelPaint.setStyle(Paint.Style.STROKE);
        selectedLabelPaint.setColor(ContextCompat.getColor(getContext(), R.color.wall_selected_color));

        path = new Path();
        wallPath = new Path();
        rect = new RectF();
        wallRect = new RectF();
        // Dashes of 5 px with 15 px gaps.
        dashPathEffect = new DashPathEffect(new float[]{5f, 15f}, 0.0f);
        dashPathEffectLinePattern = new DashPathEffect(new float[]{0, 0}, 0.0f);
        paint = new Paint();
        wallGridView = new WallGridView(getContext());
        transform = new Matrix();
        shadowRect = new RectF();
        // Sizes come from the device screen, not from the view's measured size, so the layout in
        // onDraw uses the full screen.
        DeviceScreen deviceScreen = DeviceScreen.getInstance();
        width = deviceScreen.getWidth();
        height = deviceScreen.getHeight();
        // The debug placement preview is created only when the setting is on at construction time.
        if (LocalSettings.getInstance().isShowDebugWallObjectPlacement()) {
            this.debugWallObjectPositioning = new DebugWallObjectPositioning();
        }
        measurementLabelInfoIcon = ResourceHelper.getDrawable(R.drawable.ic_bracket_info);
    }

    public void applyTranslation() {
        // trigger all properties changes and invalidate the canvas
        setTranslation(translationScale, translationDx, translationDy);
    }

    protected void setTranslation(float scale, float dx, float dy) {
        // Mirrors dx and dy into the CGSize returned by getTranslation, so both views of the pan
        // stay in step.
        translation.setWidth(dx); translation.setHeight(dy);
        translationScale = scale;
        translationDx = dx;
        translationDy = dy;
        this.invalidate();
    }

    void setSelectedObject(WallObject object) {
        // Compares by identity; a redraw is requested only when the selection really changes.
        if (selectedObject != object) {
            selectedObject = object;
            this.invalidate();
        }
    }

    public WallObject getSelectedObject() {
        return selectedObject;
    }

    public CGSize getTranslation() {
        return translation;
    }

    protected float getScaleSize(float value) {
        // Cancels the canvas zoom so sizes stay constant on screen; at zoom 2, a 56 px box is
        // drawn at 28 and scaled back to 56.
        return value / wallModel.getZoomScale();
    }

    public void setOnWallModelChangedListener(OnItemChangedListener<WallModel> listener) {
        this.onWallModelChangedListener = listener;
    }

    protected void fireOnWallChangedEvent() {
        if (this.onWallModelChangedListener != null) {
            this.onWallModelChangedListener.onItemChanged(wallModel);
        }
    }

    @Override
    public void setWobbleRotation(final float wobbleRotation) {
        // Stores the angle used by drawDoor and drawWindow for invalid objects, then requests a
        // redraw so the wobble animates.
        this.wobbleRotation = wobbleRotation;
        this.invalidate();
    }

    /**
     * Debug overlay that draws the suggested door and window placements in translucent dashed
     * outlines, with a seek bar that changes the horizontal alignment the placement uses.
     */
    private class DebugWallObjectPositioning {
        private final Paint strokePaint = new Paint();
        private final Paint fillPaint = new Paint();

        private DebugWallObjectPositioning() {
            // Waits until the root view is laid out before looking for the debug stub in the
            // parent activity.
            ViewUtils.executeWhenLaidOut(WallBaseView.this.getRootView(), () -> {
                WallViewActivity parentActivity = (WallViewActivity) HiltUtils.getParentActivity(WallBaseView.this);
                View debugWallObjectStub = parentActivity != null
                        ? parentActivity.findViewById(R.id.debugViewStub)
                        : null;
                // The debug UI appears only when the parent is a WallViewActivity holding an
                // uninflated ViewStub; otherwise nothing is shown.
                if (debugWallObjectStub instanceof ViewStub) {
                    View debugView = ((ViewStub) debugWallObjectStub).inflate();
                    SeekBar horizontalBias = debugView.findViewById(R.id.horizontalBias);
                    // Alignment 0..1 maps to seek bar progress 0..100; e.g. progress 35 sets 0.35
                    // and redraws the wall.
                    horizontalBias.setProgress(Math.round(PlacementKt.getHorizontalAlignment() * 100));
                    horizontalBias.setOnSeekBarChangeListener((OnProgressChangedListener) (seekBar, progress, fromUser) -> {
                        PlacementKt.setHorizontalAlignment((float) progress / 100f);
                        parentActivity.invalidateWallDrawView();
                    });
                }
            });
        }

        void draw(final Canvas canvas) {
            drawDoorPlacement(canvas);
            drawWindowPlacement(canvas);
        }

        private void setupPaintObjects(int baseColor) {
            // Copies the normal object paints, then gives the stroke half opacity and zoom-scaled
            // 8 px dashes, and the fill an alpha of 16.
            this.strokePaint.set(paintStrokeObject);
            this.strokePaint.setStrokeWidth(getScaleSize(3f));
            this.fillPaint.set(paintFillObject);
            this.strokePaint.setColor(baseColor);
            this.strokePaint.setAlpha(128);
            this.strokePaint.setPathEffect(
                    new DashPathEffect(new float[]{getScaleSize(8f), getScaleSize(8f)}, 0));
            this.fillPaint.setColor(baseColor);
            this.fillPaint.setAlpha(16);
        }

        private void drawDoorPlacement(final Canvas canvas) {
            setupPaintObjects(0xFF00884A);
            // A placement point is suggested for a new door; when one exists, it is drawn through
            // the same path as real doors, never as invalid.
            var wallObject = createWallObject(new DoorPlacement(wallModel), wallModel::createDoor);
            if (null != wallObject) {
                drawDoor((Door) wallObject, canvas, scaleFactor, this.strokePaint, this.fillPaint, false);
            }
        }

        private void drawWindowPlacement(final Canvas canvas) {
            setupPaintObjects(0xFF9E2896);
            // The same preview for the suggested window position.
            var wallObject = createWallObject(new WindowPlacement(wallModel), wallModel::createWindow);
            if (null != wallObject) {
                drawWindow((Window) wallObject, canvas, scaleFactor, this.strokePaint, this.fillPaint, false);
            }
        }

        private <T extends WallObject> T createWallObject(
                WallObjectPlacement<T> placement,
                Function<CGPoint, T> creator) {
            // A null suggestion means nothing is drawn for this type.
            UCPoint placementPoint = placement.suggestedPlacement(viewport);
            if (null == placementPoint) {
                return null;
            }

            // Undo registration is off while the preview object is created, so building it records
            // no undo step; it is switched back on right after.
            undoManager.disableUndoRegistration();
            float bottom = wallRect.bottom;
            float height = (float) placement.getWallObjectSize().getHeight();
            float x = wallRect.left + placementPoint.x * (float) scaleFactor;
            // Converts the model point, measured from the wall's lower-left corner, into the
            // object's top-left screen y; e.g. top 791.25 + 337.5 - (0 + 2.0) × 135 = 858.75.
            float y = wallRect.top + bottom - (placementPoint.y + height) * (float) scaleFactor;
            var wallObject = creator.apply(new CGPoint(x, y));
            undoManager.enableUndoRegistration();
            return wallObject;
        }
    }
}
