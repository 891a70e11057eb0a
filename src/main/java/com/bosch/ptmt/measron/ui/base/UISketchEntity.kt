/*
 * Adds a list of sketch reference strings, empty by default, to entity data.
 */
package com.bosch.ptmt.measron.ui.base

data class UISketchEntity (
    override val data : UIEntityData,
    val sketchReferences : List<String> = emptyList(),
) : UIEntity()
