/*
 * Draws a wall-view dimension line with its value label on an Android Canvas, and picks the
 * measurement style (proposed, measured, disproportional or unmeasured) that decides the label's
 * prefix and whether a bracket icon is shown. The object keeps mutable state that all drawing
 * calls share. initVariables sets the rotation, offsets, line length and inline mode. modifyCanvas
 * saves the canvas, then moves and rotates it to the line's centre. The line, icon and text
 * helpers then draw in that local frame, reading the shared fields. drawMeasureValue runs these
 * steps in order and restores the canvas at the end, so the fields only hold the values from the
 * most recent initVariables call.
 */
package com.bosch.ptmt.measron.ui.view.wallview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.enums.MeasurementLineStyle
import com.bosch.ptmt.measron.enums.UIRectEdge
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.CGRect
import com.bosch.ptmt.measron.model.CGSize
import com.bosch.ptmt.measron.model.CGVector
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.Settings
import com.bosch.ptmt.measron.model.canvas.dataelement.measurementline.MeasurementLabel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.wall.WallViewMeasurementLine
import com.bosch.ptmt.measron.utils.BracketsUtil
import com.bosch.ptmt.measron.utils.Dimensions
import com.bosch.ptmt.measron.utils.MathUtils
import com.bosch.ptmt.measron.utils.ResourceHelper
import com.bosch.ptmt.measron.utils.UnitFormatterUtils

import kotlin.jvm.JvmStatic

object MeasurementLineHelper {
    const val SLOPE_POINT_RADIUS: Float = 10f
    const val SLOPE_ICON_DIMENSION: Float = 20f
    const val SLOPE_ICON_PADDING: Float = 9f

    const val FONT_OFFSET: Float = 36f
    const val FONT_HEIGHT: Float = 64f
    /**
     * Twelve dp in pixels; initVariables negates it to get the label offset for TOP, LEFT and NONE
     * edges.
     */
    @JvmStatic
    val fontHeightExt: Float = Dimensions.dpToPx(12).toFloat()
    /**
     * Captured once when the object is first used; initVariables rereads isInlineLengthsEnabled
     * from it on every call.
     */
    val settings: Settings = LocalSettings.getInstance()
    val additionalPadding = Dimensions.dpToPx(9f)

    /**
     * Rotation in radians handed to modifyCanvas: 0 for TOP and BOTTOM, -π/2 for LEFT and RIGHT,
     * and left unchanged for NONE.
     */
    @JvmStatic
    var arc: Float = 0f
    /**
     * Negative (-fontHeightExt) for TOP, LEFT and NONE; otherwise FONT_OFFSET.
     */
    @JvmStatic
    var labelDistanceFromWall: Float = 0f  // Value to draw string
    /**
     * The y offset of the main line in the rotated frame. The sign puts the line on the negative-y
     * side for TOP, LEFT and NONE and on the positive side for the other edges.
     */
    @JvmStatic
    var horizontalLineDistanceFromWall: Float = 0f   // Line perpendicular to the arrow drawn away from wall
    /**
     * Half-length of the end ticks, which run from horizontal minus this value to horizontal plus
     * it. It shrinks as the wall zoom grows.
     */
    @JvmStatic
    var verticalLineDistanceFromWall: Float = 0f   // Line parallel to the arrow drawn away from wall
    /**
     * Measured value times scale factor; the line spans -lineLength/2 to lineLength/2 around the
     * translated centre.
     */
    @JvmStatic
    var lineLength: Float = 0f
    /**
     * Refreshed from settings by initVariables; when true, the line is split around the label and
     * the text is centred on it.
     */
    var isInline = false
    /**
     * Must be set before drawLabelText runs in inline mode, because the baseline is moved down by
     * half of it.
     */
    var actualTextHeight: Float = 0f


    /**
     * Example for screen drawing on a BOTTOM edge with zoomScale 2: arc is 0,
     * labelDistanceFromWall is 36, horizontalLineDistanceFromWall is 72 and
     * verticalLineDistanceFromWall is 14.1/2 = 7.05. For a PDF on a LEFT edge at the same zoom:
     * arc is -π/2, horizontal is -12 and vertical is -(4/2)/2 = -1. With lineLengthValue 1.5 and
     * scaleFactor 100, lineLength is 150.
     */
    @JvmStatic
    fun initVariables(rectEdge: UIRectEdge, lineLengthValue: Double, scaleFactor: Float, wallModel: WallModel, isPdfExport: Boolean) {
        val lineFromWall = if (isPdfExport) 12f else 72f
        val verticalOffset = if (isPdfExport) 4f else 14.1f
        isInline = settings.isInlineLengthsEnabled

        arc = when {
            rectEdge === UIRectEdge.TOP || rectEdge === UIRectEdge.BOTTOM -> 0f
            // NONE keeps whatever arc the previous call left, so its rotation depends on the last
            // edge drawn.
            rectEdge === UIRectEdge.NONE -> arc
            else -> (-Math.PI / 2).toFloat()
        }
        labelDistanceFromWall =
                if (rectEdge === UIRectEdge.TOP || rectEdge === UIRectEdge.LEFT || rectEdge === UIRectEdge.NONE) {
                    -fontHeightExt
                } else {
                    FONT_OFFSET
                }

        // pdf: 12f, screen: 72f
        horizontalLineDistanceFromWall = if (rectEdge === UIRectEdge.TOP || rectEdge === UIRectEdge.LEFT || rectEdge === UIRectEdge.NONE) {
            -lineFromWall
        } else {
            lineFromWall
        }

        verticalLineDistanceFromWall = if (rectEdge === UIRectEdge.TOP || rectEdge === UIRectEdge.LEFT || rectEdge === UIRectEdge.NONE) {
            -getScaleSize(verticalOffset, wallModel)
        } else {
            getScaleSize(verticalOffset, wallModel)
        }
        // PDF output halves the tick length a second time, after the zoom scaling.
        verticalLineDistanceFromWall = if (isPdfExport) verticalLineDistanceFromWall / 2 else verticalLineDistanceFromWall

        lineLength = (lineLengthValue * scaleFactor).toFloat()
    }

    /**
     * Pairs its save() with the restore() at the end of drawMeasureValue. The arc parameter
     * shadows the field of the same name. LEFT is moved a quarter of 12 dp to the left and BOTTOM
     * a quarter of 12 dp down; every other edge is translated to the centre unchanged.
     */
    @JvmStatic
    fun modifyCanvas(canvas: Canvas, rectEdge: UIRectEdge, centerX: Float, centerY: Float, arc: Float) {
        canvas.save()
        when (rectEdge) {
            UIRectEdge.NONE -> canvas.translate(centerX, centerY)
            UIRectEdge.TOP -> canvas.translate(centerX, centerY)


            UIRectEdge.RIGHT -> canvas.translate(centerX, centerY)
            UIRectEdge.LEFT -> canvas.translate(centerX - Dimensions.dpToPx(12) / 4f, centerY)
            UIRectEdge.BOTTOM -> canvas.translate(centerX, centerY + Dimensions.dpToPx(12) / 4f)
            else -> canvas.translate(centerX, centerY)
        }

        // Converts radians to degrees; -π/2 gives -90°, which turns the horizontal drawing code
        // into a vertical line for LEFT and RIGHT edges.
        canvas.rotate(Math.toDegrees(arc.toDouble()).toFloat())

    }

    /**
     * Draws the two end ticks at ±lineLength/2, and between them either one continuous line or two
     * segments with a gap for the label, depending on isInline.
     */
    private fun drawMeasurementLines(c: Canvas, valueString: String, prependIcon: Drawable?, paint: Paint, isPdfExport: Boolean) {
        // LEFT ARC SHORT LINE
        c.drawLine(-lineLength / 2, horizontalLineDistanceFromWall - verticalLineDistanceFromWall, -lineLength / 2, horizontalLineDistanceFromWall + verticalLineDistanceFromWall, paint)

        if (isInline) {
            drawSeparatedLine(canvas = c, paint = paint, icon = prependIcon, valueString = valueString, isPdfExport = isPdfExport)
        } else {
            drawSingleLine(c, paint)
        }

        // RIGHT ARC SHORT LINE
        c.drawLine(lineLength / 2, horizontalLineDistanceFromWall - verticalLineDistanceFromWall, lineLength / 2, horizontalLineDistanceFromWall + verticalLineDistanceFromWall, paint)

    }

    fun drawSingleLine(canvas: Canvas, paint: Paint) {
        canvas.drawLine(-lineLength / 2, horizontalLineDistanceFromWall, lineLength / 2, horizontalLineDistanceFromWall, paint)
    }

    /**
     * The gap is the label's measured width. On screen that width plus 4.62 is passed through
     * dpToPx. An icon adds 12 dp plus 8 px. The left segment runs from the left end to -gap/2 and
     * the right segment from gap/2 to the right end.
     */
    fun drawSeparatedLine(canvas: Canvas, paint: Paint, icon: Drawable?, valueString: String, isPdfExport: Boolean) {

        var labelSpace: Float = if (isPdfExport) paint.measureText(valueString) else Dimensions.dpToPx(paint.measureText(valueString) + 4.6200004f).toFloat()

        if (icon != null) {
            labelSpace += Dimensions.dpToPx(12) + 8f
        }

        var startLeft = -lineLength / 2f
        var startRight = lineLength / 2f
        var endLeft = -labelSpace / 2f
        var endRight = labelSpace / 2f

        // PDF output only widens the gap by 3 px on each side and does no clamping, so a label
        // wider than the line pushes both segment ends past the ticks.
        if (isPdfExport) {
            endLeft -= 3f
            endRight += 3f
        } else {
            // On screen, each inner end is clamped to its outer end. When the gap is wider than
            // the line, both segments shrink to zero length instead of crossing.
            endLeft = (endLeft - Dimensions.dpToPx(4.6200004f)).coerceAtLeast(startLeft)
            startRight = endRight.coerceAtLeast(startRight)
        }
        canvas.drawLine(startLeft, horizontalLineDistanceFromWall, endLeft, horizontalLineDistanceFromWall, paint)
        canvas.drawLine(endRight, horizontalLineDistanceFromWall, startRight, horizontalLineDistanceFromWall, paint)
    }

    /**
     * Draws at x 0, the line's midpoint; how the text sits horizontally around that point depends
     * on the paint's alignment.
     */
    fun drawLabelText(canvas: Canvas, valueString: String, applyAdditionalPadding: Boolean, paintFont: Paint) {

        val defaultTextPadding = Dimensions.dpToPx(4)

        // the label's y-position depends on the extra padding and the inline mode
        val y = when {
            // With extra padding the text sits 8 dp toward negative y from the line. Inline mode
            // moves the baseline half the glyph height the other way, so the text is centred
            // vertically on the line. The default sits 4 dp toward negative y.
            applyAdditionalPadding -> horizontalLineDistanceFromWall - defaultTextPadding * 2f
            isInline -> horizontalLineDistanceFromWall + actualTextHeight / 2.0F
            else -> horizontalLineDistanceFromWall - defaultTextPadding
        }
        canvas.drawText(valueString, 0f, y, paintFont)
    }

    /**
     * Builds each rectangle with x as the label's horizontal centre and y as its bottom edge. It
     * returns true if any other label in the list overlaps currentLabel, and false for an empty
     * list.
     */
    fun isCurrentLabelIntersecting(labelList: List<MeasurementLabel>, currentLabel: MeasurementLabel): Boolean {
        // create a rect for the provided label
        val currentLabelRect = CGRect.Make(
            CGPoint.Make(
                currentLabel.x - currentLabel.width / 2,
                currentLabel.y - currentLabel.height
            ),
            CGSize.Make(
                currentLabel.width.toDouble(),
                currentLabel.height.toDouble()
            )
        )

        /* iterate through all the label to check if it intersects the current label
         * if yes then return true otherwise return false after the iteration completes*/
        var isIntersecting = false
        // Labels equal to currentLabel by == are skipped. The loop keeps going after the first hit
        // because forEach cannot break, so the cost is always one check per label.
        labelList.forEach { label ->
            // skip the iteration if current label and rect in the list are same
            if (label == currentLabel) return@forEach
            val labelRect = CGRect.Make(
                CGPoint.Make(
                    label.x - label.width / 2,
                    label.y - label.height
                ),
                CGSize.Make(
                    label.width.toDouble(),
                    label.height.toDouble()
                )
            )

            // check if both rect intersects
            if (currentLabelRect.intersects(labelRect)) isIntersecting = true
        }

        return isIntersecting
    }

    /**
     * Returns the tight pixel height of the glyphs actually drawn, not the font's full line
     * height, so an empty string gives 0.
     */
    fun getTextActualHeight(valueString: String, paintFont: Paint): Int {
        val r = Rect()

        paintFont.getTextBounds(valueString, 0, valueString.length, r)

        return r.height()
    }


    // to find arc in radians for canvas
    fun calculateSlopedLineArc(startPoint: CGPoint, endPoint: CGPoint): Float {
        // Builds the vector from startPoint to endPoint and passes its length to MathUtils, which
        // returns the angle used as the canvas rotation.
        val newVector = CGVector(startPoint, endPoint)
        val vectorLength = MathUtils.CGVectorLength(newVector)
        return MathUtils.ArcFromVector(newVector, vectorLength).toFloat()
    }

    /**
     * Does nothing when prependIcon is null.
     */
    fun drawPrependIcon(canvas: Canvas, prependIcon: Drawable?, iconSize: Float, labelWidth: Float, labelDistanceFromWall: Float, paint: Paint) {
        prependIcon?.let {
            // This shift happens before save(), so it stays in effect after the icon is drawn. It
            // moves the label text that follows right by iconSize/2, until drawMeasureValue
            // restores the canvas.
            canvas.translate(iconSize / 2, 0f)
            prependIcon.setBounds(0, 0, iconSize.toInt(), iconSize.toInt())
            // Tinting with the paint colour keeps the icon the same colour as the line and text.
            prependIcon.setTint(paint.color)

            canvas.save()

            // Places the icon 8 px left of the label's left edge, with its bottom on the label's
            // baseline.
            canvas.translate(
                -labelWidth / 2 - iconSize - 8f,
                labelDistanceFromWall - iconSize
            )
            prependIcon.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Any existing measurement counts as MEASURED; only null gives PROPOSED.
     */
    private fun getMeasurementLineStyleOf(measurement: MTMeasurement?): MeasurementLineStyle {
        // if measurement do not exist
        return if (measurement == null) {
            MeasurementLineStyle.PROPOSED
        } else {
            MeasurementLineStyle.MEASURED
        }
    }

    /**
     * Offsets are divided by the wall's zoom, so a tick keeps a steady on-screen size when the
     * canvas is scaled.
     */
    private fun getScaleSize(size: Float, wallModel: WallModel) = size / wallModel.zoomScale

    // to get measurement line style
    private fun getMeasurementValueByWall(lineLengthValue: Double, length: Double, wallModel: WallModel): WallViewMeasurementLine {
        // PROPOSED only when length is non-zero and exactly equal to the wall's estimated length,
        // and then that length is returned. Otherwise MEASURED is returned with lineLengthValue.
        return if (length != 0.0 && wallModel.estimatedLength == length) {
            WallViewMeasurementLine(
                lineMeasurementStyle = MeasurementLineStyle.PROPOSED,
                length = length
            )
        } else {
            WallViewMeasurementLine(
                lineMeasurementStyle = MeasurementLineStyle.MEASURED,
                length = lineLengthValue
            )
        }
    }

    @JvmStatic
    fun getMeasurementStyleAndLength(measurementLabel: MeasurementLabelTouchPosition, lineLengthValue: Double, length: Double, wallObject: WallObject?, wallModel: WallModel): WallViewMeasurementLine? {
        return when (measurementLabel) {
            MeasurementLabelTouchPosition.WALL_WIDTH -> {
                // check length from lineLengthValue
                if (lineLengthValue > 0) {

                    // check wall estimated length, equal values, missing length or proportional measurement
                    if (wallModel.estimatedLength > 0.0 || lineLengthValue == length || length == 0.0 || !BracketsUtil.isDisproportionalObjectMeasurement(length, lineLengthValue)) {
                        val wvm = getMeasurementValueByWall(lineLengthValue, length, wallModel)

                        WallViewMeasurementLine(
                            lineMeasurementStyle = wvm.lineMeasurementStyle, length = wvm.length
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            MeasurementLabelTouchPosition.WALL_HEIGHT -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(
                    wallModel.mtMeasurementHeight
                )
            )

            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(
                    wallObject?.top
                )
            )

            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(
                    wallObject?.right
                )
            )

            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(
                    wallObject?.bottom
                )
            )

            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(
                    wallObject?.left
                )
            )

            MeasurementLabelTouchPosition.OBJECT_WIDTH, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(wallObject?.width)
            )

            MeasurementLabelTouchPosition.OBJECT_HEIGHT, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT -> WallViewMeasurementLine(
                lineMeasurementStyle = getMeasurementLineStyleOf(wallObject?.height)
            )

            // Example: 2.5 against 2.5 gives MEASURED; 0.0 gives PROPOSED because the length is
            // zero.
            MeasurementLabelTouchPosition.ROOF_SLOPE_POINT_HEIGHT, MeasurementLabelTouchPosition.NONE -> WallViewMeasurementLine(
                lineMeasurementStyle = if (length == 0.0 || length != lineLengthValue) MeasurementLineStyle.PROPOSED else MeasurementLineStyle.MEASURED,
                length = lineLengthValue
            )
            else -> null
        }
    }

    @JvmStatic
    fun getValueAndIcon(measurementLineStyle: MeasurementLineStyle, value: String, context: Context): WallViewMeasurementLine? {
        return when (measurementLineStyle) {
            MeasurementLineStyle.UNMEASURED -> WallViewMeasurementLine(
                formattedValue = null
            )

            MeasurementLineStyle.MEASURED -> {
                if (LocalSettings.getInstance().isMeasurementCheckmarksEnabled) {
                    val str = context.resources.getString(R.string.tick) + value
                    WallViewMeasurementLine(
                        formattedValue = str
                    )
                } else {
                    null
                }
            }

            MeasurementLineStyle.PROPOSED -> {
                val s = context.resources.getString(R.string.almost_equal_to) + value
                WallViewMeasurementLine(
                    formattedValue = s
                )
            }

            // Only this style sets addDisproportionalIcon, which drawMeasureValue uses to keep the
            // bracket icon.
            MeasurementLineStyle.DISPROPORTIONAL -> {
                val str = context.resources.getString(R.string.left_square) + value + context.resources.getString(R.string.right_square)
                WallViewMeasurementLine(
                    formattedValue = str, addDisproportionalIcon = true
                )
            }
        }
    }

    /**
     * Runs the full sequence: set up the shared fields, pick the style, format the value,
     * transform the canvas, draw the line, the icon and the text, then restore.
     */
    fun drawMeasureValue(drawingParams: DrawingDetails, measurementData: MeasurementData, wallData: WallDetails) {

        // The bracket icon is loaded on every call and then dropped unless the style result asks
        // for it.
        var prependIcon: Drawable? = ResourceHelper.getDrawable(R.drawable.ic_bracket_info)

        var lineStyle = MeasurementLineStyle.UNMEASURED

        initVariables(
            rectEdge = wallData.rectEdge,
            lineLengthValue = measurementData.measuredValue,
            scaleFactor = drawingParams.scaleFactor,
            wallModel = wallData.wallModel,
            isPdfExport = drawingParams.isPdfExport
        )

        val measurementStyleAndLength = getMeasurementStyleAndLength(
            measurementLabel = measurementData.measurementLabel,
            lineLengthValue = measurementData.measuredValue,
            length = measurementData.measuredValue,
            wallObject = wallData.wallObject,
            wallModel = wallData.wallModel
        )
        // A null result keeps UNMEASURED and falls back to the raw measured value.
        lineStyle = measurementStyleAndLength?.lineMeasurementStyle ?: lineStyle
        val updatedLineLengthValue: Double = measurementStyleAndLength?.length ?: measurementData.measuredValue

        // check whether the measurement line is disproportional
        if (BracketsUtil.isDisproportionalObjectMeasurement(
                measurementData.measuredValue,
                measurementData.measuredValue
            ) && measurementData.measuredValue > 0
        ) {
            lineStyle = MeasurementLineStyle.DISPROPORTIONAL
        }

        // The !! throws if the formatter returns null.
        val roundedValue = UnitFormatterUtils.getConvertedUnitValue(
            updatedLineLengthValue,
            false,
            true,
            settings.baseUnit,
            settings.decimalPlaces
        )!!

        // If there is no result, or the result has a null formattedValue (UNMEASURED, or MEASURED
        // with checkmarks off), the plain rounded value is drawn with no prefix.
        val valueAndIcon = getValueAndIcon(lineStyle, roundedValue, drawingParams.context)
        val valueString = valueAndIcon?.formattedValue ?: roundedValue
        if (valueAndIcon == null || !valueAndIcon.addDisproportionalIcon) {
            prependIcon = null
        }

        // Passes the field that initVariables just set.
        modifyCanvas(
            canvas = drawingParams.canvas,
            rectEdge = wallData.rectEdge,
            centerX = measurementData.centerX,
            centerY = measurementData.centerY,
            arc = arc
        )

        // A zero or negative value draws no line, but the label is still drawn.
        if (measurementData.measuredValue > 0) {
            drawMeasurementLines(drawingParams.canvas, valueString, prependIcon, drawingParams.paint, drawingParams.isPdfExport)
        }

        // Has to run before drawLabelText, which reads this field in inline mode.
        actualTextHeight = getTextActualHeight(valueString, drawingParams.paint).toFloat()
        // Adds 4.62 px to the raw measured width, without the dpToPx conversion that
        // drawSeparatedLine uses for its gap.
        val labelWidth = drawingParams.paint.measureText(valueString) + 4.6200004f

        // Uses the same baseline as drawLabelText with no extra padding, so the icon lines up with
        // the text.
        val pistance = if (isInline) {
            horizontalLineDistanceFromWall + actualTextHeight / 2
        } else {
            horizontalLineDistanceFromWall - Dimensions.dpToPx(4)
        }

        drawPrependIcon(
            canvas = drawingParams.canvas,
            prependIcon = prependIcon,
            iconSize = iconSize,
            labelWidth = labelWidth,
            labelDistanceFromWall = pistance,
            paint = drawingParams.paint
        )

        drawLabelText(
            canvas = drawingParams.canvas,
            valueString = valueString,
            applyAdditionalPadding = false,
            paintFont = drawingParams.paint
        )

        // Undoes both the translate and rotate from modifyCanvas and the icon shift that
        // drawPrependIcon made outside its own save.
        drawingParams.canvas.restore()
    }
}
