/*
 * Holds edited project values; every field is nullable and defaults to null when not given.
 */
package com.bosch.ptmt.measron.ui.home

data class EditProjectForResultData(
    val name: String? = null,
    val uuid: String? = null,
    val imageFileName: String? = null,
    val movingCanvasUUID: String? = null,
    val movingProjectUUID: String? = null
)
