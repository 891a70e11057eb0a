/*
 * Holds one room sketch: a list of walls whose ends are linked by sharing the same PointModel
 * objects, the ids of attached notes and photo markups, and runtime drawing and tap state. Graph
 * queries such as free-end detection, path tracing, merging and snapping all follow those shared
 * point objects, and free ends are counted over non-diagonal walls only. Attach, detach, delete
 * and geometry edits first register a SketchUndoEntry with a numeric action code, then change the
 * id lists and, where the code asks for it, notify sketchFragmentCallback. saveSketch writes the
 * id lists as references and then saves the sketch and each wall. load, delete and duplicate go
 * through the shared provider, and duplicate rebuilds the point links through
 * updateWallPointsOnLoad.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.util.Pair;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.persistence.Persistence;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.data.persistence.provider.Provider;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.sketch.SketchUndoEntry;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.ui.view.SketchUCViewport;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.wall.WallState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Fields marked transient are left out of Java serialization. The lists and view state below are
 * rebuilt at runtime through setters such as setWallIds, setAllWallReferenceIds and
 * updateWallPointsOnLoad.
 */
public class MMSketch extends CanvasModel implements Serializable, Attachable {

    /**
     * Returned by getPersistence, so the inherited save and delete logic uses the sketch
     * persistence.
     */
    private static final Persistence<MMSketch> PERSISTENCE = PersistenceKt.getSketchPersistence();

    /**
     * Shared by getProvider and the static load, delete and duplicate helpers, so each of them
     * looks sketches up through the same provider.
     */
    private static final Provider<MMSketch> PROVIDER = Providers.getSketchProvider();

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    @Exclude
    private transient String currentState;
    @Exclude
    private transient boolean isWallDragging;
    @Exclude
    private transient boolean isWallDraggingFromCenter;

    /**
     * Wall identifiers kept in step with allWalls by prepareWall and setStartEndPointModels.
     * saveSketch writes them as WALL references, and deleteReferencedWalls deletes each one.
     */
    @Exclude
    public final transient List<String> wallIds = new ArrayList<>();
    @Exclude
    private final transient List<String> attachedPhotoMarkupIds = new ArrayList<>();
    @Exclude
    private final transient List<String> attachedNoteIds = new ArrayList<>();

    /**
     * Working list that every geometry query walks. setWallIds stores the caller's list object
     * itself, so later changes through either reference are seen by both.
     */
    @Exclude
    private transient List<WallModel> allWalls = new ArrayList<>();

    /**
     * Screen points collected by addAllPoints and emptied by clearAllPoints. This class never
     * reads them itself.
     */
    @Exclude
    private final transient ArrayList<Point> drawPoints = new ArrayList<>();

    /**
     * Replaced as a whole by setTemporaryDiagonals. It is separate from allWalls, so no free-end
     * or path logic sees these walls.
     */
    @Exclude
    private transient List<WallModel> temporaryDiagonals = new ArrayList<>();

    /**
     * Clearing first makes each call a full replacement. Calling it with no arguments leaves the
     * list empty.
     */
    public void setTemporaryDiagonals(WallModel... allDiagonals) {
        this.temporaryDiagonals.clear();
        this.temporaryDiagonals.addAll(Arrays.asList(allDiagonals));
    }

    public List<WallModel> getTemporaryDiagonals() {
        return temporaryDiagonals;
    }

    @Exclude
    private transient boolean isWallLabelTapped;
    @Exclude
    private transient boolean isObjectTapped;
    @Exclude
    private transient boolean isObjectDragged;
    private transient boolean isWallObjectLabelTapped;
    @Exclude
    private transient boolean isWallTapped;
    @Exclude
    private transient RectF bounds;
    private transient boolean isWallDeleted;

    /**
     * Starts at 1, meaning no zoom, until the view sets it.
     */
    @Exclude
    private transient float zoomScale = 1f;
    @Exclude
    private transient float screenScale;

    /**
     * Final, so the three setters below copy into these objects with set instead of replacing
     * them, and callers holding a reference from a getter see the updates.
     */
    @Exclude
    private final transient CGPoint contentOffset;
    @Exclude
    private final transient CGPoint scrollPosition;
    @Exclude
    private final transient CGPoint drawViewPadding;

    /**
     * findNearestPoint checks this point before any wall end. When it is close enough, that
     * decision is final.
     */
    @Exclude
    public PointModel prevEndPoint;
    /**
     * findNearestPoint reads it together with its isWallDrawnFromFreeEdge argument to refuse
     * snapping onto a closed wall.
     */
    @Exclude
    private transient boolean isLineDrawnOnCanvas;
    /**
     * Used without a null check by undeletePhotoMarkup, unDeleteNote and deleteNote, and by the
     * other attach and detach methods when canCallCallback is true, so it must be set through
     * setSketchFragmentCallback before any of them runs.
     */
    @Exclude
    private ISketchFragmentCallback sketchFragmentCallback;
    @Exclude
    private static final String TAG = "MMSketch";

    /**
     * Every new sketch gets a fresh identifier and model type "sketch". init then gives it the
     * default 80x80 size.
     */
    public MMSketch() {
        modelType = "sketch";
        contentOffset = new CGPoint();
        scrollPosition = new CGPoint();
        drawViewPadding = new CGPoint();
        setUUID(JsonUtils.createIdentifier());
        init();
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public boolean isWallDragging() {
        return isWallDragging;
    }

    public void setWallDragging(boolean wallDragging) {
        isWallDragging = wallDragging;
    }

    public boolean isWallDraggingFromCenter() {
        return isWallDraggingFromCenter;
    }

    public void setWallDraggingFromCenter(boolean wallDragging) {
        isWallDraggingFromCenter = wallDragging;
    }

    /**
     * Replaces allWalls, not wallIds, and does not copy the list. The caller keeps wallIds in step
     * through setAllWallReferenceIds.
     */
    public void setWallIds(List<WallModel> allWalls) {
        this.allWalls = allWalls;
    }
    @Override
    public void init(){
        this.attachableProperties = new MMAttachableProperties();
        if (rawSize[0] == 0 && rawSize[1] == 0) {
            // default size is 80x80
            setRawSize(80f, 80f);
            attachableProperties.setSizeUCSize(UCSize.Make(80, 80));
        }
    }
    @Override
    public UCPoint getOrigin() {
        return attachableProperties.getOriginUCPoint();
    }

    @Override
    public void setOrigin(UCPoint origin) {
        // The entry stores a copy of the current origin under action 4 before the change, so an
        // undo can restore the old value.
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new SketchUndoEntry(null, this, "Set sketch Origin", 4, attachableProperties.getOriginUCPoint().copy()));
        }
        attachableProperties.setOriginUCPoint(origin);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public CGPoint getContentOffset() {
        return contentOffset;
    }

    public void setContentOffset(CGPoint contentOffset) {
        this.contentOffset.set(contentOffset);
    }

    public CGPoint getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(CGPoint scrollPosition) {
        this.scrollPosition.set(scrollPosition);
    }

    public CGPoint getDrawViewPadding() {
        return drawViewPadding;
    }

    public void setDrawViewPadding(CGPoint drawViewPadding) {
        this.drawViewPadding.set(drawViewPadding);
    }

    /**
     * Passes the manager on to every wall in allWalls, so wall edits land on the same undo stack
     * as sketch edits.
     */
    @Override
    public void setUndoManager(UndoManager undoManager) {
        super.setUndoManager(undoManager);
        if(allWalls!=null){
            for (WallModel wallModel : allWalls) {
                wallModel.setUndoManager(undoManager);
            }
        }
    }

    /**
     * Records the previous width and height under action 15 before resizing, so undo restores the
     * old size.
     */
    public void setRawSizeWithUndoAction(float x, float y) {
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new SketchUndoEntry(null, this, "resize", 15, rawSize[0], rawSize[1]));
        }
        setRawSize(x, y);
    }

    @Override
    public void setRawSize(float x, float y){
        rawSize[0] = x;
        rawSize[1] = y;
        attachableProperties.setSizeUCSize(UCSize.Make((double)x, (double)y));
    }

    @Override
    public CGPoint getRawSize() {
        // Builds a new CGPoint on each call, so changing the result does not change rawSize.
        return CGPoint.Make(rawSize[0], rawSize[1]);
    }


    /**
     * Registers the given clone under the same action 13 that modifyWall uses. The caller supplies
     * the clone, so it decides which state undo restores.
     */
    public void registerForUndo(WallModel wallClone) {
      if (undoManager != null) {
        undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Modify wall",
                13, wallClone, WallModel.class));
      }
    }

    /**
     * Finds the list wall with the same UUID as wallToChange; if several match, the last one wins,
     * and with no match nothing happens. It snapshots that wall before changing it, copies in the
     * new point objects, and relinks every other wall through updateConnectedWall.
     */
    public void modifyWall(WallModel wallToChange, PointModel point) {
        WallModel currentWall = null;
        for (WallModel wallModel : getAllWalls()) {
            if (wallModel != null && wallToChange.getUUID().equals(wallModel.getUUID())) {
                currentWall = wallModel;
            }
        }
        if (currentWall == null) return;
        // serializeSpecialFloatingPointValues lets NaN or infinite wall fields go through the JSON
        // round trip; without it Gson throws on them. The round trip gives the undo entry a copy
        // that later changes to currentWall do not reach.
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        // Sets the wall undo action to 13, the same code passed to the entry below.
        WallModel.UndoEntry.setUndoAction(13);
        if (undoManager != null) {
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Modify wall",
                    13,
                    gson.fromJson(gson.toJson(currentWall), WallModel.class),
                    point,
                    WallModel.class));

        }

        // The list wall takes wallToChange's point objects themselves, not copies, so after this
        // step both walls share them.
        currentWall.setEndPointModel(wallToChange.getEndPointModel());
        currentWall.setStartPointModel(wallToChange.getStartPointModel());

      // Any other wall whose end has the same identifier as one of wallToChange's points is
      // switched to that point object, so a wall that was joined at that corner stays joined.
      for (WallModel wallModel : getAllWalls()) {
        if (wallModel != currentWall)
          updateConnectedWall(wallModel, wallToChange);
      }
    }

    /**
     * Matches by identifier, not by object, and checks the start point first. Returns null when
     * the point belongs to neither end.
     */
    public PointModel getWallPointWithSameRefPoint(WallModel wallToChange, PointModel pointToChange){
        PointModel point=null;
        if(wallToChange.getStartPointModel().getIdentifier().equals(pointToChange.getIdentifier())){
            point = wallToChange.getStartPointModel();
        }else if(wallToChange.getEndPointModel().getIdentifier().equals(pointToChange.getIdentifier())){
            point = wallToChange.getEndPointModel();
        }
        return point;
    }

    /**
     * Each end is looked up twice, once to test and once to assign. An end that matches neither of
     * wallToChange's points keeps its object.
     */
    void updateConnectedWall(WallModel wallModel, WallModel wallToChange) {
        if(getWallPointWithSameRefPoint(wallToChange,wallModel.getStartPointModel()) !=null){
            wallModel.setStartPointModel(getWallPointWithSameRefPoint(wallToChange,wallModel.getStartPointModel()));
        }
        if(getWallPointWithSameRefPoint(wallToChange,wallModel.getEndPointModel()) !=null) {
            wallModel.setEndPointModel(getWallPointWithSameRefPoint(wallToChange, wallModel.getEndPointModel()));
        }
    }
    /**
     * The undo entry holds a JSON copy of the matching wall's current state. The walls in the list then take
     * its point objects by UUID.
     */
    public void unModifyWall(WallModel wallToChange) {
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        // If no list wall has the given UUID, the snapshot below is taken of wallToChange itself.
        WallModel currentWall = wallToChange;
        for (WallModel wallModel : getAllWalls()) {
            if (wallToChange.getUUID().equals(wallModel.getUUID())) {
                currentWall = wallModel;
            }
        }
        WallModel canvasEntity = gson.fromJson(gson.toJson(currentWall), WallModel.class);
        // Logs the incoming start and end positions at error level under the name "modifyWall".
        Log.e(TAG, "modifyWall: " + wallToChange.getStartPointModel().getCGPointF().toString());
        Log.e(TAG, "modifyWall: " + wallToChange.getEndPointModel().getCGPointF().toString());
        WallModel.UndoEntry.setUndoAction(13);
        if (undoManager != null) {
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "unModify wall",
                    13,
                    canvasEntity));

        }
        // Only walls with the same UUID take the new points. Unlike modifyWall, walls joined at
        // those corners are not relinked here.
        for (WallModel wallModel : getAllWalls()) {
            if (wallToChange.getUUID().equals(wallModel.getUUID())) {
                wallModel.setStartPointModel(wallToChange.getStartPointModel());
                wallModel.setEndPointModel(wallToChange.getEndPointModel());
            }
        }
    }
    /**
     * Repairs links where base and another wall carry points with the same identifier but hold
     * different objects, by having base adopt the other wall's object. Without this, the identity
     * tests in getWallFreeEndPoint's callers, getNextPoint and getOtherPoint would treat the
     * corner as two separate points.
     */
    private void checkIfAnyPointsAreDisconnectedWithSameRef(WallModel baseWall){

        for (WallModel wallModel : allWalls) {
            if(wallModel != baseWall) {
                if (baseWall.getStartPointModel().getIdentifier().equals(wallModel.getStartPointModel().getIdentifier())
                        && baseWall.getStartPointModel() != wallModel.getStartPointModel()) {
                    baseWall.setStartPointModel(wallModel.getStartPointModel());
                }
                if (baseWall.getEndPointModel().getIdentifier().equals(wallModel.getStartPointModel().getIdentifier())
                        && baseWall.getEndPointModel() != wallModel.getStartPointModel()) {
                    baseWall.setEndPointModel(wallModel.getStartPointModel());
                }
                if (baseWall.getEndPointModel().getIdentifier().equals(wallModel.getEndPointModel().getIdentifier())
                        && baseWall.getStartPointModel() != wallModel.getEndPointModel()) {
                    baseWall.setEndPointModel(wallModel.getEndPointModel());
                }
                if (baseWall.getStartPointModel().getIdentifier().equals(wallModel.getEndPointModel().getIdentifier())
                        && baseWall.getEndPointModel() != wallModel.getEndPointModel()) {
                    baseWall.setStartPointModel(wallModel.getEndPointModel());
                }
            }
        }
    }
    /**
     * Needs at least three walls. After relinking base, it takes base's free end and the first
     * free end of another wall. When they are under 100 apart, including exactly on top of each
     * other, base is attached to the other point and its own free point object is replaced,
     * closing the chain. Example: a gap of 99.9 merges, a gap of 100 does not.
     */
    public PointModel mergeWall(WallModel base) {
        if (getAllWalls().size() < 3) return null;
        checkIfAnyPointsAreDisconnectedWithSameRef(base);
        PointModel point = getWallFreeEndPoint(base);
        if(point == null) return null;

        Pair<PointModel, WallModel> otherWall=getOtherFreeEndWallModel(base);
       if(otherWall==null) return null;
        // Uses the check that accepts a distance of zero, so ends that already overlap are still
        // joined.
        if (isDistanceLessThanNearDistance(point, otherWall.first, 100.0)) {
            otherWall.first.attachWall(base);
            if (base.getStartPointModel() == point)
                base.setStartPointModel(otherWall.first);
            if (base.getEndPointModel() == point)
                base.setEndPointModel(otherWall.first);
            return otherWall.first;
        }
        // Wall orientation is fixed only when no merge happened; the merge branch returns before
        // reaching this line.
        revereWallsIfAntiClockWise();
        return null;
    }
    /**
     * A read-only version of the merge test. When base's free point is one of the two free-end
     * points, its zero distance to itself fails the strict greater-than-zero check of
     * isDistanceWithinLimit, so only the opposite end can return true.
     */
    public boolean shouldMergeWalls(WallModel base) {
        if (getAllWalls().size() < 3) return false;
        PointModel point = getWallFreeEndPoint(base);
        if(point == null) return false;
        FreeEndPoints freeEndPoints = getFreeEndPairs();
        // getFreeEndPairs returns null unless the sketch has exactly two free points.
        if(freeEndPoints == null || freeEndPoints.getFirstFreeEndPoint() == null || freeEndPoints.getSecondFreeEndPoint() == null) return false;
        return isDistanceWithinLimit(point, freeEndPoints.getSecondFreeEndPoint(), 100.0) ||
                isDistanceWithinLimit(point, freeEndPoints.getFirstFreeEndPoint(), 100.0);
    }
    /**
     * The start point is checked first. Null means both ends join other non-diagonal walls.
     */
    private PointModel getWallFreeEndPoint(WallModel wallModel) {
        if(checkIfPointIsFree(wallModel.getStartPointModel())){
            return wallModel.getStartPointModel();
        }
        if(checkIfPointIsFree(wallModel.getEndPointModel())){
           return wallModel.getEndPointModel();
        }
        return null;
    }
    /**
     * Walks non-diagonal walls only, in list order. A corner shared by two walls is counted twice
     * by checkIfPointIsFree and so is not added.
     */
    public List<PointModel> getFreeEdgePoints(){
        List<PointModel> freePoints = new ArrayList<>();
        for(WallModel wallModel:getAllWallsWithoutDiagonals()) {
            if (checkIfPointIsFree(wallModel.getStartPointModel())) {
                freePoints.add(wallModel.getStartPointModel());
            }
            if (checkIfPointIsFree(wallModel.getEndPointModel())) {
                freePoints.add(wallModel.getEndPointModel());
            }
        }
        return freePoints;
    }
    /**
     * Gives the first two free points in list order, and only when there are exactly two. A closed
     * room has zero, and two separate chains have four, so both give null.
     */
    public FreeEndPoints getFreeEndPairs(){
        // TODO: return a list of free end points, one for each disconnected part of the sketch.
        if(isSketchOpen()){
            List<PointModel> wallFreeEndPoints =getFreeEdgePoints();
            return new FreeEndPoints(wallFreeEndPoints.get(0),wallFreeEndPoints.get(1));
        }
        return null;
    }
    /**
     * True only for a single open chain. A closed room has no free points, and two separate chains
     * have four, so both give false.
     */
    public boolean isSketchOpen(){
        return getFreeEdgePoints().size()==2;
    }
    /**
     * Counts start and end points with the same identifier across all non-diagonal walls, and only
     * a count of exactly 1 means free. Example: a corner shared by two walls counts 2; a point
     * that appears only on a diagonal counts 0; neither is free.
     */
    private boolean checkIfPointIsFree(PointModel pointModel){
       int counter =0;
       boolean free=false;
        for(WallModel wallModel:getAllWallsWithoutDiagonals()){
            if(wallModel.getStartPointModel().getIdentifier().equals(pointModel.getIdentifier())){
               counter++;
            }
            if(wallModel.getEndPointModel().getIdentifier().equals(pointModel.getIdentifier())){
              counter++;
            }
        }
        if(counter == 1) free=true;
        return free;
    }
    /**
     * Each wall's roof slope is cleared before the new height is applied. An empty list returns at
     * once.
     */
    public void setWallHeight(List<WallModel> wallModels, MTMeasurement heightMeasurement, double height) {

        if (wallModels.isEmpty()) return;
        for (WallModel wallModel : wallModels) {
            wallModel.setRoofSlope(null);
            wallModel.setMtMeasurementHeightFromSketch(heightMeasurement, height);
        }
    }
    /**
     * Does nothing when the id is already attached. Otherwise it registers action 12, adds the id,
     * always reports onPictureAdded, and reports onPictureAttached with false only when
     * canCallCallback is true.
     */
    public void undeletePhotoMarkup(final MMPhotoMarkup mm, boolean canCallCallback) {
        if (attachedPhotoMarkupIds.contains(mm.getUUID())) return;
        if (undoManager != null) {
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Undelete photo markup",
                    12, mm));
        }
        attachedPhotoMarkupIds.add(mm.getUUID());
        sketchFragmentCallback.onPictureAdded(mm);
        if (canCallCallback)
            sketchFragmentCallback.onPictureAttached(mm, false);
    }
    public void onPhotomarkupAttached(final MMPhotoMarkup mm, boolean canCallCallback, boolean isSketch) {
        // Without an undo manager the markup is attached without an undo entry.
        if (attachedPhotoMarkupIds.contains(mm.getUUID()))
            return;
        // Action 6 marks an attach to the sketch and 19 an attach to the canvas, so undo can
        // reverse the right one.
        if (undoManager != null && isSketch) {
            undoManager.registerUndoWithTarget(
                    new SketchUndoEntry(null, this, "Attach photo markup sketch",
                            6, mm)
            );
        } else if (undoManager != null) {
            undoManager.registerUndoWithTarget(
                    new SketchUndoEntry(null, this, "Attach photo markup canvas",
                            19, mm)
            );
        }
        attachedPhotoMarkupIds.add(mm.getUUID());
        if (canCallCallback)
            sketchFragmentCallback.onPictureAttached(mm, isSketch);
    }
    /**
     * Acts only on an attached id. An undo entry is written only when isLastChild is true, using
     * action 5 for the sketch or 18 for the canvas. The id is removed from both the runtime list
     * and the PHOTO_MARKUP references.
     */
    public void detachPhotoMarkup(final MMPhotoMarkup mm, boolean canCallCallback, boolean isSketch, boolean isLastChild) {
        if (attachedPhotoMarkupIds.contains(mm.getUUID())) {
            if (undoManager != null && isLastChild) {
                if (isSketch)
                    undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Detach photo markup",
                            5, mm));
                else
                    undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Detach photo markup",
                            18, mm));
            }

            attachedPhotoMarkupIds.remove(mm.getUUID());
            getReferences(MMModelType.PHOTO_MARKUP).remove(mm.getUUID());
            if (canCallCallback)
                sketchFragmentCallback.onPictureDetached(mm);
        }
    }
    /**
     * Registers action 11 and drops the id from the runtime list. An id that is not attached is
     * ignored.
     */
    public void deletePhotoMarkup(final MMPhotoMarkup mm, boolean canCallCallback) {
        if (attachedPhotoMarkupIds.contains(mm.getUUID())) {
            if (undoManager != null) {
                undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Delete photo markup",
                        11, mm));
            }
            attachedPhotoMarkupIds.remove(mm.getUUID());
            if (canCallCallback) {
                sketchFragmentCallback.onPictureDetached(mm);
            }
        }

    }
    /**
     * A repeated attach of the same note id returns early, so no duplicate undo entry is written.
     * Action 8 marks a sketch attach and 16 a canvas attach.
     */
    public void onNoteAttached(final NoteModel noteModel, boolean canCallCallback, boolean isSketch) {
        if (attachedNoteIds.contains(noteModel.getUuid())) {

            return;
        }
        if (undoManager != null) {
        if(isSketch)
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Attach note to sketch",
                    8, noteModel));
        else
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Attach note to canvas",
                    16, noteModel));
        }

        attachedNoteIds.add(noteModel.getUuid());
        if (canCallCallback) sketchFragmentCallback.onNoteAttached(noteModel, isSketch);
    }

    /**
     * Unlike detachPhotoMarkup, the undo entry (7 for the sketch, 17 for the canvas) is written
     * whenever the note is attached. isLastChild is only passed on to the callback.
     */
    public void detachNote(final NoteModel noteModel, boolean canCallCallback, boolean isSketch, boolean isLastChild, boolean isManualNoteDeletion) {
        if (attachedNoteIds.contains(noteModel.getUuid())) {
            if (undoManager != null) {
                if (isSketch)
                    undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Detach note from sketch",
                            7, noteModel));
                else
                    undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Detach note from canvas",
                            17, noteModel));
            }
            attachedNoteIds.remove(noteModel.getUuid());
            // Also removes the note's reference, so a later saveSketch does not write it back
            // through the note id list.
            removeSingleReference(noteModel.getUuid());
            if (canCallCallback) sketchFragmentCallback.onNoteDetached(noteModel, isLastChild, isManualNoteDeletion);
        }
    }
    /**
     * Registers action 9 and re-adds the id, then always notifies the callback with isSketch
     * false.
     */
    public void unDeleteNote(final NoteModel noteModel) {
        if (attachedNoteIds.contains(noteModel.getUuid())) {
            return;
        }
        if (undoManager != null) {
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Undelete note",
                    9, noteModel));
        }

        attachedNoteIds.add(noteModel.getUuid());
        sketchFragmentCallback.onNoteAttached(noteModel, false);
    }
    /**
     * Registers action 10, removes the id and always notifies with isLastChild true. A note that
     * is not attached is ignored.
     */
    public void deleteNote(final NoteModel noteModel, Boolean isManualNoteDeletion) {
        if (!attachedNoteIds.contains(noteModel.getUuid())) {
            return;
        }
        if (undoManager != null) {
            undoManager.registerUndoWithTarget(new SketchUndoEntry(null, this, "Delete note",
                    10, noteModel));
        }
        attachedNoteIds.remove(noteModel.getUuid());
        sketchFragmentCallback.onNoteDetached(noteModel, true, isManualNoteDeletion);
    }
    /**
     * The wall check uses WallModel equality and the id check uses string equality, so neither
     * list gets a second copy of the same wall.
     */
    public void prepareWall(final WallModel model) {
        if (allWalls.contains(model)) return;
        allWalls.add(model);
        if (!wallIds.contains(model.getIdentifier()))
            wallIds.add(model.getIdentifier());
    }
    // Builds a closed path along the connected walls
    public Path getPath(){
        // Needs at least one wall, since get(0) throws on an empty list. It starts from a free end
        // when one exists, so an open chain is traced from one end; otherwise it starts at the
        // first wall's start point.
        Path path = new Path();
        List<WallModel> wallModelList = new ArrayList<>(getAllWalls());
        WallModel firstWall = wallModelList.get(0);
        Pair<PointModel, WallModel> freeEndPair = getAnyFreeEndWallModel();
        PointModel firstPoint=firstWall.getStartPointModel();
        PointModel secondPoint= firstWall.getEndPointModel();
        WallModel baseWall=firstWall;
        if(freeEndPair != null){
            baseWall= freeEndPair.second;
            firstPoint=freeEndPair.first;
            // getOtherPoint returns null when firstPoint is not on that wall; the path is then
            // returned empty.
            secondPoint=getOtherPoint(freeEndPair.second,firstPoint);
        }
        if (secondPoint != null) {
            path.moveTo(firstPoint.getCGPointF().x, firstPoint.getCGPointF().y);
            path.lineTo(secondPoint.getCGPointF().x, secondPoint.getCGPointF().y);
            // follow the connected walls until the base wall is reached again
            Pair<PointModel, WallModel> nextPair = getNextPoint(secondPoint, baseWall);
            // i limits the walk to the number of walls, so a chain that never comes back to the
            // base wall stops anyway. Example: closed room A-B-C-D. It draws A to B, then the next
            // walls give C, D and A, and from A the next wall is the base wall, so the walk stops
            // after three steps.
            int i = 0;
            while (nextPair != null && baseWall != nextPair.second && i < getAllWalls().size()) {
                path.lineTo(nextPair.first.getCGPointF().x, nextPair.first.getCGPointF().y);
                nextPair = getNextPoint(nextPair.first, nextPair.second);
                i++;
            }
            path.close();
        }
        return path;
    }
    private boolean isPointInsideFillRegion(WallModel currentWall){
        // The test point goes to one side of the wall or the other depending on whether the
        // oriented arc equals the wall arc, so it always probes one consistent side.
        int checkingPointOffset = (currentWall.getOrientedArc() == currentWall.getWallArc()) ? -10 : 10;
        Path path =getPath();
        RectF outline = new RectF();
        path.computeBounds(outline, true);
        Region region = new Region();
        // Turns the traced path into a Region clipped to the path's own bounds, so containment can
        // be tested with integers.
        region.setPath(path, new Region((int) outline.left, (int) outline.top, (int) outline.right, (int) outline.bottom));
        region.getBounds();
        float angleRadian = (float) currentWall.getOrientedArc();
        double newAngleRadain = angleRadian + Math.toRadians(90);
        CGPoint centerPoint = currentWall.getCenterPoint().getCGPointF();
        // point offset by 10 from the center point, perpendicular to the orientedArc (angle) of the wall
        float newPointX = (float) (centerPoint.x + checkingPointOffset * Math.cos(newAngleRadain));
        float newPointY = (float) (centerPoint.y + checkingPointOffset * Math.sin(newAngleRadain));
        // The probe coordinates are cut to int before the containment test.
        return region.contains(((int) newPointX), ((int) newPointY));
    }
    /**
     * Each wall whose probe lands inside the filled room has both its PointModel ends and its raw
     * start and end arrays swapped. Point objects are not changed, only which end holds them, so
     * the traced shape stays the same between walls.
     */
    public void revereWallsIfAntiClockWise(){
        for (WallModel wallModel : getAllWalls()) {
            if (isPointInsideFillRegion(wallModel)) {
                PointModel startPoint = wallModel.getStartPointModel();
                wallModel.setStartPointModel(wallModel.getEndPointModel());
                wallModel.setEndPointModel(startPoint);
                float[] mStartPoint = wallModel.getStartPoint();
                wallModel.setStartPoint(wallModel.getEndPoint());
                wallModel.setEndPoint(mStartPoint);
            }
        }
    }
    /**
     * True as soon as one wall has a measured length above zero.
     */
    public boolean containsMeasuredWall(){
        return this.allWalls.stream().anyMatch(wallModel -> wallModel.getMeasuredLength() > 0);
    }

    /**
     * Strict at both ends: points that overlap exactly, at distance 0, do not count.
     * shouldMergeWalls relies on this to skip a point's match with itself.
     */
    public boolean isDistanceWithinLimit(PointModel p1, PointModel p2, double nearDistance){
        double distance = p2.distanceToPosition(p1.getCGPointF().x, p1.getCGPointF().y);
        return distance < nearDistance && distance > 0;
    }
    /**
     * Same as isDistanceWithinLimit except that distance 0 counts, so ends already on top of each
     * other pass.
     */
    public boolean isDistanceLessThanNearDistance(PointModel p1, PointModel p2, double nearDistance){
        double distance = p2.distanceToPosition(p1.getCGPointF().x, p1.getCGPointF().y);
        return distance < nearDistance && distance >= 0 ;
    }
    /**
     * Strictly greater than 20, so a distance of exactly 20 is rejected.
     */
    private boolean isDistanceAcceptable(PointModel p1, PointModel p2) {
        double distance = p2.distanceToPosition(p1.getCGPointF().x, p1.getCGPointF().y);
        double acceptableDistance =  20;
        return distance > acceptableDistance;
    }
    /**
     * The search radius starts at nearDistance + 1 so a point just outside the limit can still win
     * the scan, and the final check then rejects it. Example with nearDistance 30: prevEndPoint at
     * 30.5 gives null at once without scanning walls, while at 30 it is returned.
     */
    public PointModel findNearestPoint(final float x, final float y, final float nearDistance, final PointModel pointToIgnore,boolean isWallDrawnFromFreeEdge) {
        double confinedNearDistance = nearDistance + 1;

        PointModel foundPoint = null;
        WallModel snappingWall = null;
        if (prevEndPoint != null) {
            double distance = prevEndPoint.distanceToPosition(x, y);
            if (distance < confinedNearDistance) {
                return distance <= nearDistance ? prevEndPoint : null;
            }
        }
        // Keeps the strictly closest end not identical to pointToIgnore. On a tie the point found
        // first in list order stays.
        for (WallModel wallModel : allWalls) {
            if (wallModel.getStartPointModel() != pointToIgnore) {
                double distance = wallModel.getStartPointModel().distanceToPosition(x, y);
                if (distance < confinedNearDistance) {
                    confinedNearDistance = distance;
                    foundPoint = wallModel.getStartPointModel();
                    snappingWall = wallModel;
                }
            }
            if (wallModel.getEndPointModel() != pointToIgnore) {
                double distance = wallModel.getEndPointModel().distanceToPosition(x, y);
                if (distance < confinedNearDistance) {
                    confinedNearDistance = distance;
                    foundPoint = wallModel.getEndPointModel();
                    snappingWall = wallModel;
                }
            }
        }
        // no snapping to a closed wall while drawing from a free edge
        if(isLineDrawnOnCanvas && isWallDrawnFromFreeEdge && isWallClosed(snappingWall)){
            return null;
        }
        // A closest point further away than nearDistance, between it and nearDistance + 1, still
        // yields null.
        return confinedNearDistance <= nearDistance ? foundPoint : null;
    }
    /**
     * True for a non-null wall with no free end, so both of its points join other walls.
     */
    private boolean isWallClosed(WallModel wallModel){
        return (wallModel!=null && getWallFreeEndPoint(wallModel) == null);
    }
    public List<WallModel> getAllWalls() {
        return allWalls;
    }
    /**
     * Builds a new filtered list on each call, so changes to the result do not reach allWalls.
     */
    public List<WallModel> getAllWallsWithoutDiagonals() {
        return allWalls.stream().filter(wallModel -> !wallModel.isDiagonal()).collect(Collectors.toList());
    }

    public List<String> getAllWallReferenceIds() {
        return wallIds;
    }

    /**
     * Copies into the final list, so references handed out earlier by getAllWallReferenceIds stay
     * valid. The same pattern is used by the two setters below.
     */
    public void setAllWallReferenceIds(List<String> wallReferenceIds) {
        this.wallIds.clear();
        this.wallIds.addAll(wallReferenceIds);
    }
    public List<String> getAllAttachedPhotoMarkupIds() {
        return attachedPhotoMarkupIds;
    }
    public void setAllAttachedPhotoMarkupIds(List<String> attachedPhotoMarkupIds) {
        this.attachedPhotoMarkupIds.clear();
        this.attachedPhotoMarkupIds.addAll(attachedPhotoMarkupIds);
    }
    public List<String> getAllAttachedNoteIds() {
        return attachedNoteIds;
    }
    public void setAllAttachedNoteIds(List<String> attachedNoteIds) {
        this.attachedNoteIds.clear();
        this.attachedNoteIds.addAll(attachedNoteIds);
    }

    /**
     * getRoomCGRect stores the center in origin, so this returns the center of the bounding box,
     * not a corner.
     */
    public CGPoint getCenterPointOfRoom(){
        return getRoomCGRect().origin;
    }

    /**
     * Example: walls spanning x 0 to 200 and y 0 to 100 give origin (100, 50) and size 200 by 100.
     * With no walls, the center works out to (0, 0) and the size overflows to negative infinity.
     */
    public CGRect getRoomCGRect(){
        float lowX = Float.MAX_VALUE;
        float highX = -Float.MAX_VALUE;
        float lowY = Float.MAX_VALUE;
        float highY = -Float.MAX_VALUE;
        for (WallModel baseWall : getAllWalls()) {
            CGPoint base = baseWall.getStartPointModel().getCGPointF();
            CGPoint target = baseWall.getEndPointModel().getCGPointF();
            // Each test takes the min or max of the wall's two ends, so after the loop the four
            // values are the extremes over all wall ends.
            if (lowX > base.x || lowX > target.x)
                lowX = Math.min(base.x, target.x);
            if (lowY > base.y || lowY > target.y)
                lowY = Math.min(base.y, target.y);
            if (highX < base.x || highX < target.x)
                highX = Math.max(base.x, target.x);
            if (highY < base.y || highY < target.y)
                highY = Math.max(base.y, target.y);
        }
        return CGRect.Make(CGPoint.Make((lowX + highX) / 2, (lowY + highY) / 2), CGSize.Make(highX - lowX, highY - lowY));
    }

    public void addAllPoints(Point point) {
        drawPoints.add(point);
    }
    public List<Point> getAllPointsToDraw() {
        return drawPoints;
    }
    public void clearAllPoints() {
        drawPoints.clear();
    }
    /**
     * The new point carries the sketch's undo manager, so its later changes can be undone.
     */
    public PointModel createPointWithPosition(final CGPoint cgPoint) {
        return new PointModel(cgPoint, undoManager);
    }

    public void setLineDrawnOnCanvas(boolean lineDrawnOnCanvas) {
        isLineDrawnOnCanvas = lineDrawnOnCanvas;
    }
    /**
     * Copies into a new LinkedList whatever SketchUtils returns for the walls.
     */
    public List<PointModel> getAllPoints(){
        return new LinkedList<>(SketchUtils.getStartEndCoordinates(allWalls));
    }

    /**
     * Each given wall is recomputed against the full wall list, not just the given ones.
     */
    public void recalculateWallFields(List<WallModel> wallModels) {
        wallModels.forEach(wallModel -> wallModel.calculateWallFields(this.getAllWalls()));
    }

    public boolean hasSuggestedWallLengths() {
        return this.allWalls.stream().anyMatch(wallModel -> wallModel.getEstimatedLength() > 0);
    }

    /**
     * && binds tighter than ||, so a wall counts when it is not PROPOSED, has a nonzero measured
     * length and is not proportional, or when any of its wall objects report brackets.
     */
    public boolean hasBracketValues() {
        return this.allWalls.stream().anyMatch(wallModel ->
                wallModel.getWallState() != WallState.PROPOSED
                        && wallModel.getMeasuredLength() != 0
                        && !wallModel.isProportionalLength()
                        || hasBracketsInWallObjects(wallModel));
    }

    private boolean hasBracketsInWallObjects(WallModel wallModel) {
        return wallModel.getWallObjects().stream().anyMatch(wallObject -> wallObject.hasBracketValues(WallModelExtKt.requireWallLength(wallModel)));
    }

    /**
     * Compares by object identity. A wall is added once for a start match and again for an end
     * match, so the wall that runs from start to end appears twice.
     */
    public List<WallModel> getAllWallsWithSamePoint(PointModel start, PointModel end) {
      List<WallModel> outer =new ArrayList<>();
      for (WallModel wall:getAllWalls()) {
        if (wall.getStartPointModel() == start || wall.getStartPointModel() == end)
          outer.add(wall);
        if (wall.getEndPointModel() == start || wall.getEndPointModel() == end)
          outer.add(wall);
      }
        return outer;
    }
    /**
     * Returns null unless ignoreList and currentWall are both non-null. Positions are compared by
     * exact float equality, and a start-point match is reported before an end-point match for the
     * same wall.
     */
    public Pair<WallModel, String> getConnectedModifiedPoints(PointModel start, PointModel end, WallModel currentWall, List<WallModel> ignoreList, List<WallModel> allModifiedWallModels) {
        for (WallModel wall:allModifiedWallModels) {
            if (ignoreList != null && !ignoreList.contains(wall) && currentWall != null) {
                if (!currentWall.getIdentifier().equals(wall.getIdentifier()) && (wall.getStartPointModel().getCGPointF().x == start.getCGPointF().x && wall.getStartPointModel().getCGPointF().y == start.getCGPointF().y || wall.getStartPointModel().getCGPointF().x == end.getCGPointF().x && wall.getStartPointModel().getCGPointF().y == end.getCGPointF().y)) {
                    return new Pair<>(wall, "Start Point");
                }
                if (!currentWall.getIdentifier().equals(wall.getIdentifier()) && (wall.getEndPointModel().getCGPointF().x == start.getCGPointF().x && wall.getEndPointModel().getCGPointF().y == start.getCGPointF().y || wall.getEndPointModel().getCGPointF().x == end.getCGPointF().x && wall.getEndPointModel().getCGPointF().y == end.getCGPointF().y)) {
                    return new Pair<>(wall, "End Point");
                }
            }
        }
        return null;
    }

    /**
     * Follows shared point objects across non-diagonal walls and returns the other end of the
     * first wall, in list order, that touches currentPoint. At a junction of three or more walls,
     * only that first wall is followed.
     */
    public Pair<PointModel, WallModel> getNextPoint(PointModel currentPoint, WallModel currentWall) {
        if (currentWall == null) return null;
        for (WallModel wallModel : getAllWallsWithoutDiagonals()) {
            if (wallModel != currentWall) {
                if (wallModel.getStartPointModel() == currentPoint) {
                    return new Pair<>(wallModel.getEndPointModel(), wallModel);
                } else if (wallModel.getEndPointModel() == currentPoint) {
                    return new Pair<>(wallModel.getStartPointModel(), wallModel);
                }
            }
        }
        return null;
    }

    /**
     * When dragging from the center, every wall that touches end by either point is returned.
     * Otherwise it picks walls starting at end for the next wall, or walls starting at start when
     * isForPrevWall is true.
     */
    public List<WallModel> getWallForArcDrawing(PointModel start, PointModel end, boolean isForPrevWall, boolean isWallDraggingFromCenter) {
        List<WallModel> outer = new ArrayList<>();
        if (isWallDraggingFromCenter) {
            for (WallModel wallModel : getAllWalls()) {
                if (wallModel.getStartPointModel() == end) {
                    outer.add(wallModel);
                }
                if (wallModel.getEndPointModel() == end) {
                    outer.add(wallModel);
                }
            }
        } else {
            for (WallModel wallModel : getAllWalls()) {
                if (wallModel.getStartPointModel() == end && !isForPrevWall) {
                    outer.add(wallModel);
                } else if (wallModel.getStartPointModel() == start && isForPrevWall) {
                    outer.add(wallModel);
                }
            }
        }
        return outer;
    }
    /**
     * Ids with no loaded markup are skipped. The scan stops at the first markup still waiting for
     * its image.
     */
    public boolean isAttachedPhotoMarkupImageDownloadPending() {
        for (String photoMarkupUUId : getAllAttachedPhotoMarkupIds()) {
            MMPhotoMarkup mmPhotoMarkup = MMPhotoMarkup.getPhotoMarkupModel(photoMarkupUUId);
            if (mmPhotoMarkup != null && mmPhotoMarkup.isImageDownloadFromCloudPending()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every wall, diagonals included, although freeness is counted only over non-diagonal
     * walls. The start point is tried before the end.
     */
    public Pair<PointModel, WallModel> getAnyFreeEndWallModel(){
        for(WallModel wallModel:getAllWalls()){
            if(checkIfPointIsFree(wallModel.getStartPointModel())){
                return new Pair<>(wallModel.getStartPointModel(),wallModel);
            }
            if(checkIfPointIsFree(wallModel.getEndPointModel())){
                return new Pair<>(wallModel.getEndPointModel(),wallModel);
            }
        }
        return null;
    }
    /**
     * Skips notThis by object identity, so a different wall object with the same UUID is still
     * scanned.
     */
    public Pair<PointModel, WallModel> getOtherFreeEndWallModel(WallModel notThis){
        for(WallModel wallModel: getAllWalls()){
            if(wallModel==notThis){
                continue;
            }
            if(checkIfPointIsFree(wallModel.getStartPointModel())){
                return new Pair<>(wallModel.getStartPointModel(),wallModel);
            }
            if(checkIfPointIsFree(wallModel.getEndPointModel())){
                return new Pair<>(wallModel.getEndPointModel(),wallModel);
            }
        }
        return null;
    }
    /**
     * Null when point is neither end object of the wall.
     */
    private PointModel getOtherPoint(WallModel wallModel,PointModel point){
        PointModel otherPoint;
        if(wallModel.getStartPointModel()==point){
            otherPoint=wallModel.getEndPointModel();
        } else if (wallModel.getEndPointModel()==point){
            otherPoint=wallModel.getStartPointModel();
        } else
            otherPoint=null;
        return otherPoint;
    }

    /**
     * The screen points are wrapped as PointModels with no undo manager, so checking a length
     * records nothing.
     */
    public boolean checkIfWallLengthIsValid(Point startPoint, Point endPoint){
        PointModel startingPoint = new PointModel(new CGPoint(startPoint.x,startPoint.y));
        PointModel endingPoint = new PointModel(new CGPoint(endPoint.x,endPoint.y));
        return isDistanceAcceptable(startingPoint, endingPoint);
    }

    public void deSelectAllWalls(){
        for(WallModel wallModel : allWalls){
            wallModel.setWallTapped(false);
        }
    }
    /**
     * Null entries are skipped, and only doors and windows that are tapped are cleared.
     */
    public void deSelectAllObjects(){
        for(WallModel wallModel: allWalls){
            for (Door door : wallModel.getAllDoors()){
                if(door != null && door.isObjectTapped()){
                    door.setObjectTapped(false);
                }
            }
            for (Window win : wallModel.getAllWindows()){
                if(win != null && win.isObjectTapped()){
                    win.setObjectTapped(false);
                }
            }
        }
    }

    /**
     * True as soon as any wall has its tap flag set.
     */
    public boolean isWallSelected(){
        for(WallModel wallModel : allWalls){
            if(wallModel.isWallTapped()){
                return true;
            }
        }
        return false;
    }

    public boolean isWallTapped() {
        return isWallTapped;
    }
    public void setWallTapped(boolean wallTapped) {
        isWallTapped = wallTapped;
    }
    public boolean isWallLabelTapped() {
        return isWallLabelTapped;
    }
    public boolean isWallObjectLabelTapped() {
        return isWallObjectLabelTapped;
    }
    public void setWallObjectLabelTapped(boolean wallObjectLabelTapped) {
        isWallObjectLabelTapped = wallObjectLabelTapped;
    }
    public void setWallLabelTapped(boolean wallLabelTapped) {
        isWallLabelTapped = wallLabelTapped;
    }
    public boolean isObjectTapped() {
        return isObjectTapped;
    }

    public void setObjectTapped(boolean objectTapped) {
        isObjectTapped = objectTapped;
    }

    public boolean isObjectDragged() {
        return isObjectDragged;
    }

    public void setObjectDragged(boolean isDraggingObject) {
        this.isObjectDragged = isDraggingObject;
    }

    /**
     * Each attached note and photo markup that the provider can supply is clamped into the
     * viewport and saved again. Ids with no model are skipped. Markups are flagged as modified
     * before saving.
     */
    public void assertAttachableElementsPlacedInBounds(NoteRepository noteRepository, PhotoMarkupRepository photoMarkupRepository) {
        final Provider<NoteModel> noteProvider = Providers.getNoteProvider();
        for (String attachedNoteId : getAllAttachedNoteIds()) {
            NoteModel noteModel = noteProvider.provide(attachedNoteId);
            if (noteModel != null) {
                updateChildOrigin(noteModel);
                noteRepository.saveLocalNote(noteModel);
            }
        }

        Provider<MMPhotoMarkup> photoMarkupProvider = Providers.getPhotoMarkupProvider();
        for (String attachedPhotoMarkupId : getAllAttachedPhotoMarkupIds()) {
            MMPhotoMarkup mmPhotoMarkup = photoMarkupProvider.provide(attachedPhotoMarkupId);
            if (mmPhotoMarkup != null) {
                updateChildOrigin(mmPhotoMarkup);
                mmPhotoMarkup.setModified(true);
                photoMarkupRepository.saveLocalPhotoMarkup(mmPhotoMarkup, false);
            }
        }
    }

    /**
     * Clamps the child origin to half the viewport width and height around 0. For example, with
     * width 80 (maxLiningX 40) an x of 50 becomes 39.5 and an x of -50 becomes -39.5.
     */
    private void updateChildOrigin(Attachable modelToUpdate) {
        // A new viewport bound to this sketch supplies the width and height used for the limits.
        SketchUCViewport sketchUCViewport = new SketchUCViewport();
        sketchUCViewport.setSketch(this);
        float maxLiningX = sketchUCViewport.getWidth() / 2;
        float maxLiningY = sketchUCViewport.getHeight() / 2;
        float padding = 0.5f;
        UCPoint origin = modelToUpdate.getAttachableProperties().getOriginUCPoint();

        // The lower test ignores padding while the upper test adds it, so with a limit of 40 an x
        // of 39.8 is pulled to 39.5, while -39.8 is kept.
        if (origin.x < -maxLiningX) {
            origin.x = (-maxLiningX + padding);
            modelToUpdate.getAttachableProperties().setOriginUCPoint(origin);
        } else if (origin.x + padding > maxLiningX) {
            origin.x = maxLiningX - padding;
            modelToUpdate.getAttachableProperties().setOriginUCPoint(origin);
        }
        if (origin.y < -maxLiningY) {
            origin.y = (-maxLiningY + padding);
            modelToUpdate.getAttachableProperties().setOriginUCPoint(origin);
        } else if (origin.y + padding > maxLiningY) {
            origin.y = maxLiningY - padding;
            modelToUpdate.getAttachableProperties().setOriginUCPoint(origin);
        }
    }
    public void saveSketch(String roomModelUUID, String projectUUID, boolean isFromCloud, boolean forceSaveForReferences, boolean shouldNotSaveWallObjects, ProjectRepository projectRepository, LocalCanvasRepository localCanvasRepository) {
        // Modified dates of the sketch, its room and its project change only when there is
        // something to undo or when the caller forces it.
        if ((undoManager != null && undoManager.canUndo()) || forceSaveForReferences) {
            setModifiedDate(DateUtils.getCurrentDateTime());
            localCanvasRepository.updateModifiedDate(roomModelUUID);
            projectRepository.updateModifiedDate(projectUUID);
        }
        // Sketches coming from the cloud keep their stored references. Local saves write the
        // current markup, note and wall id lists.
        if (!isFromCloud) {
            addReference(MMModelType.PHOTO_MARKUP, getAllAttachedPhotoMarkupIds());
            addReference(MMModelType.NOTE, getAllAttachedNoteIds());
            addReference(MMModelType.WALL, getAllWallReferenceIds());
        }
        // The sketch is saved before its walls. Each wall first copies its measured values into
        // its measurement objects.
        this.save();
        for (WallModel wallModel : getAllWalls()) {
            updateMTMeasurement(wallModel);
            wallModel.saveWall(wallModel, isFromCloud, shouldNotSaveWallObjects, false, false, Measr.getContext(), false);
        }
    }

    /**
     * Copies the measured length and height into the attached measurement objects when those
     * exist.
     */
    private void updateMTMeasurement(WallModel wallModel) {
        if(wallModel.getMtMeasurementLength()!=null)
            wallModel.getMtMeasurementLength().setValue(wallModel.getMeasuredLength());
        if(wallModel.getMtMeasurementHeight()!=null)
            wallModel.getMtMeasurementHeight().setValue(wallModel.getMeasuredHeight());
    }

    /**
     * A single shared list across all walls means that walls whose ends have the same coordinates
     * end up holding the same PointModel object.
     */
    public void updateWallPointsOnLoad() {
        List<PointModel> allPoints = new ArrayList<>();
        for (WallModel wallModel : allWalls) {
            setStartEndPointModels(wallModel,allPoints);
        }
    }

    @Deprecated
    public void applyUndoManagerToAllChildren(){
        // Setting the current manager again runs the override that passes it on to every wall.
        setUndoManager(getUndoManager());
    }

    /**
     * Converts the wall's stored start and end through the app coordinate system. A point already
     * in allPoints at exactly the same position is reused; otherwise a new one is made and added.
     * Example: wall A from (0,0) to (100,0), then wall B from (100,0) to (100,50): B's start
     * reuses A's end object.
     */
    public void setStartEndPointModels(WallModel wallModel, List<PointModel> allPoints) {
        CGPoint startPoint = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGPoint(UCPoint.Make(wallModel.startPoint[0], wallModel.startPoint[1]));
        CGPoint endPoint = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGPoint(UCPoint.Make(wallModel.endPoint[0], wallModel.endPoint[1]));
        for(PointModel point:allPoints){
            if (point.getPosition().x == startPoint.x && point.getPosition().y == startPoint.y) {
                point.attachWall(wallModel);
                wallModel.setStartPointModel(point);
            }
            if (point.getPosition().x == endPoint.x && point.getPosition().y == endPoint.y) {
                point.attachWall(wallModel);
                wallModel.setEndPointModel(point);
            }
        }
        // Only null ends get a new point, so a wall that already has a point object and no
        // position match keeps its existing one.
        if (wallModel.getStartPointModel() == null) {
            PointModel pointModel = new PointModel(startPoint);
            pointModel.attachWall(wallModel);
            allPoints.add(pointModel);
            wallModel.setStartPointModel(pointModel);
        }
        if (wallModel.getEndPointModel() == null) {
            PointModel pointModel = new PointModel(endPoint);
            pointModel.attachWall(wallModel);
            allPoints.add(pointModel);
            wallModel.setEndPointModel(pointModel);
        }
        // Wall fields are computed after both ends are linked. The wall is then added to allWalls
        // and wallIds if it is not there yet.
        wallModel.calculateWallFields(getAllWalls());
        if (!allWalls.contains(wallModel)) {
            allWalls.add(wallModel);
            wallIds.add(wallModel.getIdentifier());
        }
    }

    public boolean isWallDeleted() {
        return isWallDeleted;
    }

    public void setWallDeleted(boolean wallDeleted) {
        isWallDeleted = wallDeleted;
    }

    public void setSketchFragmentCallback(ISketchFragmentCallback callback) {
        this.sketchFragmentCallback = callback;
    }

    public boolean hasSlopedWalls() {
        return getAllWalls().stream().anyMatch(wallModel -> wallModel.getRoofSlope() != null);
    }

    @Override
    protected Persistence<MMSketch> getPersistence() {
        return PERSISTENCE;
    }

    @Override
    protected Provider<MMSketch> getProvider() {
        return PROVIDER;
    }

    /**
     * Estimated wall lengths are filled in on each successful load. A missing sketch returns null.
     */
    public static MMSketch load(String identifier) {
        MMSketch sketch = load(identifier, PROVIDER);
        if (sketch != null) {
            SketchExtKt.calculateEstimatedWallLength(sketch);
        }
        return sketch;
    }

    public static boolean delete(final String identifier) {
        return delete(identifier, PROVIDER);
    }

    /**
     * Referenced walls, photo markup JSON and note files are removed before the sketch's own
     * record.
     */
    @Override
    public boolean delete() {
        deleteReferencedWalls();
        deleteReferencedPhotoMarkups();
        deleteReferencedNotes();
        return super.delete();
    }

    private void deleteReferencedWalls() {
        for (String wallId : this.getAllWallReferenceIds()) {
            WallModel.delete(wallId);
        }
    }

    private void deleteReferencedPhotoMarkups() {
        for (String photoMarkupId : this.getAllAttachedPhotoMarkupIds()) {
            removePhotoMarkupJson(photoMarkupId);
        }
    }

    private void deleteReferencedNotes() {
        for (String noteId : this.getAllAttachedNoteIds()) {
            FileUtils.deleteFile("Note",noteId);
            FileUtils.deleteHTMLFile(noteId);
        }
    }

    public static MMSketch duplicate(final String identifier) {
        return duplicate(identifier, PROVIDER);
    }
    @Override
    public MMSketch duplicate() {
        // Each stored WALL reference is loaded and duplicated, and walls that fail to load or
        // duplicate are skipped. The copy gets the new wall ids, relinked shared points and the
        // undo manager.
        MMSketch duplicate = (MMSketch) super.duplicate();
        if (duplicate == null) return null;
        List<String> wallIds = new ArrayList<>();
        List<WallModel> copyWallModels = new ArrayList<>();
        for (String wallId : this.getReferences(MMModelType.WALL)) {
            WallModel wallModel = WallModel.load(wallId);
            if (wallModel == null) continue;
            WallModel duplicatedWallModel = wallModel.duplicate();
            if (duplicatedWallModel == null) continue;
            wallIds.add(duplicatedWallModel.getUUID());
            copyWallModels.add(duplicatedWallModel);
        }
        duplicate.addReference(MMModelType.WALL, wallIds);
        duplicate.setAllWallReferenceIds(wallIds);
        duplicate.setWallIds(copyWallModels);
        duplicate.updateWallPointsOnLoad();
        duplicate.applyUndoManagerToAllChildren();
        // Photo markups are duplicated by id and failures are skipped. Notes are not copied. The
        // duplicate is saved once, after all references are set.
        List<String> pictureIds = new ArrayList<>();
        for (String pictureId : this.getReferences(MMModelType.PHOTO_MARKUP)) {
            String duplicatedPictureId = MMPhotoMarkup.duplicatePhotoMarkup(pictureId);
            if (duplicatedPictureId == null) continue;
            pictureIds.add(duplicatedPictureId);
        }
        duplicate.addReference(MMModelType.PHOTO_MARKUP, pictureIds);
        duplicate.setAllAttachedPhotoMarkupIds(pictureIds);
        duplicate.save();

        return duplicate;
    }
    /**
     * Pairs the two free end points that getFreeEndPairs returns for a single open chain.
     */
    public static class FreeEndPoints{
       // TODO: improve if there are more than two wall ends to choose for snapping.
        PointModel firstFreeEndPoint;
        PointModel secondFreeEndPoint;

        public FreeEndPoints(PointModel firstFreeEndPoint, PointModel secondFreeEndPoint) {
            this.firstFreeEndPoint = firstFreeEndPoint;
            this.secondFreeEndPoint = secondFreeEndPoint;
        }
        public PointModel getFirstFreeEndPoint() {
            return firstFreeEndPoint;
        }
        public PointModel getSecondFreeEndPoint() {
            return secondFreeEndPoint;
        }
    }
}
