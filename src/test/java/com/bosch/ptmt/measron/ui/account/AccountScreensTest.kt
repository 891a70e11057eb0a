/*
 * Builds view models through the app component's construct, calls their lifecycle methods by hand,
 * runs the main looper with idle() and reads LiveData for UI items, navigation and user requests.
 * Some tests change system state: SDK_INT through reflection, and connectivity through the
 * ConnectivityManager shadow. The sign-in test points CloudEnvironment at a local server started
 * and stopped within the test. Two tests open the older UserAccountEditActivity after saving a
 * user configuration through UserRepository, and the last one collects global events on an
 * unconfined scope.
 */
package com.bosch.ptmt.measron.ui.account

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserLegalAcceptance
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.measron.ui.base.ToCanvasListActivityAfterLogin
import com.bosch.ptmt.measron.ui.base.model.StartActivityForResult
import com.github.michaelbull.result.get
import kotlinx.coroutines.runBlocking
import standin.cloud.LocalCloudServer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.Address
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ShowBoschDialog
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyProfileResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserProfile
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.UserAccountEditActivity
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.Navigate
import com.bosch.ptmt.measron.ui.base.ToAppUpdateScreen
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.home.HomeViewModel
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActUiItem
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActViewModel
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginUiItem
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginViewModel
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariant
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenUiItem
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenViewModel
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoViewModel
import com.bosch.ptmt.measron.ui.user.UserAccountEditUiItem
import com.bosch.ptmt.measron.ui.user.UserAccountEditViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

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
        // A second view model reads the values back in onResume. The test therefore relies on
        // onValueChange storing them, not only the first instance keeping them. The endpoint is
        // also checked in EncryptedSharedPreference.euDataActURI.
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
    fun minimumOsScreenIsShownBelowAndroid12UntilGotIt() {
        val prefs = app.component.get(AppSharedPreference::class.java)
        val sdk = Build.VERSION.SDK_INT
        // Builds a home view model that reports SDK 31 only while onResume runs. The finally block
        // restores the real value even if onResume throws, so other tests see the runner's SDK.
        fun homeGoesTo(): Navigate? {
            val home = app.component.construct(HomeViewModel::class.java, SavedStateHandle()) as HomeViewModel
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 31)
            try {
                home.onResume()
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            }
            return home.navigationLiveData.value
        }
        // Before the screen is acknowledged, home navigates to the app update screen.
        assertEquals(ToAppUpdateScreen, homeGoesTo())

        val viewModel = app.component.construct(MinimumSupportedOSInfoViewModel::class.java) as MinimumSupportedOSInfoViewModel
        viewModel.init()
        // The secondary button sets android12UpdateScreenLaunchInfo and finishes the screen, after
        // which home no longer navigates there.
        viewModel.onSecondaryButtonClick()
        idle()
        assertTrue(prefs.android12UpdateScreenLaunchInfo)
        assertEquals(ToFinish, viewModel.navigationLiveData.value)
        assertNotEquals(ToAppUpdateScreen, homeGoesTo())
    }

    /** The milestone screen's view model for the offer, resumed as the screen resumes it. */
    private fun milestoneScreen(offer: DealOfferType): MilestoneScreenViewModel {
        // The offer travels in SavedStateHandle under DEAL_OFFER_TYPE, the same key the started
        // intent carries in the office offer test.
        val viewModel = app.component.construct(
            MilestoneScreenViewModel::class.java,
            SavedStateHandle(mapOf(MilestoneScreenViewModel.DEAL_OFFER_TYPE to offer))
        ) as MilestoneScreenViewModel
        viewModel.onResume()
        idle()
        return viewModel
    }

    @Test
    fun updateAvailableOfferShowsTheUpdateVariantAndRemindsLater() {
        val viewModel = milestoneScreen(DealOfferType.APP_UPDATE_AVAILABLE)
        val item = (viewModel.modelLiveData.value as ResultUiModel).result as MilestoneScreenUiItem
        assertEquals(DesignTypeVariant.DESIGN_TYPE_B, item.designTypeVariant)
        assertEquals(R.string.btn_updateGooglePlay, item.designTypeVariantB.primaryBtnRes)
        assertEquals(app.getString(R.string.update_available), item.meonToolbarData.title)

        // Reminding later stores a positive previousScreenShownTime and finishes the screen.
        viewModel.onSecondaryButtonClick()
        assertTrue(app.component.get(AppSharedPreference::class.java).previousScreenShownTime > 0)
        assertEquals(ToFinish, viewModel.navigationLiveData.value)
    }

    @Test
    fun officeOnOfferOpensForASignedInUserOfATradeButNotForDiy() {
        val prefs = app.component.get(AppSharedPreference::class.java)
        // A stored token makes the user count as signed in for the promotion check.
        prefs.token = "token"
        // Asks home for the business promotion and replays any navigation on a bare activity. It
        // returns the offer extra of the started intent, or null when nothing was started.
        fun offerOpened(): Any? {
            val home = app.component.construct(HomeViewModel::class.java, SavedStateHandle()) as HomeViewModel
            home.showOfficeOnPromotion(MilestoneScreenViewModel.OFFICE_ON_BUSINESS_ID, emptyList())
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            home.navigationLiveData.value?.goTo(screen)
            return shadowOf(screen).nextStartedActivity?.getSerializableExtra(MilestoneScreenViewModel.DEAL_OFFER_TYPE)
        }
        prefs.tradeSelectedId = "DIY"
        // The DIY trade gets no offer, while a trade such as CARPENTER opens the business offer in
        // design variant A.
        assertEquals(null, offerOpened())
        prefs.tradeSelectedId = "CARPENTER"
        assertEquals(DealOfferType.OFFICE_ON_BUSINESS, offerOpened())

        val item = (milestoneScreen(DealOfferType.OFFICE_ON_BUSINESS).modelLiveData.value as ResultUiModel).result as MilestoneScreenUiItem
        assertEquals(DesignTypeVariant.DESIGN_TYPE_A, item.designTypeVariant)
        assertEquals(app.getString(R.string.officeon_try), item.meonToolbarData.title)
    }

    @Test
    fun loginRequiredScreenAsksBeforeLogoutAndRefusesItOffline() {
        val viewModel = app.component.construct(InternalLoginViewModel::class.java) as InternalLoginViewModel
        viewModel.init()
        idle()
        val item = (viewModel.modelLiveData.value as ResultUiModel).result as InternalLoginUiItem
        assertEquals(R.string.tokenExpired_loginRequired, item.headerResId)

        viewModel.logout()
        val dialog = viewModel.userRequestLiveData.value as ConfirmationUiActionModel
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities on the active network make the device count as offline. The confirmed
        // logout then shows the no-internet toast instead.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        dialog.positiveAction!!.invoke()
        assertEquals(R.string.no_internet_connection, (viewModel.userRequestLiveData.value as ShowToast).message)
    }

    @Test
    fun aSignInFetchesTheUserConfigurationAndOpensTheCanvasListOnlyWithAcceptedTerms() = runBlocking {
        // Started per test and stopped in the finally block, so the cloud base URL only ever
        // points at a live server during the test.
        val server = LocalCloudServer().start()
        try {
            CloudEnvironment.setBaseUrl(app, server.baseUrl())
            val local = app.component.get(UserRepository::class.java)
            // Runs twice. First the server holds a configuration with both legal acceptances set,
            // then one with both cleared. Each round uses a new view model and a throwaway
            // lifecycle owner before LoginSuccessEvent is sent.
            for (accepted in listOf(true, false)) {
                app.component.get(RemoteUserRepository::class.java).updateUserConfiguration(UserConfigurationRequest(
                    userAccountDataRequest = UserAccountDataRequest(UserLegalAcceptance(accepted, accepted),
                        userProfile = UserProfile(email = "ann@example.com"))))
                val viewModel = app.component.construct(InternalLoginViewModel::class.java) as InternalLoginViewModel
                viewModel.init()
                viewModel.onCreate(object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) })
                idle()
                app.component.get(GlobalEventTracker::class.java).sendEvent(LoginSuccessEvent)
                // Polls up to 200 times with a real 20 ms sleep each, about four seconds, until a
                // navigation or a user request appears. The fetch may finish off the main looper.
                repeat(200) { if (viewModel.navigationLiveData.value == null && viewModel.userRequestLiveData.value == null) { idle(); Thread.sleep(20) } }

                if (accepted) {
                    assertTrue(viewModel.navigationLiveData.value is ToCanvasListActivityAfterLogin)
                    assertEquals("ann@example.com", local.getLocalUserConfiguration().get()!!.userAccountDataResponse!!.userProfile!!.email)
                } else {
                    // Terms not accepted: the device forgets the user and asks for a sign-in again.
                    assertTrue(viewModel.userRequestLiveData.value is StartActivityForResult)
                    // Terms not accepted: the stored configuration is cleared and a sign-in screen
                    // is requested for a result.
                    assertNull(local.getLocalUserConfiguration().get())
                }
                // The screen closes: its view model stops listening for the next sign-in.
                viewModel.viewModelScope.cancel()
            }
        } finally {
            server.stop()
        }
    }

    /** The user configuration the sign-in stores for a company user. */
    private fun signedInAsAdaByron() = app.component.get(UserRepository::class.java).saveLocalUserConfiguration(
        UserConfigurationResponse(
            userAccountDataResponse = UserAccountDataResponse(
                userProfile = UserProfile(
                    email = "ada@example.com", firstName = "Ada", lastName = "Byron", userType = "COMPANY",
                    address = Address("Main St 1", "12345", "Town", "DE")
                ),
                companyProfileResponse = CompanyProfileResponse(
                    companyName = "Byron Ltd", vatID = "DE1", address = Address("Dock 2", "54321", "Port", "DE")
                )
            )
        )
    )

    @Test
    fun personalDataShowsTheStoredProfileAndCompany() {
        signedInAsAdaByron()
        val viewModel = app.component.construct(UserAccountEditViewModel::class.java) as UserAccountEditViewModel
        viewModel.initPersonalData()
        // Waits up to five seconds of wall time. The condition stays true both while no item
        // exists and while the item still shows progress.
        val end = System.currentTimeMillis() + 5_000
        var item: UserAccountEditUiItem?
        do {
            idle()
            Thread.sleep(10)
            item = (viewModel.modelLiveData.value as? ResultUiModel)?.result as? UserAccountEditUiItem
        } while (item?.shouldShowProgressBar != false && System.currentTimeMillis() < end)
        item!!

        assertEquals("Ada Byron", item.fullUserName)
        // The address is built with the street on the first line, the postcode and town joined by
        // a space on the second, and the country on the third.
        assertEquals("Main St 1\n12345 Town\nDE", item.fullUserAddress)
        assertTrue(item.shouldCompanyDataBeShown)
        assertEquals("Byron Ltd", item.companyName)
        assertEquals("Dock 2\n54321 Port\nDE", item.fullCompanyAddress)
    }

    @Test
    fun olderAccountEditScreenShowsTheSignedInUser() {
        signedInAsAdaByron()
        // The older screen reads the saved configuration during setup. It shows the full name, the
        // email as the user id and a single company entry.
        val activity = Robolectric.buildActivity(UserAccountEditActivity::class.java).setup().get()
        assertEquals("Ada Byron", activity.userNameText.text.toString())
        assertEquals("ada@example.com", activity.userIdText.text.toString())
        assertEquals("Byron Ltd", activity.companyDetails.single().companyName)
    }

    @Test
    fun olderAccountEditScreenEditsOnlineOnlyAndSignsOutFromItsLogoutSheet() {
        val events = mutableListOf<GlobalEvent>()
        // An unconfined scope starts collecting inside launch on the calling thread, so events
        // sent during the clicks below are recorded. The scope is cancelled before the assertion.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { app.component.get(GlobalEventTracker::class.java).events.collect { events.add(it) } }
        val activity = Robolectric.buildActivity(UserAccountEditActivity::class.java).setup().get()
        // No configuration is saved in this test, so the company list is empty.
        assertEquals(0, activity.companyDetailsList.adapter!!.itemCount)

        // The data is edited on the web page; offline the screen says so instead.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities with INTERNET count as online. Editing company data then opens an http or
        // https page with a host.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        activity.editCompanyDataText.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, edit.action)
        assertTrue(edit.data!!.scheme in listOf("http", "https") && !edit.data!!.host.isNullOrEmpty())
        // Offline, editing user data starts nothing and only shows the no-internet toast.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        activity.editUserDataText.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())

        activity.logoutLayout.performClick()
        // Confirming in the logout sheet leaves exactly the single dialog event asserted below,
        // and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_confirm_logout)!!.performClick()
        scope.cancel()
        // No browser on the device: the sign-out asks for one.
        assertEquals(listOf<GlobalEvent>(ShowBoschDialog), events)
        assertTrue(activity.isFinishing)
    }
}
