/*
 * Pairs entity data with an optional date-range subtitle and reference strings.
 */
package com.bosch.ptmt.measron.ui.base

data class UIMeasurementGroupEntity(
    override val data : UIEntityData,
    val dateTimeRangeSubtitle : String? = null,
    val references : List<String> = emptyList()
) : UIEntity()
