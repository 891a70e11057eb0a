package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel

/**
 * The cloud's projects sorted against the device's: those only in the cloud and those on both
 * sides.
 */
data class OnNextInput(
    val cloudList: List<CloudProjectModel>,
    val commonList: List<CloudProjectModel>
)
