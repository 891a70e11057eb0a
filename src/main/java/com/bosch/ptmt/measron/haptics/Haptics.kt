package com.bosch.ptmt.measron.haptics

/** What a vibration was for; the last one is kept so a repeated event does not vibrate twice. */
enum class Haptics {
    NONE,
    SINGLE_MEASUREMENT,
    BLE_CONNECTED,
    BLE_DISCONNECTED
}
