/*
 * Carries one measurement's display text and its nested sub-measurements; only
 * shouldHaveMoreButton is mutable, and it still counts toward data-class equality.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class UIMeasurementEntity(
    override val data : UIEntityData,
    val value: String = "",
    val defaultNameResId : Int = R.string.distance,
    val time : String = "",
    val subMeasurements : List<UIMeasurementEntity> = emptyList(),
    val isSubMeasurement : Boolean = false,
    val parentMeasurementUUID : String? = null,
    var shouldHaveMoreButton : Boolean = true
) : UIEntity()
