/*
 * Each kind fixes some fields, so callers choose only what that kind allows; @JvmOverloads gives
 * Java callers the shorter constructors.
 */
package com.bosch.ptmt.measron.banner

import androidx.annotation.DrawableRes

/** A banner's content: its kind (info, warning, error, success), text, icon and how it closes. */
sealed class InfoBanner(
    val text: String,
    @DrawableRes val iconRes: Int,
    val closeType: ClosableType,
    val bannerType: BannerType?
) {
    /**
     * Only Info takes all four values; leaving them out means no icon (0), automatic close and no
     * banner type.
     */
    class Info @JvmOverloads constructor(
        text: String,
        @DrawableRes iconRes: Int = 0,
        closeType: ClosableType = ClosableType.AUTOMATIC,
        bannerType: BannerType? = null
    ) : InfoBanner(text, iconRes, closeType, bannerType)

    /**
     * A warning always has icon 0.
     */
    class Warning @JvmOverloads constructor(
        text: String,
        closeType: ClosableType = ClosableType.AUTOMATIC,
        bannerType: BannerType? = null
    ) : InfoBanner(text, 0, closeType, bannerType)

    /**
     * An error never carries a banner type.
     */
    class Error @JvmOverloads constructor(
        text: String,
        @DrawableRes iconRes: Int = 0,
        closeType: ClosableType = ClosableType.AUTOMATIC
    ) : InfoBanner(text, iconRes, closeType, null)

    /**
     * A success has only its text: no icon, automatic close, no banner type.
     */
    class Success(text: String) : InfoBanner(text, 0, ClosableType.AUTOMATIC, null)
}
