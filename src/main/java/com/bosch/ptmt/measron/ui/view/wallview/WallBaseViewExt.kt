package com.bosch.ptmt.measron.ui.view.wallview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.enums.MeasurementLineStyle
import com.bosch.ptmt.measron.enums.UIRectEdge
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.GeometricEntity
import com.bosch.ptmt.measron.model.canvas.dataelement.measurementline.MeasurementLabel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType
import com.bosch.ptmt.measron.model.getAssociatedMeasurementForType
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.roofslope.MinMax
import com.bosch.ptmt.measron.model.roofslope.SlopePointTouchArea
import com.bosch.ptmt.measron.model.roofslope.isLeftEdgeSlopePoint
import com.bosch.ptmt.measron.model.roofslope.isRightEdgeSlopePoint
import com.bosch.ptmt.measron.model.roofslope.isSlopeLineMeasured
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import com.bosch.ptmt.measron.utils.BracketsUtil
import com.bosch.ptmt.measron.utils.Dimensions
import com.bosch.ptmt.measron.utils.MathUtils
import com.bosch.ptmt.measron.utils.ResourceHelper
import com.bosch.ptmt.measron.utils.contains
import com.bosch.ptmt.measron.utils.getCentroid
import com.bosch.ptmt.measron.utils.getIntersectionPointsAtX
import com.bosch.ptmt.measron.utils.getIntersectionPointsAtY
import com.bosch.ptmt.measron.utils.heightAtX
import com.bosch.ptmt.measron.utils.isMeasured
import com.bosch.ptmt.measron.utils.requireWallHeight
import com.bosch.ptmt.measron.utils.requireWallLength
import com.bosch.ptmt.measron.utils.roofSlopeWallPath
import com.bosch.ptmt.measron.utils.widthAtY
import kotlin.math.abs
import kotlin.math.roundToInt

const val ZERO = 0.0
const val TRANSLATION_PADDING = 20
const val MEASUREMENT_LABEL_SHIFT_BY_SIZE_FACTOR =
    0.67f
const val MEASUREMENT_LABEL_SCALE_SIZE_FACTOR =
    1.5f
/**
 * These are file-level variables, so every WallBaseView shares them. They hold whatever the most
 * recent initObjectVariables or initWallVariables call set.
 */
var isWidthOrHeightOfObject = false
var isShowingWallLength = false
var isHorizontalMeasurement = false
var enforceTriangle = false
var iconSize = 0f               // Size of the icon (if exists) to be drawn before a measurement value
var pointTopLeft: CGPoint = CGPoint.Make(ZERO, ZERO)
var pointTopRight: CGPoint = CGPoint.Make(ZERO, ZERO)
var pointBottomLeft: CGPoint = CGPoint.Make(ZERO, ZERO)
var pointBottomRight: CGPoint = CGPoint.Make(ZERO, ZERO)

/**
 * Checks a measurement being made for an object (door/window/tall-obj) on this wall, and sets some variables
 * that are required for the drawing of the measurement lines; for example, based on the measurement,
 * we want to know if the measurement is horizontal or vertical, whether this measurement value should be
 * displayed as a triangle or not, whether other measurements exist on this wall or not.
 */
fun WallBaseView.initObjectVariables(
    measurementLabel: MeasurementLabelTouchPosition,
    measurementLineStyle: MeasurementLineStyle,
    valueString: String,
    prependIcon: Drawable?
) {
    // For example, when we have a window at a height of 6m on a wall with no measurements yet,
    // then this measurement (6m) will be displayed as a triangle (not as a line with arrows)
    isWidthOrHeightOfObject = measurementLabel == MeasurementLabelTouchPosition.OBJECT_HEIGHT || measurementLabel == MeasurementLabelTouchPosition.OBJECT_WIDTH

    // Check if other measurement lines exist on this wall or not; just check if the wall length
    // measurement (measuredLength or EstimatedLength) has been made or not as it is assumed if
    // those exist, other measurements such as height (doesn't intersect) or object measurements
    // exist as well.
    isShowingWallLength = isWidthOrHeightOfObject || wallModel.estimatedLength > ZERO || wallModel.measuredLength > ZERO
    // Only these three positions count as horizontal. Every other position is treated as vertical.
    isHorizontalMeasurement = measurementLabel == MeasurementLabelTouchPosition.OBJECT_WIDTH ||
            measurementLabel == MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH ||
            measurementLabel == MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH
    // Because isShowingWallLength is always true when isWidthOrHeightOfObject is, OBJECT_WIDTH
    // never enforces a triangle. Only the left-of-width and right-of-width positions can, and only
    // while the wall has no length.
    enforceTriangle = measurementLineStyle == MeasurementLineStyle.PROPOSED && !isShowingWallLength && isHorizontalMeasurement

    // Without an icon, iconSize keeps whatever value an earlier call left in it. It is only ever
    // set here, never reset to zero.
    if (prependIcon != null) {
        iconSize = MeasurementLineHelper.fontHeightExt
    }
    // Used for drawing object measurement labels on wall-corners, display label vertically to
    // look better if spaces are tight
    MeasurementLineHelper.actualTextHeight = MeasurementLineHelper.getTextActualHeight(valueString, paintFont).toFloat()
}

/** Updates the paint color, based on measurement line type  */
fun WallBaseView.setLabelColor(measurementLineStyle: MeasurementLineStyle) {
    // Only PROPOSED gets the draw-mode colour. Every other style, UNMEASURED and DISPROPORTIONAL
    // included, uses the selected-wall colour.
    if (measurementLineStyle == MeasurementLineStyle.PROPOSED) {
        paintFont.color = ContextCompat.getColor(context, R.color.draw_mode_wall_color)
    } else {
        paintFont.color = ContextCompat.getColor(context, R.color.selected_wall_color)
    }
}

/**
 * reset() clears every paintFont setting, colour included, so setLabelColor must be called after
 * this, not before.
 */
fun WallBaseView.setLabelTextSize(): TextPaint {
    val labelPaint = paintFont
    with(labelPaint) {
        reset()

        textSize = Dimensions.dpToPx(12).toFloat()
        textAlign = Paint.Align.CENTER
        return this
    }
}

/** Draws the measure lines (represented as dashed for proposed measurements) at the ends of the measured object  */
fun WallBaseView.drawMeasurementLines(
    canvas: Canvas, measurementLabel: MeasurementLabelTouchPosition, wallObject: WallObject?, valueString: String,
    prependIcon: Drawable?, separateWall: Boolean
) {
    // The left measurement line
    canvas.drawLine(
        -MeasurementLineHelper.lineLength / 2,
        MeasurementLineHelper.horizontalLineDistanceFromWall - MeasurementLineHelper.verticalLineDistanceFromWall,
        -MeasurementLineHelper.lineLength / 2,
        MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.verticalLineDistanceFromWall, paintStrokeObject
    )

    // Lines of labels that are not selected are drawn with the object stroke paint
    if ((selectedMeasurementLabel?.second != measurementLabel || wallObject?.uuid != selectedMeasurementLabel?.first?.uuid) &&
        (selectedMeasurementLabel?.second != measurementLabel || measurementLabel != MeasurementLabelTouchPosition.WALL_HEIGHT)
    ) {
        // Inline labels sit on the line, so the line is split around the text and icon. Otherwise
        // one continuous line is drawn.
        if (MeasurementLineHelper.isInline) {
            MeasurementLineHelper.drawSeparatedLine(canvas, paintStrokeObject, prependIcon, valueString, false)
            // The right measurement line
            canvas.drawLine(
                MeasurementLineHelper.lineLength / 2,
                MeasurementLineHelper.horizontalLineDistanceFromWall - MeasurementLineHelper.verticalLineDistanceFromWall,
                MeasurementLineHelper.lineLength / 2,
                MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.verticalLineDistanceFromWall,
                paintStrokeObject
            )
        } else {
            MeasurementLineHelper.drawSingleLine(canvas, paintStrokeObject)
            canvas.drawLine(
                MeasurementLineHelper.lineLength / 2,
                MeasurementLineHelper.horizontalLineDistanceFromWall - MeasurementLineHelper.verticalLineDistanceFromWall,
                MeasurementLineHelper.lineLength / 2,
                MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.verticalLineDistanceFromWall,
                paintStrokeObject
            )
        }
    } else {
        // Reached when the selected label's position equals measurementLabel and either its object
        // uuid equals wallObject's uuid (both null also counts as equal) or the label is
        // WALL_HEIGHT. In that case the line uses the selected paint at full opacity with a scaled
        // 3 px stroke.
        selectedLabelPaint.alpha = 255
        selectedLabelPaint.strokeWidth = getScaleSize(3F)
        // A selected label gets the separated line only when it is inline and separateWall is set.
        // Every other case draws one continuous line.
        if (MeasurementLineHelper.isInline && separateWall) {
            MeasurementLineHelper.drawSeparatedLine(canvas, selectedLabelPaint, prependIcon, valueString, false)
        } else {
            MeasurementLineHelper.drawSingleLine(canvas, selectedLabelPaint)
        }
        // The right measurement line
        canvas.drawLine(
            MeasurementLineHelper.lineLength / 2,
            MeasurementLineHelper.horizontalLineDistanceFromWall - MeasurementLineHelper.verticalLineDistanceFromWall,
            MeasurementLineHelper.lineLength / 2,
            MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.verticalLineDistanceFromWall,
            paintStrokeObject
        )
    }
}

/** Draws a rounded rectangle with a triangle inside, used as placeholder for a missing measurement  */
fun WallBaseView.drawTriangleExt(canvas: Canvas, rectEdge: UIRectEdge) {
    // The save/restore pair keeps the rotate and translate from leaking into later drawing.
    canvas.save()
    // Rotating 180 degrees about the origin flips the placeholder to the opposite side of the line
    // for the bottom edge.
    if (rectEdge == UIRectEdge.BOTTOM) {
        canvas.rotate(180f)
    }
    // The rect is 40 px wide, from -15 to 25, and centred at x 5. Its top (-80) is greater than
    // its bottom (-120), so height() returns -40. The translate below therefore moves it down by
    // 20. The triangle at (5, -100) sits in the rect's centre.
    val rectF = RectF(-15f, -80f, 25f, -120f)
    if (MeasurementLineHelper.settings.isInlineLengthsEnabled) {
        canvas.translate(0f, -rectF.height() / 2)
    }
    canvas.drawRoundRect(rectF, 5f, 5f, emptyMeasurementPaint)

    // Draw the triangle
    drawTriangle(5f, -100f, 10, canvas)
    canvas.restore()
}

/** Draws the marker lines displayed at both ends of a measurement line  */
fun WallBaseView.drawMeasurementMarkers(
    canvas: Canvas, centerX: Float, centerY: Float,
    arc: Float, lineLength: Float, lineWidth: Float, rectEdge: UIRectEdge
) {
    // Sanity check - length of the line should always be greater than zero
    if (lineLength == 0f) return

    // After the translate and rotate, both markers are drawn along the local x axis at
    // ±lineLength/2 around the line centre. arc is in radians and is converted to degrees for
    // rotate.
    canvas.save()
    canvas.translate(centerX, centerY)

    // Get the angle
    canvas.rotate(Math.toDegrees(arc.toDouble()).toFloat())
    // In slope mode the slope point is converted to local coordinates by subtracting xPos/yPos,
    // because the canvas is already translated to that centre.
    if (wallModel.roofSlope != null || selectedSlopePoint != null) {
        drawSlopePointMeasurementMarkers(canvas, centerX, centerY, rectEdge)
    } else {
        canvas.drawLine(
            -lineLength / 2,
            -(lineWidth / 2),
            -lineLength / 2,
            lineWidth / 2,
            paintForMeasurementMarker
        )
        canvas.drawLine(
            lineLength / 2,
            -(lineWidth / 2),
            lineLength / 2,
            lineWidth / 2,
            paintForMeasurementMarker
        )
    }
    canvas.restore()
}

private fun WallBaseView.drawSlopePointMeasurementMarkers(
    canvas: Canvas, xPos: Float, yPos: Float, rectEdge: UIRectEdge?
) {
    // Nothing is drawn when there is no coordinate for the selected slope point.
    val slopePoint = getSelectedSlopeCGPoint() ?: return
    if (rectEdge == UIRectEdge.TOP) {
        canvas.drawLine(
            (slopePoint.x - xPos).toFloat(),
            MeasurementLineHelper.horizontalLineDistanceFromWall,
            (slopePoint.x - xPos).toFloat(),
            (slopePoint.y - yPos).toFloat(), paintForMeasurementMarker
        )
        canvas.drawLine(
            -(slopePoint.x - xPos).toFloat(),
            MeasurementLineHelper.horizontalLineDistanceFromWall,
            -(slopePoint.x - xPos).toFloat(),
            pointBottomLeft.y.toFloat() - yPos, paintForMeasurementMarker
        )
    } else if (rectEdge == UIRectEdge.LEFT || rectEdge === UIRectEdge.RIGHT) {
        canvas.drawLine(
            MeasurementLineHelper.lineLength / 2,
            MeasurementLineHelper.horizontalLineDistanceFromWall,
            MeasurementLineHelper.lineLength.toFloat() / 2,
            (slopePoint.x - xPos).toFloat(), paintForMeasurementMarker
        )
        canvas.drawLine(
            -MeasurementLineHelper.lineLength / 2,
            MeasurementLineHelper.horizontalLineDistanceFromWall,
            -MeasurementLineHelper.lineLength.toFloat() / 2,
            pointBottomLeft.x.toFloat() - xPos, paintForMeasurementMarker
        )
    }
}

/**
 * Draws a measurement's text OR Dot depending on the available space!
 */
fun WallBaseView.drawLabelTextOrDot(
    canvas: Canvas, valueString: String, measurementLabel: MeasurementLabelTouchPosition, centerX: Float, centerY: Float,
    labelWidth: Float, rectEdge: UIRectEdge, prependIcon: Drawable?, labelList: MutableList<MeasurementLabel>, applyAdditionalPadding: Boolean
) {
    // An inline label reserves half the text height beyond the line distance. Other labels end 4
    // dp short of it.
    val labelWidthLocal = if (MeasurementLineHelper.isInline) {
        MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.actualTextHeight / 2
    } else {
        MeasurementLineHelper.horizontalLineDistanceFromWall - Dimensions.dpToPx(4)
    }

    // For a RIGHT edge the label runs vertically, so its position along the line is centerY.
    val labelXPosLocal = if (UIRectEdge.RIGHT == rectEdge) centerY else centerX
    val currentMeasurementLabel = MeasurementLabel(
        valueString, labelXPosLocal, labelWidthLocal, labelWidth,
        MeasurementLineHelper.actualTextHeight, measurementLabel
    )
    // The label is added before the intersection test and stays in the list even when a dot is
    // drawn, so later labels are tested against it as well.
    labelList.add(currentMeasurementLabel)
    // Draw a dot instead of the text if the label would intersect another label
    if (MeasurementLineHelper.isCurrentLabelIntersecting(labelList, currentMeasurementLabel)) {
        drawDot(canvas, 0f, MeasurementLineHelper.horizontalLineDistanceFromWall)
    } else {
        // Extra padding reserves 8 dp (4 dp on each side) instead of labelWidthLocal.
        val adjustedLabelWidth = if (applyAdditionalPadding) MeasurementLineHelper.horizontalLineDistanceFromWall - Dimensions.dpToPx(4) * 2f else labelWidthLocal
        MeasurementLineHelper.drawPrependIcon(canvas, prependIcon, iconSize, labelWidth, adjustedLabelWidth, paintFont)
        MeasurementLineHelper.drawLabelText(canvas, valueString, applyAdditionalPadding, paintFont)
    }
}

/** Draws a small solid dot instead of displaying the measurement text labels, as we don't have space to display it  */
fun WallBaseView.drawDot(canvas: Canvas, centerX: Float, centerY: Float) {
    val dotPaint = Paint()
    dotPaint.style = Paint.Style.FILL
    // The dot copies paintFont's colour, so setLabelColor must run first for the dot to match the
    // label.
    dotPaint.color = paintFont.color
    canvas.drawCircle(centerX, centerY, getScaleSize(5.0f), dotPaint)
}

/**
 * Formats the measurement value for obj (WINDOW / DOOR / TALL_OBJECT) having its label shown using touchPos.
 */
fun WallBaseView.formatWallObjectMeasurementValue(wallObject: WallObject, touchPos: MeasurementLabelTouchPosition): String? {
    // Positions not listed below leave length and measuredValue at 0.0, and those zeros are passed
    // on to getMeasurementStyleAndLength.
    var length = 0.0
    var measuredValue = 0.0
    var lineMeasurementStyle: MeasurementLineStyle
    when (touchPos) {
        MeasurementLabelTouchPosition.OBJECT_WIDTH, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH -> {
            length = wallObject.objectSize.width
            measuredValue = wallObject.measureWidth
        }
        MeasurementLabelTouchPosition.OBJECT_HEIGHT, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT -> {
            length = wallObject.objectSize.height
            measuredValue = wallObject.measureHeight
        }
        MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT -> {
            // The computed top distance is replaced by the stored top measurement when one exists.
            // length comes from measureTop either way.
            measuredValue = getMeasureTop(wallObject.objectRectForLabels, wallObject)
            if (wallObject.top != null) {
                measuredValue = wallObject.top!!.value
            }
            length = wallObject.measureTop
        }
        MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT -> {
            // The computed bottom distance is replaced by the stored bottom measurement when one
            // exists. length comes from measureBottom either way.
            measuredValue = getMeasureBottom(wallObject.objectRectForLabels, wallObject)
            if (wallObject.bottom != null) {
                measuredValue = wallObject.bottom!!.value
            }
            length = wallObject.measureBottom
        }
        else -> {}
    }

    val measurementLineDetails = MeasurementLineHelper.getMeasurementStyleAndLength(touchPos, length, measuredValue, wallObject, wallModel)
    // With no details, the style falls back to UNMEASURED and the length computed above is kept.
    lineMeasurementStyle = measurementLineDetails?.lineMeasurementStyle ?: MeasurementLineStyle.UNMEASURED
    length = measurementLineDetails?.length ?: length

    // Update measured value, set as length if a measurement for a wall object exists
    if (BracketsUtil.isDisproportionalObjectMeasurement(measuredValue, length) && measuredValue > ZERO) {
        // DISPROPORTIONAL applies only when a positive measured value disagrees with length. Any
        // zero or negative measured value falls through to length.
        lineMeasurementStyle = MeasurementLineStyle.DISPROPORTIONAL // Show the object's measured size
    } else {
        measuredValue = length // Obj's BE is available use it
    }
    // The colour is set before formatting because paintFont's current colour is the one used to
    // draw this value.
    setLabelColor(lineMeasurementStyle)
    val valueString = WallBaseView.getValueString(measuredValue)
    val formattedValue = MeasurementLineHelper.getValueAndIcon(lineMeasurementStyle, valueString, context)
    // With no formatted value from getValueAndIcon, the plain value is shown.
    return formattedValue?.formattedValue ?: valueString
}

fun WallBaseView.setScaledTextSizeDp(paint: Paint, textSize: Float) {
    // The dp value is rounded to an integer first, so 12.4 becomes 12 dp.
    setScaledTextSizePx(paint, Dimensions.dpToPx(textSize.roundToInt()).toFloat())
}

private fun WallBaseView.setScaledTextSizePx(paint: Paint, textSize: Float) {
    // The text size is kept at no less than 1 px, however far getScaleSize shrinks it.
    paint.textSize = maxOf(1F, getScaleSize(textSize))
}

fun WallBaseView.initWallVariables() {
    // The wall rect is centred in the view, with y growing downward. A 1080 x 1920 view and a 600
    // x 800 rect give x from 240 to 840 and y from 560 (top) to 1360 (bottom).
    val diffBetweenWallThicknessAndScreenWidth = width - rect.width()
    val wallStartPointX = (diffBetweenWallThicknessAndScreenWidth / 2.0f).toDouble()
    val wallEndPointX = ((width + rect.width()) / 2.0f).toDouble()
    val bottomY = ((height + rect.height()) / 2.0f).toDouble()
    val topY = ((height - rect.height()) / 2.0f).toDouble()

    pointBottomLeft = CGPoint.Make(wallStartPointX, bottomY)
    pointTopLeft = CGPoint.Make(wallStartPointX, topY)
    pointTopRight = CGPoint.Make(wallEndPointX, topY)
    pointBottomRight = CGPoint.Make(wallEndPointX, bottomY)
    wallPoints.clear()
    // Corner order is bottom-left, top-left, top-right, bottom-right.
    wallPoints = mutableListOf(pointBottomLeft, pointTopLeft, pointTopRight, pointBottomRight)

    if (wallModel.roofSlope != null) {
        slopePoints.clear()
        // commonRatio is the wall's height in pixels, and the other difference is its width in
        // pixels.
        val commonRatio = (pointBottomLeft.y - pointTopLeft.y)
        val diffBetweenPointBottomRightXAndPointBottomLeftX = (pointBottomRight.x - pointBottomLeft.x)
        val wallWidthInCentimeter = wallModel.requireWallLength()

        // If there is measurement for slope points
        // Sort points from left to right
        // Calculate points based on the slope
        // point(
        //           pointBottomLeft.x + ((adjacent length / wall length)  * (pointBottomRight.x - pointBottomLeft.x)),
        //           pointBottomLeft.y - ((point height / wall height) * (pointBottomLeft.y - pointTopLeft.y))
        //       )
        wallModel.roofSlope
                ?.entities
                ?.sortedBy { it.getMeasurementValueForType(MeasuredType.left) }
                ?.forEach {
                    val slopeLineWidth = it.getMeasurementValueForType(MeasuredType.left)
                    val slopePointHeight = it.getMeasurementValueForType(MeasuredType.bottom)
                    // Entities missing either the left or the bottom value get no point.
                    if (slopeLineWidth != null && slopePointHeight != null) {
                        // Worked example: a 400 cm wall drawn 600 px wide with a point 100 cm from
                        // the left gives widthRatio 0.25 and x = 240 + 150 = 390. A point 200 high
                        // on a wall 250 high, drawn 800 px tall, gives y = 1360 - 640 = 720.
                        val widthRatio = (slopeLineWidth / wallWidthInCentimeter).toDouble()
                        val heightRatio = (slopePointHeight / wallModel.requireWallHeight()).toDouble()
                        val x = pointBottomLeft.x + widthRatio * diffBetweenPointBottomRightXAndPointBottomLeftX
                        val y = pointBottomLeft.y - heightRatio * commonRatio
                        // The wall path joins slopePoints.keys in iteration order, which has to
                        // follow the left-to-right sort above.
                        slopePoints[CGPoint.Make(x, y)] = it
                    }
                }

        // Generate wall path along with slope points and added 2 end points
        wallPoints = mutableListOf(pointBottomLeft) + slopePoints.keys + pointBottomRight
        if (slopePoints.keys.contains(pointBottomLeft)) {
            // The slope point is close to the bottom left point, remove the bottom left point
            wallPoints = wallPoints.drop(1)
        }

        if (slopePoints.keys.contains(pointBottomRight)) {
            // The slope point is close to the bottom right point, remove the bottom right point
            wallPoints = wallPoints.dropLast(1)
        }
    }
}

/**
 * Draw the inner grey rectangle representing the wall.
 *
 * @param canvas Canvas to draw the wall on.
 */
fun WallBaseView.createGridBackground(canvas: Canvas) {
    // The grid spans the full view width and ends at the wall's bottom.
    wallGridView.gridWidth = width.toFloat()
    wallGridView.gridHeight = pointBottomLeft.y

    wallGridView.draw(canvas)
}

/**
 * Draw the wall.
 *
 * @param canvas Canvas to draw the wall on.
 */
fun WallBaseView.drawWall(canvas: Canvas) {
    // These stroke settings apply to both wall kinds. drawSingleHeightWall overrides them when the
    // wall has no height measurement.
    paintLine.color = ResourceHelper.getColor(R.color.boschGray35)
    paintLine.strokeWidth = getScaleSize(5f)
    paintLine.pathEffect = dashPathEffectLinePattern
    if (wallModel.roofSlope != null) {
        drawSlopedWall(canvas)
    } else {
        drawSingleHeightWall(canvas)
        if (isRoofSlopeTypeBottomDrawerOpen) {
            drawAdjacentWallLinesForSlope(canvas)
        }
    }
}

/** Draws the wall section in case when slope is added in the wall along with slope point indicators */
private fun WallBaseView.drawSlopedWall(canvas: Canvas) {
    wallPath = Path()
    wallPath.moveTo(pointBottomLeft.x, pointBottomLeft.y)

    // With no slope points the path holds only the moveTo, so nothing is filled. The border below
    // is still stroked on that path.
    if (slopePoints.isNotEmpty()) {
        slopePoints.keys.forEach { wallPath.lineTo(it.x, it.y) }
        wallPath.lineTo(pointBottomRight.x, pointBottomRight.y)
        wallPath.lineTo(pointBottomLeft.x, pointBottomLeft.y)
        wallPath.close()

        // Draw the filled shape behind the path
        paintFill.color = -251658241
        canvas.drawPath(wallPath, paintFill)

        // This else branch also runs when nothing is selected and the drawer is closed. The called
        // function draws nothing in that case.
        if (selectedSlopePoint == null && isRoofSlopeTypeBottomDrawerOpen) {
            drawAdjacentWallLinesForSlope(canvas)
        } else {
            drawAdjacentWallLineForSelectedSlopePoint(canvas)
        }
    }

    if (isWallSelected()) {
        // The paint is copied so that the 9 and 3 px widths and the white colour do not change the
        // shared selected-wall paint.
        val selectedSlopedWallPaint = Paint(paintStrokeForSelectedWall)
        selectedSlopedWallPaint.strokeWidth = getScaleSize(9f)

        // Outer thick border
        canvas.drawPath(wallPath, selectedSlopedWallPaint)

        // Draw the inner white stroke
        selectedSlopedWallPaint.strokeWidth = getScaleSize(3f)
        selectedSlopedWallPaint.color = Color.WHITE
        canvas.drawPath(wallPath, selectedSlopedWallPaint)
    } else {
        canvas.drawPath(wallPath, paintLine)
    }

    // While the drawer is open, the points are neither drawn nor tappable.
    if (isRoofSlopeTypeBottomDrawerOpen) {
        slopeTouchAreas.clear()
    } else {
        drawSlopePoints(canvas, slopePoints.keys.toList())
    }
}

private fun WallBaseView.drawAdjacentWallLinesForSlope(canvas: Canvas) {
    // Only left-edge and right-edge slope points get previous-wall or next-wall preview lines.
    if (slopePoints.isNotEmpty()) {
        slopePoints.keys.forEach {
            val slopePoint = slopePoints[it]
            if (slopePoint != null) {
                if (isRightEdgeSlopePoint(slopePoint)) {
                    drawNextWallPreviewLine(canvas, slopePoint, it)
                } else if (isLeftEdgeSlopePoint(slopePoint)) {
                    drawPreviousWallPreviewLine(canvas, slopePoint, it)
                }
            }
        }
    } else {
        // when there is no point on the wall top edge line
        drawNextWallPreviewLine(canvas, null, pointTopRight)
        drawPreviousWallPreviewLine(canvas, null, pointTopLeft)
    }
    // Draw the Adjacent wall bottom line
    canvas.drawLine(pointBottomLeft.x, pointBottomLeft.y, width.toFloat(), pointBottomLeft.y, slopeWallOutlinePaint)
    canvas.drawLine(pointBottomLeft.x, pointBottomLeft.y, ZERO.toFloat(), pointBottomLeft.y, slopeWallOutlinePaint)
}

private fun WallBaseView.drawAdjacentWallLineForSelectedSlopePoint(canvas: Canvas) {
    if (selectedSlopePoint != null) {
        val isRightEdgeSlopePoint = isRightEdgeSlopePoint(selectedSlopePoint!!)
        val isLeftEdgeSlopePoint = isLeftEdgeSlopePoint(selectedSlopePoint!!)
        // Draw the Adjacent wall bottom line when a selected slope point present
        canvas.drawLine(pointBottomLeft.x, pointBottomLeft.y, if (isRightEdgeSlopePoint) width.toFloat() else ZERO.toFloat(), pointBottomLeft.y, slopeWallOutlinePaint)
        // Draw the Adjacent wall vertical line when selected slope point present
        if (isRightEdgeSlopePoint) {
            drawNextWallPreviewLine(
                canvas, selectedSlopePoint!!,
                getSelectedSlopeCGPoint()!!
            )
        } else if (isLeftEdgeSlopePoint) {
            drawPreviousWallPreviewLine(
                canvas, selectedSlopePoint!!,
                getSelectedSlopeCGPoint()!!
            )
        }
    }
}

private fun WallBaseView.drawSlopePoints(canvas: Canvas, slopePointList: List<CGPoint>) {
    // Touch areas are rebuilt on every draw, one for each point passed in.
    slopeTouchAreas.clear()

    slopePointList.forEach {
        val radius = getScaleSize(10f)
        // Selection is found by comparing entities, not coordinates.
        val isSlopePointSelected = slopePoints[it] == selectedSlopePoint
        // Fill color of the slope point
        paintFill.color = if (isSlopePointSelected) ResourceHelper.getColor(R.color.boschBlue50) else Color.WHITE
        canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), radius, paintFill)

        // Draw outer line for the slope point by paintLine paint
        canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), radius, if (!isWallSelected() && !isSlopePointSelected) paintLine else paintStrokeForSelectedWall)

        // Draw the roof icon inside the slope point
        calculateAndDrawRoofIcon(canvas, it, isSlopePointSelected)
    }
}

/**
 * Calculates and draws the roof icon positioned at the center of the given slope point,
 * ensuring it remains fully within the intersection areas of the wall path and nearby slope paths.
 *
 * This function also adds touch areas for the slope point for interaction purposes.
 *
 * The icon is adjusted based on collisions with the wall and slope paths:
 *  - If fully inside the wall path, the position is kept.
 *  - If three or more corners are outside, it is repositioned toward the centroid.
 *  - Otherwise, its position is adjusted corner by corner.
 *
 * @param canvas The Canvas on which the roof icon is drawn.
 * @param slopePoint The CGPoint representing the position of the slope point.
 * @param isSlopePointSelected A boolean indicating whether this slope point is currently selected.
 */
private fun WallBaseView.calculateAndDrawRoofIcon(canvas: Canvas, slopePoint: CGPoint, isSlopePointSelected: Boolean) {
    // Get the roof icon drawable.
    val slopeIcon = ResourceHelper.getDrawable(R.drawable.roof) ?: return
    // Tint the icon based on selection state.
    slopeIcon.setTint(ResourceHelper.getColor(if (!isWallSelected() && !isSlopePointSelected) R.color.boschGray65 else R.color.boschBlue50))
    // Calculate scaled icon dimensions.
    val drawableWidth: Float = Dimensions.dpToPx(20f) / wallModel.zoomScale
    val drawableHeight: Float = Dimensions.dpToPx(20f) / wallModel.zoomScale
    // Define allowed drawing bounds for the icon
    val drawableLeftMin: Float = pointBottomLeft.x + 9
    val drawableTopMin: Float = pointTopLeft.y + 9
    val drawableLeftMax: Float = pointBottomRight.x - (drawableWidth + 9)
    val drawableTopMax: Float = pointBottomLeft.y - (drawableHeight + 9)
    // If the allowed drawing area is invalid, skip icon drawing.
    if (drawableLeftMin > drawableLeftMax || drawableTopMin > drawableTopMax) {
        // Add touch areas for the slope point and return.
        addTouchAreaToTheSlopePoint(slopePoint, slopeIcon)
        return
    }
    // Initialize icon position based on slope point edges and bounds.
    // - If the slope point is a left-edge slope point, position the icon to its right.
    // - If the slope point is a right-edge slope point, position the icon to its left.
    // - Otherwise, position the icon at the center of the slope point.
    var posX = initSlopeIconX(slopePoint, drawableWidth, drawableLeftMin, drawableLeftMax)
    var posY = initSlopeIconY(slopePoint, drawableTopMin, drawableTopMax)
    // Calculate the centroid of the wall path for positioning adjustments.
    val centroidPoint = wallPath.getCentroid()
    // Check if adjacent slope paths should be considered:
    // - If the allowed vertical range is valid.
    if (drawableTopMax > drawableTopMin) {
        // Adjust the icon's position repeatedly for up to 10 iterations.
        for (i in 1..10) {
            // Define the icon's corner points.
            val topLeft = PointF(posX, posY)
            val topRight = PointF(posX + drawableWidth, posY)
            val bottomLeft = PointF(posX, posY + drawableHeight)
            val bottomRight = PointF(posX + drawableWidth, posY + drawableHeight)
            // Count how many corners lie outside the wall path.
            val countOfPositionsOutsideWallPath = listOf(topLeft, topRight, bottomLeft, bottomRight).count { !wallPath.contains(it) }
            if (countOfPositionsOutsideWallPath == 0) {
                // If all positions are inside, exit the loop.
                break
            } else if (countOfPositionsOutsideWallPath >= 3) {
                // Reposition the icon toward the wall path's centroid if significantly outside.
                val adjustedPosition = movePosTowardsCentroid(posX, posY, centroidPoint)
                posX = adjustedPosition.first
                posY = adjustedPosition.second
            } else {
                // Adjust corners that are outside the wall path.
                // bottomLeftPoint returns a Pair (adjustedX, adjustedY) representing the adjusted position of the bottom-left corner.
                val bottomLeftPoint = getBottomLeftPoint(
                    this, posX, posY, drawableHeight,
                    ZERO.toFloat(), ZERO.toFloat()
                )

                // topLeftPoint adjusts the top-left corner using the results from bottom-left adjustment.
                val topLeftPoint = getTopLeftPoint(
                    this, posX, posY,
                    bottomLeftPoint.first,
                    bottomLeftPoint.second
                )

                // bottomRightPoint adjusts the bottom-right corner using the results from top-left adjustment.
                val bottomRightPoint = getBottomRightPoint(
                    this, posX, drawableWidth, posY,
                    drawableHeight,
                    topLeftPoint.first,
                    topLeftPoint.second
                )

                // topRightPoint adjusts the top-right corner using the results from bottom-right adjustment.
                val topRightPoint = getTopRightPoint(
                    this, posX, drawableWidth, posY,
                    bottomRightPoint.first,
                    bottomRightPoint.second
                )

                // Update the position values with the calculated adjustments.
                val newTopRightX = topRightPoint.first
                val newTopRightY = topRightPoint.second
                // The helper results are deltas rather than absolute coordinates, so they are
                // added to the current position.
                posX += newTopRightX
                posY += newTopRightY
            }
        }
    }

    // Restrict the icon's position to remain within the allowed bounds.
    posX = posX.coerceIn(drawableLeftMin..drawableLeftMax)
    posY = posY.coerceIn(drawableTopMin..drawableTopMax)
    // Draw the roof icon at the calculated position.
    drawSlopeIcon(slopeIcon, posX, posY, drawableWidth, drawableHeight, canvas)
    // Add touch areas for the slope point based on the calculated icon size and position.
    addTouchAreaToTheSlopePoint(slopePoint, slopeIcon)
}

/**
 * Initializes the x-coordinate for the roof icon based on the given slope point and calculates
 * its position ensuring it remains within the allowed drawing area.
 *
 * @param slopePoint The CGPoint representing the position of the slope point.
 * @param drawableWidth The width of the roof icon.
 * @param drawableLeftMin The minimum x-coordinate bound for the icon.
 * @param drawableLeftMax The maximum x-coordinate bound for the icon.
 * @return The adjusted x-coordinate for the roof icon.
 */
private fun WallBaseView.initSlopeIconX(slopePoint: CGPoint, drawableWidth: Float, drawableLeftMin: Float, drawableLeftMax: Float): Float {
    // Edge points place the icon beside the point without clamping here. The clamp after the
    // adjustment loop bounds them.
    return if (slopePoints[slopePoint]?.let { isLeftEdgeSlopePoint(it) } == true) {
        // If the slope point is a left-edge slope point:
        // - Position the roof icon to its right (slopePoint.x + padding).
        slopePoint.x + MeasurementLineHelper.additionalPadding
    } else if (slopePoints[slopePoint]?.let { isRightEdgeSlopePoint(it) } == true) {
        // If the slope point is a right-edge slope point:
        // - Position the roof icon to its left (slopePoint.x - drawableWidth - padding).
        slopePoint.x - drawableWidth - MeasurementLineHelper.additionalPadding
    } else {
        // Otherwise, center the icon relative to the slope point's x-coordinate.
        // The position is within the allowed drawing area.
        (slopePoint.x - drawableWidth / 2).coerceIn(drawableLeftMin..drawableLeftMax)
    }
}

/**
 * Initializes the y-coordinate for the roof icon based on the given slope point and calculates
 * its position ensuring it remains within the allowed drawing area.
 *
 * @param slopePoint The CGPoint representing the position of the slope point.
 * @param drawableTopMin The minimum y-coordinate bound for the icon.
 * @param drawableTopMax The maximum y-coordinate bound for the icon.
 * @return The adjusted y-coordinate for the roof icon.
 */
private fun initSlopeIconY(slopePoint: CGPoint, drawableTopMin: Float, drawableTopMax: Float): Float {
    // A point more than 25 px above the allowed top keeps its own y as the icon top. The final
    // clamp still lifts the icon to drawableTopMin.
    return if (slopePoint.y + 25 < drawableTopMin) {
        // If the slope point lies well above the allowed area:
        // - Position the roof icon at the slope point's y-coordinate.
        slopePoint.y
    } else {
        // Otherwise, position the icon within the allowed drawing area vertically.
        MinMax.from(drawableTopMin, drawableTopMax).let { slopePoint.y.coerceIn(it.min..it.max) }
    }
}

/**
 * Adjusts the position of a point (posX, posY) by moving it closer to the centroid of a path.
 * The adjustment is based on the distance between the point and the centroid along the x-axis and y-axis.
 *
 * @param posX The x-coordinate of the point to adjust.
 * @param posY The y-coordinate of the point to adjust.
 * @param centroidPoint The centroid point of the path.
 * @return A Pair containing the adjusted x and y coordinates of the point.
 */
private fun movePosTowardsCentroid(posX: Float, posY: Float, centroidPoint: PointF): Pair<Float, Float> {
    // The point moves along one axis only, the one with the larger distance to the centroid, by
    // additionalPadding. For example, centroid (500, 700) and position (300, 650) give |dx| = 200
    // > |dy| = 50, so x grows by the padding and y stays. Equal distances move along y.
    val xAdjustment = if (abs(centroidPoint.x - posX) > abs(centroidPoint.y - posY)) MeasurementLineHelper.additionalPadding else 0
    val yAdjustment = if (abs(centroidPoint.x - posX) > abs(centroidPoint.y - posY)) 0 else MeasurementLineHelper.additionalPadding

    val adjustedY = if (centroidPoint.y < posY) posY - yAdjustment else posY + yAdjustment
    val adjustedX = if (centroidPoint.x < posX) posX - xAdjustment else posX + xAdjustment
    return Pair(adjustedX, adjustedY)
}

/**
 * Adjusts the top-right corner position of a rectangle to ensure it stays within the allowed
 * drawing area (based on the wall path).
 *
 * @param drawableLeft The x-coordinate of the left edge of the rectangle.
 * @param drawableWidth The width of the rectangle.
 * @param drawableTop The y-coordinate of the top edge of the rectangle.
 * @param iconActualTopRightX The x-coordinate of the top-right corner position.
 * @param iconActualTopRightY The y-coordinate of the top-right corner position.
 * @return A Pair containing the adjusted x and y coordinates of the top-right corner.
 */
private fun getTopRightPoint(
    wallBaseView: WallBaseView, drawableLeft: Float, drawableWidth: Float, drawableTop: Float, iconActualTopRightX: Float, iconActualTopRightY: Float
): Pair<Float, Float> {
    var iconActualTopRightXN = iconActualTopRightX
    var iconActualTopRightYN = iconActualTopRightY
    if (!wallBaseView.wallPath.contains(PointF(drawableLeft + drawableWidth + 1, drawableTop - 1))) {
        iconActualTopRightXN -= MeasurementLineHelper.additionalPadding
        iconActualTopRightYN += MeasurementLineHelper.additionalPadding
    }
    return iconActualTopRightXN to iconActualTopRightYN
}

/**
 * Adjusts the bottom-right corner position of a rectangle to ensure it stays within the allowed
 * drawing area (based on the wall path)
 *
 * @param drawableLeft The x-coordinate of the left edge of the rectangle.
 * @param drawableWidth The width of the rectangle.
 * @param drawableTop The y-coordinate of the top edge of the rectangle.
 * @param drawableHeight The height of the rectangle.
 * @param iconActualBottomRightX The x-coordinate of the bottom-right corner position.
 * @param iconActualBottomRightY The y-coordinate of the bottom-right corner position.
 * @return A Pair containing the adjusted x and y coordinates of the bottom-right corner.
 */
private fun getBottomRightPoint(
    wallBaseView: WallBaseView,
    drawableLeft: Float,
    drawableWidth: Float,
    drawableTop: Float,
    drawableHeight: Float,
    iconActualBottomRightX: Float, iconActualBottomRightY: Float
): Pair<Float, Float> {
    var iconActualBottomRightXN = iconActualBottomRightX
    var iconActualBottomRightYN = iconActualBottomRightY
    if (!wallBaseView.wallPath.contains(PointF(drawableLeft + drawableWidth + 1, drawableTop + drawableHeight + 1))) {
        iconActualBottomRightXN -= MeasurementLineHelper.additionalPadding
        iconActualBottomRightYN -= MeasurementLineHelper.additionalPadding
    }
    return iconActualBottomRightXN to iconActualBottomRightYN
}

/**
 * Adjusts the top-left corner position of a rectangle to ensure it stays within the allowed
 * drawing area (based on the wall path)
 *
 * @param drawableLeft The x-coordinate of the left edge of the rectangle.
 * @param drawableTop The y-coordinate of the top edge of the rectangle.
 * @param iconActualTopLeftX The x-coordinate of the top-left corner position.
 * @param iconActualTopLeftY The y-coordinate of the top-left corner position.
 * @return A Pair containing the adjusted x and y coordinates of the top-left corner.
 */
private fun getTopLeftPoint(
    wallBaseView: WallBaseView, drawableLeft: Float, drawableTop: Float, iconActualTopLeftX: Float,
    iconActualTopLeftY: Float
): Pair<Float, Float> {
    var iconActualTopLeftX1 = iconActualTopLeftX
    var iconActualTopLeftY1 = iconActualTopLeftY
    if (!wallBaseView.wallPath.contains(PointF(drawableLeft - 1, drawableTop - 1))) {
        iconActualTopLeftX1 += MeasurementLineHelper.additionalPadding
        iconActualTopLeftY1 += MeasurementLineHelper.additionalPadding
    }
    return iconActualTopLeftX1 to iconActualTopLeftY1
}

/**
 * Adjusts the bottom-left corner position of a rectangle to ensure it stays within the allowed
 * drawing area (based on the wall path)
 *
 * @param drawableLeft The x-coordinate of the left edge of the rectangle.
 * @param drawableTop The y-coordinate of the top edge of the rectangle.
 * @param drawableHeight The height of the rectangle.
 * @param iconActualBottomLeftX The x-coordinate of the bottom-left corner position.
 * @param iconActualBottomLeftY The y-coordinate of the bottom-left corner position.
 * @return A Pair containing the adjusted x and y coordinates of the bottom-left corner.
 */
private fun getBottomLeftPoint(
    wallBaseView: WallBaseView,
    drawableLeft: Float,
    drawableTop: Float,
    drawableHeight: Float,
    iconActualBottomLeftX: Float, iconActualBottomLeftY: Float
): Pair<Float, Float> {
    var iconActualBottomLeftXN = iconActualBottomLeftX
    var iconActualBottomLeftYN = iconActualBottomLeftY
    if (!wallBaseView.wallPath.contains(PointF(drawableLeft - 1, drawableTop + drawableHeight + 1))) {
        iconActualBottomLeftXN += MeasurementLineHelper.additionalPadding
        iconActualBottomLeftYN -= MeasurementLineHelper.additionalPadding
    }
    return iconActualBottomLeftXN to iconActualBottomLeftYN
}

private fun WallBaseView.addTouchAreaToTheSlopePoint(
    slopePoint: CGPoint,
    slopeIcon: Drawable
) {
    // The square hit box reaches twice the drawn radius: ±20 scaled pixels around a circle of
    // radius 10.
    val obtainSlopePointTouchOffset = getScaleSize(10f) * 2
    val slopeTouchArea = RectF(
        slopePoint.x - obtainSlopePointTouchOffset, slopePoint.y - obtainSlopePointTouchOffset,
        slopePoint.x + obtainSlopePointTouchOffset, slopePoint.y + obtainSlopePointTouchOffset
    )
    slopeTouchAreas.add(SlopePointTouchArea(slopePoint, slopeTouchArea, slopeIcon))
}

/**
 * Draws the roof icon on the canvas at the specified position with the given width and height.
 *
 * @param slopeIcon      The Drawable to be used as the roof icon.
 * @param iconLeft       The x-coordinate of the top-left corner of the icon.
 * @param iconTop        The y-coordinate of the top-left corner of the icon.
 * @param drawableWidth  The width of the drawable area for the icon.
 * @param drawableHeight The height of the drawable area for the icon.
 * @param canvas         The Canvas on which the icon will be drawn.
 */
private fun drawSlopeIcon(
    slopeIcon: Drawable,
    iconLeft: Float,
    iconTop: Float,
    drawableWidth: Float,
    drawableHeight: Float,
    canvas: Canvas
) {
    // Set the bounds for the slopeIcon within the available space on the canvas
    slopeIcon.setBounds(
        iconLeft.roundToInt(), iconTop.roundToInt(), (iconLeft + drawableWidth).roundToInt(),
        (iconTop + drawableHeight).roundToInt()
    )
    // Draw the slopeIcon onto the canvas
    slopeIcon.draw(canvas)
}

private fun WallBaseView.drawSingleHeightWall(canvas: Canvas) {
    // Only a positive height measurement counts. Otherwise the sides are drawn grey, thicker and
    // dashed.
    val hasHeightMeasurement = wallModel != null && wallModel.mtMeasurementHeight != null && wallModel.mtMeasurementHeight!!.value > ZERO
    if (hasHeightMeasurement) {
        // Draw the filled shape behind the path
        paintFill.color = -251658241
    } else {
        paintLine.color = ContextCompat.getColor(context, R.color.color_grey)
        paintLine.strokeWidth = getScaleSize(8f)
        paintLine.pathEffect = dashPathEffect

        // Draw the filled shape behind the path
        paintFill.color = -1057556746
    }

    // rewind() clears the path's contents but keeps its allocated memory for reuse.
    wallPath.rewind()
    wallPath.addRect(
        rectMake(
            pointBottomLeft.x, pointTopLeft.y, rect.width(), rect.height()
        ), Path.Direction.CW
    )
    canvas.drawPath(wallPath, paintFill)
    if (isWallSelected()) {
        paintStrokeForSelectedWall.strokeWidth = getScaleSize(3f)
        drawSelectedSingleHeightWall(canvas, paintStrokeForSelectedWall)
    } else {
        // Horizontal Bottom Line - (contour)
        canvas.drawLine(
            pointBottomLeft.x, pointBottomLeft.y, pointBottomRight.x, pointBottomRight.y, paintStroke
        )
        //Left Line - Pointer
        canvas.drawLine(pointBottomLeft.x, pointTopLeft.y, pointBottomLeft.x, pointBottomLeft.y, paintLine)

        //Right Line - Pointer
        canvas.drawLine(pointBottomRight.x, pointTopRight.y, pointBottomRight.x, pointBottomRight.y, paintLine)
        // The dashed top line is drawn only when the height has been measured.
        if (hasHeightMeasurement) {
            paintStroke.pathEffect = dashPathEffectLinePattern
            paintStroke.strokeWidth = getScaleSize(5f)
            canvas.drawLine(pointBottomLeft.x, pointTopLeft.y, pointBottomRight.x, pointTopRight.y, paintStroke)
        }
    }
}

/**
 * Draw selected wall outline
 *
 * @param canvas      Canvas object
 * @param drawPaintPtr Paint object to paint wall path
 */
private fun drawSelectedSingleHeightWall(canvas: Canvas, drawPaintPtr: Paint) {
    // The second outline is offset by -3 dp, which moves each edge outward. If 3 dp is 9 px, the
    // left edge is drawn 9 px further left and the bottom 9 px lower.
    drawWallRect(canvas, 0, drawPaintPtr)
    drawWallRect(canvas, -Dimensions.dpToPx(3), drawPaintPtr)
}

private fun drawWallRect(canvas: Canvas, additionPx: Int, drawPaintPtr: Paint) {
    canvas.drawLine(pointBottomLeft.x + additionPx, pointBottomLeft.y - additionPx, pointTopLeft.x + additionPx, pointTopLeft.y + additionPx, drawPaintPtr)
    canvas.drawLine(pointTopLeft.x + additionPx, pointTopLeft.y + additionPx, pointTopRight.x - additionPx, pointTopRight.y + additionPx, drawPaintPtr)
    canvas.drawLine(pointTopRight.x - additionPx, pointTopRight.y + additionPx, pointBottomRight.x - additionPx, pointBottomRight.y - additionPx, drawPaintPtr)
    canvas.drawLine(pointBottomRight.x - additionPx, pointBottomRight.y - additionPx, pointBottomLeft.x + additionPx, pointBottomLeft.y - additionPx, drawPaintPtr)
}

/**
 * Draw the wall height measurement and the width wall measurement labels.
 * @param canvas the canvas to draw on
 */
fun WallBaseView.drawMeasurementLines(canvas: Canvas) {
    // The bottom width line is drawn in every mode while the drawer is closed, whether or not the
    // wall has a slope.
    if (wallModel.roofSlope == null) {
        if (!isRoofSlopeTypeBottomDrawerOpen) {
            drawWallHeightMeasurementLine(canvas)
        }
    } else {
        if (selectedSlopePoint == null) {
            if (!isRoofSlopeTypeBottomDrawerOpen && selectedObject == null) {
                drawSlopedWallMeasurementLines(canvas)
            }
        } else {
            val slopeCGPoint = getSelectedSlopeCGPoint()
            drawSlopePointMeasurementLines(canvas, slopeCGPoint)
        }
    }
    if (!isRoofSlopeTypeBottomDrawerOpen) {
        drawBottomMeasurementLine(canvas)
    }
}

private fun WallBaseView.drawWallHeightMeasurementLine(canvas: Canvas) {
    if (wallModel == null) return
    var wallHeight = wallModel.measuredHeight
    var wallHeightBE = wallModel.measuredHeight

    // Without a measured height, show the view length and a gradient hint
    val isBorderVisible = wallHeight <= 0.0
    // Without a measured height, the view length is shown with a zero measured value, and a
    // gradient is drawn beside the wall.
    if (isBorderVisible) {
        wallHeight = wallModel.lengthWallView()
        wallHeightBE = 0.0
        drawCustomGradientRect(canvas)
    }
    drawMeasureValue(
        canvas, scaleFactor.toFloat(), wallRect.left.toFloat(), wallRect.top + (wallRect.bottom / 2).toFloat(),
        wallHeightBE, wallHeight, UIRectEdge.LEFT, null,
        0f, isBorderVisible, wallHeight, MeasurementLabelTouchPosition.WALL_HEIGHT, ArrayList()
    )
}

private fun WallBaseView.drawCustomGradientRect(canvas: Canvas) {
    canvas.save()
    // The gradient runs along y over rect.width() pixels and repeats beyond that. paint keeps this
    // shader after the call.
    paint.shader = LinearGradient(
        0F,
        0F,
        0F,
        rect.width(),
        ContextCompat.getColor(context, R.color.wall_gradient),  // start color
        Color.argb(0, 255, 255, 255),  // end color
        Shader.TileMode.REPEAT
    ) //Tile modes

    // Paint the canvas with a shader
    val rectWidth = Dimensions.dpToPx(30)
    val verticalPadding = Dimensions.dpToPx(5)
    val diffBetweenWallThicknessAndScreenHeight = width - rect.width()
    val halfDiffBetweenWallThicknessAndScreenHeight = diffBetweenWallThicknessAndScreenHeight / 2
    val halfDiffBetweenScreenHeightAndWallThickness = (height - rect.height()) / 2
    // The origin moves to the wall's top-left corner, raised by 5 dp.
    canvas.translate(
        halfDiffBetweenWallThicknessAndScreenHeight.toFloat(),
        halfDiffBetweenScreenHeightAndWallThickness - verticalPadding.toFloat()
    )
    // The rect starts 30 dp left of the wall and extends 5 dp past its right edge.
    val rect1 = RectF((rectWidth * -1).toFloat(), 0F, rect.width() + verticalPadding.toFloat(), rect.height().toFloat())
    canvas.drawRect(rect1, paint)
    canvas.restore()
}

private fun WallBaseView.drawBottomMeasurementLine(canvas: Canvas) {
    if (!outsideDoorShadow() && wallModel != null) {
        var wallWidth = wallModel.lengthWallView()
        var wallWidthBE = 0.0
        val isBorderVisible: Boolean
        // The shown width prefers the measured length, then the estimated length, and finally the
        // view length with a border.
        if (wallModel.measuredLength > ZERO) {
            wallWidth = wallModel.measuredLength
            wallWidthBE = wallModel.measuredLength
            isBorderVisible = false
        } else if (wallModel.estimatedLength > ZERO) {
            wallWidth = wallModel.estimatedLength
            wallWidthBE = wallModel.estimatedLength
            isBorderVisible = false
        } else {
            isBorderVisible = true
        }
        drawMeasureValue(
            canvas, scaleFactor.toFloat(), wallRect.left + (wallRect.right / 2).toFloat(), wallRect.top + wallRect.bottom.toFloat(),
            wallWidthBE, wallWidth, UIRectEdge.BOTTOM, null,
            0f, isBorderVisible, wallWidth, MeasurementLabelTouchPosition.WALL_WIDTH, ArrayList()
        )
    }
}

private fun WallBaseView.outsideDoorShadow(): Boolean {
    // The bottom width line is hidden while an outside door-shadow object is selected.
    return selectedObject is Door && ((selectedObject as Door).doorType === WallObjectType.OutsideLeftShadow || (selectedObject as Door).doorType === WallObjectType.OutsideRightShadow)
}

private fun WallBaseView.drawSlopedWallMeasurementLines(canvas: Canvas) {
    slopePointHeightMeasurementLabels.clear()
    // Each pair of consecutive wall points forms one segment. With fewer than two points the range
    // is empty.
    for (i in 0..<wallPoints.size - 1) {
        val startPoint = wallPoints[i]
        val endPoint = wallPoints[i + 1]
        MeasurementLineHelper.arc = MeasurementLineHelper.calculateSlopedLineArc(startPoint, endPoint)
        val wallLengthActual = MathUtils.getDistance(startPoint, endPoint)
        val xPos = (startPoint.x + endPoint.x) / 2f
        val yPos = (startPoint.y + endPoint.y) / 2f
        val pointInView = CGPoint(xPos, yPos)
        // Pixels divided by scaleFactor give model units, so 300 px at scaleFactor 1.5 is 200.
        val wallLengthValue = (wallLengthActual / scaleFactor).toDouble()
        // A value of 0 marks the segment as unmeasured.
        val valueBE = if (isSlopeLineMeasured(slopePoints[startPoint], slopePoints[endPoint])) wallLengthValue else 0.0
        var measurementLabelTouchPosition = MeasurementLabelTouchPosition.NONE
        // A segment that starts or ends at a wall corner rather than a slope point gets a
        // touchable height label. That label is mapped to the slope entity at its other end.
        // Segments between two slope points have no touch position.
        if (slopePoints[startPoint] == null) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT
            val slopeHeightTextRect = createVerticalLabelRect(
                MeasurementLineHelper.fontHeightExt, MeasurementLineHelper.fontHeightExt * 5,
                MeasurementLineHelper.horizontalLineDistanceFromWall + MeasurementLineHelper.fontHeightExt, -MeasurementLineHelper.labelDistanceFromWall,
                pointInView
            )
            slopePointHeightMeasurementLabels[slopeHeightTextRect] = slopePoints[endPoint]
        } else if (slopePoints[endPoint] == null) {
            measurementLabelTouchPosition = MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT
            val slopeHeightTextRect = createVerticalLabelRect(
                MeasurementLineHelper.fontHeightExt, MeasurementLineHelper.fontHeightExt * 5,
                MeasurementLineHelper.labelDistanceFromWall, 0F, pointInView
            )
            slopePointHeightMeasurementLabels[slopeHeightTextRect] = slopePoints[startPoint]
        }
        drawMeasureValue(
            canvas, scaleFactor.toFloat(), pointInView.x.toFloat(), pointInView.y.toFloat(), valueBE, wallLengthValue, UIRectEdge.NONE, null,
            0f, false, wallLengthValue, measurementLabelTouchPosition, ArrayList()
        )
    }
}

fun WallBaseView.drawSlopePointMeasurementLines(
    canvas: Canvas, slopePoint: CGPoint
) {
    val posX: Float
    val posY: Float
    val rectEdge: UIRectEdge
    val leftPointWidth: Double?
    val isSlopeLineMeasured: Boolean
    // With right selected, values are measured from the bottom-right corner using the right
    // distance. Otherwise they come from bottom-left using the left distance.
    if (isMeasureRightSelected()) {
        posX = pointBottomRight.x.toFloat()
        posY = pointBottomRight.y.toFloat()
        rectEdge = UIRectEdge.RIGHT
        leftPointWidth = slopePoints[slopePoint]?.getMeasurementValueForType(MeasuredType.right)
        isSlopeLineMeasured = slopePoints[slopePoint]?.getAssociatedMeasurementForType(MeasuredType.right).isMeasured()
    } else {
        posX = pointBottomLeft.x.toFloat()
        posY = pointBottomLeft.y.toFloat()
        rectEdge = UIRectEdge.LEFT
        leftPointWidth = slopePoints[slopePoint]?.getMeasurementValueForType(MeasuredType.left)
        isSlopeLineMeasured = slopePoints[slopePoint]?.getAssociatedMeasurementForType(MeasuredType.left).isMeasured()
    }
    val leftPointYPosition = slopePoints[slopePoint]?.getMeasurementValueForType(MeasuredType.bottom)
    val isPointMeasured = slopePoints[slopePoint]?.getAssociatedMeasurementForType(MeasuredType.bottom).isMeasured()
    // The left slope point height measurement line
    if (leftPointYPosition != null) {
        // The height label sits halfway between the wall bottom and the slope point. An unmeasured
        // height passes 0 as its measured value.
        drawMeasureValue(
            canvas, scaleFactor.toFloat(), posX, (posY + slopePoint.y) / 2,
            if (isPointMeasured) leftPointYPosition else 0.0,
            leftPointYPosition, rectEdge, null,
            0f, false, leftPointYPosition, MeasurementLabelTouchPosition.NONE, ArrayList()
        )
    }
    // Slope line measurement on the top section of the wall
    if (leftPointWidth != null) {
        // The top label goes to the highest slope point above wallRect.top (the smallest y), or to
        // wallRect.top when there is none.
        val yPosition = slopePoints.keys.filter { it.y < wallRect.top }.minByOrNull { it.y }
        drawMeasureValue(
            canvas, scaleFactor.toFloat(), (posX + slopePoint.x) / 2, yPosition?.y ?: wallRect.top,
            if (isSlopeLineMeasured) leftPointWidth else 0.0,
            leftPointWidth, UIRectEdge.TOP, null,
            0f, false, leftPointWidth, MeasurementLabelTouchPosition.NONE, ArrayList()
        )
    }
}

fun WallBaseView.isRoofSlopeEdgePointDetected(): Boolean {
    if (isLeftEdgeSlopePoint(selectedSlopePoint) || isRightEdgeSlopePoint(selectedSlopePoint)) {
        // Among points with a left value of 0, this picks the one with the smallest bottom value,
        // counting a missing bottom as 0. The same is done for right values of 0 below.
        val leftSlopePointTopMostPoint =
            slopePoints.filter { it.value.getMeasurementValueForType(MeasuredType.left) == 0.0 }.minByOrNull { it.value.getMeasurementValueForType(MeasuredType.bottom) ?: ZERO }
        if (slopePoints[getSelectedSlopeCGPoint()] == leftSlopePointTopMostPoint?.value) return true
        val rightSlopePointTopMostPoint =
            slopePoints.filter { it.value.getMeasurementValueForType(MeasuredType.right) == 0.0 }.minByOrNull { it.value.getMeasurementValueForType(MeasuredType.bottom) ?: ZERO }
        if (slopePoints[getSelectedSlopeCGPoint()] == rightSlopePointTopMostPoint?.value) return true
    }
    return false
}


/**
 * Determines the values of the given measured type for the slope points adjacent to the selected slope point.
 *
 * @param measuredType The type of measurement for which the adjacent values are required.
 * @param decimalPlaces The number of decimal places the values are rounded to.
 * @return A `MinMax` object built from the previous and the next adjacent values (0 if missing).
 */
fun WallDrawView.getSelectedSlopePointAdjacentDetails(measuredType: MeasuredType, decimalPlaces: Int): MinMax {
    // Find the index of the slope point with the selected slope point details
    val selectedSlopePointIndex = slopePoints.entries.indexOfFirst { it.value == slopePoints[getSelectedSlopeCGPoint()] }
    // Initialize variables to hold the previous and next values
    var adjacentSlopeEntityHeightPrevious = ZERO
    var adjacentSlopeEntityHeightNext = ZERO
    // Check if a valid index was found, and proceed if so
    if (selectedSlopePointIndex != -1) {
        // Get the previous slope point details (if any)
        val adjacentSlopeDetailsPrevious = slopePoints.entries.elementAtOrNull(selectedSlopePointIndex - 1)
        // Retrieve the previous value if it exists
        adjacentSlopeEntityHeightPrevious = adjacentSlopeDetailsPrevious?.value?.getMeasurementValueForType(measuredType) ?: ZERO
        // Get the next slope point details (if any)
        val adjacentSlopeDetailsNext = slopePoints.entries.elementAtOrNull(selectedSlopePointIndex + 1)
        // Retrieve the next value if it exists
        adjacentSlopeEntityHeightNext = adjacentSlopeDetailsNext?.value?.getMeasurementValueForType(measuredType) ?: ZERO
    }
    return MinMax.from(
        MathUtils.roundValue(adjacentSlopeEntityHeightPrevious.toFloat(), decimalPlaces),
        MathUtils.roundValue(adjacentSlopeEntityHeightNext.toFloat(), decimalPlaces)
    )
}

/**
 * Adjusts the view when the bottom drawer is open for the roof slope adjustment.
 *
 * @param bottomDrawerHeight Current height.
 * @param wallMapContainerViewHeight Bottom drawer's maximum height.
 * @param topPadding Space between the top of the screen and the Wall Map Container.
 */
fun WallDrawView.adjustViewForRoofSlopeBottomDrawer(bottomDrawerHeight: Float, wallMapContainerViewHeight: Float, topPadding: Float) {
    // For example, a container of 1200 and a drawer of 800 shift the view up by 400. The drawable
    // height then loses 400, topPadding and a scaled 70.
    val viewTranslationY = Math.abs(wallMapContainerViewHeight - bottomDrawerHeight)
    heightWithBottomDrawer = (getHeight().toFloat() - topPadding - viewTranslationY) - getScaleSize(70f)
    visibleHeight = (getHeight().toFloat() + topPadding)
    translationY = -viewTranslationY
    invalidate()
}

fun WallBaseView.setWallObjectPositionWithSlope(
    pos: CGPoint,
    wallObject: WallObject
) {
    // Determine the vertical position (y-coordinate) of the item:
    // - For Door type objects, the y-coordinate remains fixed at the top edge of the item.
    // - For other types, the y-coordinate is determined by the touch point.
    val itemYPosition = if (wallObject is Door) wallObject.startCGPoint.y else pos.y

    // Calculate key points of the item based on the determined y-coordinate
    val topLeft = CGPoint(pos.x, itemYPosition)
    // Object sizes are in model units and are multiplied by scaleFactor to get pixels.
    val topRight = CGPoint((pos.x + wallObject.objectSize.width * scaleFactor).toFloat(), itemYPosition)

    // Calculate the bottom-right point based on the top-right point and the item's height
    val bottomRight = CGPoint(topRight.x, (topRight.y + wallObject.objectSize.height * scaleFactor).toFloat())

    // Calculate the bottom-left point based on the original touch point and the item's height
    val bottomLeft = CGPoint(pos.x, bottomRight.y)

    // If the item is a Door, it only needs to check the top edge (two points),
    // For other types, it needs to ensure that all four corners of the item are contained
    val itemPoints = if (wallObject is Door) listOf(topLeft, topRight) else listOf(topLeft, topRight, bottomRight, bottomLeft)

    // Only move the object if all checked points stay inside the wall path
    if (itemPoints.all { wallPath.contains(it) }) {
        wallObject.startCGPoint = CGPoint(pos.x, itemYPosition)
    }
}

/**
 * Validates and adjusts the position and size of a WallObject to ensure it fits within the boundaries
 * of a sloped wall defined by a `WallModel`'s roof slope.
 *
 * This function checks the dimensions and position of the WallObject in relation to the
 * sloped wall. If the WallObject exceeds the slope's constraints, it will be resized
 * and repositioned to ensure compliance with the slope's limits.
 *
 * @param wallObject The WallObject instance to be validated and adjusted.
 */
fun WallBaseView.validateWallObjectInSlopedWall(wallObject: WallObject) {
    val topLeftKey = CGPoint.Make(wallObject.startPoint[0], wallObject.startPoint[1])
    val topRightKey = CGPoint.Make(wallObject.startPoint[0] + wallObject.objectSize.width, wallObject.startPoint[1].toDouble())
    val bottomLeftKey = CGPoint.Make(wallObject.startPoint[0].toDouble(), wallObject.startPoint[1] + wallObject.objectSize.height)
    val bottomRightKey = CGPoint.Make(wallObject.startPoint[0] + wallObject.objectSize.width, wallObject.startPoint[1] + wallObject.objectSize.height)

    wallModel.roofSlopeWallPath?.let {
        // Calculate width and height at the bottom and left positions of the wall object
        // relative to the sloped wall path.
        val localWidthAtY = it.widthAtY(bottomLeftKey.y)
        val localWidthAtYTop = it.widthAtY(topLeftKey.y)
        val localHeightAtX = it.heightAtX(bottomLeftKey.x)
        val localHeightAtXRight = it.heightAtX(bottomRightKey.x)

        // Determine the minimum width and height to fit the wall object
        val minWidth = minOf(localWidthAtYTop, localWidthAtY)
        val minHeight = minOf(localHeightAtX, localHeightAtXRight)

        // Set y and x coordinates based on the calculated minimum width and height
        val localY = if (minWidth == localWidthAtY) bottomLeftKey.y else topLeftKey.y
        val localX = if (minHeight == localHeightAtX) bottomLeftKey.x else bottomRightKey.x

        // Adjust wall object width and height if necessary
        if (minWidth != ZERO.toFloat() && wallObject.objectSize.width > minWidth) {
            wallObject.objectSize.width = minWidth.toDouble()
            wallObject.size[0] = minWidth

            // Update start point of the wall object based on adjusted widths
            val cgPoints = it.getIntersectionPointsAtY(localY)
            // This uses the first intersection and throws IndexOutOfBoundsException if there is
            // none.
            wallObject.startPoint[0] = cgPoints[0].x
        }

        if (minHeight != ZERO.toFloat() && wallObject.objectSize.height > minHeight) {
            wallObject.objectSize.height = minHeight.toDouble()
            wallObject.size[1] = minHeight

            // Update start point of the wall object based on any adjustments
            val cgPoints = it.getIntersectionPointsAtX(localX)
            // The object's bottom is placed at the intersection: an intersection at y 250 with
            // height 180 gives a start y of 70.
            wallObject.startPoint[1] = (cgPoints[0].y - wallObject.objectSize.height).toFloat()
        }
    }
}

fun WallBaseView.onWallObjectPositionChanged(wallObject: WallObject) {
    recalculateStartPoint(wallObject)
}

/**
 * Draws a preview line of the previous wall from the given slope point: a horizontal line to the
 * left side of the screen if the previous wall has no roof slope, otherwise a line towards the
 * second-to-last slope point of the previous wall.
 *
 * @param canvas The canvas to draw on.
 * @param selectedSlopePoint The slope point entity the line starts at, if any.
 * @param selectedSlopeCGPoint The coordinate the line starts at.
 */
private fun WallBaseView.drawPreviousWallPreviewLine(
    canvas: Canvas,
    selectedSlopePoint: GeometricEntity?,
    selectedSlopeCGPoint: CGPoint
) {
    val previousWallSlope = getPreviousWall()?.roofSlope
    if (previousWallSlope == null) {
        canvas.drawLine(selectedSlopeCGPoint.x, selectedSlopeCGPoint.y, ZERO.toFloat(), selectedSlopeCGPoint.y, slopeWallOutlinePaint)
        return
    }

    // This uses the previous wall's second-to-last entity. With fewer than two entities nothing is
    // drawn.
    val previousPoint = previousWallSlope.entities
            .getOrNull(previousWallSlope.entities.size - 2)
    if (previousPoint != null) {
        // Without an entity, the wall's measured height is used.
        val height = selectedSlopePoint?.getMeasurementValueForType(MeasuredType.bottom) ?: wallModel.measuredHeight

        val heightBelowSelectedSlopePoint = (height.toFloat() - (previousPoint.getMeasurementValueForType(MeasuredType.bottom)?.toFloat() ?: ZERO.toFloat()))

        val startY = selectedSlopeCGPoint.y + (heightBelowSelectedSlopePoint * scaleFactor.toFloat())
        val horizontalDistanceFromSelectedSlopePoint = previousPoint.getMeasurementValueForType(MeasuredType.right)?.toFloat() ?: ZERO.toFloat()
        val startX = selectedSlopeCGPoint.x - (horizontalDistanceFromSelectedSlopePoint * scaleFactor.toFloat())
        canvas.drawLine(selectedSlopeCGPoint.x, selectedSlopeCGPoint.y, startX, startY, slopeWallOutlinePaint)
    }
}

/**
 * Draws a preview line of the next wall from the given slope point: a horizontal line to the
 * right side of the screen if the next wall has no roof slope, otherwise a line towards the
 * second slope point of the next wall.
 *
 * @param canvas The canvas to draw on.
 * @param selectedSlopePoint The slope point entity the line starts at, if any.
 * @param selectedSlopeCGPoint The coordinate the line starts at.
 */
private fun WallBaseView.drawNextWallPreviewLine(
    canvas: Canvas,
    selectedSlopePoint: GeometricEntity?,
    selectedSlopeCGPoint: CGPoint
) {
    val nextWallSlope = getNextWall()?.roofSlope
    if (nextWallSlope == null) {
        // With no slope on the next wall, the line runs horizontally to the right screen edge.
        canvas.drawLine(selectedSlopeCGPoint.x, selectedSlopeCGPoint.y, width.toFloat(), selectedSlopeCGPoint.y, slopeWallOutlinePaint)
        return
    }

    // This uses the next wall's second entity. With fewer than two entities nothing is drawn.
    val nextPoint = nextWallSlope.entities
            .getOrNull(1)
    if (nextPoint != null) {
        val height = selectedSlopePoint?.getMeasurementValueForType(MeasuredType.bottom) ?: wallModel.measuredHeight
        val heightBelowSelectedSlopePoint = (height.toFloat() - (nextPoint.getMeasurementValueForType(MeasuredType.bottom)?.toFloat() ?: ZERO.toFloat()))

        val startY = selectedSlopeCGPoint.y + (heightBelowSelectedSlopePoint * scaleFactor.toFloat())
        val horizontalDistanceFromSelectedSlopePoint = nextPoint.getMeasurementValueForType(MeasuredType.left)?.toFloat() ?: ZERO.toFloat()
        val startX = selectedSlopeCGPoint.x + (horizontalDistanceFromSelectedSlopePoint * scaleFactor.toFloat())
        canvas.drawLine(selectedSlopeCGPoint.x, selectedSlopeCGPoint.y, startX, startY, slopeWallOutlinePaint)
    }
}

/**
 * Removes the roof slope from the current wall model and clears all associated slope points.
 *
 * This function sets the `roofSlope` property of the wall model to null,
 * clears the `slopePoints` collection, and resets `selectedSlopePoint` to null.
 */
fun WallBaseView.removeRoofSlope() {
    wallModel.roofSlope = null
    slopePoints.clear()
    selectedSlopePoint = null
}

/**
 * Create RectF for horizontal label.
 *
 * @param labelSize         Height for a measured label
 * @param labelLineLength   Width of the label rect
 * @param labelDistance     Shift along y-axis
 * @param distanceFromWall  Label's distance from the wall
 * @param center            Center point of the label
 *
 * @return newly created RectF
 */
fun createHorizontalLabelRect(
    labelSize: Float, labelLineLength: Float,
    labelDistance: Float, distanceFromWall: Float, center: PointF
): RectF {
    // The rect is 1.5 times the label size tall and is raised by 0.67 of that height. For example,
    // labelSize 20 gives a height of 30. With center y 100, labelDistance 10 and distanceFromWall
    // 5, the top is 100 + 10 - 5 - 20.1 = 84.9.
    val height = labelSize * MEASUREMENT_LABEL_SCALE_SIZE_FACTOR
    return rectMake(
        center.x - labelLineLength / 2,
        center.y + labelDistance - distanceFromWall - height * MEASUREMENT_LABEL_SHIFT_BY_SIZE_FACTOR, labelLineLength, height
    )
}

/**
 * Create RectF for vertical label.
 *
 * @param labelSize         Height for a measured label
 * @param labelLineLength   Height of the label rect
 * @param labelDistance     Shift along x-axis
 * @param distanceFromWall  Label's distance from the wall
 * @param center            Center point of the label
 *
 * @return newly created RectF
 */
fun createVerticalLabelRect(
    labelSize: Float,
    labelLineLength: Float,
    labelDistance: Float,
    distanceFromWall: Float,
    center: PointF
): RectF {
    // This mirrors the horizontal case on the x axis: the width is 1.5 times the label size, and
    // 0.67 of it shifts the rect right.
    val width = labelSize * MEASUREMENT_LABEL_SCALE_SIZE_FACTOR
    return rectMake(
        center.x - labelDistance + distanceFromWall + width * MEASUREMENT_LABEL_SHIFT_BY_SIZE_FACTOR,
        center.y - labelLineLength / 2,
        width, labelLineLength
    )
}

/** MathUtils.CGRectMake for float coordinates. */
private fun rectMake(x: Float, y: Float, width: Float, height: Float): RectF =
    MathUtils.CGRectMake(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
