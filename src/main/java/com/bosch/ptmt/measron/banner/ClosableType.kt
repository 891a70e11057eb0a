package com.bosch.ptmt.measron.banner

/** How a banner goes away. */
enum class ClosableType {
    /** The user closes it with its close button. */
    USER_ACTION,

    /** It stays until the screen replaces it. */
    NONE,

    /** It hides itself after a few seconds. */
    AUTOMATIC
}
