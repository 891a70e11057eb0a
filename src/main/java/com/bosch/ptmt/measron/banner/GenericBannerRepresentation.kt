package com.bosch.ptmt.measron.banner

import android.app.Activity
import android.view.View
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.view.InfoBannerView

/** Shows the app's fixed banners (by [BannerType]) in a screen's banner view. */
class GenericBannerRepresentation(
    private val activity: Activity,
    private val bannerView: InfoBannerView
) {
    /** Shows the banner of [type]; a type with no fixed banner shows nothing. */
    fun displayGenericBanner(type: BannerType) {
        val banner = when (type) {
            BannerType.MEASUREMENT_FAILED_BANNER ->
                InfoBanner.Error(activity.getString(R.string.popup_measurementFailed), 0, ClosableType.AUTOMATIC)
            else -> return
        }
        bannerView.updateBannerData(banner)
        bannerView.toggleBannerVisibility(View.VISIBLE)
    }
}
