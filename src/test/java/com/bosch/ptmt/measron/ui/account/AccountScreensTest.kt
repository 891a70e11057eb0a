package com.bosch.ptmt.measron.ui.account

import android.os.Looper
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActUiItem
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActViewModel
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings and information screens of the account part, through their view models as the app's
 * component builds them.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    private val app = RuntimeEnvironment.getApplication() as Measr

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun euDataActRequestKeepsTheEnteredEndpointAndToken() {
        val viewModel = app.component.construct(EUDataActViewModel::class.java) as EUDataActViewModel
        viewModel.onValueChange(R.string.uri, "http://localhost:8080/data")
        viewModel.onValueChange(R.string.token, "secret")

        val reopened = app.component.construct(EUDataActViewModel::class.java) as EUDataActViewModel
        reopened.onResume()
        idle()
        val item = (reopened.modelLiveData.value as ResultUiModel).result as EUDataActUiItem
        assertEquals("http://localhost:8080/data", item.uriTextValue)
        assertEquals("secret", item.tokenTextValue)
        assertEquals("http://localhost:8080/data", app.component.get(EncryptedSharedPreference::class.java).euDataActURI)
    }

    @Test
    fun minimumOsScreenIsShownOnceAndClosesOnGotIt() {
        val prefs = app.component.get(AppSharedPreference::class.java)
        assertFalse(prefs.android12UpdateScreenLaunchInfo)
        val viewModel = app.component.construct(MinimumSupportedOSInfoViewModel::class.java) as MinimumSupportedOSInfoViewModel
        viewModel.init()
        viewModel.onSecondaryButtonClick()
        idle()
        assertTrue(prefs.android12UpdateScreenLaunchInfo)
        assertEquals(ToFinish, viewModel.navigationLiveData.value)
    }
}
