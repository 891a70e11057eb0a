package com.bosch.ptmt.measron.ui.view.wallview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.enums.UIRectEdge
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject

/** Where and how MeasurementLineHelper.drawMeasureValue draws: the canvas, its paint and scale. */
data class DrawingDetails(
    val canvas: Canvas,
    val context: Context,
    val paint: Paint,
    val scaleFactor: Float,
    val isPdfExport: Boolean
)

/** The value a measurement line shows, which label it is and the centre of the line. */
data class MeasurementData(
    val measuredValue: Double,
    val measurementLabel: MeasurementLabelTouchPosition,
    val centerX: Float,
    val centerY: Float
)

/** The wall (and wall object) a measurement line belongs to and the edge it runs along. */
data class WallDetails(
    val rectEdge: UIRectEdge,
    val wallModel: WallModel,
    val wallObject: WallObject?
)
