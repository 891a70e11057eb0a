/*
 * Backs the photo markup screen. It reads the project, canvas, markup and sketch ids and two flags
 * from the saved state. It builds the bottom-sheet items for color, strength and delete, and links
 * manually entered measurements to markup shapes. It also works out the drawing geometry and sends
 * navigation and analytics events. Sharing follows a fixed order: openShareDialog stores the
 * markup and emits sheet data, and onBottomSheetItemClicked then sends the user to PDF sharing, a
 * screenshot or the image quality dialog, whose result comes back through exportImageWithQuality.
 */
package com.bosch.ptmt.measron.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Pair

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.ActionItem
import com.bosch.ptmt.measron.data.LayoutStyle
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.dataobject.MMAngle
import com.bosch.ptmt.measron.model.dataobject.MMLine
import com.bosch.ptmt.measron.model.dataobject.MMRectangle
import com.bosch.ptmt.measron.model.dataobject.MMShape
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.tealium.DataLayerImpl
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData
import com.bosch.ptmt.measron.ui.base.SingleLiveEvent
import com.bosch.ptmt.measron.ui.base.ToSharePhotoMarkup
import com.bosch.ptmt.measron.ui.base.ToSketchScreenFromPhotoMarkup
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIPhotoMarkupEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ImageQualityDialogInteraction
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.BitmapUtils
import com.bosch.ptmt.measron.utils.Dimensions
import com.bosch.ptmt.measron.utils.PhotoMarkupColors
import com.bosch.ptmt.measron.utils.PhotoMarkupStrengths
import com.bosch.ptmt.measron.utils.UnitFormatterUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.github.michaelbull.result.get
import kotlinx.coroutines.launch

import javax.inject.Inject

/**
 * Implements both dialog interaction interfaces, so the share bottom sheet and the image quality
 * dialog call back into this class, which answers by emitting new values on its event streams.
 */
class PhotoMarkupViewModel @Inject constructor(
    private val photoMarkupRepository: PhotoMarkupRepository,
    private val interactionRepository: InteractionRepository,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel(), BottomSheetDialogInteraction, ImageQualityDialogInteraction {

    /**
     * Each id is a saved-state LiveData, so the getters below return null when the key was never
     * set.
     */
    private val projectUUID = savedStateHandle.getLiveData<String>("project_uuid")
    private val canvasUUID = savedStateHandle.getLiveData<String>("KEY_CANVAS_ID")
    private val photoMarkupUUID =
        savedStateHandle.getLiveData<String>("KEY_PICTURE_ID")
    private val sketchUUID = savedStateHandle.getLiveData<String>("SKETCH_ID")
    private val isAttachedToCanvas = savedStateHandle.getLiveData<Boolean>("IS_ATTACHED_TO_CANVAS")
    private val isNewPhotoMarkup = savedStateHandle.getLiveData<Boolean>("IS_NEW_PHOTOMARKUP")

    /**
     * Backing event behind shouldOpenBottomSheet. openBottomSheetDialog emits full sheet data;
     * dismissBottomSheetDialog emits data that carries only a sheet type.
     */
    protected val _shouldOpenBottomSheet = SingleLiveEvent<BottomSheetDialogData>()
    val shouldOpenBottomSheet: LiveData<BottomSheetDialogData> get() = _shouldOpenBottomSheet
    /**
     * A null value means the quality dialog should close. A non-null value describes what the
     * dialog shows, including the quality the user picked.
     */
    protected val _shouldOpenImageQualityDialog = SingleLiveEvent<ImageQualityDialogData?>()
    val shouldOpenImageQualityDialog: LiveData<ImageQualityDialogData?> get() = _shouldOpenImageQualityDialog
    protected val _exportImageWithQuality = SingleLiveEvent<Int>()
    val exportImageWithQuality: LiveData<Int> get() = _exportImageWithQuality

    fun getProjectUUID() = projectUUID.value

    fun getCanvasUUID() = canvasUUID.value

    fun getPhotoMarkupUUID() = photoMarkupUUID.value

    fun getSketchUUID() = sketchUUID.value

    /**
     * Falls back to false when the flag is missing from the saved state.
     */
    fun isAttachedToCanvas() = isAttachedToCanvas.value ?: false

    fun isNewPhotoMarkup() = isNewPhotoMarkup.value ?: false

    @JvmField
    var defaultScreenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * Index into PhotoMarkupColors.colorIcons. initShapeBottomSheetItems and updateSelectedColor
     * read it, so it must hold the new choice before either is called.
     */
    @JvmField
    var selectedColorPosition: Int = 0
    /**
     * Index into the strength lists; getStrengthPosition finds the right value for a stored wall
     * strength.
     */
    @JvmField
    var selectedStrengthPosition: Int = 0

    /**
     * Shared, mutable sheet content. initShapeBottomSheetItems and initShapeDeleteItem replace it
     * completely, and getItemPosition and updateSelectedColor index into whichever set was built
     * last.
     */
    @JvmField
    val bottomSheetActionItems: MutableList<ActionItem> = ArrayList()

    fun getInteractionRepo() = interactionRepository

    /**
     * Set only by openShareDialog. sharePhotoMarkupAsPDF reads it, so using it before a share
     * dialog was opened throws UninitializedPropertyAccessException.
     */
    lateinit var photoMarkup: MMPhotoMarkup;

    @JvmField
    var portraitViewHeight: Int = 0;

    /**
     * Pairs the normal and selected icon at the same index into one ICON item. If the two icon
     * arrays differ in length, it returns an empty list instead of pairing icons that do not
     * match.
     */
    fun initShapeStrengths(): List<ActionItem> {

        val result = mutableListOf<ActionItem>()

        if (PhotoMarkupStrengths.strengthsIcons.size != PhotoMarkupStrengths.strengthsSelectedIcons.size)
            return result

        for (i in PhotoMarkupStrengths.strengthsIcons.indices) {
            result.add(
                ActionItem(
                    PhotoMarkupStrengths.strengthsIcons[i],
                    PhotoMarkupStrengths.strengthsSelectedIcons[i],
                    layoutStyle = LayoutStyle.ICON
                )
            )
        }

        return result
    }

    /**
     * Builds the color items the same way as initShapeStrengths, returning an empty list when the
     * normal and selected color icon arrays differ in length.
     */
    fun initShapeColors(): List<ActionItem> {

        val result = mutableListOf<ActionItem>()

        if (PhotoMarkupColors.colorIcons.size != PhotoMarkupColors.colorSelectedIcons.size)
            return result

        for (i in PhotoMarkupColors.colorIcons.indices) {
            result.add(
                ActionItem(
                    PhotoMarkupColors.colorIcons[i],
                    PhotoMarkupColors.colorSelectedIcons[i],
                    layoutStyle = LayoutStyle.ICON
                )
            )
        }

        return result
    }

    /**
     * Builds the items in the order color, strength, delete, so they sit at positions 0, 1 and 2.
     * The color entry shows the icon of the current selectedColorPosition and starts out selected.
     */
    fun initShapeBottomSheetItems() {
        bottomSheetActionItems.clear()

        bottomSheetActionItems.add(
            ActionItem(
                PhotoMarkupColors.colorIcons[selectedColorPosition],
                txtRes = R.string.color,
                isSelected = true
            )
        )
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_strength,
                txtRes = R.string.strength
            )
        )
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0
            )
        )
    }

    /**
     * Replaces the whole sheet with a single delete action, for cases where color and strength are
     * not offered.
     */
    fun initShapeDeleteItem() {
        bottomSheetActionItems.clear()

        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0
            )
        )
    }

    /**
     * Finds the first item with the given text resource. If none matches, indexOf(null) finds
     * nothing and the result is -1.
     */
    fun getItemPosition(@StringRes textResId: Int) =
        bottomSheetActionItems.indexOf(bottomSheetActionItems.firstOrNull { it.txtRes == textResId })

    fun updateSelectedColor(position: Int) {
        // A negative position, such as -1 from getItemPosition when no color item exists, leaves
        // the list unchanged.
        if (position > -1) {
            bottomSheetActionItems[position] = ActionItem(
                PhotoMarkupColors.colorIcons[selectedColorPosition],
                txtRes = R.string.color,
                isSelected = true
            )
        }
    }

    fun loadPhotoMarkupModel(): MMPhotoMarkup {
        return MMPhotoMarkup.getPhotoMarkupModel(getPhotoMarkupUUID())
    }

    /**
     * Returns null without saving anything when the value was not measured.
     */
    private fun saveManualMtMeasurements(
        measResult: Double,
        measMode: Int,
        meas: MMShape,
        isMeasured: Boolean
    ): MTMeasurement? {

        if (!isMeasured) return null

        val measurementConverter = MTMeasurementConverterImpl()

        // Builds the measurement from the raw result and mode. Which setter receives it depends on
        // the shape's runtime type.
        val mtMeasurement = measurementConverter.createMtMeasurementItem(measResult, measMode)

        if (meas is MMAngle) {
            meas.setMTMeasurementAngle(mtMeasurement)
        } else if (meas is MMLine) {
            meas.setMTMeasurementLength(mtMeasurement)
        } else if (meas is MMRectangle) {
            // A rectangle keeps either a volume or an area, never both. Setting one clears the
            // other, so a mode change replaces the old kind of result.
            if (measurementConverter.getMeasurementResultType(measMode) == MTMeasurementMode.volume) {
                meas.setMTMeasurementVolume(mtMeasurement)
                meas.setMTMeasurementArea(null)
            } else {
                meas.setMTMeasurementArea(mtMeasurement)
                meas.setMTMeasurementVolume(null)
            }
        }

        // Saves through the base measurement repository before returning, so callers get a
        // measurement that is already stored.
        getMeasurementRepository().saveMeasurement(mtMeasurement!!, false)
        return mtMeasurement
    }

    fun addMeasurementToList(
        measResult: Double,
        measMode: Int,
        meas: MMShape,
        isMeasured: Boolean,
        measurementModel: DistanceMeasurementModel?
    ) {
        val savedMeasurement = saveManualMtMeasurements(measResult, measMode, meas, isMeasured)
        // Copies the saved measurement's UUID into the model's referenceId. Nothing changes when
        // nothing was saved or the model is null.
        savedMeasurement?.let { measurementModel?.referenceId = it.getUUID() }
    }

    /**
     * Sets the line's length and attaches the given measurement first. It then saves a new
     * measurement from the model's result value with a fixed mode of 1, which replaces the
     * attached measurement when isMeasured is true.
     */
    fun setWallLineAttrs(
        selectedWallLine: MMLine,
        mtMeasurement: MTMeasurement?,
        measurementModel: DistanceMeasurementModel,
        isMeasured: Boolean
    ) {
        selectedWallLine.apply {
            measureLength = measurementModel.resultValue
            setMTMeasurementLength(mtMeasurement)
        }
        addMeasurementToList(
            measurementModel.resultValue,
            1,
            selectedWallLine,
            isMeasured,
            measurementModel
        )
    }

    fun toSketchScreen(
        shouldPhotoMarkupBeDeleted: Boolean = false,
        shouldPhotoMarkupBeRotated: Boolean = false
    ) {
        // Missing ids are sent as empty strings, so the navigation target always gets non-null
        // values.
        goTo(
            ToSketchScreenFromPhotoMarkup(
                getPhotoMarkupUUID() ?: "",
                getCanvasUUID() ?: "",
                isAttachedToCanvas(),
                isNewPhotoMarkup(),
                getSketchUUID() ?: "",
                shouldPhotoMarkupBeDeleted,
                shouldPhotoMarkupBeRotated
            )
        )
    }

    /**
     * Sends one event with the total shape count, one for each shape type, and one for the device
     * orientation, which uses 0 as its numeric value.
     */
    fun trackEvents(photoMarkupModel: MMPhotoMarkup, orientation: String) {
        // Adds up lines, rectangles, angles and text boxes. For example, 2 lines, 1 rectangle, 0
        // angles and 3 text boxes give 6.
        val numberOfItems: Int =
            (photoMarkupModel.allWallLines.size + photoMarkupModel.allWallRects.size +
                    photoMarkupModel.allWallAngles.size + photoMarkupModel.allTextBoxes.size)
        TealiumHelper.trackEvent(
            "Item - Photo Markup",
            DataLayerImpl("Total - Number Of Elements", numberOfItems.toString(), numberOfItems)
                .getData()
        )
        TealiumHelper.trackEvent(
            "Item - Photo Markup",
            DataLayerImpl(
                "Item - Arrows",
                photoMarkupModel.allWallLines.size.toString(),
                photoMarkupModel.allWallLines.size
            )
                .getData()
        )
        TealiumHelper.trackEvent(
            "Item - Photo Markup",
            DataLayerImpl(
                "Item - Rectangles",
                photoMarkupModel.allWallRects.size.toString(),
                photoMarkupModel.allWallRects.size
            )
                .getData()
        )
        TealiumHelper.trackEvent(
            "Item - Photo Markup",
            DataLayerImpl(
                "Item - Angles",
                photoMarkupModel.allWallAngles.size.toString(),
                photoMarkupModel.allWallAngles.size
            )
                .getData()
        )
        TealiumHelper.trackEvent(
            "Item - Photo Markup",
            DataLayerImpl(
                "Item - Text",
                photoMarkupModel.allTextBoxes.size.toString(),
                photoMarkupModel.allTextBoxes.size
            )
                .getData()
        )
        TealiumHelper.trackEvent(
            "Device",
            DataLayerImpl("Orientation", orientation, 0)
                .getData()
        )
    }

    fun getImageDestinationRect(
        shareBottomSheetHeight: Int,
        strengthBottomSheetHeight: Int,
        imageWidth: Int,
        imageHeight: Int,
        isLandscape: Boolean,
        isTablet: Boolean
    ): RectF {
        // On a landscape phone, the share sheet takes space from the width and the strength sheet
        // from the height, each plus a 10 dp margin. Everywhere else, both sheets and margins take
        // space from the height.
        var rect: RectF =
            if (isLandscape && !isTablet) {
                RectF(
                    0F,
                    0F,
                    (imageWidth - (shareBottomSheetHeight + Dimensions.dpToPx(10))).toFloat(),
                    (imageHeight - (strengthBottomSheetHeight + Dimensions.dpToPx(10))).toFloat()
                )
            } else {
                // For example, on a portrait screen of 1080×1920 with sheets of 200 and 150 px,
                // and 10 dp equal to 30 px, the height is 1920−230−180 = 1510, giving the rect
                // (0,0,1080,1510).
                RectF(
                    0F,
                    0F,
                    (imageWidth).toFloat(),
                    (imageHeight - (shareBottomSheetHeight + Dimensions.dpToPx(10)) - (strengthBottomSheetHeight + Dimensions.dpToPx(
                        10
                    ))).toFloat()
                )
            }
        // Only the stacked layout is moved down by the share sheet height plus margin. In the
        // example, the rect becomes (0,230,1080,1740), so the image starts below the share sheet.
        if (!(isLandscape && !isTablet))
            rect.offset(0f, (shareBottomSheetHeight + Dimensions.dpToPx(10)).toFloat())

        return rect
    }

    /**
     * Gathers all four shape lists and reports whether any shape is flagged as modified. A markup
     * with no shapes gives false.
     */
    fun isPictureObjectsModified(photoMarkupModel: MMPhotoMarkup): Boolean {
        val shapesList = ArrayList<MMShape>()
        shapesList.addAll(photoMarkupModel.allTextBoxes)
        shapesList.addAll(photoMarkupModel.allWallLines)
        shapesList.addAll(photoMarkupModel.allWallAngles)
        shapesList.addAll(photoMarkupModel.allWallRects)

        return shapesList.any { it.isModified }
    }

    /**
     * Maps the draft image's pixel bounds onto shapeLimitRect with CENTER fitting, which keeps the
     * aspect ratio. Matrix values 0 and 4 are the x and y scale factors.
     */
    fun getScaleRatio(photoMarkupModel: MMPhotoMarkup): Pair<Float, Float> {
        val size = BitmapUtils.getImageSize(photoMarkupModel.draftImageFile)
        val matrix: Matrix = Matrix()
        val r1 = RectF(0f, 0f, size.outWidth.toFloat(), size.outHeight.toFloat())
        //current limit rect
        val r2 = RectF(photoMarkupModel.shapeLimitRect)
        val matrixArray = FloatArray(9)

        // CENTER uses one uniform scale. For example, a 2000×1000 image fitted into a 1000×1000
        // limit rect gives a scale of 0.5 for both values.
        matrix.setRectToRect(r1, r2, Matrix.ScaleToFit.CENTER)
        matrix.getValues(matrixArray)

        return Pair.create(matrixArray[0], matrixArray[4])
    }

    /**
     * Returns the index of the first strength exactly equal to the stored value, or 0 when none
     * matches.
     */
    fun getStrengthPosition(wallStrength: Double): Int {
        return PhotoMarkupStrengths.strengths.indices.firstOrNull { wallStrength == PhotoMarkupStrengths.strengths[it].toDouble() }
            ?: 0
    }

    /**
     * Returns the index of the matching color string. A null or unknown color falls back to 0, the
     * first color.
     */
    fun getColorPosition(wallColor: String?): Int = if (wallColor != null) {
        PhotoMarkupColors.colors.indices.firstOrNull { wallColor == PhotoMarkupColors.colors[it] }
            ?: 0
    } else 0

    /**
     * Without an angle measurement, it shows a dash followed by the localized angle unit instead
     * of a number.
     */
    fun getValueWithUnitForMMAngle(mmAngle: MMAngle): String = if (mmAngle.getMTMeasurementAngle() == null) {
        "- ${UnitFormatterUtils.displayLocalizedAngleUnit()}"
    } else {
        UnitFormatterUtils.displayAngleValue(mmAngle.measuredLength)
    }

    fun savePhotoMarkup(mmPhotoMarkup: MMPhotoMarkup, shouldUpdatePoints: Boolean) {
        photoMarkupRepository.saveLocalPhotoMarkup(mmPhotoMarkup, shouldUpdatePoints)
    }

    /**
     * The markup must be stored before the sheet opens, because the PDF share path reads it later.
     */
    fun openShareDialog(photoMarkup: MMPhotoMarkup, sheetType: BottomSheetType) {
        this.photoMarkup = photoMarkup

        openBottomSheetDialog(
            entity = UIPhotoMarkupEntity(
                UIEntityData(
                    name = photoMarkup.name
                )
            ),
            sheetType = sheetType
        )
    }

    /**
     * The title uses the entity's name, or an empty string when there is none. The "do not show"
     * button appears only for the CAPTURE_SCREENSHOT_SHARE sheet type.
     */
    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        _shouldOpenBottomSheet.value = BottomSheetItemProvider.initPhotoShareDialog(
            entity,
            title = textResolver.getString(
                R.string.share_itemX,
                entity.data?.name.orEmpty()
            ),
            shouldIncludeScreenshot = true,
            featureManager = getFeatureManager()
        ).apply {
            shouldShowDoNotShowBtn = sheetType == BottomSheetType.CAPTURE_SCREENSHOT_SHARE
        }
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        // When no sheet type is given, it falls back to SHARE_PHOTO_MARKUP.
        _shouldOpenBottomSheet.value = if (sheetType != null) {
            BottomSheetDialogData(
                sheetType = sheetType
            )
        } else {
            BottomSheetDialogData(
                sheetType = BottomSheetType.SHARE_PHOTO_MARKUP
            )
        }
    }

    override fun onBottomSheetItemClicked(
        @StringRes textRes: Int,
        sheetType: BottomSheetType,
        entity: UIEntity?
    ) {
        // Text resources without a branch here are ignored. PDF sharing runs only when an entity
        // is present.
        when (textRes) {
            R.string.share_screenshot -> {
                sharePhotoMarkupAsScreenShot()
            }

            R.string.share_as_pdf -> {
                entity?.let {
                    sharePhotoMarkupAsPDF(sheetType)
                }
            }

            R.string.cancel -> {
                dismissBottomSheetDialog(sheetType)
            }

            R.string.do_not_show_again -> {
                // Saves the user's choice in app preferences before closing the sheet.
                getAppSharedPreference().isDoNotShowShareDialogTapped = true
                dismissBottomSheetDialog(sheetType)
            }

            R.string.button_upgradeToPRO -> {
                goTo(ToSubscriptionActivity())
            }
        }
    }

    /**
     * Closes the sheet, then moves to PDF sharing with the stored markup, passing missing project
     * or canvas ids as empty strings.
     */
    private fun sharePhotoMarkupAsPDF(sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        goTo(
            ToSharePhotoMarkup(
                photoMarkup = photoMarkup,
                projectUUID = getProjectUUID() ?: "",
                canvasUUID = getCanvasUUID() ?: ""
            )
        )
    }

    /**
     * With the pro feature, the quality dialog opens first. Otherwise the screenshot is requested
     * right away through the base class's screenshot event.
     */
    private fun sharePhotoMarkupAsScreenShot() {
        dismissBottomSheetDialog()
        if (getFeatureManager().getProFeature().isEnabled()) {
            _shouldOpenImageQualityDialog.value = ImageQualityDialogData()
        } else {
            _takeScreenshot.postValue(Unit)
        }
    }

    override fun dismissImageQualityDialog() {
        _shouldOpenImageQualityDialog.value = null
    }

    /**
     * Emits the dialog data again with the chosen quality and label, so the open dialog shows the
     * new selection.
     */
    override fun onQualityOptionSelected(labelRes: Int, quality: Int) {
        _shouldOpenImageQualityDialog.value =
            ImageQualityDialogData(selectedQuality = quality, selectedLabelRes = labelRes)
    }

    /**
     * Hands the chosen quality to observers of exportImageWithQuality, which carry out the export.
     */
    override fun exportImageWithQuality(quality: Int) {
        _exportImageWithQuality.value = quality
    }
}
