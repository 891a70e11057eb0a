/*
 * Backs the wall view screen. It fills the action lists that its bottom sheets show, and it loads
 * and saves door and window default dimensions through the repository on viewModelScope. It also
 * keeps roof slopes consistent across walls that share end points. Edits made by
 * saveRoofSlopePointHeight or updateRoofSlopeForSelectedType flow into
 * checkAndTriggerAdjacentWallUpdate, which pushes each edge point's height to the neighbouring
 * wall and then drops any slope whose points all equal that wall's height. Newly added walls pull
 * slopes from their neighbours through adaptRoofSlope, and share dialogs are raised by setting
 * BottomSheetDialogData on a single live event.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.ActionItem
import com.bosch.ptmt.measron.data.LayoutStyle
import com.bosch.ptmt.measron.data.repository.objectDimension.ObjectDimensionRepository
import com.bosch.ptmt.measron.enums.ItemSelectionType
import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.GeometricShape
import com.bosch.ptmt.measron.model.getAssociatedMeasurementForType
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.setMeasurementValueForType
import com.bosch.ptmt.measron.model.canvas.dataelement.SketchUtils
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType
import com.bosch.ptmt.measron.model.roofslope.createRoofSlope
import com.bosch.ptmt.measron.model.roofslope.generateTempGeometricEntity
import com.bosch.ptmt.measron.model.roofslope.isLeftEdgeSlopePoint
import com.bosch.ptmt.measron.model.roofslope.isRightEdgeSlopePoint
import com.bosch.ptmt.measron.model.roofslope.updateHeightForGeometricEntity
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import com.bosch.ptmt.measron.tealium.BucketHelper
import com.bosch.ptmt.measron.tealium.DataLayerImpl
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.ObjectDimensionModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.SingleLiveEvent
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.github.michaelbull.result.get
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UISketchEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.UndoManager
import com.bosch.ptmt.measron.utils.getMaxSlopeHeightFromWalls
import com.bosch.ptmt.measron.utils.mirrorPosition
import com.bosch.ptmt.measron.utils.mirrorRoofSlope
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements BottomSheetDialogInteraction, so the share sheet's open, dismiss and click callbacks
 * are handled here; featureManager, textResolver, appSharedPreference, goTo and _takeScreenshot
 * are used here but not declared in this class.
 */
class WallViewModel @Inject constructor(private val repository: ObjectDimensionRepository) :
    BaseViewModel(), BottomSheetDialogInteraction {

    /**
     * One shared list is refilled by initWallViewActivityBottomSheetItems, wallObjectActions and
     * initWallObjectItems; each clears it first, so only the items of the last call remain.
     */
    @JvmField
    val bottomSheetActionItems = mutableListOf<ActionItem>()

    /**
     * Written only by openBottomSheetDialog and dismissBottomSheetDialog; observers read it
     * through shouldOpenBottomSheet, which exposes it as read-only LiveData.
     */
    protected val _shouldOpenBottomSheet = SingleLiveEvent<BottomSheetDialogData>()
    val shouldOpenBottomSheet: LiveData<BottomSheetDialogData>
        get() = _shouldOpenBottomSheet

    /**
     * Default wall view actions are door, window, rotate and delete, each built with false in both
     * boolean slots of ActionItem.
     */
    fun initWallViewActivityBottomSheetItems() {
        bottomSheetActionItems.clear()
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_door_blue, null, null, R.string.add_door, false, false, R.id.add_door, ItemSelectionType.ITEM_ID))
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_window_blue, null, null, R.string.add_window, false, false, R.id.add_window, ItemSelectionType.ITEM_ID))
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_door_rotate_blue, null, null, R.string.rotate_door, false, false, R.id.rotate_door, ItemSelectionType.ITEM_ID))
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_delete_blue, null, null, R.string.delete_0, false, false, R.id.delete, ItemSelectionType.ITEM_ID))
    }

    /**
     * Rebuilds the list with door and window entries whose fifth ActionItem argument is true when
     * no free space is left for that object, then may append a slope entry. Example:
     * isFreeSpaceLeftDoor = false with a feature that is neither enabled nor restricted leaves two
     * items, the door one carrying true.
     */
    fun wallObjectActions(
        isFreeSpaceLeftDoor: Boolean,
        isFreeSpaceLeftWindow: Boolean
    ) {
        bottomSheetActionItems.clear()
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_door_blue, null, null, R.string.add_door, !isFreeSpaceLeftDoor, false, R.id.add_door, ItemSelectionType.ITEM_ID))
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_window_blue, null, null, R.string.add_window, !isFreeSpaceLeftWindow, false, R.id.add_window, ItemSelectionType.ITEM_ID))
        val roofSlopeFeature = featureManager.getProFeature()
        // The else branch returns before the slope item is added, so it is left out when the
        // feature is neither enabled nor restricted; enabled is checked first and wins if both
        // flags are set.
        val iconRes = when {
            roofSlopeFeature.isEnabled -> R.drawable.ic_roof_slope_blue
            roofSlopeFeature.isRestricted -> R.drawable.ic_roof_slope_pro
            else -> return
        }
        // The sixth argument carries isRestricted, the same flag that chose the pro icon above.
        val roofSlopeAction = ActionItem(
            iconRes,
            null,
            null,
            R.string.slope,
            false,
            roofSlopeFeature.isRestricted,
            R.id.add_roof_slope,
            ItemSelectionType.ITEM_ID
        )
        bottomSheetActionItems.add(roofSlopeAction)
    }

    /**
     * Item set for a selected door or window: rotate only for doors, delete always, and view walls
     * only when not opened from the wall view. Example: isFromWallView = true and isDoorType =
     * false give delete alone.
     */
    fun initWallObjectItems(isFromWallView: Boolean, isDoorType: Boolean) {
        bottomSheetActionItems.clear()
        if(isDoorType) {
            bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_door_rotate_blue, null, null, R.string.rotate_door, false, false, R.id.rotate_door, ItemSelectionType.ITEM_ID))
        }
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_delete_blue, null, null, R.string.delete_0, false, false, R.id.delete, ItemSelectionType.ITEM_ID))
        if (!isFromWallView)
            bottomSheetActionItems.add(ActionItem(R.drawable.ic_icon_wall_mode_blue, null, null, R.string.view_wall, false, false, R.id.view_walls, ItemSelectionType.ITEM_ID))
    }

    @JvmField
    val bottomSheetObjectActionItems = mutableListOf<ActionItem>()
    /**
     * Picker buttons for door and window, white tinted and styled as LayoutStyle.BUTTON, with no
     * action id and no selection type.
     */
    fun initSelectedObjectActions() {
        bottomSheetObjectActionItems.clear()
        val color = R.color.boschWhite
        bottomSheetObjectActionItems.add(ActionItem(R.drawable.ic_icon_door, color, null, R.string.door, false, false, null, null, null, LayoutStyle.BUTTON))
        bottomSheetObjectActionItems.add(ActionItem(R.drawable.ic_icon_window, color, null, R.string.window, false, false, null, null, null, LayoutStyle.BUTTON))
    }

    @JvmField
    val bottomSheetRoofslopeActionItems = mutableListOf<ActionItem>()
    /**
     * Each slope button stores its RoofSlopeType ordinal in the id slot, and
     * getSlopeTypeForHorizontalItemsView maps that id back to the type, so both sides must keep
     * using ordinal.
     */
    fun initRoofslopeTypeActions() {
        bottomSheetRoofslopeActionItems.clear()
        val color = R.color.boschWhite
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_single_height, color, null, null, false, false, RoofSlopeType.SINGLE_HEIGHT.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_single_slope, color, null, null, false, false, RoofSlopeType.SINGLE_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_double_height, color, null, null, false, false, RoofSlopeType.DOUBLE_HEIGHT.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_single_corner_slope, color, null, null, false, false, RoofSlopeType.SINGLE_CORNER_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_double_slope, color, null, null, false, false, RoofSlopeType.DOUBLE_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_double_height_double_slope, color, null, null, false, false, RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_multi_height_multi_corner_slope, color, null, null, false, false, RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_multi_height_multi_slope, color, null, null, false, false, RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
        bottomSheetRoofslopeActionItems.add(ActionItem(R.drawable.roofslope_double_split_slope, color, null, null, false, false, RoofSlopeType.DOUBLE_SPLIT_SLOPE.ordinal, null, null, LayoutStyle.BUTTON))
    }

    /**
     * Delegates to WallModel.load and passes its null result straight to the caller.
     */
    fun loadWallModel(uuid: String): WallModel? = WallModel.load(uuid)

    /**
     * The save runs in a coroutine on viewModelScope; the caller gets no completion signal, and
     * the work is cancelled if the view model is cleared.
     */
    fun saveObjectDimensionModel(objectDimensionModel: ObjectDimensionModel) {
        viewModelScope.launch {
            repository.saveDimensionModelToLocalFile(objectDimensionModel)
        }
    }

    /**
     * The callback runs inside the launched coroutine after the repository returns, so it fires
     * after this method has already returned.
     */
    fun getObjectDimensionModelByType(callback: (ObjectDimensionModel) -> Unit, type: String) {
        viewModelScope.launch {
            val dimensionModel: ObjectDimensionModel = repository.getDimensionModelFromLocalFile(type)
            callback(dimensionModel)
        }
    }

    /**
     * Reads the door defaults, then the window defaults, one after another, and hands both sizes
     * to the callback in a single call. Indices 0 and 1 of each default array become the UCSize
     * arguments, so each array must hold at least two values.
     */
    fun getUCSizeForDoorAndWindowPlacements(callback: (UCSize, UCSize) -> Unit) {
        viewModelScope.launch {
            val doorDefaultValues: FloatArray =
                repository.getDimensionModelFromLocalFile("door").getDefaultValues()
            val windowDefaultValues: FloatArray =
                repository.getDimensionModelFromLocalFile("window").getDefaultValues()
            val doorDimensionUCSize = UCSize(doorDefaultValues[0], doorDefaultValues[1])
            val windowDimensionUCSize = UCSize(windowDefaultValues[0], windowDefaultValues[1])
            callback(doorDimensionUCSize, windowDimensionUCSize)
        }
    }

    /**
     * Same pattern as getObjectDimensionModelByType, but only the default values array reaches the
     * callback.
     */
    fun getObjectDimensionValuesForType(callback: (FloatArray) -> Unit, type: String) {
        viewModelScope.launch {
            val dimensionModel: ObjectDimensionModel = repository.getDimensionModelFromLocalFile(type)
            callback(dimensionModel.getDefaultValues())
        }
    }

    fun onMirrorRoofSlope(wallModel: WallModel): WallModel =
        mirrorRoofSlope(wallModel)

    /**
     * Returns whatever mirrorPosition yields for this object within the given wall.
     */
    fun onMirrorWallObject(wallModel: WallModel, wallObject: WallObject) =
        mirrorPosition(wallObject, wallModel)

    /**
     * Sends three events under one event name. Height and width go into 0.1 buckets and area into
     * 1.0 buckets, each event also carrying the value rounded to an Int. Example: a height of 2.04
     * is sent as 2 with the label of the 0.1 bucket that holds 2.04.
     */
    fun trackWallObjectParameters(
        wallObject: String,
        wallObjectHeight: Double,
        wallObjectWidth: Double,
        wallObjectArea: Double
    ) {
        TealiumHelper.trackEvent("Object Dimension", DataLayerImpl(wallObject + " - height",
            "meters - " + getRange(0.1, wallObjectHeight), wallObjectHeight.roundToInt()).getData())
        TealiumHelper.trackEvent("Object Dimension", DataLayerImpl(wallObject + " - width",
            "meters - " + getRange(0.1, wallObjectWidth), wallObjectWidth.roundToInt()).getData())
        // Area goes through Math.round, which yields a Long, and is then narrowed to Int.
        TealiumHelper.trackEvent("Object Dimension", DataLayerImpl(wallObject + " - area",
            "squareMeters - " + getRange(1.0, wallObjectArea), Math.round(wallObjectArea).toInt()).getData())
    }

    /**
     * Creates a fresh BucketHelper per call and turns the value's bucket index into that bucket's
     * range label.
     */
    private fun getRange(bucketSize: Double, value: Double): String {
        val bucketHelper = BucketHelper(bucketSize)
        val bucketIndex = bucketHelper.getBucketIndex(value)
        return bucketHelper.getRangeLabel(bucketIndex)
    }

    fun toIAPOverviewScreen() = goTo(ToSubscriptionActivity())

    /**
     * Treats the list as a ring, so position 0 wraps to the last wall; position must be a valid
     * index of a non-empty list. Example: with 4 walls, position 0 gives wallModels[3].
     */
    fun getPreviousWallModel(
        wallModels: List<WallModel>,
        position: Int
    ): WallModel = if (position == 0) {
        wallModels[wallModels.size - 1]
    } else {
        wallModels[position - 1]
    }

    /**
     * Ring order the other way, where the last index wraps to 0. Example: with 4 walls, position 3
     * gives wallModels[0] and position 1 gives wallModels[2].
     */
    fun getNextWallModel(
        wallModels: List<WallModel>,
        position: Int
    ): WallModel = if (position == wallModels.size - 1) {
        wallModels[0]
    } else {
        wallModels[position + 1]
    }

    /**
     * A next wall without a slope gets a new one built from height, while a sloped one only has
     * its left edge moved. In both cases the slope is then removed if every point matches the
     * wall's measured height.
     */
    private fun updateNextWallHeight(
        nextWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        if (nextWallModel.roofSlope == null) {
            updateNextRegularWall(nextWallModel, oldRoofSlopePoint, height)
        } else {
            updateNextSlopedWall(nextWallModel, oldRoofSlopePoint)
        }
        removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(nextWallModel)
    }

    /**
     * Builds a single height slope over the wall's length. The left edge, which meets the changed
     * wall, is pinned to the changed point's bottom height, and the right edge to this wall's own
     * measured height.
     */
    private fun updateNextRegularWall(
        nextWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        nextWallModel.roofSlope =
            createRoofSlope(RoofSlopeType.SINGLE_HEIGHT, height, nextWallModel.lengthWallView())
        val roofSlope = nextWallModel.roofSlope
        roofSlope.entities.forEach { entity ->
            when {
                isLeftEdgeSlopePoint(entity) -> {
                    // A null bottom value leaves this edge as createRoofSlope made it.
                    val value = getMeasurementValueForType(oldRoofSlopePoint, MeasuredType.bottom)
                    value?.let {
                        setMeasurementValueForType(entity, MeasuredType.bottom, it)
                    }
                }
                isRightEdgeSlopePoint(entity) -> {
                    setMeasurementValueForType(
                        entity,
                        MeasuredType.bottom,
                        nextWallModel.measuredHeight
                    )
                }
            }
        }
        nextWallModel.roofSlope = roofSlope
        // Saved only after both edge heights have been written.
        nextWallModel.save()
    }

    /**
     * Used when a wall without a slope sits before a sloped wall. A DOUBLE_HEIGHT slope is built,
     * its right edge copies the next wall's left edge height, and its left edge keeps this wall's
     * measured height.
     */
    private fun adaptCurrentWallToNextWallSlope(
        currentWallModel: WallModel,
        adjacentRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        currentWallModel.roofSlope =
            createRoofSlope(RoofSlopeType.DOUBLE_HEIGHT, height, currentWallModel.lengthWallView())
        val roofSlope = currentWallModel.roofSlope
        roofSlope.entities.forEach { entity ->
            when {
                isRightEdgeSlopePoint(entity) -> {
                    val value = getMeasurementValueForType(
                        adjacentRoofSlopePoint,
                        MeasuredType.bottom
                    )
                    value?.let {
                        setMeasurementValueForType(entity, MeasuredType.bottom, it)
                    }
                }
                isLeftEdgeSlopePoint(entity) -> {
                    setMeasurementValueForType(
                        entity,
                        MeasuredType.bottom,
                        currentWallModel.measuredHeight
                    )
                }
            }
        }
        currentWallModel.roofSlope = roofSlope
        currentWallModel.save()
    }

    /**
     * Keeps the next wall's slope shape and replaces only its first left edge point. An entity
     * generated from that point gets the changed point's bottom height, and updateRoofSlopePoint
     * swaps it in. With no left edge point the slope is unchanged, but the wall is still saved.
     */
    private fun updateNextSlopedWall(
        nextWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity
    ) {
        val leftPoint =
            nextWallModel.roofSlope.entities.firstOrNull { isLeftEdgeSlopePoint(it) }
        leftPoint?.let {
            val newRoofSlopePoint = generateTempGeometricEntity(it)
            val value = getMeasurementValueForType(oldRoofSlopePoint, MeasuredType.bottom)
            value?.let {
                setMeasurementValueForType(newRoofSlopePoint, MeasuredType.bottom, it)
            }
            nextWallModel.updateRoofSlopePoint(newRoofSlopePoint, leftPoint)
        }
        nextWallModel.save()
    }

    /**
     * Marks the point's bottom measurement as measured, so getTheHeightValue reads it back instead
     * of the 100.0 marker; it does nothing when there is no such measurement.
     */
    private fun setHeightAsMeasured(newRoofSlopePoint: GeometricEntity) {
        val measurement = getAssociatedMeasurementForType(newRoofSlopePoint, MeasuredType.bottom)
        measurement?.measuredElementParams?.state = MeasuredElementState.measured
    }

    /**
     * Same flow as updateNextWallHeight for the wall before the changed one, where the shared
     * corner is that wall's right edge.
     */
    private fun updatePreviousWallHeight(
        previousWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        if (previousWallModel.roofSlope == null) {
            updatePreviousRegularWall(previousWallModel, oldRoofSlopePoint, height)
        } else {
            updatePreviousSlopedWall(previousWallModel, oldRoofSlopePoint)
        }
        removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(previousWallModel)
    }

    /**
     * updateNextRegularWall with sides swapped: the right edge takes the changed point's height
     * and the left edge the wall's own measured height.
     */
    private fun updatePreviousRegularWall(
        previousWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        previousWallModel.roofSlope =
            createRoofSlope(RoofSlopeType.SINGLE_HEIGHT, height, previousWallModel.lengthWallView())
        val roofSlope = previousWallModel.roofSlope
        roofSlope.entities.forEach {
            when {
                isRightEdgeSlopePoint(it) -> {
                    val value = getMeasurementValueForType(oldRoofSlopePoint, MeasuredType.bottom)
                    // This lambda's height parameter shadows the method argument and holds the
                    // copied bottom value.
                    value?.let { height ->
                        setMeasurementValueForType(it, MeasuredType.bottom, height)
                    }
                }
                isLeftEdgeSlopePoint(it) -> setMeasurementValueForType(
                    it,
                    MeasuredType.bottom,
                    previousWallModel.measuredHeight
                )
            }
        }
        previousWallModel.roofSlope = roofSlope
        previousWallModel.save()
    }

    /**
     * Used when a wall without a slope follows a sloped wall. A DOUBLE_HEIGHT slope gets its left
     * edge from the previous wall's right edge and its right edge from this wall's measured
     * height.
     */
    private fun adaptCurrentWallToPreviousWallSlope(
        currentWallModel: WallModel,
        adjacentRoofSlopePoint: GeometricEntity,
        height: Double
    ) {
        currentWallModel.roofSlope =
            createRoofSlope(RoofSlopeType.DOUBLE_HEIGHT, height, currentWallModel.lengthWallView())
        val roofSlope = currentWallModel.roofSlope
        roofSlope.entities.forEach {
            when {
                isLeftEdgeSlopePoint(it) -> {
                    val value = getMeasurementValueForType(
                        adjacentRoofSlopePoint,
                        MeasuredType.bottom
                    )
                    value?.let { height ->
                        setMeasurementValueForType(it, MeasuredType.bottom, height)
                    }
                }
                isRightEdgeSlopePoint(it) -> setMeasurementValueForType(
                    it,
                    MeasuredType.bottom,
                    currentWallModel.measuredHeight
                )
            }
        }
        currentWallModel.roofSlope = roofSlope
        currentWallModel.save()
    }

    /**
     * Replaces only the first right edge point of the previous wall's slope, mirroring
     * updateNextSlopedWall, and saves even when no such point exists.
     */
    private fun updatePreviousSlopedWall(
        previousWallModel: WallModel,
        oldRoofSlopePoint: GeometricEntity
    ) {
        val rightPoint = previousWallModel.roofSlope.entities.firstOrNull {
            isRightEdgeSlopePoint(it)
        }

        rightPoint?.let {
            val newRoofSlopePoint = generateTempGeometricEntity(it)
            val value = getMeasurementValueForType(oldRoofSlopePoint, MeasuredType.bottom)
            value?.let { height ->
                setMeasurementValueForType(newRoofSlopePoint, MeasuredType.bottom, height)
            }
            previousWallModel.updateRoofSlopePoint(newRoofSlopePoint, rightPoint)
        }
        previousWallModel.save()
    }

    /**
     * Removes the slope when every point's bottom height equals the wall's measured height,
     * stopping at the first mismatch. Example: 2.5 and 2.5 on a 2.5 wall clear it, while 2.5 and
     * 2.8 keep it. A null value never equals the height, and an empty entity list leaves the flag
     * false, so in both cases the slope stays. The wall is saved only when the slope is cleared.
     */
    fun removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(wallModel: WallModel) {
        wallModel.roofSlope?.let { slope ->
            var allHeightsNormal = false
            for (element in slope.entities) {
                allHeightsNormal = (getMeasurementValueForType(element, MeasuredType.bottom)
                    == wallModel.measuredHeight)
                if (!allHeightsNormal)
                    break
            }
            if (allHeightsNormal) {
                wallModel.roofSlope = null
                wallModel.save()
            }
        }
    }

    /**
     * Calls updateAdjacentWallSlope once per edge point of the current slope. Left edges reach
     * only the previous neighbour and right edges only the next, because each side's update method
     * ignores the other edge kind.
     */
    fun checkAndTriggerAdjacentWallUpdate(
        wallModel: WallModel,
        wallModels: List<WallModel>,
        position: Int,
        undoManager: UndoManager
    ) {
        wallModel.roofSlope?.let { slope ->
            for (entity in slope.entities) {
                if (isLeftEdgeSlopePoint(entity) || isRightEdgeSlopePoint(entity)) {
                    updateAdjacentWallSlope(entity, wallModels, position, undoManager)
                }
            }
        }
    }

    /**
     * Needs at least two walls. Neighbours come from matching coordinates, not list order, and
     * both are given the caller's undoManager before they are modified.
     */
    fun updateAdjacentWallSlope(
        slopePoint: GeometricEntity,
        wallModels: List<WallModel>,
        position: Int,
        undoManager: UndoManager
    ) {
        if (wallModels.size <= 1) {
            return
        }
        // First is the wall touching the selected wall's start point, second the one touching its
        // end; either is null for an open end.
        val (previousWallModel, nextWallModel) = getConnectedWalls(wallModels, position)
        previousWallModel?.undoManager = undoManager
        nextWallModel?.undoManager = undoManager
        updatePreviousWallSlope(slopePoint, wallModels, previousWallModel)
        updateNextWallSlope(slopePoint, wallModels, nextWallModel)
    }

    private fun updateNextWallSlope(
        oldSlopePoint: GeometricEntity,
        wallModels: List<WallModel>,
        nextWallModel: WallModel?
    ) {
        if (isRightEdgeSlopePoint(oldSlopePoint)) {
            // Acts only for a right edge point. The new slope's height is the helper's value, or
            // the next wall's own measured height when the helper returns 0.0. Example: a helper
            // value of 3.1 gives 3.1, while 0.0 falls back to measuredHeight.
            val maxSlopeHeightFromWallModels = if (getMaxSlopeHeightFromWalls(wallModels) == 0.0) {
                nextWallModel?.measuredHeight
            } else {
                getMaxSlopeHeightFromWalls(wallModels)
            }

            if (nextWallModel != null && maxSlopeHeightFromWallModels != null) {
                updateNextWallHeight(
                    nextWallModel,
                    oldSlopePoint,
                    maxSlopeHeightFromWallModels
                )
            }
        }
    }

    private fun updatePreviousWallSlope(
        oldSlopePoint: GeometricEntity,
        wallModels: List<WallModel>,
        previousWallModel: WallModel?
    ) {
        if (isLeftEdgeSlopePoint(oldSlopePoint)) {
            // Mirror of updateNextWallSlope, acting only for a left edge point and falling back to
            // the previous wall's measured height.
            val maxSlopeHeightFromWallModels = if (getMaxSlopeHeightFromWalls(wallModels) == 0.0) {
                previousWallModel?.measuredHeight
            } else {
                getMaxSlopeHeightFromWalls(wallModels)
            }

            if (previousWallModel != null && maxSlopeHeightFromWallModels != null) {
                updatePreviousWallHeight(
                    previousWallModel,
                    oldSlopePoint,
                    maxSlopeHeightFromWallModels
                )
            }
        }
    }

    /**
     * Looks for the first wall sharing an end point with wallModels[position]. If that match has a
     * slope, currentWall is adapted through updateToPreviousWallSlope, which picks its neighbour
     * by ring order rather than by that match.
     */
    fun updateToConnectedWallSlope(wallModels: List<WallModel>, position: Int, currentWall: WallModel) {
        val connectedWalls = getConnectedWall(wallModels, wallModels[position])
        if (connectedWalls?.roofSlope != null) {
            updateToPreviousWallSlope(wallModels, position, currentWall)
        }
    }

    /**
     * Returns the first other wall, in list order, with either end at the same coordinates as
     * either end of the selected wall. The identity check excludes only this exact instance.
     */
    private fun getConnectedWall(wallModels: List<WallModel>, selectedWall: WallModel): WallModel? {
        val otherWalls = wallModels.filter { it !== selectedWall }
        for (otherWall in otherWalls) {
            val otherWallEndpoints = setOf(otherWall.startPointModel, otherWall.endPointModel)
            val selectedWallEndpoints = setOf(selectedWall.startPointModel, selectedWall.endPointModel)

            for (selectedEndpoint in selectedWallEndpoints) {
                for (otherEndpoint in otherWallEndpoints) {
                    if (SketchUtils.sameCoordinates(selectedEndpoint, otherEndpoint)) {
                        return otherWall
                    }
                }
            }
        }
        return null
    }

    /**
     * Unlike getPreviousWallModel and getNextWallModel, this finds neighbours by shared
     * coordinates at each specific end, so list order matters only when several walls meet at one
     * point; the first in list order wins.
     */
    private fun getConnectedWalls(
        wallModels: List<WallModel>,
        wallPosition: Int
    ): Pair<WallModel?, WallModel?> {
        val selectedWall = wallModels[wallPosition]
        val selectedWallStartPoint = selectedWall.startPointModel
        val selectedWallEndPoint = selectedWall.endPointModel

        val otherWalls = wallModels.filter { it !== selectedWall }

        val wallConnectedToStart = otherWalls.firstOrNull {
            SketchUtils.sameCoordinates(selectedWallStartPoint, it.startPointModel) ||
                    SketchUtils.sameCoordinates(selectedWallStartPoint, it.endPointModel)
        }

        val wallConnectedToEnd = otherWalls.filter { it !== selectedWall }.firstOrNull {
            SketchUtils.sameCoordinates(selectedWallEndPoint, it.startPointModel) ||
                    SketchUtils.sameCoordinates(selectedWallEndPoint, it.endPointModel)
        }

        return Pair(wallConnectedToStart, wallConnectedToEnd)
    }

    /**
     * Reports whether SketchUtils.hasFreeEdge finds a free edge for the wall at position.
     */
    fun checkForOpenRoom(wallModels: List<WallModel>, position: Int): Boolean {
        val selectedWallModel = wallModels[position]
        return SketchUtils.hasFreeEdge(wallModels, selectedWallModel)
    }

    /**
     * Copies measured edge heights from an earlier entity list onto the given slope. The last
     * measured left edge and the last measured right edge win, and sides with no measured value
     * keep their current heights. The final removal check reads wallModel.roofSlope, not the
     * roofSlope argument.
     */
    fun fetchAndRestorePreviousSlopePointHeights(
        previousEntityList: List<GeometricEntity>,
        roofSlope: GeometricShape,
        wallModel: WallModel,
    ) {
        // 100.0 marks an edge point without a measured height
        var leftSlopePointMeasuredHeight = 100.0
        var rightSlopePointMeasuredHeight = 100.0
        // Example: a left edge measured at 2.7 and an unmeasured right edge leave left at 2.7 and
        // right at 100.0, so only the left edge is restored.
        for (entity in previousEntityList) {
            val newHeight = getTheHeightValue(entity)
            when {
                isLeftEdgeSlopePoint(entity) && newHeight != 100.0 -> {
                    leftSlopePointMeasuredHeight = newHeight
                }
                isRightEdgeSlopePoint(entity) && newHeight != 100.0 -> {
                    rightSlopePointMeasuredHeight = newHeight
                }
            }
        }
        updateThePreviousMeasuredHeights(
            roofSlope,
            leftSlopePointMeasuredHeight,
            rightSlopePointMeasuredHeight
        )
        removeRoofSlopeIfUpdatedHeightMatchesRoomHeight(wallModel)
    }

    /**
     * Returns the bottom value only when its state is measured and the value is non-null;
     * otherwise it returns 100.0. Example: a value of 2.4 in any other state returns 100.0.
     */
    private fun getTheHeightValue(entity: GeometricEntity): Double {
        var newHeight = 100.0
        val measurement = getAssociatedMeasurementForType(entity, MeasuredType.bottom)
        if (measurement?.measuredElementParams?.state == MeasuredElementState.measured) {
            val value = measurement.measuredElementParams?.measurement?.value
            newHeight = value ?: newHeight
        }
        return newHeight
    }

    /**
     * Writes each restored height to the matching edge and marks it measured, so a later restore
     * finds it again; a side whose height is 100.0 is skipped.
     */
    private fun updateThePreviousMeasuredHeights(
        roofSlope: GeometricShape,
        leftSlopePointMeasuredHeight: Double,
        rightSlopePointMeasuredHeight: Double
    ) {
        for (entity in roofSlope.entities) {
            when {
                isLeftEdgeSlopePoint(entity) && leftSlopePointMeasuredHeight != 100.0 -> {
                    setMeasurementValueForType(
                        entity,
                        MeasuredType.bottom,
                        leftSlopePointMeasuredHeight
                    )
                    setHeightAsMeasured(entity)
                }
                isRightEdgeSlopePoint(entity) && rightSlopePointMeasuredHeight != 100.0 -> {
                    setMeasurementValueForType(
                        entity,
                        MeasuredType.bottom,
                        rightSlopePointMeasuredHeight
                    )
                    setHeightAsMeasured(entity)
                }
            }
        }
    }

    /**
     * Inverse of the ids stored by initRoofslopeTypeActions. SINGLE_HEIGHT has no branch of its
     * own and is reached through else, along with any unknown id.
     */
    fun getSlopeTypeForHorizontalItemsView(itemId: Int) = when (itemId) {
        RoofSlopeType.SINGLE_SLOPE.ordinal -> RoofSlopeType.SINGLE_SLOPE
        RoofSlopeType.DOUBLE_HEIGHT.ordinal -> RoofSlopeType.DOUBLE_HEIGHT
        RoofSlopeType.SINGLE_CORNER_SLOPE.ordinal -> RoofSlopeType.SINGLE_CORNER_SLOPE
        RoofSlopeType.DOUBLE_SLOPE.ordinal -> RoofSlopeType.DOUBLE_SLOPE
        RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE.ordinal -> RoofSlopeType.DOUBLE_HEIGHT_AND_DOUBLE_SLOPE
        RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE.ordinal -> RoofSlopeType.MULTI_HEIGHT_MULTI_CORNER_SLOPE
        RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE.ordinal -> RoofSlopeType.MULTI_HEIGHT_MULTI_SLOPE
        RoofSlopeType.DOUBLE_SPLIT_SLOPE.ordinal -> RoofSlopeType.DOUBLE_SPLIT_SLOPE
        else -> RoofSlopeType.SINGLE_HEIGHT
    }

    /**
     * Builds a slope of the chosen type at the wall's mtMeasurementHeight value over wallLength
     * and attaches it to the wall. Its edge heights are then pushed to the neighbours found around
     * position.
     */
    fun updateRoofSlopeForSelectedType(
        wallModel: WallModel,
        selectedType: RoofSlopeType,
        wallLength: Double,
        wallModels: List<WallModel>,
        position: Int,
        undoManager: UndoManager
    ): GeometricShape {
        val height = wallModel.mtMeasurementHeight.value
        val newRoofSlope = createRoofSlope(
            selectedType,
            height,
            wallLength
        )
        wallModel.roofSlope = newRoofSlope
        checkAndTriggerAdjacentWallUpdate(
            wallModel,
            wallModels,
            position,
            undoManager
        )
        return newRoofSlope
    }

    /**
     * Bottom height of the point, or 0.0 when it has none.
     */
    fun getSlopePointHeight(slopePoint: GeometricEntity): Double {
        val measurementValueForType = getMeasurementValueForType(slopePoint, MeasuredType.bottom)
        return measurementValueForType ?: 0.0
    }

    /**
     * The order matters. The height is written to the new point before it replaces the old one,
     * and neighbours are updated only afterwards, so they read the new height from the wall's
     * slope. The position comes from indexOf, so wallModel must be in wallModels.
     */
    fun saveRoofSlopePointHeight(
        oldSlopePoint: GeometricEntity,
        newSlopePoint: GeometricEntity,
        height: Double,
        wallModel: WallModel,
        wallModels: List<WallModel>,
        undoManager: UndoManager
    ) {
        updateHeightForGeometricEntity(height, newSlopePoint)
        wallModel.updateRoofSlopePoint(newSlopePoint, oldSlopePoint)
        checkAndTriggerAdjacentWallUpdate(wallModel, wallModels, wallModels.indexOf(wallModel), undoManager)
    }

    /**
     * Runs action after delayMillis on viewModelScope; if the view model is cleared first, the
     * action never runs.
     */
    fun executeWithDelay(delayMillis: Long, action: () -> Unit) {
        viewModelScope.launch {
            delay(delayMillis)
            action()
        }
    }

    /**
     * The previous side runs first. When it gives currentWall a slope, the next side only reaches
     * updateToPreviousWallSlope, which then does nothing because currentWall already has one.
     */
    fun updateCurrentWallBasedOnAdjacentWallSlopes(
        currentWall: WallModel,
        wallModels: List<WallModel>,
        position: Int
    ) {
        updateToPreviousWallSlope(wallModels, position, currentWall)
        updateToNextWallSlope(wallModels, position, currentWall)
    }

    /**
     * Picks the neighbour by ring order from getNextWallModel, not by coordinates. Height falls
     * back to the added wall's measured height when the max slope height is 0.0.
     */
    private fun updateToNextWallSlope(
        wallModels: List<WallModel>,
        wallPosition: Int,
        addedWall: WallModel
    ) {
        val nextWallModel = getNextWallModel(
            wallModels,
            wallPosition
        )
        nextWallModel.roofSlope?.let {
            val geometricEntities = it.entities

            val maxSlopeHeight =
                getMaxSlopeHeightFromWalls(wallModels).takeIf { height -> height != 0.0 }
            val height: Double = maxSlopeHeight
                ?: addedWall.measuredHeight

            geometricEntities.forEach { nextRoofSlopePoint: GeometricEntity ->

                when {
                    isLeftEdgeSlopePoint(nextRoofSlopePoint) && addedWall.roofSlope == null -> {
                        adaptCurrentWallToNextWallSlope(
                            addedWall,
                            nextRoofSlopePoint,
                            height
                        )
                    }
                    isLeftEdgeSlopePoint(nextRoofSlopePoint) && addedWall.roofSlope != null -> {
                        updateToPreviousWallSlope(
                            wallModels,
                            wallPosition,
                            addedWall
                        )
                    }
                }
            }
        }
    }

    /**
     * Adapts currentWall only when the previous wall in ring order has a slope and currentWall has
     * none. The first right edge point creates the slope, and later ones are skipped because
     * currentWall then has one.
     */
    fun updateToPreviousWallSlope(
        wallModels: List<WallModel>,
        position: Int,
        currentWall: WallModel
    ) {
        val previousWallModel = getPreviousWallModel(
            wallModels,
            position
        )
        previousWallModel.roofSlope?.let {
            val geometricEntities = it.entities

            val maxSlopeHeight = getMaxSlopeHeightFromWalls(wallModels).takeIf { height -> height != 0.0 }
            val height: Double = maxSlopeHeight ?: currentWall.measuredHeight

            geometricEntities.forEach {
                if (isRightEdgeSlopePoint(it) && currentWall.roofSlope == null) {
                    adaptCurrentWallToPreviousWallSlope(
                        currentWall,
                        it,
                        height
                    )
                }
            }
        }
    }

    /**
     * Looks up the new wall's index by uuid, adapts it to its neighbours, saves it, then puts this
     * instance at that index. The wall must already be in the list; it is replaced, not appended.
     */
    fun adaptRoofSlope(newWall: WallModel, wallModels: MutableList<WallModel>) {
        val wallPosition = getNewWallPosition(newWall = newWall, wallModels = wallModels)
        updateCurrentWallBasedOnAdjacentWallSlopes(newWall, wallModels, wallPosition)
        newWall.save()
        wallModels[wallPosition] = newWall
    }

    /**
     * Reloads each entry with WallModel.load and compares uuids, so an entry whose load returns
     * null never matches; returns -1 when nothing matches.
     */
    fun getNewWallPosition(newWall: WallModel, wallModels: List<WallModel>): Int {
        wallModels.forEachIndexed { index, element ->
            val loadWallModel = WallModel.load(element.uuid)
            when (loadWallModel?.uuid) {
                newWall.uuid -> return index
            }
        }
        return -1
    }

    // Chains walls by following shared end points, starting a new chain when none connects
    fun getSortedWalls(walls: List<WallModel>): List<WallModel> {
        val sortedWalls = mutableListOf<WallModel>()
        // toMutableSet drops entries equal to one already present and keeps input order, so
        // first() follows the original list.
        val remainingWalls = walls.toMutableSet()
        var pendingWall: WallModel? = null

        // A wall queued in pendingWall is already in sortedWalls, so it only starts the next chain
        // and is not added again.
        while (remainingWalls.isNotEmpty() || pendingWall != null) {
            val currentWall = pendingWall ?: remainingWalls.first()
            if (pendingWall == null) sortedWalls.add(currentWall)
            pendingWall = null
            remainingWalls.remove(currentWall)

            // Only the end point is followed, and walls attached solely at the start point are
            // picked up later by first().
            var endPoint = currentWall.endPointModel
            val connectedWalls = mutableSetOf(currentWall)

            while (remainingWalls.any {
                    // Uses exact cgPointF equality, unlike the SketchUtils.sameCoordinates checks
                    // used for neighbours.
                    it.startPointModel.cgPointF == endPoint.cgPointF || it.endPointModel.cgPointF == endPoint.cgPointF
                }) {
                val nextWall = remainingWalls.find {
                    it.startPointModel.cgPointF == endPoint.cgPointF || it.endPointModel.cgPointF == endPoint.cgPointF
                }
                nextWall?.let {
                    sortedWalls.add(it)
                    remainingWalls.remove(it)
                    // The next wall may point either way, and the end opposite the touching one
                    // becomes the new end point. Example: at point 2, a wall running from 3 to 2
                    // moves the end point to 3.
                    endPoint =
                        if (nextWall.startPointModel.cgPointF == endPoint.cgPointF) nextWall.endPointModel else nextWall.startPointModel
                    connectedWalls.add(it)
                }
            }

            // After a chain ends, one more remaining wall is appended, and the next pass follows
            // its end point. Example: A(0→1), B(1→2), C(5→6), D(6→7) sorts as A, B, C, D, with C
            // starting a new chain.
            if (remainingWalls.isNotEmpty()) {
                val nextArea = remainingWalls.first()
                sortedWalls.add(nextArea)
                remainingWalls.remove(nextArea)
                pendingWall = nextArea
            }
        }

        return sortedWalls
    }

    /**
     * Puts the wall name into nameHiddenInPdfPassport of a sketch entity and opens the share sheet
     * of the given type for it.
     */
    fun openShareDialog(wallName: String, type: BottomSheetType) {
        val data = UIEntityData(nameHiddenInPdfPassport = wallName)
        openBottomSheetDialog(
            entity = UISketchEntity(data = data),
            sheetType = type
        )
    }

    /**
     * Sets the event value, so it must run on the main thread. It shows the pro button when export
     * is restricted and the do not show button only for CAPTURE_SCREENSHOT_SHARE. The title is
     * formatted with entity.data?.name, or an empty string when that is null.
     */
    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        _shouldOpenBottomSheet.value = BottomSheetDialogData(sheetType = sheetType).apply {
            shouldShowProBtn = featureManager.getExportProFeature().isRestricted
            shouldShowDoNotShowBtn = sheetType == BottomSheetType.CAPTURE_SCREENSHOT_SHARE
            this.entity = entity
            title = textResolver.getString(R.string.share_itemX, entity.data?.name ?: "")
            items = BottomSheetItemProvider.createWallViewSheetItems(featureManager = featureManager)
        }
    }

    /**
     * Dismissal is signalled with a BottomSheetDialogData built from the sheet type alone, using
     * TOOLBAR_ICON_SHARE when none is given.
     */
    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        _shouldOpenBottomSheet.value = if (sheetType != null) {
            BottomSheetDialogData(sheetType = sheetType)
        } else {
            BottomSheetDialogData(sheetType = BottomSheetType.TOOLBAR_ICON_SHARE)
        }
    }

    /**
     * Routes by the clicked item's text resource. Screenshot dismisses the sheet first and then
     * posts _takeScreenshot. Do not show again stores the preference before dismissing that sheet
     * type, and unknown ids do nothing.
     */
    override fun onBottomSheetItemClicked(
        textRes: Int,
        sheetType: BottomSheetType,
        entity: UIEntity?
    ) {
        when (textRes) {
            R.string.button_upgradeToPRO -> toIAPOverviewScreen()
            R.string.share_screenshot -> {
                dismissBottomSheetDialog()
                _takeScreenshot.postValue(Unit)
            }
            R.string.do_not_show_again -> {
                appSharedPreference.setDoNotShowShareDialogTapped(true)
                dismissBottomSheetDialog(sheetType)
            }
            R.string.cancel -> {
                dismissBottomSheetDialog()
            }
            else -> {}
        }
    }
}
