/*
 * Builds the pro cloud and export subscription card. It derives the user's current subscription
 * type from the stored local configuration. It then fetches the highest-priority regular product
 * for input.productId and, using that product's base plan, the second-highest one. The two lookups
 * must run in this order because the first supplies basePlanId to the second. Trial and discount
 * flags, price texts and a dialog payload holding the annual and monthly offers are derived from
 * these products and merged into one SubscriptionCard.
 */
package com.bosch.ptmt.measron.functionality.subscription.world

import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.prepareStartingPrice
import com.bosch.ptmt.measron.functionality.subscription.prepareTryForFreeOrStrikeLabel
import com.bosch.ptmt.measron.functionality.subscription.provideWorldLegalDisclaimer
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProCloudDialogAction
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType as SubscriptionCardType
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.get
import javax.inject.Inject

class CreateWorldProCloudAndExportSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val createProCloudDialogAction: CreateProCloudDialogAction,
    private val localUserRepository: UserRepository,
    private val regularProductRepository: RegularProductRepository
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend operator fun invoke(input: ActionPayload): SubscriptionCard {
        // The kotlin-result get() returns null on an error, so a failed read is treated the same
        // as having no configuration and reaches SubscriptionType.from as null.
        val localUserConfiguration = localUserRepository.getLocalUserConfiguration().get()
        val subscriptionType = SubscriptionType.from(localUserConfiguration?.userSubscriptionData?.subscription?.type)
        val isProCloudLicense = subscriptionType.isProCloudLicense
        // Only an existing monthly pro cloud subscription is looked up as an "upgrade"; every
        // other type requests "new" offers.
        val purchaseType = if(subscriptionType == SubscriptionType.PRO_CLOUD_MONTHLY)"upgrade" else "new"

        val regularProduct = regularProductRepository
            .getRegularProductByIdWithPriority(input.productId, purchaseType)
            .get()

        // When no product is found, an empty base plan id is passed to the second lookup.
        val basePlanId = regularProduct?.basePlanId ?: ""

        val regularProductWithSecondHighestPriority = regularProductRepository
            .getRegularProductIdWithSecondHighestPriority(input.productId, basePlanId)
            .get()

        // Both offer flags fall back to false when no product was found.
        val isProCloudTrialOfferAvailable = regularProduct?.let { it.hasAnnualTrial || it.hasMonthlyTrial } ?: false
        val isProCloudDiscountOfferAvailable = regularProduct?.let { it.hasAnnualDiscount || it.hasMonthlyDiscount } ?: false

        // Index both offers by their payment period
        val productsGroupedByPaymentPeriod = listOf(regularProduct, regularProductWithSecondHighestPriority).associateBy { it?.paymentDuration }

        // associateBy keeps the last entry for a repeated key, so if both products share a
        // duration the second-highest one wins. A missing product is stored under a null key,
        // which leaves that duration's lookup null. For example, first=YEAR and second=MONTH gives
        // annual=first and monthly=second.
        val proCloudAnnualProduct = productsGroupedByPaymentPeriod[PaymentDuration.YEAR]
        val proCloudMonthlyProduct = productsGroupedByPaymentPeriod[PaymentDuration.MONTH]

        val subscriptionPerks = prepareSubscriptionPerks()
        val legalDisclaimer = provideWorldLegalDisclaimer(textResolver, 5.toString())

        // The label is shown only to current pro cloud license holders, and the discount
        // percentage defaults to empty when there is no product.
        val label = prepareLabelRes(
            isLabelVisible = isProCloudLicense,
            textResolver = textResolver,
            hasDiscount = isProCloudDiscountOfferAvailable,
            discountPercentage = regularProduct?.discountPercentage ?: ""
        )

        val labelColorRes = prepareLabelColorRes(isLabelVisible = isProCloudLicense)

        // The label is hidden only when there is no license, no trial and no discount at the same
        // time.
        val isFreeLabelVisible =
            isProCloudLicense.not() && isProCloudTrialOfferAvailable.not() && isProCloudDiscountOfferAvailable.not()

        // This value feeds tryForFreeOrStrikeLabel, while updatedStartingPrice below becomes the
        // card's startingPrice.
        val startingPrice = prepareTryForFreeOrStrikeLabel(regularProduct, textResolver)

        // A discount always shows the badge, but a trial shows it only to non-holders; for
        // example, a license holder with a trial and no discount gets false.
        val isTrialBadgeVisible = (isProCloudLicense.not() && isProCloudTrialOfferAvailable) || isProCloudDiscountOfferAvailable

        val updatedStartingPrice =
            prepareStartingPrice(
                isProCloudLicense = isProCloudLicense,
                product = regularProduct,
                textResolver = textResolver
            )

        val sku = SubscriptionCardType.PRO_CLOUD
        // The dialog is built from the annual and monthly offers before the card is created and is
        // attached as subscriptionDialogData.
        val dialogData = createProCloudDialogAction.invoke(
            DialogPayload(
                proCloudAnnualProduct = proCloudAnnualProduct,
                proCloudMonthlyProduct = proCloudMonthlyProduct,
                isProCloudTrialOfferAvailable = isProCloudTrialOfferAvailable,
            )
        )

        // Payment period selection is disabled for multi-license assignees and for subscriptions
        // bought through a different store.
        val isPaymentPeriodSelectable = subscriptionType.isProMultiLicenseAssignee().not() && input.isSubscriptionFromDifferentStore.not()
        return SubscriptionCard(
            drawableRes = R.drawable.pro_cloud_and_export_subscription_card,
            label = label,
            labelColorRes = labelColorRes,
            shouldHideLabel = isFreeLabelVisible,
            tryForFreeOrStrikeLabel = startingPrice,
            isTryForFreeOrStrikeLabelVisible = isTrialBadgeVisible,
            isCurrentSubscription = isProCloudLicense,
            isTrialOfferAvailable = isProCloudTrialOfferAvailable,
            isDiscountOfferAvailable = isProCloudDiscountOfferAvailable,
            titleRes = R.string.subscription_proCloudAndExport,
            isBtnEnabled = isPaymentPeriodSelectable,
            startingPrice = updatedStartingPrice,
            legalDisclaimer = legalDisclaimer,
            perks = subscriptionPerks,
            type = sku,
            btnRes = R.string.subscription_selectPaymentPeriod,
            subscriptionDialogData = dialogData
        )
    }

    /**
     * Lists the same seven perks in the same order as the basic card, all marked available, with 5
     * passed into the cloud storage string.
     */
    private fun prepareSubscriptionPerks(): List<SubscriptionPerk> =
        listOf(
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_XCloudStorage, 5.toString()),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_automaticGroupingOfToolMeasurements),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.title_diagonalMeasurements),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.title_slopedWalls),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_exportPDFandDXF),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_exportSketchesPhotoNotes),
                icon = R.drawable.perk_available
            ),
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                icon = R.drawable.perk_available
            ),
        )
}
