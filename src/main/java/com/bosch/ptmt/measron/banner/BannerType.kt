package com.bosch.ptmt.measron.banner

/** What a banner is about, for the screens that decide whether to keep or replace it. */
enum class BannerType {
    CLOUD_BANNER,
    MEASUREMENT_FAILED_BANNER
}
