package com.bosch.ptmt.cloudconnectionhandler.core.framework.model

/**
 * The model types of the items kept in projects, with the name each carries in its stored and
 * cloud form.
 */
enum class MMModelType(@JvmField val value: String) {
    CANVAS("canvas"),
    SKETCH("sketch"),
    WALL("wall"),
    DOOR("door"),
    WINDOW("window"),
    OPENING("opening"),
    PASSAGE("passage"),
    NOTE("note"),
    MEASUREMENT("measurement"),
    PHOTO_MARKUP("photoMarkup"),
    LINE("line"),
    ANGLE("angle"),
    RECTANGLE("rectangle"),
    TEXT("text");

    override fun toString(): String = value
}
