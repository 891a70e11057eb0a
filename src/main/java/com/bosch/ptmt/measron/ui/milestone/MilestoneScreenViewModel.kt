/*
 * Builds the state for a full-screen promotion or app-update screen from an offer type held in
 * saved state, and turns user taps into navigation, tracking events and stored timestamps. On each
 * onResume a coroutine looks up the promotion target for the two promotion offer types and reports
 * it as shown. It then fills the shared uiItem with toolbar data, variant A and B content and the
 * chosen variant, and posts it as one result. promoTarget is set only in onResume and is read
 * later by the button, toolbar and back handlers, so they report selection or dismissal only when
 * a target was found.
 */
package com.bosch.ptmt.measron.ui.milestone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToPlayStoreForAppUpdate
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.ToWeb
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.promotionkit.data.database.LocalSource
import com.bosch.ptmt.promotionkit.main.ExternalPromotionCallback
import com.bosch.ptmt.promotionkit.main.PromotionManager
import com.bosch.ptmt.promotionkit.model.PromotionTarget
import kotlinx.coroutines.launch
import javax.inject.Inject

class MilestoneScreenViewModel @Inject constructor(
    private val promotionManager: PromotionManager,
    private val localSource: LocalSource,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(),
    DesignTypeVariantAInteraction,
    DesignTypeVariantBInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction, ExternalPromotionCallback {

    /**
     * Stays null for the update offer type, or when the lookup finds nothing; the promotion
     * callbacks are then skipped.
     */
    private var promoTarget: PromotionTarget? = null
    /**
     * Read once at construction; null when no entry exists under DEAL_OFFER_TYPE, which gives an
     * empty title, design type A and null variant A data.
     */
    private val dealOfferType: DealOfferType? =
        savedStateHandle.getLiveData<DealOfferType>(DEAL_OFFER_TYPE).value

    /**
     * The same instance is changed and posted again on every resume, so observers receive one
     * object with refreshed fields.
     */
    private var uiItem: MilestoneScreenUiItem = MilestoneScreenUiItem()

    override fun onResume() {
        // The work is tied to viewModelScope, so it is cancelled when the view model is cleared;
        // postValue hands the result to the main thread.
        viewModelScope.launch {
            when (dealOfferType) {
                DealOfferType.OFFICE_ON_BUSINESS -> {
                    // Every resume repeats the lookup and the display tracking, so coming back to
                    // the screen counts as another display.
                    promoTarget = localSource.getPromoTargetById(OFFICE_ON_PROMOTION_ID, OFFICE_ON_BUSINESS_ID)
                    promoTarget?.let {
                        onShow(it)
                    }
                }

                DealOfferType.OFFICE_ON_VACATION -> {
                    promoTarget = localSource.getPromoTargetById(OFFICE_ON_PROMOTION_ID, OFFICE_ON_VACATION_ID)
                    promoTarget?.let {
                        onShow(it)
                    }
                }

                else -> {}
            }

            uiItem.meonToolbarData = provideToolbarData()
            // Must run after the lookup above, because the variant A builders read promoTarget for
            // their button URL.
            uiItem.designTypeVariantA = getOfficeOnUiData()
            // Variant B data is built for every offer type; the UI picks one of the two variants
            // through designTypeVariant.
            uiItem.designTypeVariantB = provideAppUpdateAvailableUiData()
            uiItem.designTypeVariant = getDesignVariantForOfferType()

            _modelLiveData.postValue(
                ResultUiModel(uiItem)
            )
        }
    }

    private fun provideToolbarData(): MeonToolbarData {
        val toolbarTitle = getToolbarTitle()

        return MeonToolbarData(
            title = toolbarTitle,
            startIconRes = R.drawable.ic_menu
        )
    }

    private fun getToolbarTitle(): String {
        // The when covers null and all three offer types, so no else branch is needed; both
        // promotion types share one title.
        return when (dealOfferType) {
            null -> ""
            DealOfferType.APP_UPDATE_AVAILABLE -> {
                textResolver.getString(R.string.update_available)
            }
            DealOfferType.OFFICE_ON_BUSINESS -> {
                textResolver.getString(R.string.officeon_try)
            }
            DealOfferType.OFFICE_ON_VACATION -> {
                textResolver.getString(R.string.officeon_try)
            }
        }
    }

    private fun getOfficeOnUiData(): DesignTypeVariantAUiData? {
        return when (dealOfferType) {
            DealOfferType.OFFICE_ON_BUSINESS -> provideOfficeOnBusinessUiData()
            DealOfferType.OFFICE_ON_VACATION -> provideOfficeOnVacationUiData()
            else -> null
        }
    }

    /**
     * Only APP_UPDATE_AVAILABLE maps to design type B; null and both promotion types map to design
     * type A.
     */
    private fun getDesignVariantForOfferType(): DesignTypeVariant {
        return when (dealOfferType) {
            null -> DesignTypeVariant.DESIGN_TYPE_A
            DealOfferType.APP_UPDATE_AVAILABLE -> DesignTypeVariant.DESIGN_TYPE_B
            DealOfferType.OFFICE_ON_BUSINESS -> DesignTypeVariant.DESIGN_TYPE_A
            DealOfferType.OFFICE_ON_VACATION -> DesignTypeVariant.DESIGN_TYPE_A
        }
    }

    private fun provideOfficeOnBusinessUiData(): DesignTypeVariantAUiData {
        // The URL falls back to an empty string when no promotion target was found.
        return DesignTypeVariantAUiData(
            imageOrAnimationRes = R.drawable.officeon_business,
            titleRes = R.string.officeon_tryFreeForXMonths,
            dealOfferType = DealOfferType.OFFICE_ON_BUSINESS,
            items = buildSet {
                // buildSet keeps insertion order, so the rows show in this order, and equal items
                // would collapse into one row.
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_createQuotesInvoices))
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_schedule))
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_document))
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_material))
            },
            btnRes = R.string.learn_more,
            url = promoTarget?.url ?: "",
            btnBackgroundRes = R.color.boschBlue50
        )
    }

    private fun provideOfficeOnVacationUiData(): DesignTypeVariantAUiData {
        return DesignTypeVariantAUiData(
            imageOrAnimationRes = R.drawable.officeon_vacation,
            labelRes = R.string.officeon_monthsFreeTrial,
            labelBackgroundRes = R.color.special_offer_background,
            titleRes = R.string.officeon_moreVacation,
            dealOfferType = DealOfferType.OFFICE_ON_VACATION,
            items = buildSet {
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_bestSoftware))
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_saveUpToXTime))
                add(DesignTypeVariantItemUiData(R.drawable.ic_checkmark, R.string.officeon_createQuotesSchedule))
            },
            btnRes = R.string.learn_more,
            url = promoTarget?.url ?: "",
            btnBackgroundRes = R.color.special_offer_background,
            btnPressedColorRes = R.color.special_offer_background_pressed
        )
    }

    private fun provideAppUpdateAvailableUiData(): DesignTypeVariantBUiData {
        // The title joins the app name and the update text with one space, for example "App" and
        // "update available" become "App update available".
        return DesignTypeVariantBUiData(
            imageRes = R.drawable.app_update_available,
            title = textResolver.getString(R.string.app_name) +
                " " + textResolver.getString(R.string.update_availableV2),
            descriptionRes = R.string.description_updateNowAndroid,
            primaryBtnRes = R.string.btn_updateGooglePlay,
            secondaryBtnRes = R.string.remindMeLater
        )
    }

    /**
     * Stores zero as the last shown time, whereas the remind-later path below stores the current
     * time.
     */
    override fun onPrimaryButtonClick() {   //Play Store
        TealiumHelper.trackEvent("Update Available Screen", "Update in Google Play")
        appSharedPreference.setPreviousScreenShownTime(0)
        goTo(ToPlayStoreForAppUpdate)
    }

    override fun onSecondaryButtonClick() {
        TealiumHelper.trackEvent("Update Available Screen", "Remind me Later")
        // Records the current time, then closes the screen.
        appSharedPreference.setPreviousScreenShownTime(System.currentTimeMillis())
        goTo(ToFinish)
    }

    /**
     * Selection is reported before navigating; ToWeb and then ToFinish open the URL and close this
     * screen.
     */
    override fun learnMore(url: String) {
        promoTarget?.let {
            onSelected(it)
        }
        goTo(ToWeb(url))
        goTo(ToFinish)
    }

    /**
     * The start icon closes the screen; for the update offer it also stores the current time, the
     * same as remind-later.
     */
    override fun onStartItemTap() {
        promoTarget?.let { onDismissed(it) }
        if (dealOfferType == DealOfferType.APP_UPDATE_AVAILABLE) {
            appSharedPreference.setPreviousScreenShownTime(System.currentTimeMillis())
        }
        goTo(ToFinish)
    }

    /**
     * The end item leads to the user account screen; no tracking or stored time.
     */
    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    /**
     * Only reports a dismissal; the back navigation itself is left to the caller.
     */
    fun onBackPressed() {
        promoTarget?.let {
            onDismissed(it)
        }
    }

    // -- PROMOTION CALLBACKS --
    override fun onShow(target: PromotionTarget) {
        trackPromotionDisplay(target.id)
    }

    /**
     * Selection and dismissal both save a dismissal date through the promotion manager, so either
     * choice records the same kind of date.
     */
    override fun onSelected(target: PromotionTarget) {
        trackPromotionSelection(target.id)
        promotionManager.saveDismissalDate()
    }

    /**
     * Also reached from the back handler and the start icon, but only when a target was loaded.
     */
    override fun onDismissed(target: PromotionTarget) {
        trackPromotionDismissal(target.id)
        promotionManager.saveDismissalDate()
    }

    // -- TEALIUM --
    fun trackPromotionDisplay(targetId: String) {
        // The three tracking methods send the same event name and differ only in the map key that
        // carries the target id.
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf(
                "DidShow - Banner - Top" to targetId,
            )
        )
    }

    fun trackPromotionSelection(targetId: String) {
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf(
                "Selected - Banner - Top" to targetId,
            )
        )
    }

    fun trackPromotionDismissal(targetId: String) {
        TealiumHelper.trackEvent(
            "Ad - Home",
            mutableMapOf(
                "Dismissed - Banner - Top" to targetId,
            )
        )
    }

    companion object {
        /**
         * The key under which the offer type is read from SavedStateHandle; the two target ids are
         * looked up together with the shared promotion id.
         */
        const val DEAL_OFFER_TYPE = "deal_offer_type"
        const val OFFICE_ON_PROMOTION_ID = "officeon-v3-abtest-sequential-fullscreen"
        const val OFFICE_ON_BUSINESS_ID = "bosch-officeon.de/v3/fullscreen/corporate-style"
        const val OFFICE_ON_VACATION_ID = "bosch-officeon.de/v3/fullscreen/vacation-style"
    }
}
