package com.bosch.ptmt.measron.ui.sketch

/** The screen the sketch view model serves: the canvas (sketch) screen or the drawing screen. */
enum class ScreenOrigin {
    SketchScreen,
    DrawingScreen
}
