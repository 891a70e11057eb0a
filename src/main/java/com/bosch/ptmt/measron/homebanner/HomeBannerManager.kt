package com.bosch.ptmt.measron.homebanner

import com.bosch.ptmt.measron.banner.InfoBanner

/**
 * The banner of the canvas list: the latest one added is shown; its name marks a banner the user
 * closed ("banner_close") or the storage banner ("Storage_banner").
 */
object HomeBannerManager {

    var model: InfoBanner? = null
        private set

    var bannerName: String = ""

    fun addBanner(banner: InfoBanner) {
        model = banner
    }
}
