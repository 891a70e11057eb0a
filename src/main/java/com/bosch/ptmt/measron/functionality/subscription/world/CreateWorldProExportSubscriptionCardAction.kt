/*
 * Builds the pro export subscription card for the world variant of the overview screen. Each call
 * reads the single-license flag from encrypted preferences and the user's subscription type from
 * the local user configuration. It also reads up to two regular products: the one for the
 * payload's product id, and a second one looked up with the first product's base plan id. Trial
 * and discount flags come from the first product only, while the yearly and monthly entries handed
 * to the dialog action can come from either product. Perks and legal disclaimer depend only on the
 * payload's cloud-support flag.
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
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProExportDialogAction
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.get

import javax.inject.Inject

import okhttp3.internal.toImmutableList

/**
 * Callers run it from a coroutine through invoke. All collaborators are injected and no state is
 * kept between calls.
 */
class CreateWorldProExportSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val createProExportDialogAction: CreateProExportDialogAction,
    private val regularProductRepository: RegularProductRepository,
    private val localUserRepository: UserRepository
) : SuspendAction<ActionPayload, SubscriptionCard> {
    override suspend operator fun invoke(input: ActionPayload): SubscriptionCard {

        // This flag controls label visibility and colour, the current-subscription flag and the
        // starting price shown on the card.
        val isSingleLicenseSubscription = encryptedPrefs.isSingleLicenseProExport()

        // The user configuration result is unwrapped with get(), which yields null on an error.
        // The safe-call chain then passes null to SubscriptionType.from whenever any link is
        // missing. The resulting type is used only to disable the button for a multi-license
        // assignee.
        val subscriptionType =
            SubscriptionType.from(localUserRepository.getLocalUserConfiguration().get()?.userSubscriptionData?.subscription?.type)

        // A failed lookup also becomes null through get(), so every later use of this product goes
        // through safe calls or nullable parameters.
        val activeSubscriptionProduct = regularProductRepository.getRegularProductByIdWithPriority(
            input.productId,
            ""
        ).get()

        // The first product's base plan id is the key for finding the second product. With no
        // first product, an empty string is passed instead.
        val highestPriorityProductId: String = activeSubscriptionProduct?.basePlanId ?: ""

        val existSubscriptionWithSecondHighestPriority =
            regularProductRepository.getRegularProductIdWithSecondHighestPriority(
                input.productId,
                highestPriorityProductId
            ).get()

        // Only the first product decides whether a trial or discount is offered. The second
        // product's flags are never read here.
        val isTrialApplicable =
            (activeSubscriptionProduct?.hasAnnualTrial == true) || (activeSubscriptionProduct?.hasMonthlyTrial == true)

        val isDiscountApplicable =
            (activeSubscriptionProduct?.hasAnnualDiscount == true) || (activeSubscriptionProduct?.hasMonthlyDiscount == true)

        // Either entry may be null. Null entries are kept and end up under a null key in the map
        // below, so they never match YEAR or MONTH.
        val products = listOf(activeSubscriptionProduct, existSubscriptionWithSecondHighestPriority)

        // Keyed by payment duration; a later product with the same duration replaces an earlier one
        val subscriptionProductsMap = products.associateBy { it?.paymentDuration }
        // Example: a yearly first product and a monthly second product fill both slots. If both
        // are yearly, the second one wins and monthlyPriceProduct is null.
        val annuallyPriceProduct: RegularProduct? = subscriptionProductsMap[PaymentDuration.YEAR]
        val monthlyPriceProduct: RegularProduct? = subscriptionProductsMap[PaymentDuration.MONTH]

        // The label is hidden only when the user lacks the single license and neither trial nor
        // discount applies. In the try-for-free visibility, && binds tighter than ||, so it reads
        // as (!single && trial) || discount, and a discount alone makes it visible even for a
        // single-license user. The button is disabled for a multi-license assignee or a
        // subscription from a different store. The dialog receives the yearly and monthly products
        // picked by duration (either may be null) plus the first product's trial flag.
        return SubscriptionCard(
            drawableRes = R.drawable.pro_export_subscription_card,
            label = prepareLabelRes(
                isLabelVisible = isSingleLicenseSubscription,
                textResolver = textResolver,
                hasDiscount = isDiscountApplicable,
                discountPercentage = activeSubscriptionProduct?.discountPercentage ?: ""
            ),
            labelColorRes = prepareLabelColorRes(isSingleLicenseSubscription),
            shouldHideLabel = !isSingleLicenseSubscription && (!isTrialApplicable && !isDiscountApplicable),
            tryForFreeOrStrikeLabel = prepareTryForFreeOrStrikeLabel(activeSubscriptionProduct, textResolver),
            isTryForFreeOrStrikeLabelVisible = !isSingleLicenseSubscription && isTrialApplicable || isDiscountApplicable,
            isCurrentSubscription = isSingleLicenseSubscription,
            isTrialOfferAvailable = isTrialApplicable,
            isDiscountOfferAvailable = isDiscountApplicable,
            titleRes = R.string.subscription_proExport,
            startingPrice = prepareStartingPrice(isSingleLicenseSubscription, activeSubscriptionProduct, textResolver),
            legalDisclaimer = prepareLegalDisclaimer(input.isCloudSupported),
            perks = prepareSubscriptionPerks(input.isCloudSupported),
            type = com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType.PRO_EXPORT,
            btnRes = R.string.subscription_selectPaymentPeriod,
            isBtnEnabled = !subscriptionType.isProMultiLicenseAssignee() && !input.isSubscriptionFromDifferentStore,
            subscriptionDialogData = createProExportDialogAction(
                DialogPayload(
                    annuallyPriceProduct,
                    monthlyPriceProduct,
                    isTrialApplicable
                )
            )
        )
    }

    /**
     * Insertion order is display order. The cloud storage entry is prepended only when cloud is
     * supported, so the list holds six or seven perks.
     */
    private fun prepareSubscriptionPerks(isCloudSupported: Boolean): List<SubscriptionPerk> {
        val subscriptionPerks = mutableListOf<SubscriptionPerk>().apply {
            if (isCloudSupported) {
                // The string resource receives the literal "5" as its format argument.
                add(
                    SubscriptionPerk(
                        textResolver.getString(R.string.subscription_XCloudStorage, "5"),
                        R.drawable.perk_unavailable
                    )
                )
            }
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.subscription_automaticGroupingOfToolMeasurements),
                    R.drawable.perk_available
                )
            )
            add(SubscriptionPerk(textResolver.getString(R.string.title_diagonalMeasurements), R.drawable.perk_available))
            add(SubscriptionPerk(textResolver.getString(R.string.title_slopedWalls), R.drawable.perk_available))
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.subscription_exportPDFandDXF),
                    R.drawable.perk_available
                )
            )
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.subscription_exportSketchesPhotoNotes),
                    R.drawable.perk_available
                )
            )
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                    R.drawable.perk_available
                )
            )
        }
        // Exposed as a read-only List rather than the mutable builder used above.
        return subscriptionPerks.toImmutableList()
    }

    /**
     * With cloud support, the shared world disclaimer helper is called with the literal "0.2".
     * Otherwise, the service-provider text is formatted with the world legal entity name.
     */
    private fun prepareLegalDisclaimer(isCloudSupported: Boolean): String {
        return when (isCloudSupported) {
            true -> provideWorldLegalDisclaimer(textResolver, "0.2")
            else -> textResolver.getString(
                R.string.subscription_infoServiceProviderX,
                textResolver.getString(R.string.legalEntity_world_name)
            )
        }
    }
}
