package com.bosch.ptmt.measron.ui.login.invalid

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.ui.base.BaseUiItem

/**
 * Texts, picture and button labels of the login-required screen; the progress bar shows while a
 * new sign-in runs.
 */
class InternalLoginUiItem(
    @StringRes val headerResId: Int,
    @StringRes val descriptionResId: Int,
    @DrawableRes val imageResId: Int,
    @StringRes val loginButtonTextRes: Int,
    @StringRes val logoutButtonTextResId: Int,
    var shouldShowProgressBar: Boolean = false
) : BaseUiItem()
