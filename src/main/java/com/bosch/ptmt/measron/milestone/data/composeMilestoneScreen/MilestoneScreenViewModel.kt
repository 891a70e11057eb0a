/*
 * Builds the content for a promotional deal screen from a deal type passed in through saved state,
 * and maps the screen's two buttons to navigation events. The deal type is read once when the view
 * model is created. init() picks the matching builder, which assembles localized strings, colors
 * and images through the base class's text resolver, and posts the result to the base model
 * LiveData.
 */
package com.bosch.ptmt.measron.milestone.data.composeMilestoneScreen

import androidx.lifecycle.SavedStateHandle
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.milestone.actions.DealOfferType
import com.bosch.ptmt.measron.milestone.ui.composeMilestoneScreen.MilestoneScreenInteraction
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import javax.inject.Inject

class MilestoneScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(), MilestoneScreenInteraction {
    /**
     * Stays null until init runs, and stays null afterwards when the deal type is missing or
     * matches neither branch.
     */
    private var uiItem: MilestoneScreenDataUiItem? = null
    /**
     * Read once at construction from the LiveData's current value, so later changes to this
     * saved-state key never reach this view model.
     */
    private val dealOfferType: DealOfferType? =
        savedStateHandle.getLiveData<DealOfferType>("deal_offer_type").value

    override fun onPrimaryButtonClick() {
        goTo(ToSubscriptionActivity())
    }

    override fun onSecondaryButtonClick() {
        goTo(ToFinish)
    }

    /**
     * Nothing is shown until this is called; each call rebuilds the item and posts it again, and
     * postValue delivers it to observers later on the main thread.
     */
    fun init() {
        uiItem = when (dealOfferType) {
            DealOfferType.DECEMBER_DEAL -> MilestoneScreenDataUiItem(provideDecemberDealData())
            DealOfferType.BLACK_WEEK_DEAL -> MilestoneScreenDataUiItem(provideBlackWeekData())
            else -> null
        }

        // An unknown or missing deal type posts nothing, so observers keep whatever they last
        // received.
        uiItem?.let {
            _modelLiveData.postValue(ResultUiModel(it))
        }
    }

    /**
     * The expiration message is one format call filled with the discount, one product label
     * joining measure-on-pro, cloud and export with an ampersand, and the start and end constants.
     * The headline follows after a space.
     */
    private fun provideBlackWeekData(): MilestoneScreenData {
        val textResolver = getTextResolver()
        return MilestoneScreenData(
            title = textResolver.getString(R.string.black_week),
            discount = textResolver.getString(R.string.upToXOff, BLACK_DEAL_DISCOUNT),
            discountFontColor = R.color.x_free_days_label,
            unlockContentTextContext =
            textResolver.getString(R.string.blackWeekDeal_upToXOff, BLACK_DEAL_DISCOUNT),
            dealExpirationMsg = "${
                textResolver.getString(
                    R.string.saveXOnAnnualXSubscription,
                    BLACK_DEAL_DISCOUNT,
                    "${textResolver.getString(R.string.measure_on_pro)} ${textResolver.getString(R.string.cloud)} & ${
                        textResolver.getString(
                            R.string.export
                        )
                    }",
                    START_BLACK_DEAL_DATE,
                    END_BLACK_DEAL_DATE
                )
            } ${textResolver.getString(R.string.headline_unlockPremiumAndSaveBig)}",
            backgroundImage = R.drawable.black_deal_image,
            backgroundColor = R.color.photomarkup_dark_background,
            topPadding = 15,
        )
    }

    /**
     * Unlike the black week builder, this format string takes two product labels, the second
     * joining export and app name with the pro-export string. topPadding is omitted, so the data
     * class's default applies.
     */
    private fun provideDecemberDealData(): MilestoneScreenData {
        val textResolver = getTextResolver()
        return MilestoneScreenData(
            title = textResolver.getString(R.string.decemberDeal),
            discount = textResolver.getString(R.string.upToXOff, DECEMBER_DEAL_DISCOUNT),
            discountFontColor = R.color.x_free_days_label,
            unlockContentTextContext = textResolver.getString(
                R.string.decemberDeal_upToXOff,
                DECEMBER_DEAL_DISCOUNT
            ),
            dealExpirationMsg = textResolver.getString(
                R.string.saveXOnAnnualXSubscriptions,
                DECEMBER_DEAL_DISCOUNT,
                "${textResolver.getString(R.string.measure_on_pro)} ${textResolver.getString(R.string.cloud)}",
                "${textResolver.getString(R.string.export)} / ${textResolver.getString(R.string.app_name)} ${
                    textResolver.getString(
                        R.string.subscription_proExport
                    )
                }",
                START_DECEMBER_DEAL_DATE,
                END_DECEMBER_DEAL_DATE
            ) + " ${textResolver.getString(R.string.headline_unlockPremiumAndSaveBig)}",
            backgroundImage = R.drawable.december_deal_image,
            backgroundColor = R.color.device_page_grey_bg,
        )
    }

    /**
     * Discounts and dates are plain strings passed straight into the format strings, so they
     * appear on screen exactly as written.
     */
    companion object {
        const val DECEMBER_DEAL_DISCOUNT = "30%"
        const val START_DECEMBER_DEAL_DATE = "03.12.2024"
        const val END_DECEMBER_DEAL_DATE = "31.12.2024"

        const val BLACK_DEAL_DISCOUNT = "50%"
        const val START_BLACK_DEAL_DATE = "25.11.2024"
        const val END_BLACK_DEAL_DATE = "02.12.2024"
    }
}
