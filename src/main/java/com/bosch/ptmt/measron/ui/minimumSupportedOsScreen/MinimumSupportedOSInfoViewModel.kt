/*
 * A view model that builds the OS-update screen's state and handles its actions. init creates the
 * ui item and posts it; onResume adds toolbar data to that same item and posts it again. init must
 * run first, or the lateinit field throws. The secondary button and toolbar start item record that
 * the screen was seen, then finish; the end item opens the user account screen.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import javax.inject.Inject

class MinimumSupportedOSInfoViewModel @Inject constructor() : BaseViewModel(),
    MinimumSupportedOSInfoInteraction, MeonToolbarStartItemInteraction, MeonToolbarEndItemInteraction {
    private lateinit var uiItem: MinimumSupportedOSInfoDataUiItem
    fun init() {
        uiItem = MinimumSupportedOSInfoDataUiItem(
            MinimumSupportedOSInfoData(
                title = R.string.update_yourDevice,
                heading = R.string.update_yourDeviceKeepGettingFeatures,
                textInfo = R.string.update_toKeepUsingTheLatestFeatures,
                placeHolderText = R.string.minimum_os_supported,
                imageResId = R.drawable.illustration_os_update,
                secondaryBtnRes = R.string.got_it
            )
        )
        // Posted with the default MeonToolbarData until onResume replaces it.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onResume() {
        super.onResume()
        // Replaces toolbar data on the shared item, then reposts, with the title resolved to text.
        uiItem.meonToolbarData = MeonToolbarData(
            title = textResolver.getString(R.string.update_yourDevice),
            endIconRes = R.drawable.ic_menu,
        )
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onSecondaryButtonClick() {
        saveUserFeedback()
    }

    override fun onStartItemTap() {
        saveUserFeedback()
    }
    private fun saveUserFeedback() {
        // Written before navigating away, so the flag is set however the user dismisses the
        // screen.
        appSharedPreference.setAndroid12UpdateScreenLaunchInfo(true)
        goTo(ToFinish)
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }
}
