/*
 * Builds the North American basic-tier subscription card for the subscription overview. The single
 * invoke reads account flags from the encrypted preferences and the authorization state from the
 * auth preferences. It combines them with the payload's cloud-support flag to fill a
 * SubscriptionCard that has a fixed no-charge price, a legal disclaimer and the perk list from
 * prepareSubscriptionPerks.
 */
package com.bosch.ptmt.measron.functionality.subscription.northAmerica

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.provideNALegalDisclaimer
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.utils.TextResolver
import javax.inject.Inject
import okhttp3.internal.toImmutableList

class CreateNABasicSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val authPrefs: AuthPreferences,
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend fun invoke(input: ActionPayload): SubscriptionCard {

        // The card counts as the user's plan only when the account is not flagged as pro, so this
        // is true for every non-pro account.
        val isSingleLicense = !encryptedPrefs.isProAccount
        // With cloud support the list holds seven perks; without it, the cloud storage perk is
        // left out and six remain.
        val perks = prepareSubscriptionPerks(input.isCloudSupported)

        // This tier's disclaimer quotes 0.2 GB of free cloud storage, passed as text rather than
        // as a number.
        val legalDisclaimerText = provideNALegalDisclaimer(
            textResolver = textResolver,
            freeCloudStorageGb = "0.2"
        )

        // Authorized users and devices without cloud support see "get started"; only an
        // unauthorized user on a cloud-capable device is offered SingleKey ID. The isBtnEnabled
        // condition below is true in exactly that second case, so the button can be pressed only
        // while it shows the SingleKey ID label.
        val buttonLabelRes = if (authPrefs.isAuthorized || !input.isCloudSupported) {
            R.string.getStarted
        } else {
            R.string.SingleKeyID_ContinueWithSingleKeyID
        }

        // Any one of the three paid-access flags hides the label, and the card is marked current
        // whenever isCloudOrLocalAccess is false. Trial, discount and annual offers are always off
        // for this tier.
        return SubscriptionCard(
            drawableRes = R.drawable.basic_subscription_card,
            label = prepareLabelRes(
                isLabelVisible = isSingleLicense,
                textResolver = textResolver,
                hasDiscount = false,
                discountPercentage = ""
            ),
            labelColorRes = prepareLabelColorRes(isSingleLicense),
            shouldHideLabel = encryptedPrefs.isCloudOrLocalAccess || encryptedPrefs.isProExport ||
                encryptedPrefs.isProCloudMultiLicenseSku,
            startingPrice = textResolver.getString(R.string.pricing_noCharge),
            isTryForFreeOrStrikeLabelVisible = true,
            isCurrentSubscription = !encryptedPrefs.isCloudOrLocalAccess,
            isTrialOfferAvailable = false,
            isDiscountOfferAvailable = false,
            titleRes = R.string.subscription_basicV2,
            legalDisclaimer = legalDisclaimerText,
            perks = perks,
            btnRes = buttonLabelRes,
            isBtnEnabled = input.isCloudSupported && !authPrefs.isAuthorized,
            isAnnualOfferAvailable = false
        )
    }

    /**
     * Perks keep a fixed display order, matching the pro card. The first five, including the
     * optional cloud storage entry, use the unavailable icon, and the last two use the available
     * icon.
     */
    private fun prepareSubscriptionPerks(isCloudSupported: Boolean): List<SubscriptionPerk> {
        // The list is built in a mutable list so that the cloud perk can be added conditionally,
        // then returned as an immutable list so callers cannot change it.
        return mutableListOf<SubscriptionPerk>().apply {
            if (isCloudSupported)
                add(
                    SubscriptionPerk(
                        title = textResolver.getString(R.string.subscription_XCloudStorage, "5"),
                        icon = R.drawable.perk_unavailable
                    )
                )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_automaticGroupingOfToolMeasurements),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.title_diagonalMeasurements),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.title_slopedWalls),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_exportPDFandDXF),
                    icon = R.drawable.perk_unavailable
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_exportSketchesPhotoNotes),
                    icon = R.drawable.perk_available
                )
            )
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                    icon = R.drawable.perk_available
                )
            )
        }.toImmutableList()
    }
}
