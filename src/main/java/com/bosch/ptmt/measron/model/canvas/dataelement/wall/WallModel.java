/*
 * Models one wall of a floor plan as a segment between two points, together with its doors,
 * windows, openings and passages, its length, height and roof slope, and the measurements tied to
 * it. Persisted endpoints live in two float arrays, while editing uses start and end PointModel
 * objects; updateWallPoints copies the latter into the former before a save. calculateWallFields
 * derives length, direction and the angles to neighbouring walls. The hit tests map a touch to the
 * wall, its ends, its labels or its objects. A pair of mappings converts object positions between
 * screen pixels and wall units through a centred, proportionally scaled wall rectangle. Setters
 * that take part in undo register an UndoEntry whose execute calls the same or the inverse method
 * with the replaced values.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.data.persistence.Persistence;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.data.persistence.provider.Provider;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.di.module.MeasurementRepositoryEntryPoint;
import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.enums.WallTouchPos;
import com.bosch.ptmt.measron.gesture.gesturehandling.IPlanDragSelector;
import com.bosch.ptmt.measron.gesture.gesturehandling.wall.IWallHandler;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.CGVector;
import com.bosch.ptmt.measron.model.DeviceScreen;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.GeometricShape;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.measurement.MeasuredElementParams;
import com.bosch.ptmt.measron.model.wall.WallModelCalculations;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.utils.AssociatedWallMeasurements;
import com.bosch.ptmt.measron.utils.BracketsUtil;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.Dimensions;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.model.canvas.dataelement.SketchUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.WallModelUtils;
import com.bosch.ptmt.measron.utils.WallObjectExtKt;
import com.bosch.ptmt.measron.wall.WallState;
import com.google.gson.annotations.SerializedName;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Equality and hash code rest on the uuid alone, while compareTo orders walls by how far their
 * start point lies from this wall's sketch origin, so two distinct walls at the same distance
 * compare as 0.
 */
public class WallModel extends BasePersistableItem
        implements IPlanDragSelector, IWallHandler, Comparable<WallModel> {

  /**
   * Shared by every instance and returned by getPersistence and getProvider; the static load,
   * delete and duplicate helpers go through PROVIDER.
   */
  private static final Persistence<WallModel> PERSISTENCE = PersistenceKt.getWallModelPersistence();
  private static final Provider<WallModel> PROVIDER = Providers.getWallModelProvider();

  /**
   * Persisted start coordinates as {x, y}; lengthWallView measures between these arrays, and
   * updateWallPoints overwrites them in place with the UC position of startPointModel.
   */
  @SerializedName("startPoint")
  public float[] startPoint = new float[2];
  @SerializedName("endPoint")
  public float[] endPoint = new float[2];
  /**
   * Live endpoints used for hit tests, arcs and length(); either may be null, which
   * hasStartAndEndPoint reports.
   */
  @Exclude private PointModel startPointModel;
  @Exclude private PointModel endPointModel;
  /**
   * Cached geometric length where 0 means not computed, so getWallLength recomputes it from the
   * float arrays; calculateWallFields overwrites it from the point models.
   */
  @Exclude private transient double wallLength;
  /**
   * wallArc shifted by half a turn for arcs in [π/2, 3π/2); written only by calculateWallFields.
   */
  @Exclude private transient double orientedArc;
  @Exclude private transient boolean isWallTapped;
  private boolean isDiagonal = false;
  /**
   * Set by calculateWallFields when the start-to-end vector has a y component (here) or an x
   * component (next flag) that is zero or negative; both are passed on when a temporary wall path
   * is built.
   */
  private boolean isInvertedOnY = false;
  private boolean isInvertedOnX = false;
  /**
   * Optional roof outline; when present, the total height, the areas and non-manual length changes
   * take it into account.
   */
  private GeometricShape roofSlope;
  private transient boolean isAntiClockWise;
  @Exclude private transient BaseUnit unit;
  @Exclude private transient double measuredLength;
  @Exclude private transient double estimatedLength;
  @Exclude private transient double measuredHeight;
  @Exclude private transient WallState wallState;
  // Model element to hold associated measurements with wall, including height.
  @SerializedName("associatedMeasurement")
  private AssociatedWallMeasurements associatedMeasurements;
  /**
   * Angles in [0, 2π) between this wall and the neighbour with the largest relative arc at the
   * start and end point; calculateWallFields writes them only when such neighbours exist,
   * otherwise the old values stay.
   */
  @Exclude private transient double startArc;
  @Exclude private transient double endArc;
  /**
   * Fixed at 0.0 by both constructors.
   */
  @Exclude private final transient double measureStartArc;
  /**
   * Direction from start to end as returned by MathUtils.ArcFromVector; neighbouring walls read
   * this field directly during their own calculateWallFields.
   */
  @Exclude private transient double wallArc;
  @Exclude private final transient CGPoint contentOffset;
  @Exclude private transient float zoomScale;
  /**
   * Final and reset in place by setDraftOffset rather than replaced, so it is never null.
   */
  @Exclude private final transient CGPoint draftOffset = new CGPoint();
  /**
   * Loaded wall objects; the no-arg constructor creates these lists empty, addWallObjects and the
   * add methods fill them, and the copy constructor shares them with the source.
   */
  @Exclude private final transient List<Door> allDoors;
  @Exclude private final transient List<Passage> allPassage;
  @Exclude private final transient List<Opening> allOpening;
  @Exclude private final transient List<Window> allWindows;
  @Exclude private final transient List<String> doorReferenceIds;
  @Exclude private final transient List<String> windowReferenceIds;
  @Exclude private final transient List<String> openingReferenceIds;
  @Exclude private final transient List<String> passageReferenceIds;
  /**
   * Corner points of the wall view, created lazily by getAllPoints. The height code reads indexes
   * 0 to 3, with index 2 as the lower and index 3 as the upper edge in screen y, so it needs at
   * least four entries.
   */
  @Exclude private transient List<PointModel> allPoints;
  /**
   * Pixels per wall unit in the wall view: the height updates multiply measurements by it to get
   * screen offsets and divide screen distances by it to get measurements.
   */
  @Exclude private transient double scaleFactor;
  @Exclude private transient CGPoint wallsLabelCenterPoints;
  /**
   * Scratch rectangle for the scaled wall, rewritten by both position conversions; the copy
   * constructor shares it with the source.
   */
  @Exclude private transient RectF rect;
  @Exclude private transient float sketchOriginX;
  @Exclude private transient float sketchOriginY;
  @Exclude private transient boolean isInEditMode;
  @Exclude private boolean isEditable;
  /**
   * Screen size used to centre the scaled wall rectangle when positions are converted.
   */
  @Exclude private transient DeviceScreen deviceScreen = DeviceScreen.getInstance();
  /**
   * Created on first need by initRepository.
   */
  @Exclude private transient MeasurementRepository measurementRepo;

  /**
   * Starts as a sketch wall with both dates set to now, zoom 1, offsets at the origin, empty
   * object lists and an empty measurement collection.
   */
  public WallModel() {
    createdDate = DateUtils.getCurrentDateTime();
    modifiedDate = DateUtils.getCurrentDateTime();
    wallState = WallState.SKETCH;
    measureStartArc = 0.0;
    zoomScale = 1;
    contentOffset = new CGPoint();
    allDoors = new ArrayList<>();
    allWindows = new ArrayList<>();
    allOpening = new ArrayList<>();
    allPassage = new ArrayList<>();
    doorReferenceIds = new ArrayList<>();
    windowReferenceIds = new ArrayList<>();
    openingReferenceIds = new ArrayList<>();
    passageReferenceIds = new ArrayList<>();
    modelType = "wall";
    associatedMeasurements = new AssociatedWallMeasurements();
    rect = new RectF();
  }

  /**
   * Copy constructor.
   *
   * @param copy Copy.
   */
  @SuppressWarnings("CopyConstructorMissesField")
  public WallModel(final WallModel copy) {
    // Assigns references, not copies: endpoint arrays, object lists, rect, content offset,
    // measurement collection and point models are shared with the source, so in-place changes such
    // as updateWallPoints show in both. Fields not assigned here, among them the cached length,
    // wallArc, orientedArc, scaleFactor, allPoints and unit, keep their Java defaults or field
    // initialisers.
    super(copy);
    isEditable = copy.isEditable;
    startPoint = copy.startPoint;
    endPoint = copy.endPoint;
    roofSlope = copy.roofSlope;

    measureStartArc = 0.0;
    contentOffset = copy.contentOffset;
    measuredHeight = copy.measuredHeight;
    measuredLength = copy.measuredLength;
    wallState = copy.wallState;
    zoomScale = copy.zoomScale;
    startArc = copy.startArc;
    endArc = copy.endArc;
    doorReferenceIds = copy.doorReferenceIds;
    windowReferenceIds = copy.windowReferenceIds;
    openingReferenceIds = copy.openingReferenceIds;
    passageReferenceIds = copy.passageReferenceIds;
    associatedMeasurements = copy.associatedMeasurements;
    modelType = copy.modelType;
    rect = copy.rect;
    allDoors = copy.allDoors;
    allWindows = copy.allWindows;
    allPassage = copy.allPassage;
    allOpening = copy.allOpening;
    startPointModel = copy.startPointModel;
    endPointModel = copy.endPointModel;
    isInEditMode = copy.isInEditMode;
  }

  public float getSketchOriginX() {
    return sketchOriginX;
  }

  public void setSketchOriginX(final float sketchOriginX) {
    this.sketchOriginX = sketchOriginX;
  }

  public float getSketchOriginY() {
    return sketchOriginY;
  }

  public void setSketchOriginY(final float sketchOriginY) {
    this.sketchOriginY = sketchOriginY;
  }

  public boolean isEditable() {
    return isEditable;
  }

  public void setEditable(final boolean editable) {
    isEditable = editable;
  }

  public boolean isDiagonal() {
    return isDiagonal;
  }

  public void setDiagonal(final boolean diagonal) {
    isDiagonal = diagonal;
  }

  public boolean isAntiClockWise() {
    return isAntiClockWise;
  }

  public void setAntiClockWise(final boolean antiClockWise) {
    isAntiClockWise = antiClockWise;
  }

  public BaseUnit getUnit() {
    return unit;
  }

  public void setUnit(final BaseUnit unit) {
    this.unit = unit;
  }

  public AssociatedWallMeasurements getAssociatedMeasurements() {
    return associatedMeasurements;
  }

  public void setAssociatedMeasurements(final List<AssociatedMeasurement> associatedMeasurements) {
    // A null list becomes an empty collection, so this setter never leaves the field null.
    this.associatedMeasurements = new AssociatedWallMeasurements(
            associatedMeasurements == null ? Collections.emptyList() : associatedMeasurements);
  }

  public void addAssociatedMeasurements(final AssociatedMeasurement associatedMeasurements) {
    // Does nothing when the collection is null, so callers get no sign that the entry was dropped.
    if (this.associatedMeasurements != null) {
      this.associatedMeasurements.add(associatedMeasurements);
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final WallModel wallModel = (WallModel) o;
    // Compares uuids only: two instances with equal uuids are equal even when their geometry
    // differs, which matches hashCode hashing the uuid alone.
    return wallModel.uuid.equals(uuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(uuid);
  }

  public WallModel(float[] startPoint, float[] endPoint) {
    // Runs the no-arg constructor first for its defaults, then keeps the given arrays by
    // reference.
    this();
    this.startPoint = startPoint;
    this.endPoint = endPoint;
  }

  public void setInEditMode(boolean inEditMode) {
    this.isInEditMode = inEditMode;
  }

  /**
   * Distance to another <code>CGPoint</code>.
   *
   * @param point The other point.
   * @return Distance between the WallModel and the given point
   */
  public double distanceTo(final CGPoint point) {
    // A null point yields NaN, and NaN fails every < comparison, so hitLineTest treats it as no
    // hit.
    return point == null ? Double.NaN : distanceBetween(this, point);
  }

  /**
   * Shortest distance from the given point to the line segment of the wall.
   *
   * @param wall The wall model.
   * @param point The other point.
   * @return Distance between the wall and the point, or NaN if it cannot be computed
   */
  public static double distanceBetween(final WallModel wall, final CGPoint point) {
    // NaN rather than an exception when either endpoint model is missing; the distance is taken in
    // the CG coordinates of the point models, so the point must be in that space too.
    if (point == null || wall == null || !wall.hasStartAndEndPoint()) return Double.NaN;

    final CGPoint wallStart = wall.getStartPointModel().getCGPointF();
    final CGPoint wallEnd = wall.getEndPointModel().getCGPointF();

    return MathUtils.shortestDistance(wallStart.x, wallStart.y, wallEnd.x, wallEnd.y, point.x, point.y);
  }

  private static double getDistance(final CGPoint p1, final PointModel p2) {
    // NaN for a null argument lets hitLineTest pass getCenterPoint() without a check, because a
    // wall without both ends gives null there.
    if (p1 == null || p2 == null) return Double.NaN;
    return p2.distanceToPosition(p1.x, p1.y);
  }

  /**
   * All door reference ids.
   *
   * @return List of door reference ids.
   */
  public List<String> getAllDoorReferenceIds() {
    // Read from the reference store that getReferences and addReference maintain, keyed by model
    // type.
    return getReferences(MMModelType.DOOR);
  }

  public List<String> getAllPassageReferenceIds() {
    return getReferences(MMModelType.PASSAGE);
  }

  public List<String> getAllOpeningReferenceIds() {
    return getReferences(MMModelType.OPENING);
  }

  public List<PointModel> getAllPoints() {
    // Creates an empty list on first access, so callers get a non-null list unless setAllPoints
    // stored null.
    if (allPoints == null) {
      allPoints = new ArrayList<>();
    }
    return allPoints;
  }

  public List<WallObject> getWallObjects() {
    // A new list on each call, in the order doors, windows, passages, openings; adding to or
    // removing from it does not change the wall.
    final List<WallObject> wallObjects = new ArrayList<>();
    if (allDoors != null) {
      wallObjects.addAll(allDoors);
    }
    if (allWindows != null) {
      wallObjects.addAll(allWindows);
    }
    if (allPassage != null) {
      wallObjects.addAll(allPassage);
    }
    if (allOpening != null) {
      wallObjects.addAll(allOpening);
    }
    return wallObjects;
  }

  public void setAllPoints(List<PointModel> allPoints) {
    this.allPoints = allPoints;
  }

  /**
   * All door list.
   *
   * @return List of doors.
   */
  public List<Door> getAllDoors() {
    return Objects.requireNonNullElse(allDoors, Collections.emptyList());
  }

  public void addDoor(final Door door) {
    // A door already in the list is ignored. Otherwise an entry that deletes it again is
    // registered before it is added to the list and to the references; the static undo action is
    // set even when there is no undo manager.
    if (allDoors.contains(door)) return;
    UndoEntry.setUndoAction(UndoEntry.DELETE_DOOR);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Remove door", UndoEntry.DELETE_DOOR, door));
    }
    allDoors.add(door);
    addReference(door);
  }

  public void addOpening(final Opening opening) {
    // Same pattern as addDoor: duplicates are ignored and the registered entry deletes the opening
    // again.
    if (allOpening.contains(opening)) return;
    UndoEntry.setUndoAction(UndoEntry.DELETE_OPENING);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Remove opening", UndoEntry.DELETE_OPENING, opening));
    }
    allOpening.add(opening);
    addReference(opening);
  }

  public void addPassage(final Passage passage) {
    // Same pattern as addDoor: duplicates are ignored and the registered entry deletes the passage
    // again.
    if (allPassage.contains(passage)) return;
    UndoEntry.setUndoAction(UndoEntry.DELETE_PASSAGE);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Remove passage", UndoEntry.DELETE_PASSAGE, passage));
    }
    allPassage.add(passage);
    addReference(passage);
  }

  public void deleteDoor(final Door door) {
    // Inverse of addDoor: an unknown door is ignored, an entry that re-adds it is registered, then
    // the door deletes its own persisted record and is removed from the list and, by uuid, from
    // the references.
    if (!allDoors.contains(door)) return;
    UndoEntry.setUndoAction(UndoEntry.ADD_DOOR);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Add door", UndoEntry.ADD_DOOR, door));
    }
    door.delete();
    allDoors.remove(door);
    removeSingleReference(door.getUUID());
  }

  public void deleteWindow(final Window window) {
    // Same steps as deleteDoor, with an entry that re-adds the window.
    if (!allWindows.contains(window)) return;
    UndoEntry.setUndoAction(UndoEntry.ADD_WINDOW);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Add window", UndoEntry.ADD_WINDOW, window));
    }
    window.delete();
    allWindows.remove(window);
    removeSingleReference(window.getUUID());
  }

  public void deleteOpening(final Opening opening) {
    // Same steps as deleteDoor, with an entry that re-adds the opening.
    if (!allOpening.contains(opening)) return;
    UndoEntry.setUndoAction(UndoEntry.ADD_OPENING);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Add opening", UndoEntry.ADD_OPENING, opening));
    }
    opening.delete();
    allOpening.remove(opening);
    removeSingleReference(opening.getUUID());
  }

  public void deletePassage(final Passage passage) {
    // Same steps as deleteDoor, with an entry that re-adds the passage.
    if (!allPassage.contains(passage)) return;
    UndoEntry.setUndoAction(UndoEntry.ADD_PASSAGE);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Add passage", UndoEntry.ADD_PASSAGE, passage));
    }
    passage.delete();
    allPassage.remove(passage);
    removeSingleReference(passage.getUUID());
  }

  public List<String> getAllWindowReferenceIds() {
    return getReferences(MMModelType.WINDOW);
  }

  /**
   * All windows list.
   *
   * @return List of windows.
   */
  public List<Window> getAllWindows() {
    // Falls back to an empty list only if the field is null; otherwise the live list is returned.
    return Objects.requireNonNullElse(allWindows, Collections.emptyList());
  }

  public List<Opening> getAllOpenings() {
    // Returns the live list without a null guard, so a caller that changes it changes the wall.
    return allOpening;
  }

  public List<Passage> getAllPassages() {
    return allPassage;
  }

  public void addWindow(final Window window) {
    if (allWindows.contains(window)) return;
    UndoEntry.setUndoAction(UndoEntry.DELETE_WINDOW);
    if (undoManager != null) {
      undoManager.registerUndoWithTarget(
              new UndoEntry(this, "Remove window", UndoEntry.DELETE_WINDOW, window));
    }
    allWindows.add(window);
    addReference(window);
  }

  public MTMeasurement getMtMeasurementLength() {
    // Null only when the collection itself is null.
    if (associatedMeasurements != null) {
      return associatedMeasurements.getLength().getMeasuredMTMeasurement();
    }
    return null;
  }

  // Sets the length measurement in the associated measurements of the wall
  public void setMtMeasurementLength(
          MTMeasurement mtMeasurementLength, MeasuredElementState measuredElementState) {
    // Builds a length entry with the given state from the measurement and the current collection,
    // then adds it; nothing is stored when the collection is null.
    final AssociatedMeasurement associatedMeasurement =
            AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
                    MeasuredType.length,
                    mtMeasurementLength,
                    measuredElementState,
                    getAssociatedMeasurements());
    addAssociatedMeasurements(associatedMeasurement);
  }

  public MTMeasurement getMtMeasurementHeight() {
    if (associatedMeasurements != null) {
      return associatedMeasurements.getHeight().getMeasuredMTMeasurement();
    }
    return null;
  }

  public void setMtMeasurementHeight(MTMeasurement mtMeasurement) {
    // No undo is recorded here. A null measurement clears the measured height entry; any other
    // measurement is stored as a height entry in the measured state.
    if (associatedMeasurements == null) {
      return;
    }
    if (mtMeasurement == null) {
      associatedMeasurements.getHeight().removeMeasured();
    } else {
      addAssociatedMeasurements(
              AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
                      MeasuredType.height,
                      mtMeasurement,
                      MeasuredElementState.measured,
                      getAssociatedMeasurements()));
    }
  }

  /**
   * Sets mt measurement height. Height from MTMeasured object changes from sketchview
   *
   * @param measureHeight measured height
   * @param userSetValue user set value
   */
  public void setMtMeasurementHeightFromSketch(
          final MTMeasurement measureHeight, final double userSetValue) {

    // Compares against the numeric measuredHeight rather than the measurement, so an unchanged
    // number records nothing even when the measurement object differs.
    if (measuredHeight == userSetValue) return;

    if (undoManager != null) {
      undoManager.beginUndoGrouping();
    }
    UndoEntry.setUndoAction(UndoEntry.SET_MT_WALL_HEIGHT);
    if (undoManager != null) {
      // Stores the current height measurement and number, so executing the entry calls this method
      // back with the old pair.
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Set MTMeasured height",
                      UndoEntry.SET_MT_WALL_HEIGHT,
                      getMtMeasurementHeight(),
                      measuredHeight));
    }

    setMtMeasurementHeight(measureHeight);
    // The number is set after the measurement, inside the same undo group.
    measuredHeight = userSetValue;

    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  public void setDraftOffset(final float x, final float y) {
    draftOffset.set(x, y);
  }

  public double getWallArc() {
    return wallArc;
  }

  @Override
  public float getZoomScale() {
    return zoomScale;
  }

  public void setZoomScale(float zoomScale) {
    this.zoomScale = zoomScale;
  }

  @Override
  public CGPoint getContentOffset() {
    return contentOffset;
  }

  public void setStartPoint(float[] startPoint) {
    this.startPoint = startPoint;
  }

  public void setEndPoint(float[] endPoint) {
    this.endPoint = endPoint;
  }

  public float[] getStartPoint() {
    return startPoint;
  }

  public float[] getEndPoint() {
    return endPoint;
  }

  public double getWallLength() {
    // Zero means not computed, so a wall whose ends coincide recomputes on every call, and later
    // edits to startPoint or endPoint do not refresh a non-zero cached value.
    if (wallLength == 0) {
      // Converts the stored arrays to CG coordinates through the app-wide coordinate system before
      // measuring.
      final ICoordinateSystem iCoordinateSystem =
              Measr.getMmCordinateSystemprovider().getCoordinateSystem();
      final CGPoint wallStartPoint =
              iCoordinateSystem.getCGPoint(UCPoint.Make(startPoint[0], startPoint[1]));
      final CGPoint wallEndPoint =
              iCoordinateSystem.getCGPoint(UCPoint.Make(endPoint[0], endPoint[1]));
      wallLength = MathUtils.CGVectorLength(new CGVector(wallStartPoint, wallEndPoint));
    }
    return wallLength;
  }

    public double getWallLengthFromUCP(float startx,float starty,float endx,float endy) {
        // Plain Euclidean length of the given coordinates with no conversion: (0,0) to (3,4) gives
        // 5.
        float dx = endx - startx;
        float dy = endy - starty;
        return Math.sqrt(dx * dx + dy * dy);
    }

  private void setWallLength(final double wallLength) {
    this.wallLength = wallLength;
  }

  public GeometricShape getRoofSlope() {
    return roofSlope;
  }

  public void setRoofSlope(final GeometricShape roofSlope) {
    // Reference comparison, so an equal but different shape object still counts as a change and is
    // saved.
    if (this.roofSlope == roofSlope) return;
    UndoEntry.setUndoAction(UndoEntry.SET_ROOF_SLOPE);
    if (undoManager != null) {
      undoManager.beginUndoGrouping();
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(this, "Set roof slope", UndoEntry.SET_ROOF_SLOPE, this.roofSlope));
    }
    this.roofSlope = roofSlope;
    // The wall is saved inside the undo group, before the group closes.
    save();
    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  public void updateRoofSlopePoint(
          final GeometricEntity newPoint, final GeometricEntity oldPoint) {
    // Returns when there is no slope or the new point is already part of it. oldPoint must be in
    // the entity list, otherwise indexOf gives -1 and set throws.
    if (roofSlope == null || roofSlope.getEntities().contains(newPoint)) return;
    UndoEntry.setUndoAction(UndoEntry.UPDATE_ROOF_SLOPE_POINT);
    if (undoManager != null) {
      undoManager.beginUndoGrouping();
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Update roof slope point",
                      UndoEntry.UPDATE_ROOF_SLOPE_POINT,
                      oldPoint,
                      newPoint));
    }
    int index = roofSlope.getEntities().indexOf(oldPoint);
    roofSlope.getEntities().set(index, newPoint);
    save();
    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  public void mirrorRoofSlope(
          final MTMeasurement variable, final Double newValue, final Double oldValue) {
    // Unlike the other roof slope setters there is no early return, so setting the same value
    // still records an entry and saves.
    UndoEntry.setUndoAction(UndoEntry.MIRROR_ROOF_SLOPE);
    if (undoManager != null) {
      undoManager.beginUndoGrouping();
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Mirror roof slope point",
                      UndoEntry.MIRROR_ROOF_SLOPE,
                      variable,
                      oldValue,
                      newValue));
    }
    variable.setValue(newValue);
    save();

    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  public String getIdentifier() {
    return uuid;
  }

  public void setIdentifier(String identifier) {
    super.setUUID(identifier);
  }

  public PointModel getStartPointModel() {
    return startPointModel;
  }

  public void setStartPointModel(final PointModel start) {
    if (this.startPointModel == start) return;
    this.startPointModel = start;
  }

  public boolean hasStartAndEndPoint() {
    return startPointModel != null && endPointModel != null;
  }

  public PointModel getEndPointModel() {
    return endPointModel;
  }

  public void setEndPointModel(final PointModel end) {
    if (this.endPointModel == end) return;
    this.endPointModel = end;
  }

  /**
   * Center point of the wall.
   *
   * @return The center point, or null if the wall has no start or end point
   */
  public PointModel getCenterPoint() {
    // A new PointModel on each call, at the midpoint of the two CG positions: ends (0,0) and
    // (10,4) give (5,2). Null when either end is missing.
    if (!hasStartAndEndPoint()) return null;

    final CGPoint wallStart = startPointModel.getCGPointF();
    final CGPoint wallEnd = endPointModel.getCGPointF();
    final float x = (wallStart.x + wallEnd.x) / 2;
    final float y = (wallStart.y + wallEnd.y) / 2;
    return new PointModel(new CGPoint(x, y), undoManager);
  }

  /**
   * Oriented arc of the wall.
   *
   * @return The arc.
   */
  public double getOrientedArc() {
    return orientedArc;
  }

  /**
   * Wall state wall state.
   *
   * @return The wall state.
   */
  public WallState getWallState() {
    return wallState;
  }

  /**
   * Sets wall state.
   *
   * @param wallState the wall state
   */
  public void setWallState(WallState wallState) {
    this.wallState = wallState;
  }

  /**
   * Hit test wall touch pos.
   *
   * @param p The point to test
   * @param zoomScale the zoom scale
   * @return One of {WallTouchPos#CENTER, WallTouchPos#START, WallTouchPos#END, WallTouchPos#WALL,
   *     WallTouchPos#NONE}
   */
  public WallTouchPos hitLineTest(final CGPoint p, final float zoomScale) {
    // The padding is fixed in screen dp and divided by zoom, so it shrinks in model units as the
    // user zooms in: with 60 px for 20 dp and zoom 3 it is 20 units. Tests run in the order
    // centre, start, end, line, so on a short wall where the zones overlap the centre wins.
    final float wallPadding = Dimensions.dpToPx(20.0F) / zoomScale;

    if (getDistance(p, getCenterPoint()) < wallPadding) return WallTouchPos.CENTER;
    if (getDistance(p, getStartPointModel()) < wallPadding) return WallTouchPos.START;
    if (getDistance(p, getEndPointModel()) < wallPadding) return WallTouchPos.END;
    if (distanceTo(p) < wallPadding) return WallTouchPos.WALL;
    return WallTouchPos.NONE;
  }

  /**
   * Gets distance to wall touch pos.
   *
   * @param p the p
   * @param touchRef the touch ref
   * @return the distance to wall touch pos
   */
  public double getDistanceToWallTouchPos(final CGPoint p, final WallTouchPos touchRef) {
    // NONE and WALL both measure to the wall segment; any other value reaches the default branch
    // and gives Double.MAX_VALUE.
    switch (touchRef) {
      case START:
        return getDistance(p, getStartPointModel());
      case END:
        return getDistance(p, getEndPointModel());
      case CENTER:
        return getDistance(p, getCenterPoint());
      case NONE:
      case WALL:
        return distanceTo(p);
      default:
        return Double.MAX_VALUE;
    }
  }

  /**
   * Checks whether given point is on {@code WallModel}?
   *
   * @param pointPosition the point
   * @return {@code true}, if given point is on wall, otherwise {@code false}
   */
  public boolean hitObjectTest(final CGPoint pointPosition) {
    // One unit converted to CG space by the coordinate system, so this radius follows the plan
    // scale and takes no zoom into account.
    final float activationRadius =
            Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGFloat(1.0F);
    return hasStartAndEndPoint() && distanceTo(pointPosition) < activationRadius;
  }

  /**
   * Needs startPointModel, wallArc from a prior calculateWallFields and the object's distance from
   * the start in the same CG units; the object is treated as a segment along wallArc starting at
   * that distance.
   */
  public boolean hitTest(
          final CGPoint touchPosition, final WallObject object, final float zoomScale) {

    // wall start point in CG coordinates
    final CGPoint wallStartPoint = startPointModel.getCGPointF();
    final float startOffset = object.getDistanceFromStartPoint();
    final float factor = (object instanceof Door) ? 2f : 1f;
    // Doors halve their rect width here: with rect width 120 and size[0] 60, a door gets ucLength
    // 1 and deltaLength 60, a window ucLength 2 and deltaLength 120.
    final float ucLength = Math.abs(object.getObjectRect().width() / object.size[0] / factor);
    final float deltaLength = ucLength * object.size[0];
    final float startX = (float) (wallStartPoint.x + Math.cos(wallArc) * startOffset);
    final float startY = (float) (wallStartPoint.y + Math.sin(wallArc) * startOffset);
    final float endX = (float) (wallStartPoint.x + Math.cos(wallArc) * (startOffset + deltaLength));
    final float endY = (float) (wallStartPoint.y + Math.sin(wallArc) * (startOffset + deltaLength));

    // The hit box radius is half of 40 dp divided by zoom; the rotation handle uses the larger of
    // that and 40 percent of ucLength.
    final float tapRadiusObjectHitBox = Dimensions.dpToPx(40) / 2.0f / zoomScale;
    final float rotationHandle = Math.max(tapRadiusObjectHitBox, ucLength * 0.4f);

    final CGPoint rotationDot = object.getIndicatorPosition();
    final double distanceRotationHandle = MathUtils.getDistance(rotationDot, touchPosition);
    // A touch near the indicator counts before the segment test runs.
    if (distanceRotationHandle <= rotationHandle) {
      return true;
    }

    return MathUtils.shortestDistance(startX, startY, endX, endY, touchPosition.x, touchPosition.y)
            <= tapRadiusObjectHitBox;
  }

  /**
   * Gets walls label center points.
   *
   * @return the walls label center points
   */
  public CGPoint getWallsLabelCenterPoints() {
    return wallsLabelCenterPoints;
  }

  /**
   * Sets walls label center points.
   *
   * @param wallsLabelCenterPoints the walls label center points
   */
  public void setWallsLabelCenterPoints(CGPoint wallsLabelCenterPoints) {
    this.wallsLabelCenterPoints = wallsLabelCenterPoints;
  }

  /**
   * Hit test for the wall label.
   *
   * @param touchPosition the touch position
   * @param wallModel the wall model
   * @return the boolean
   */
  public boolean hitWallLabel(
          final CGPoint touchPosition, final WallModel wallModel, final float zoomScale) {
    CGPoint wallPoint = wallModel.getWallsLabelCenterPoints();
    // Uses the label centre of the passed wall, not of this one; a wall without a label centre
    // never hits. The radius is 50 divided by zoom, so at zoom 2 it is 25.
    return wallPoint != null
            && Math.abs(MathUtils.CGVectorLength(new CGVector(wallPoint, touchPosition)))
            < (50 / zoomScale);
  }

  /**
   * Hit wall object label test boolean.
   *
   * @param touchPosition the touch position
   * @param wallObject the wall object
   * @return the boolean
   */
  public boolean hitWallObjectLabelTest(
          final CGPoint touchPosition, final WallObject wallObject, final float zoomScale) {
    final Map<MeasurementLabelTouchPosition, CGPoint> wallObjectPointHashMap =
            wallObject.getWallObjectLabelHashMap();
    // Returns at the first label within 50/zoom in the map's iteration order, and records the
    // object and that label position on the object, where callers can read which label was hit.
    if (wallObjectPointHashMap == null || wallObjectPointHashMap.isEmpty()) {
      return false;
    }
    for (Map.Entry<MeasurementLabelTouchPosition, CGPoint> entry :
            wallObjectPointHashMap.entrySet()) {
      if (Math.abs(MathUtils.CGVectorLength(new CGVector(entry.getValue(), touchPosition)))
              < (50 / zoomScale)) {
        Pair objectMeasurementLabelTouchPositionPair = Pair.create(wallObject, entry.getKey());
        wallObject.setObjectMeasurementLabelTouchPositionPair(
                objectMeasurementLabelTouchPositionPair);
        return true;
      }
    }

    return false;
  }

  public void calculateWallFields(final List<WallModel> allWallModelsInLevel) {
    // Reads each neighbour's wallArc as left by its own last calculateWallFields, so neighbours
    // should be calculated first; a neighbour never calculated contributes 0. The neighbour lookup
    // runs before the null check, and a null point finds no walls, so both results are then null.
    final WallModel[] minMaxWallsStartPoint =
            getMinMaxWallsFromPoint(startPointModel, allWallModelsInLevel);
    final WallModel ccw = minMaxWallsStartPoint[0];
    final WallModel cw = minMaxWallsStartPoint[1];
    final WallModel[] minMaxWallsEndPoint =
            getMinMaxWallsFromPoint(endPointModel, allWallModelsInLevel);
    final WallModel cww = minMaxWallsEndPoint[0];
    final WallModel cwe = minMaxWallsEndPoint[1];

    if (startPointModel == null || endPointModel == null) {
      return;
    }
    final CGVector vector = new CGVector(startPointModel.getCGPointF(), endPointModel.getCGPointF());
    // Length from the CG positions of the point models, cached in the field that getWallLength
    // reads.
    wallLength = MathUtils.CGVectorLength(vector);
    setWallLength(wallLength);

    MathUtils.CGVectorMultiply(new CGVector(vector), 1 / wallLength);
    // Flags come from the raw vector: a wall drawn right to left has dx < 0 and sets
    // isInvertedOnX, and a vertical wall with dx 0 sets it too.
    isInvertedOnY = vector.dy <= 0;
    isInvertedOnX = vector.dx <= 0;
    wallArc = MathUtils.ArcFromVector(vector, wallLength);
    orientedArc = wallArc;
    // Shifts arcs of the second and third quadrant by half a turn onto the same line: 3π/4 becomes
    // -π/4 and 5π/4 becomes 9π/4, the same direction as π/4.
    if (wallArc >= Math.PI / 2 && wallArc < Math.PI) {
      orientedArc -= Math.PI;
    } else if (wallArc >= Math.PI && wallArc < Math.PI * 3 / 2) {
      orientedArc += Math.PI;
    }

    // Calculate arcs compared to neighboring walls.
    if (ccw != null && cw != null) {
      // unoriented arc of minimum neighbor
      double neighborArc = cw.wallArc;
      // invert for neighbor starting point
      if (startPointModel != cw.startPointModel) {
        // A neighbour that does not start at this point is turned by π, staying within [0, 2π), so
        // its arc points away from the shared point.
        neighborArc += neighborArc >= Math.PI ? -Math.PI : Math.PI;
      }
      // Example: wallArc π/2 with a neighbour starting here at arc 0 gives π/2; if that neighbour
      // ended here instead, its arc becomes π and the difference -π/2 wraps to 3π/2.
      startArc = wallArc - neighborArc;
      if (startArc < 0) startArc += Math.PI * 2;
    }
    if (cww != null && cwe != null) {
      // unoriented arc of minimum neighbor
      double neighborArc = cwe.wallArc;
      // invert for neighbor end point
      if (endPointModel != cwe.endPointModel) {
        // Same rule at the end point, except the neighbour is turned unless it also ends here.
        neighborArc += neighborArc >= Math.PI ? -Math.PI : Math.PI;
      }
      // The end angle also wraps into [0, 2π) the same way as the start angle.
      endArc = wallArc - neighborArc;
      if (endArc < 0) endArc += Math.PI * 2;
    }
  }

  // Oriented arc compared to neighbor
  private double arcFromPoint(final PointModel point) {
    // Point models are compared by reference, and any point other than the start is treated as the
    // end. Example: wallArc π/3 gives π/3 at the start and 4π/3 at the end.
    if (point == startPointModel) {
      return wallArc;
    }

    // Invert arc for end point
    double arcOffset = wallArc < Math.PI ? Math.PI : -Math.PI;
    return wallArc + arcOffset;
  }

  private WallModel[] getMinMaxWallsFromPoint(
          final PointModel point, final List<WallModel> allWallModelsInLevel) {
    // Relative arcs lie in [0, 2π). Because both comparisons include equality, ties go to the
    // later wall in the list. Index 0 of the result holds the wall with the smallest relative arc,
    // index 1 the largest; both are null when no wall is listed at the point.
    double arcFromPoint = arcFromPoint(point);
    double minArc = Math.PI * 2;
    WallModel minWall = null;
    double maxArc = 0;
    WallModel maxWall = null;
    List<WallModel> walls = getWallsAtPoint(point, allWallModelsInLevel);

    for (WallModel wall : walls) {
      double neighborArc = wall.arcFromPoint(point);
      double arc = neighborArc - arcFromPoint;
      if (arc < 0) arc += Math.PI * 2;
      if (arc <= minArc) {
        minArc = arc;
        minWall = wall;
      }
      if (arc >= maxArc) {
        maxArc = arc;
        maxWall = wall;
      }
    }
    return new WallModel[]{minWall, maxWall};
  }

  private List<WallModel> getWallsAtPoint(
          final PointModel point, final List<WallModel> allWallModelsInLevel) {
    // Keeps the order of the level list; a null point or one without wall identifiers yields an
    // empty list.
    final List<WallModel> connectedWalls = new ArrayList<>();
    if (point == null || point.getWallIdentifiers() == null) {
      return connectedWalls;
    }

    return allWallModelsInLevel
            .stream()
            .filter(element -> point.getWallIdentifiers().contains(element.getIdentifier()))
            .collect(Collectors.toList());
  }

  /**
   * Is wall tapped boolean.
   *
   * @return the boolean
   */
  public boolean isWallTapped() {
    return isWallTapped;
  }

  /**
   * Sets wall tapped.
   *
   * @param wallTapped the wall tapped
   */
  public void setWallTapped(boolean wallTapped) {
    isWallTapped = wallTapped;
  }

  /** Checks whether the y coordinates of start and end point differ by at most 10 */
  public boolean isAlignedVertical() {
    return Math.abs(startPointModel.getCGPointF().y - endPointModel.getCGPointF().y) <= 10.0F;
  }

  /** Checks whether the x coordinates of start and end point differ by at most 10 */
  public boolean isAlignedHorizontal() {
    return Math.abs(startPointModel.getCGPointF().x - endPointModel.getCGPointF().x) <= 10.0F;
  }

  @Override
  public void setUndoManager(UndoManager undoManager) {
    // Passes the manager on to every object loaded so far; objects loaded later get it in
    // addWallObjects.
    super.setUndoManager(undoManager);
    getWallObjects().forEach(object -> object.setUndoManager(undoManager));
  }

  @Override
  public double getMeasuredLength() {
    return measuredLength;
  }

  /**
   * Sets measured length for sketch, and if there is roof slope associated, will update it
   * proportionally
   *
   * @param measureLength measured length to be set
   * @param isManual if false, the change is grouped for undo and the roof slope is updated
   * @param wallState current wall status
   */
  public void setMeasureLength(
          final double measureLength, final boolean isManual, final WallState wallState) {
    // Exact double comparison: only an identical value returns early.
    if (measuredLength == measureLength) return;

    UndoEntry.setUndoAction(UndoEntry.SET_WALL_LENGTH);
    // Only non-manual changes open their own undo group and update the roof slope.
    if (!isManual && undoManager != null) {
      undoManager.beginUndoGrouping();
    }
    if (undoManager != null) {
      // Stores the previous length, the flag and the previous state, so executing the entry calls
      // this method with the old values.
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Set measuredLength",
                      UndoEntry.SET_WALL_LENGTH,
                      measuredLength,
                      isManual,
                      this.wallState));
    }

    measuredLength = measureLength;
    this.wallState = wallState;

    // Roof slope points follow only non-manual, non-zero lengths, given the geometric length and
    // the new measured length.
    if (!isManual && measureLength != 0 && roofSlope != null) {
      // This function update all roof slope point ratio to given value.
      WallModelExtKt.updateRoofSlopePoints(
              this, WallModelExtKt.requireWallLength(this), measureLength);
    }

    if (!isManual && undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  public double getEstimatedLength() {
    // Stored and read through WallModelExtKt as the proposed length.
    return WallModelExtKt.getProposedLength(this);
  }

  public void setEstimatedLength(final double estimatedLength) {
    WallModelExtKt.setProposedLength(this, estimatedLength);
  }

  public double getStartArc() {
    return startArc;
  }

  public double getMeasureStartArc() {
    return measureStartArc;
  }

  @Override
  public double getMeasuredHeight() {
    return measuredHeight;
  }

  public double getTotalHeight() {
    // With a roof slope the total is the slope's highest point as WallModelExtKt computes it,
    // otherwise the measured height.
    return getRoofSlope() == null
            ? getMeasuredHeight() : WallModelExtKt.getRoofSlopeMaxHeight(this);
  }

  public void setMeasureHeight(final double measureHeight) {
    // Exact comparison; the entry stores the old height, so executing it restores that height
    // through this method.
    if (measuredHeight == measureHeight) return;

    UndoEntry.setUndoAction(UndoEntry.SET_WALL_HEIGHT);
    if (undoManager != null) {
      undoManager.beginUndoGrouping();
    }
    if (undoManager != null) {
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Set measured height",
                      UndoEntry.SET_WALL_HEIGHT,
                      measuredHeight));
    }

    measuredHeight = measureHeight;

    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  /**
   * Undo Redo for Room height in sketchview. It sets the height for all given walls.
   *
   * @param undoHeightValue Height value
   * @param wallList list of wall
   * @param mtMeasurement measurement object
   */
  public void setMeasureHeightForRoom(
          final double undoHeightValue,
          final List<WallModel> wallList,
          final MTMeasurement mtMeasurement) {
    // The early return compares only this wall's height. Nested setMeasureHeight calls on the
    // listed walls register their own entries inside this group, with their walls' undo managers.
    if (measuredHeight == undoHeightValue) return;

    UndoEntry.setUndoAction(UndoEntry.SET_ROOM_HEIGHT);
    if (undoManager != null) {
      undoManager.beginUndoGrouping();
    }
    if (undoManager != null) {
      undoManager.prepareWithInvocationTarget(
              new UndoEntry(
                      this,
                      "Set Room height",
                      UndoEntry.SET_ROOM_HEIGHT,
                      measuredHeight,
                      wallList,
                      mtMeasurement));
    }

    // This wall's field is set directly, so if it is also in the list its own setMeasureHeight
    // returns early.
    measuredHeight = undoHeightValue;
    for (WallModel wallModel : wallList) {
      wallModel.setMeasureHeight(undoHeightValue);
      // update height in MtMeasurement object
      mtMeasurement.setValue(undoHeightValue);
      wallModel.setMtMeasurementHeight(mtMeasurement);
      // Saved with the view pager flag, so this wall's float arrays are not refreshed from its
      // point models first, and with the wall's own references.
      saveWall(wallModel, false, false, true, false, Measr.getContext(), false);
      updateWallObjectStatus(wallModel);
    }

    if (undoManager != null) {
      undoManager.endUndoGrouping();
    }
  }

  /**
   * Marks every window and door of the wall for redraw, since their screen positions depend on
   * wall height.
   */
  private void updateWallObjectStatus(final WallModel wallModel) {
    for (final Window window : wallModel.getAllWindows()) {
      window.setRedrawWallObject(true);
    }
    for (final Door door : wallModel.getAllDoors()) {
      door.setRedrawWallObject(true);
    }
  }

  public void saveWall(
          final WallModel wallModel,
          final boolean fromCloud,
          final boolean isReDrawInLandscape,
          final boolean fromViewPager,
          final boolean isDuplicate,
          final Context context,
          final boolean pageChangeOnBackground) {
    // The float arrays of this wall, not of wallModel, are synced from the point models.
    if (!fromViewPager) {
      updateWallPoints();
    }
    // With isDuplicate the other wall's references are copied onto this wall; otherwise the wall
    // re-adds its own references.
    if (isDuplicate) {
      addReference(MMModelType.DOOR, wallModel.getAllDoorReferenceIds());
      addReference(MMModelType.WINDOW, wallModel.getAllWindowReferenceIds());
      addReference(MMModelType.OPENING, wallModel.getAllOpeningReferenceIds());
      addReference(MMModelType.PASSAGE, wallModel.getAllPassageReferenceIds());
    } else {
      wallModel.addReference(MMModelType.DOOR, wallModel.getAllDoorReferenceIds());
      wallModel.addReference(MMModelType.WINDOW, wallModel.getAllWindowReferenceIds());
      wallModel.addReference(MMModelType.OPENING, wallModel.getAllOpeningReferenceIds());
      wallModel.addReference(MMModelType.PASSAGE, wallModel.getAllPassageReferenceIds());
    }
    // The wall is saved before its objects; each object then gets its wall-unit position and
    // measurements updated before it saves.
    wallModel.save();
    final List<WallObject> wallObjects = wallModel.getWallObjects();
    for (final WallObject wallObject : wallObjects) {
      // Cloud loads and landscape redraws keep the stored wall-unit positions instead of
      // recomputing them from screen positions.
      if (!fromCloud && !isReDrawInLandscape) {
        saveWallObjectsUCPPoints(wallObject, wallModel, context, pageChangeOnBackground);
      }
      WallObjectExtKt.updateAssociatedMeasurements(wallObject, wallModel);
      wallObject.save();
    }
  }

  public void recalculateUCCoordinates() {
    // Only doors and windows are recomputed, with the current screen and no background flag.
    Stream.concat(allDoors.stream(), allWindows.stream())
            .forEach(wallObject -> saveWallObjectsUCPPoints(wallObject, this, Measr.getContext(), false));
  }

  // Converts the on-screen start position of the wall object back to wall coordinates.
  private void saveWallObjectsUCPPoints(
          final WallObject wallObject,
          final WallModel parentWallModel,
          final Context context,
          final boolean fromBackground) {
    // The wall is drawn as a rectangle scaled to fit half the screen each way and centred.
    // Example, screen 1080 by 1920 and wall 4 by 2.5: the scales are 540/4 = 135 and 960/2.5 =
    // 384, so 135 is used and the rect is 540 by 337.5.
    final CGPoint startPosition = wallObject.getStartCGPoint();
    double wallWidth = 0.0f;
    double wallHeight = 0.0f;
    if (parentWallModel != null) {
      // Falls back to the point-model length when the stored arrays give zero.
      wallWidth =
              parentWallModel.lengthWallView() == 0.0F
                      ? parentWallModel.length()
                      : parentWallModel.lengthWallView();

      wallHeight = parentWallModel.getTotalHeight();
    }
    int screenWidth, screenHeight;
    // Redraw flags or a mismatch between app and device orientation swap screen width and height
    // for this conversion.
    if (wallObject.isReDrawInLandscape()
            || wallObject.isReDrawInPortrait()
            || DeviceUtils.appAndDeviceWithDifferentOrientations(context, fromBackground, deviceScreen)) {
      screenWidth = deviceScreen.getHeight();
      screenHeight = deviceScreen.getWidth();
    } else {
      screenWidth = deviceScreen.getWidth();
      screenHeight = deviceScreen.getHeight();
    }

    // The scale stays 0 if the wall has no length
    double maxScaleWallWidthCGPoint = 0.0f;
    // With no length the scale stays 0, and the conversion below then stores the raw offsets
    // unscaled instead of dividing by zero. With no height the length's scale decides and the
    // wall is a square of its length, as the wall view draws it.
    if (wallWidth != 0.0) {
      maxScaleWallWidthCGPoint = (screenWidth / 2.0F) / wallWidth;
    }
    double maxScaleWallHeightCGPoint = Double.POSITIVE_INFINITY;
    if (wallHeight != 0.0) {
      maxScaleWallHeightCGPoint = (screenHeight / 2.0F) / wallHeight;
    } else {
      wallHeight = wallWidth;
    }
    final double proportionalScaleFactor =
            Math.min(maxScaleWallWidthCGPoint, maxScaleWallHeightCGPoint);

    MathUtils.CGRectMake(
            rect,
            0,
            0,
            (float) (wallWidth * proportionalScaleFactor),
            (float) (wallHeight * proportionalScaleFactor));

    // Removes the left margin of the centred rect before dividing by the scale: with the example
    // numbers an object at x 540 gets (540 - 270) / 135 = 2 units.
    final float offsetX = startPosition.x - (screenWidth - rect.width()) / 2.0F;
    final float startPositionPointXInUC =
            (float) (proportionalScaleFactor != 0.0 ? offsetX / proportionalScaleFactor : offsetX);
    float startPositionPointYInUC = 0;
    // Only windows store a vertical position, the distance from the rect's lower edge at
    // (screenHeight + rect height)/2 up to the window's lower edge. With the example numbers and a
    // 1.2 tall window at y 800: 1128.75 - 800 - 162 = 166.75, about 1.235 units. Other objects
    // store 0.
    if (wallObject instanceof Window) {
      final float offsetY =
              (float)
                      (((screenHeight + rect.height()) / 2.0F)
                              - startPosition.y
                              - wallObject.getObjectSize().getHeight() * proportionalScaleFactor);
      startPositionPointYInUC =
              (float) (proportionalScaleFactor != 0.0 ? offsetY / proportionalScaleFactor : offsetY);
    }

    final float[] startPoints = new float[2];
    startPoints[0] = startPositionPointXInUC;
    startPoints[1] = startPositionPointYInUC;
    wallObject.setStartPoint(startPoints);
    // Also copies the current CGSize into the object's float size array.
    wrapObjectCGSizeToFloatArray(wallObject);
  }

  /**
   * A null object is ignored.
   */
  private void wrapObjectCGSizeToFloatArray(final WallObject object) {
    if (object != null) {
      object.setSize(
              new float[]{
                      (float) object.getObjectSize().getWidth(), (float) object.getObjectSize().getHeight()
              });
    }
  }

  public void updateWallPoints() {
    // Writes into the existing arrays in place, so any copy sharing them changes too; does nothing
    // unless both point models exist.
    if (startPointModel != null && endPointModel != null) {
      startPoint[0] = startPointModel.getUCPointF().x;
      startPoint[1] = startPointModel.getUCPointF().y;
      endPoint[0] = endPointModel.getUCPointF().x;
      endPoint[1] = endPointModel.getUCPointF().y;
    }
  }

  public RectF rectFromObject(final WallObject object) {
    // positionFromObject also stores the start position and the distance along the wall on the
    // object, so building the rect updates the object.
    final CGSize objectSize = object.getObjectSize();
    final CGPoint origin = positionFromObject(object);
    return MathUtils.CGRectMake(origin.x, origin.y, objectSize.getWidth() * getScaleFactor(),
            objectSize.getHeight() * getScaleFactor());
  }

  /** Sets and updates depending width measurement on door changes */
  public void updateWallObjectWidthMeasurements(
          final WallObject measuredWallObject,
          MeasurementLabelTouchPosition measurementLabelTouchPosition) {
    // Reads allPoints indexes 0 and 2, so the point list must hold at least three entries.
    WallModelUtils.updateWallObjectWidthMeasurements(
            measuredWallObject, measurementLabelTouchPosition, scaleFactor, allPoints.get(0),
            allPoints.get(2));
  }

  /**
   * Sets and updates the depending height measurement on door and window changes
   *
   * @param measuredWallObject WallObject of measuredWallObject
   * @param measurementLabelTouchPosition MeasurementLabelTouchPosition value touched by the user
   */
  public void updateWallObjectHeightMeasurements(
          final WallObject measuredWallObject,
          MeasurementLabelTouchPosition measurementLabelTouchPosition) {

    // If top, height and bottom values are all set, there is no need to update anything
    if (measuredWallObject.getTop() != null
            && measuredWallObject.getHeight() != null
            && measuredWallObject.getBottom() != null) {
      return;
    } else {
      // Screen y grows downward: index 2 of allPoints is the wall's lower edge, index 3 its upper
      // edge, and scaleFactor converts units to pixels. Example with upper 100, lower 400 and
      // scale 100: the wall is 3 high, and top 0.5 with object height 2 puts the object at y 150
      // and leaves a bottom of 3 - 0.5 - 2 = 0.5.
      if (measurementLabelTouchPosition.equals(
              MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT)) {
        // If bottom value is set and new value is set on main height
        if (measuredWallObject.getBottom() != null && measuredWallObject.getHeight() != null) {
          // Anchors the object on its bottom distance: lower edge minus scaled bottom minus scaled
          // height.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(2).getCGPointF().y
                                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                                          - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));
        }
        // if bottom value is set and new value is set on top
        else if (measuredWallObject.getBottom() != null && measuredWallObject.getHeight() == null) {
          // Places the object by its top distance, then derives its height from the gap between
          // that position and the bottom distance.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));
          if (allPoints.get(2).getCGPointF().y
                          - measuredWallObject.getStartCGPoint().y
                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                  > 0) {
            // The height is written only when that gap is positive; otherwise the size stays as it
            // was.
            measuredWallObject
                    .getObjectSize()
                    .setHeight(
                            (allPoints.get(2).getCGPointF().y / scaleFactor
                                    - measuredWallObject.getStartCGPoint().y / scaleFactor)
                                    - measuredWallObject.getMeasureBottom());
            measuredWallObject.setMeasureHeight(
                    (allPoints.get(2).getCGPointF().y / scaleFactor
                            - measuredWallObject.getStartCGPoint().y / scaleFactor)
                            - measuredWallObject.getMeasureBottom(),
                    true);
          }
        }
        // if main height is set and new height value is set on top
        else if (measuredWallObject.getHeight() != null && measuredWallObject.getBottom() == null) {
          // Places by top, then recomputes bottom as wall height minus top minus object height,
          // all in units.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));

          measuredWallObject.setMeasureBottom(
                  (allPoints.get(2).getCGPointF().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor)
                          - measuredWallObject.getMeasureTop()
                          - measuredWallObject.getObjectSize().getHeight());
        }
        // if top value is set on door and new value is set on top
        else if (measuredWallObject instanceof Door) {
          // Doors reach the lower edge: their height becomes wall height minus top and bottom is
          // zeroed. With the example numbers, top 0.5 gives a 2.5 high door.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));
          measuredWallObject
                  .getObjectSize()
                  .setHeight(
                          (allPoints.get(2).getCGPointF().y / scaleFactor
                                  - allPoints.get(3).getCGPointF().y / scaleFactor
                                  - measuredWallObject.getMeasureTop()));

          measuredWallObject.setMeasureHeight(
                  (allPoints.get(2).getCGPointF().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor
                          - measuredWallObject.getMeasureTop()),
                  true);
          measuredWallObject.setMeasureBottomValue(0);
        }

        // if main height is not set and new top value is set that is greater than
        // difference between bottom point and top + height
        else if (measuredWallObject.getMeasureTop() * getScaleFactor()
                > (allPoints.get(2).getCGPointF().y
                - allPoints.get(3).getCGPointF().y
                - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())) {
          // Top plus height would pass the lower edge, so the object sits on the lower edge and
          // bottom becomes 0 while the measured top is left as it is. Example: wall 3, height 2,
          // top 1.5 gives 150 > 300 - 200, so the object starts at y 200.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(2).getCGPointF().y
                                          - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));
          measuredWallObject.setMeasureBottomValue(0);
        }
        // if main height is not set and new top value is set that is smaller than
        // difference between bottom point and top + height
        else {
          // Top and height fit inside the wall, so place by top and derive bottom.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));
          measuredWallObject.setMeasureBottom(
                  (allPoints.get(2).getCGPointF().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor)
                          - measuredWallObject.getMeasureTop()
                          - measuredWallObject.getObjectSize().getHeight());
        }
      } else if (measurementLabelTouchPosition.equals(
              MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT)) {
        //if main height is set and new bottom value is set
        if (measuredWallObject.getTop() != null && measuredWallObject.getHeight() != null) {
          // Top and height are known, so the position comes from the top and the new bottom does
          // not move the object.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));
        }
        //if top value is set and new bottom value is set
        else if (measuredWallObject.getTop() != null && measuredWallObject.getHeight() == null) {
          // Places by top, then derives the height between top and bottom, again only when the gap
          // is positive.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));
          if (allPoints.get(2).getCGPointF().y
                          - measuredWallObject.getStartCGPoint().y
                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                  > 0) {
            measuredWallObject
                    .getObjectSize()
                    .setHeight(
                            (allPoints.get(2).getCGPointF().y / scaleFactor
                                    - measuredWallObject.getStartCGPoint().y / scaleFactor
                                    - measuredWallObject.getMeasureBottom()));
            measuredWallObject.setMeasureHeight(
                    (allPoints.get(2).getCGPointF().y / scaleFactor
                            - measuredWallObject.getStartCGPoint().y / scaleFactor)
                            - measuredWallObject.getMeasureBottom(),
                    true);
          }
        }
        else if (measuredWallObject.getHeight() != null && measuredWallObject.getTop() == null) {
          // Places by bottom and height, then derives top from the new start position.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(2).getCGPointF().y
                                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                                          - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));

          measuredWallObject.setMeasureTop(
                  measuredWallObject.getStartCGPoint().y / scaleFactor
                          - allPoints.get(0).getCGPointF().y / scaleFactor);
        }
        else if (measuredWallObject.getMeasureBottom() * getScaleFactor()
                > (allPoints.get(2).getCGPointF().y
                - allPoints.get(3).getCGPointF().y
                - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())) {
          // Bottom plus height would pass the upper edge, so the object moves to the upper edge
          // and top becomes 0.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(), allPoints.get(3).getCGPointF().y));
          measuredWallObject.setMeasureTopValue(0);
        }
        else {
          // Bottom and height fit, so place by bottom and height and derive top from the upper
          // edge.
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(2).getCGPointF().y
                                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                                          - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));
          measuredWallObject.setMeasureTop(
                  measuredWallObject.getStartCGPoint().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor);
        }
      }else if (measurementLabelTouchPosition.equals(
              MeasurementLabelTouchPosition.OBJECT_HEIGHT)) {
        // bottom or top points is set and new main height value is set
        if (measuredWallObject.getTop() != null && measuredWallObject.getBottom() == null) {
          // A door with a top set keeps its height: the method returns without changes.
          if (measuredWallObject instanceof Door) return;
          // The entered height becomes the object's size before it is repositioned.
          measuredWallObject.getObjectSize().setHeight(measuredWallObject.getMeasureHeight());
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(3).getCGPointF().y
                                          + measuredWallObject.getMeasureTop() * getScaleFactor())));

          measuredWallObject.setMeasureBottom(
                  (allPoints.get(2).getCGPointF().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor)
                          - measuredWallObject.getMeasureTop()
                          - measuredWallObject.getObjectSize().getHeight());
        } else if (measuredWallObject.getBottom() != null && measuredWallObject.getTop() == null) {
          // Keeps the bottom, places by the new height and derives top.
          measuredWallObject.getObjectSize().setHeight(measuredWallObject.getMeasureHeight());
          measuredWallObject.setStartCGPoint(
                  new CGPoint(
                          measuredWallObject.getX(),
                          (float)
                                  (allPoints.get(2).getCGPointF().y
                                          - measuredWallObject.getMeasureBottom() * getScaleFactor()
                                          - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));

          measuredWallObject.setMeasureTop(
                  measuredWallObject.getStartCGPoint().y / scaleFactor
                          - allPoints.get(3).getCGPointF().y / scaleFactor);
        } else {
          // if no bottom or top values were set
          measuredWallObject.getObjectSize().setHeight(measuredWallObject.getMeasureHeight());
          // Doors without top or bottom stand on the lower edge, with top derived and bottom set
          // to 0.
          if (measuredWallObject instanceof Door) {
            measuredWallObject.setStartCGPoint(
                    new CGPoint(
                            measuredWallObject.getX(),
                            (float)
                                    (allPoints.get(2).getCGPointF().y
                                            - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));

            measuredWallObject.setMeasureTop(
                    allPoints.get(2).getCGPointF().y / scaleFactor
                            - allPoints.get(3).getCGPointF().y / scaleFactor
                            - measuredWallObject.getObjectSize().getHeight());
            measuredWallObject.setMeasureBottomValue(0);
          }
          else if (measuredWallObject.getObjectSize().getHeight() * getScaleFactor()
                  > (allPoints.get(2).getCGPointF().y
                  - allPoints.get(3).getCGPointF().y
                  - measuredWallObject.getMeasureTop() * getScaleFactor())) {
            // Height larger than the space below the top: snap to the lower edge and derive top.
            measuredWallObject.setStartCGPoint(
                    new CGPoint(
                            measuredWallObject.getX(),
                            (float)
                                    (allPoints.get(2).getCGPointF().y
                                            - measuredWallObject.getObjectSize().getHeight() * getScaleFactor())));

            measuredWallObject.setMeasureTop(
                    allPoints.get(2).getCGPointF().y / scaleFactor
                            - allPoints.get(3).getCGPointF().y / scaleFactor
                            - measuredWallObject.getObjectSize().getHeight());
          }
          else {
            // Otherwise keep the top and derive bottom.
            measuredWallObject.setStartCGPoint(
                    new CGPoint(
                            measuredWallObject.getX(),
                            (float)
                                    (allPoints.get(3).getCGPointF().y
                                            + measuredWallObject.getMeasureTop() * getScaleFactor())));

            measuredWallObject.setMeasureBottom(
                    (allPoints.get(2).getCGPointF().y / scaleFactor
                            - allPoints.get(3).getCGPointF().y / scaleFactor)
                            - measuredWallObject.getMeasureTop()
                            - measuredWallObject.getObjectSize().getHeight());
          }
        }
      }
    }
  }

  /**
   * Computes and stores the sketch position of the given wall object.
   *
   * @param object the object
   * @return CGPoint
   */
  @Override
  public CGPoint positionFromObject(final WallObject object) {
    // A null object gets a new default CGPoint and nothing is changed.
    if (object == null) {
      return new CGPoint();
    }

    // The horizontal position combines the object's x with the left and right distances from
    // WallModelExtKt.
    final float distanceLeft =
            WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.LEFT);
    final float distanceRight =
            WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.RIGHT);
    final float distanceCenterPoint;
    final float startPositionPointXinUCPPoint =
            WallModelExtKt.setObjectPosition(object.getX(), distanceLeft, distanceRight);

    // Doors centre half their scaled height above allPoints index 1; other objects use their own y
    // as the centre value.
    if (object instanceof Door) {
      distanceCenterPoint =
              (float)
                      (allPoints.get(1).getCGPointF().y - object.getObjectSize().getHeight() * getScaleFactor() / 2);
    } else {
      distanceCenterPoint = object.getY();
    }

    final float distanceTop;
    final float distanceBottom;
    final float startPositionPointYinUCPPoint;
    // Windows use the combined value directly as their start y; other objects subtract half their
    // scaled height to turn a centre into a top edge.
    if (object instanceof Window) {
      distanceTop =
              WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.TOP);
      distanceBottom =
              WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.BOTTOM);
      startPositionPointYinUCPPoint =
              WallModelExtKt.setObjectPosition(distanceCenterPoint, distanceTop, distanceBottom);
    } else {
      distanceTop =
              WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.TOP);
      distanceBottom =
              WallModelExtKt.calculateObjectPosition(this, allPoints, object, ObjectPosition.BOTTOM);
      startPositionPointYinUCPPoint =
              (float)
                      (WallModelExtKt.setObjectPosition(distanceCenterPoint, distanceTop, distanceBottom)
                              - object.getObjectSize().getHeight() * getScaleFactor() / 2);
    }
    // The result and the distance along the wall are stored on the object before being returned.
    object.setStartPosition(CGPoint.Make(startPositionPointXinUCPPoint, startPositionPointYinUCPPoint));
    object.setDistanceFromStartPoint(
            calculateDistanceFromStartPointForSketchView(
                    allPoints, startPositionPointXinUCPPoint, object));
    return CGPoint.Make(startPositionPointXinUCPPoint, startPositionPointYinUCPPoint);
  }

  private float calculateDistanceFromStartPointForSketchView(
          final List<PointModel> allPoints, final float leftDistance, final WallObject object) {
    // Maps screen x between allPoints 0 and 2 linearly onto the wall length, then pulls the object
    // back so it ends at the wall end. Example, points at x 100 and 500 with length 4: x 300 gives
    // 2; x 480 gives 3.8, and an object 1 wide (both lengths 4) is moved back to 3. A null or
    // empty list gives 0.
    if (allPoints != null && !allPoints.isEmpty()) {
      float distanceFromStartForCG =
              (float)
                      ((leftDistance - allPoints.get(0).getCGPointF().x)
                              * getWallLength()
                              / (allPoints.get(2).getCGPointF().x - allPoints.get(0).getCGPointF().x));

      float objectSize = (float) ((float) object.getObjectSize().getWidth()
              * getWallLength()
              / lengthWallView());

      if (Math.abs(objectSize) + distanceFromStartForCG >= getWallLength()) {
        distanceFromStartForCG = (float) (getWallLength() - Math.abs(objectSize));
      }

      return distanceFromStartForCG;
    }
    return 0;
  }

  /**
   * Create the door object on selected point
   *
   * @param position Current position
   * @return Door object
   */
  public Door createDoor(final CGPoint position) {
    // The new door shares this wall's undo manager but is not yet part of the wall; addDoor adds
    // it.
    return new Door(position, undoManager);
  }

  /**
   * Create the window object on selected point
   *
   * @param position Current position
   * @return Window object
   */
  public Window createWindow(final CGPoint position) {
    // Like createDoor: the window gets the undo manager and is added only through addWindow.
    return new Window(position, undoManager);
  }

  public Opening createOpening(final CGPoint position) {
    return new Opening(position, getUndoManager());
  }

  public Passage createPassage(final CGPoint position) {
    return new Passage(position, getUndoManager());
  }

  /**
   * Checks whether the touch position lies inside the rect of the given object
   *
   * @param touchPosition Current position
   * @param drawnWindow Object which is need to validate
   * @param zoomScale Scale factor
   * @return true if the touch position is inside the object's rect
   */
  @Override
  public boolean validPosition(
          final CGPoint touchPosition, final WallObject drawnWindow, final float zoomScale) {
    // True when the touch lies in the object's rect; computing the rect also updates the object's
    // position.
    final RectF position = rectFromObject(drawnWindow);
    return Objects.requireNonNull(position).contains(touchPosition.x, touchPosition.y);
  }

  /**
   * Check the which object is selected on current position
   *
   * @param currentPosition Selected position
   * @param wallModel Current wallModel
   * @param zoomScale Scale factor
   * @return Current object if selected position in object
   */
  @Override
  public WallObject objectAtPosition(
          final CGPoint currentPosition, final WallModel wallModel, final float zoomScale) {
    // The lists are copied so sorting does not reorder the wall's own lists. Each copy is sorted
    // by SortByDate and reversed, and windows are tried before doors, openings and passages, so
    // the first hit in that order wins and null means no hit.
    List<Door> doors = new ArrayList<>(wallModel.getAllDoors());
    final List<Window> windows = new ArrayList<>(wallModel.getAllWindows());
    final List<Opening> opening = new ArrayList<>(wallModel.getAllOpenings());
    final List<Passage> passage = new ArrayList<>(wallModel.getAllPassages());
    windows.sort(new WallObject.SortByDate());
    doors.sort(new WallObject.SortByDate());
    opening.sort(new WallObject.SortByDate());
    passage.sort(new WallObject.SortByDate());
    Collections.reverse(windows);
    Collections.reverse(doors);
    Collections.reverse(opening);
    Collections.reverse(passage);

    for (final Window window : windows) {
      if (validPosition(currentPosition, window, zoomScale)) {
        return window;
      }
    }

    for (final Door door : doors) {
      if (validPosition(currentPosition, door, zoomScale)) {
        return door;
      }
    }

    for (final Opening doorOpening : opening) {
      if (validPosition(currentPosition, doorOpening, zoomScale)) {
        return doorOpening;
      }
    }

    for (final Passage passage1 : passage) {
      if (validPosition(currentPosition, passage1, zoomScale)) {
        return passage1;
      }
    }
    return null;
  }

  public double getScaleFactor() {
    return scaleFactor;
  }

  public void setScaleFactor(final double scaleFactor) {
    this.scaleFactor = scaleFactor;
  }

  public void addWallObjects() {
    Door door;
    Window window;
    Opening opening;
    Passage passage;
    // Each referenced object is loaded, its stored position converted to screen, given the undo
    // manager and appended. A reference that fails to load ends the whole method, so later
    // references, including those of later kinds, are not loaded; entries are appended without
    // checking for existing ones.
    for (final String doorRef : getAllDoorReferenceIds()) {
      door = Door.load(doorRef);
      if (door == null) {
        return;
      }
      getWallObjectCGPoint(door, this);
      door.setUndoManager(undoManager);
      allDoors.add(door);
    }

    for (final String windowRef : getAllWindowReferenceIds()) {
      window = Window.load(windowRef);
      if (window == null) {
        return;
      }
      getWallObjectCGPoint(window, this);
      window.setUndoManager(undoManager);
      allWindows.add(window);
    }

    for (final String openingRef : getAllOpeningReferenceIds()) {
      opening = Opening.load(openingRef);
      if (opening == null) {
        return;
      }
      getWallObjectCGPoint(opening, this);
      opening.setUndoManager(getUndoManager());
      allOpening.add(opening);
    }

    for (final String passage1 : getAllPassageReferenceIds()) {
      passage = Passage.load(passage1);
      if (passage == null) {
        return;
      }
      getWallObjectCGPoint(passage, this);
      passage.setUndoManager(getUndoManager());
      allPassage.add(passage);
    }
  }

  /**
   * Inverse of saveWallObjectsUCPPoints, using the current screen orientation without swapping and
   * the float-array length only. With the earlier numbers, x 2 gives 2 × 135 + 270 = 540, and a
   * window at 1.235 with height 1.2 returns to about y 800.
   */
  private void getWallObjectCGPoint(final WallObject object, final WallModel wallModel) {
    if (object != null) {
      double wallWidth = 0f;
      double wallHeight = 0f;

      if (wallModel != null) {
        wallWidth = wallModel.lengthWallView();
        wallHeight = wallModel.getTotalHeight();

        // A zero height falls back to the value of the height measurement.
        if (wallHeight == 0f && wallModel.getMtMeasurementHeight() != null){
          wallHeight = wallModel.getMtMeasurementHeight().getValue();
        }
      }
      // With zero or negative width or a negative height no scale can be derived. The object then
      // keeps its previous start position and only a warning is logged.
      if (wallWidth > 0f && wallHeight >= 0f) {
        float screenWidth = deviceScreen.getWidth();
        float screenHeight = deviceScreen.getHeight();

        double maxScaleWallWidthCGPoint = (screenWidth / 2) / wallWidth;
        // With no height this is infinite: the length's scale decides and the wall is a square of
        // its length, as the wall view draws it.
        double maxScaleWallHeightCGPoint = (screenHeight / 2) / wallHeight;
        final double proportionalScaleFactor =
                Math.min(maxScaleWallWidthCGPoint, maxScaleWallHeightCGPoint);
        if (wallHeight == 0f) {
          wallHeight = wallWidth;
        }

        MathUtils.CGRectMake(
                rect,
                0,
                0,
                (float) (wallWidth * proportionalScaleFactor),
                (float) (wallHeight * proportionalScaleFactor));

        // The size stored as a float array becomes the CGSize before the height is used below.
        unWrapObjectCGSizeFromFloatArray(object);
        float startPositionPointXInUC =
                (float)
                        (object.getStartPoint()[0] * proportionalScaleFactor
                                + (screenWidth - rect.width()) / 2);

        float startPositionPointYInUC = (float) (object.getStartPoint()[1] * proportionalScaleFactor);

        // Y is counted up from the rect's lower edge to the object's lower edge, so it is flipped
        // into screen y here.
        startPositionPointYInUC =
                (float)
                        (((screenHeight + rect.height()) / 2)
                                - startPositionPointYInUC
                                - object.getObjectSize().getHeight() * proportionalScaleFactor);
        object.setStartPosition(
                new CGPoint(startPositionPointXInUC, startPositionPointYInUC));
      } else {
        Log.w(
                "WallModel",
                "Failed to compute getWallObjectCGPoint() as the WallModel does not have a valid"
                        + " width/height!");
      }
    }
  }

  /**
   * Expects at least two entries in the object's size array.
   */
  private void unWrapObjectCGSizeFromFloatArray(final WallObject object) {
    if (object != null) {
      final float[] objectSize = object.getSize();
      object.setObjectSize(CGSize.Make(objectSize[0], objectSize[1]));
    }
  }

  @Override
  public int compareTo(final WallModel wallModel) {
    // Both distances are measured to this wall's sketch origin, so the other wall's origin is
    // ignored; closer start points sort first, and both walls need a start point model.
    final PointModel centrePoint =
            new PointModel(new CGPoint(getSketchOriginX(), getSketchOriginY()));
    final double distanceCWMinusOther =
            MathUtils.CGVectorLength(
                    new CGVector(getStartPointModel().getCGPointF(), centrePoint.getCGPointF()));
    final double distanceCWOfOther =
            MathUtils.CGVectorLength(
                    new CGVector(wallModel.getStartPointModel().getCGPointF(), centrePoint.getCGPointF()));
    if (distanceCWMinusOther < distanceCWOfOther) {
      return -1;
    }
    return distanceCWMinusOther > distanceCWOfOther ? 1 : 0;
  }

  public boolean isProportionalLength() {
    // Compares the measured length with the point-model length; isDisproportionalWallLength uses
    // the float-array length instead and negates the result.
    return BracketsUtil.isProportionalObjectMeasurement(
            getMeasuredLength(), length());
  }

  public boolean isDisproportionalWallLength() {
    return !BracketsUtil.isProportionalObjectMeasurement(
            getMeasuredLength(), lengthWallView());
  }

  public static double distanceBetweenPoints(
          final float x1, final float y1, final float x2, final float y2) {
    final double dx = x2 - x1;
    final double dy = y2 - y1;
    return Math.sqrt(dx * dx + dy * dy);
  }

  public static double  distanceBetweenPoints(final PointF p1, final PointF p2) {
    return distanceBetweenPoints(p1.x, p1.y, p2.x, p2.y);
  }

  public double length() {
    // Distance between the UC positions of the point models; both must be set.
    return distanceBetweenPoints(startPointModel.getUCPointF(), endPointModel.getUCPointF());
  }

  public double lengthWallView() {
    // Distance between the persisted arrays, which agrees with length() only after
    // updateWallPoints has run.
    return distanceBetweenPoints(CGPoint.Make(startPoint[0], startPoint[1]), CGPoint.Make(endPoint[0], endPoint[1]));
  }

  /**
   * @return wall gross area including roof slope (if present)
   */
  public float getGrossAreaSquareMeters() {
    // Walls with a roof slope use the slope-aware calculation; the net area below follows the same
    // rule.
    if (getRoofSlope() != null) {
      return WallModelCalculations.calculatedGrossAreaIncludingRoofSlope(this);
    }
    return WallModelCalculations.getGrossAreaSquareMeters(this);
  }

  /**
   * @return wall net area including roof slope (if present)
   */
  public float getNetAreaSquareMeters() {
    if (getRoofSlope() != null) {
      return WallModelCalculations.calculatedNetAreaIncludingRoofSlope(this);
    }
    return WallModelCalculations.getNetAreaSquareMeters(this);
  }

  // region PERSISTENCE

  @Override
  protected Persistence<WallModel> getPersistence() {
    return PERSISTENCE;
  }

  @Override
  protected Provider<WallModel> getProvider() {
    return PROVIDER;
  }

  public static WallModel load(final String uuid) {
    return load(uuid, PROVIDER);
  }

  public static boolean delete(final String uuid) {
    return delete(uuid, PROVIDER);
  }

  @Override
  public boolean delete() {
    // Deletes the referenced door and window records and each stored measurement through the
    // repository before removing the wall itself.
    deleteReferencedDoors();
    deleteReferencedWindows();
    deleteAssociatedMeasurements();
    return super.delete();
  }

  private void deleteReferencedDoors() {
    for (final String id : getAllDoorReferenceIds()) {
      Door.delete(id);
    }
  }

  private void deleteReferencedWindows() {
    for (final String id : getAllWindowReferenceIds()) {
      Window.delete(id);
    }
  }

  private void deleteAssociatedMeasurements() {
    if (associatedMeasurements == null) {
      return;
    }
    // Null entries, params or measurements are skipped; the repository is created only when a
    // measurement has to be deleted.
    for (final AssociatedMeasurement am : associatedMeasurements) {
      if (am == null) {
        continue;
      }
      final MeasuredElementParams elementParams = am.getMeasuredElementParams();
      if (elementParams == null) {
        continue;
      }
      final MTMeasurement mtMeasurement = elementParams.getMeasurement();
      if (mtMeasurement == null) {
        continue;
      }

      if (measurementRepo == null) {
        initRepository();
      }
      measurementRepo.deleteMeasurement(mtMeasurement.getUUID());
    }
  }

  private void initRepository() {
    // Obtained from the Hilt entry point on the application context.
    measurementRepo = EntryPointAccessors
            .fromApplication(Measr.getContext(), MeasurementRepositoryEntryPoint.class)
            .measurementRepository();
  }

  public static WallModel duplicate(final String uuid) {
    return duplicate(uuid, PROVIDER);
  }

  @Override
  public WallModel duplicate() {
    // The base copy keeps the original references; each door and window is duplicated and the new
    // ids are added through addReference.
    final WallModel wallModel = (WallModel) super.duplicate();

    if (wallModel == null) {
      return null;
    }

    final List<String> newDoors = new ArrayList<>();
    for (final String doorReferenceId : wallModel.getAllDoorReferenceIds()) {
      final Door newDoor = Door.duplicate(doorReferenceId);
      if (newDoor != null) {
        newDoors.add(newDoor.getUUID());
      }
    }
    wallModel.addReference(MMModelType.DOOR, newDoors);

    final List<String> newWindows = new ArrayList<>();
    for (final String windowReferenceId : wallModel.getAllWindowReferenceIds()) {
      final Window newWindow = Window.duplicate(windowReferenceId);
      if (newWindow != null) {
        newWindows.add(newWindow.getUUID());
      }
    }
    wallModel.addReference(MMModelType.WINDOW, newWindows);

    // Duplicate associated measurements.
    final AssociatedWallMeasurements associatedMeasurements = wallModel.associatedMeasurements;
    // Without measurements the copy is saved and returned straight away.
    if (associatedMeasurements == null || associatedMeasurements.isEmpty()) {
      wallModel.save();
      return wallModel;
    }

    for (final AssociatedMeasurement am : wallModel.associatedMeasurements) {
      final MeasuredElementParams elementParams = am.getMeasuredElementParams();

      if (elementParams == null) {
        continue;
      }

      final MTMeasurement measurement = elementParams.getMeasurement();
      if (measurement == null) {
        continue;
      }
      // Each measurement gets a fresh id in place and is saved as a new record before the copy
      // itself is saved.
      measurement.setUUID(JsonUtils.createIdentifier());

      if (measurementRepo == null) {
        initRepository();
      }
      measurementRepo.saveMeasurement(measurement, false);
    }

    wallModel.save();

    return wallModel;
  }
  // endregion PERSISTENCE

  public RectF getRect() {
    return rect;
  }

  @Override
  public String toString() {
    return "WallModel{"
            + "startPoint="
            + Arrays.toString(startPoint)
            + ", endPoint="
            + Arrays.toString(endPoint)
            + ", startPointModel="
            + startPointModel
            + ", endPointModel="
            + endPointModel
            + ", wallLength="
            + wallLength
            + ", orientedArc="
            + orientedArc
            + ", isWallTapped="
            + isWallTapped
            + ", isDiagonal="
            + isDiagonal
            + ", wallState="
            + wallState
            + ", measuredLength="
            + measuredLength
            + ", estimatedLength="
            + estimatedLength
            + ", measuredHeight="
            + measuredHeight
            + ", associatedMeasurements="
            + associatedMeasurements
            + ", startArc="
            + startArc
            + ", endArc="
            + endArc
            + ", measureStartArc="
            + measureStartArc
            + ", wallArc="
            + wallArc
            + ", contentOffset="
            + contentOffset
            + ", zoomScale="
            + zoomScale
            + ", draftOffset="
            + draftOffset
            + ", allDoors="
            + allDoors
            + ", allPassage="
            + allPassage
            + ", allOpening="
            + allOpening
            + ", allWindows="
            + allWindows
            + ", doorReferenceIds="
            + doorReferenceIds
            + ", windowReferenceIds="
            + windowReferenceIds
            + ", openingReferenceIds="
            + openingReferenceIds
            + ", passageReferenceIds="
            + passageReferenceIds
            + ", allPoints="
            + allPoints
            + ", scaleFactor="
            + scaleFactor
            + ", unit="+ unit
            + ", wallsLabelCenterPoints="
            + wallsLabelCenterPoints
            + ", rect="
            + rect
            + ", sketchOriginX="
            + sketchOriginX
            + ", sketchOriginY="
            + sketchOriginY
            + ", isInEditMode="
            + isInEditMode
            + ", isEditable="
            + isEditable
            + ", deviceScreen="
            + deviceScreen
            + ", isAntiClockWise="
            + isAntiClockWise
            + '}';
  }

  public void calculatePathForTemporaryWall(
          final Path path,
          final float zoomScale,
          final DisplayMode displayMode,
          final boolean isIntersectingWalls) {
    // Computes the fields from a list holding only this wall, so no other wall can act as a
    // neighbour, then hands the length, orientedArc and inversion flags to SketchUtils to build
    // the path.
    final List<WallModel> wallModelList = new ArrayList<>();
    wallModelList.add(this);
    calculateWallFields(wallModelList);
    SketchUtils.createLineWithCirclePath(
            path,
            zoomScale,
            this,
            1,
            orientedArc,
            wallLength,
            isInvertedOnY,
            isInvertedOnX,
            displayMode,
            isIntersectingWalls);
  }

  /**
   * Captures a target wall, an action code and its arguments. execute calls the matching wall
   * method with them, and that method registers a new entry holding the values it replaces. The
   * order of items in data must match the casts in execute.
   */
  public static class UndoEntry implements UndoManager.IUndoEntry {

    private static final int SET_START_POINT = 2;
    private static final int SET_END_POINT = 1;
    private static final int SET_WALL_LENGTH = 3;

    // Action to handle undo and redo the MTMeasurement objects
    public static final int SET_MT_WALL_HEIGHT = 9;
    public static final int DELETE_OPENING = 11;
    public static final int DELETE_PASSAGE = 12;
    private static final int SET_WALL_HEIGHT = 4;
    private static final int ADD_OPENING = 13;
    private static final int ADD_PASSAGE = 14;
    private static final int ADD_DOOR = 5;
    private static final int DELETE_DOOR = 6;
    private static final int ADD_WINDOW = 7;
    private static final int DELETE_WINDOW = 8;
    private static final int SET_ROOF_SLOPE = 15;
    private static final int UPDATE_ROOF_SLOPE_POINT = 16;
    private static final int MIRROR_ROOF_SLOPE = 17;
    private static final int SET_ROOM_HEIGHT = 10;
    /**
     * Static and shared by all walls: holds the code last set by any wall, whether or not an undo
     * manager was present.
     */
    private static int undoAction;
    private final WallModel target;
    private final String actionName;
    private final int action;
    private final Object[] data;

    UndoEntry(
            final WallModel target,
            final String actionName,
            final int action,
            final Object... data) {
      this.target = target;
      this.actionName = actionName;
      this.action = action;
      this.data = data;
    }

    @Override
    public void execute() {
      switch (action) {
        case SET_WALL_LENGTH:
          // data holds length, manual flag and wall state in that order.
          target.setMeasureLength((Double) data[0], (Boolean) data[1], (WallState) data[2]);
          break;
        case SET_START_POINT:
          target.setStartPointModel((PointModel) data[0]);
          break;
        case SET_END_POINT:
          target.setEndPointModel((PointModel) data[0]);
          break;
        case SET_WALL_HEIGHT:
          target.setMeasureHeight((Double) data[0]);
          break;
        case SET_ROOF_SLOPE:
          target.setRoofSlope((GeometricShape) data[0]);
          break;
        case UPDATE_ROOF_SLOPE_POINT:
          // Arguments arrive as new point then old point, matching the order in which
          // updateRoofSlopePoint recorded them reversed.
          target.updateRoofSlopePoint((GeometricEntity) data[0], (GeometricEntity) data[1]);
          break;
        case MIRROR_ROOF_SLOPE:
          target.mirrorRoofSlope((MTMeasurement) data[0], (Double) data[1], (Double) data[2]);
          break;
        case ADD_DOOR:
          target.addDoor((Door) data[0]);
          break;
        case DELETE_DOOR:
          target.deleteDoor((Door) data[0]);
          break;
        case ADD_WINDOW:
          target.addWindow((Window) data[0]);
          break;
        case DELETE_WINDOW:
          target.deleteWindow((Window) data[0]);
          break;
        case SET_MT_WALL_HEIGHT:
          target.setMtMeasurementHeightFromSketch((MTMeasurement) data[0], (Double) data[1]);
          break;
        case SET_ROOM_HEIGHT:
          target.setMeasureHeightForRoom(
                  (Double) data[0], (List<WallModel>) data[1], (MTMeasurement) data[2]);
          break;
        case ADD_OPENING:
          target.addOpening((Opening) data[0]);
          break;
        case ADD_PASSAGE:
          target.addPassage((Passage) data[0]);
          break;
        case DELETE_OPENING:
          target.deleteOpening((Opening) data[0]);
          break;
        case DELETE_PASSAGE:
          target.deletePassage((Passage) data[0]);
          break;
        // Unknown codes do nothing.
        default:
          break;
      }
    }

    @Override
    public String getActionName() {
      return actionName;
    }

    public static void setUndoAction(final int undoAction) {
      UndoEntry.undoAction = undoAction;
    }

    public static int getUndoAction() {
      return undoAction;
    }
  }
}
