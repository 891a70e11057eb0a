package com.bosch.ptmt.measron.ui

/**
 * The default size a newly placed wall object of one type takes ("door", "window"): width then
 * height, in metres.
 */
class ObjectDimensionModel(val type: String, private var defaultValues: FloatArray) {

    fun getDefaultValues(): FloatArray = defaultValues

    fun setDefaultValues(values: FloatArray) {
        defaultValues = values
    }

    companion object {
        /** The sizes the app starts with: a door 0.9 x 2.032 m, a window 1.0 x 1.0 m. */
        @JvmStatic
        fun defaultFor(type: String): ObjectDimensionModel = when (type.lowercase()) {
            "door" -> ObjectDimensionModel(type, floatArrayOf(0.9f, 2.032f))
            else -> ObjectDimensionModel(type, floatArrayOf(1.0f, 1.0f))
        }
    }
}
