package com.bosch.ptmt.measron.bluetooth.utils

import com.bosch.ptmt.measron.model.device.MTSyncContainer

/** Reads what a device's last state means for the app. */
object MTSyncContainerParser {

    /** True when the device reports that a single measurement failed: errors and no result. */
    @JvmStatic
    fun isSLMError(container: MTSyncContainer): Boolean =
        container.errors > 0 && container.result == 0f
}
