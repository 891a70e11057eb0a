/*
 * Builds the subscription overview card for the demo test entry, using the same steps as the
 * affiliated test card except for its title and card type. invoke fetches a first product by
 * priority and then a second one keyed by the first product's base plan id. Trial and discount
 * availability come from the first product, and both products are sorted into yearly and monthly
 * slots for the pro export dialog. Perks are a fixed list built on each call, and the singleton
 * holds only its injected text resolver, dialog action and repository.
 */
package com.bosch.ptmt.measron.functionality.subscription.world.dev

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProExportDialogAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.prepareStartingPrice
import com.bosch.ptmt.measron.functionality.subscription.prepareTryForFreeOrStrikeLabel
import com.bosch.ptmt.measron.functionality.subscription.provideWorldLegalDisclaimer
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.get
import okhttp3.internal.toImmutableList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs as a SuspendAction, so callers invoke the shared instance with an ActionPayload from inside
 * a coroutine.
 */
@Singleton
class  CreateDemoTestCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val createProExportDialogAction: CreateProExportDialogAction,
    private val regularProductRepository: RegularProductRepository
) :
    SuspendAction<ActionPayload, SubscriptionCard> {


    override suspend fun invoke(input: ActionPayload): SubscriptionCard {
        // A failed Result becomes null through get, so the rest of invoke treats an error the same
        // way as a product that is not found.
        val regularProduct =
            regularProductRepository.getRegularProductByIdWithPriority(input.productId, "").get()
        // A null first product makes this fall back to an empty id, and the second lookup still
        // runs.
        val secondRegularProductId = regularProduct?.basePlanId ?: ""

        val secondRegularProduct =
            regularProductRepository.getRegularProductIdWithSecondHighestPriority(
                input.productId,
                secondRegularProductId
            ).get()
        // The second product's flags are ignored here. Example: if the first product has only
        // hasAnnualDiscount set, hasTrialPeriods is false and hasDiscount is true, so the label is
        // still not hidden and the strike label is visible.
        val hasTrialPeriods = regularProduct != null &&
            (regularProduct.hasAnnualTrial || regularProduct.hasMonthlyTrial)
        val hasDiscount = regularProduct != null &&
            (regularProduct.hasAnnualDiscount || regularProduct.hasMonthlyDiscount)
        // When both products share a duration, associateBy keeps the later one, and the first
        // product is lost from the map. Null products go under a null key that is never looked up.
        val productsByDuration = listOf(
            regularProduct,
            secondRegularProduct
        ).associateBy { it?.paymentDuration }
        // This is null when no product has a yearly duration, and the dialog receives it as null.
        val yearProduct = productsByDuration[PaymentDuration.YEAR]
        val monthProduct = productsByDuration[PaymentDuration.MONTH]
        val subscriptionPerks = prepareSubscriptionPerks()
        val worldLegalDisclaimer =
            provideWorldLegalDisclaimer(
                textResolver,
                "0.2"
            )

        // The label is always requested as invisible and isCurrentSubscription is always false.
        // Only the text and flag values taken from the products change between calls.
        return SubscriptionCard(
            drawableRes = R.drawable.pro_export_subscription_card,
            label = prepareLabelRes(
                isLabelVisible = false,
                textResolver = textResolver,
                hasDiscount = hasDiscount,
                discountPercentage = regularProduct?.discountPercentage ?: ""
            ),
            labelColorRes = prepareLabelColorRes(isLabelVisible = false),
            shouldHideLabel = !hasTrialPeriods && !hasDiscount,
            tryForFreeOrStrikeLabel = prepareTryForFreeOrStrikeLabel(regularProduct, textResolver),
            isTryForFreeOrStrikeLabelVisible = hasTrialPeriods || hasDiscount,
            isCurrentSubscription = false,
            isTrialOfferAvailable = hasTrialPeriods,
            isDiscountOfferAvailable = hasDiscount,
            titleRes = R.string.test_demo,
            startingPrice = prepareStartingPrice(false, regularProduct, textResolver),
            legalDisclaimer = worldLegalDisclaimer,
            perks = subscriptionPerks,
            type = SubscriptionType.DEMO,
            btnRes = R.string.subscription_selectPaymentPeriod,
            subscriptionDialogData = createProExportDialogAction(
                DialogPayload(
                    proCloudAnnualProduct = yearProduct,
                    proCloudMonthlyProduct = monthProduct,
                    isProCloudTrialOfferAvailable = hasTrialPeriods
                )
            )

        )
    }

    /**
     * Returns seven perks in a fixed order, with only the customised export measurement lists
     * entry marked by the available icon. The list is frozen with toImmutableList before it is
     * handed to the card.
     */
    private fun prepareSubscriptionPerks() =
        buildList {
            // The storage title fills its format string with a literal argument.
            add(
                SubscriptionPerk(
                    title = textResolver.getString(
                        R.string.subscription_XCloudStorage,
                        "5"
                    ), icon = R.drawable.perk_unavailable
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
            // This is the only perk here with the available icon. Changing the icon on this block
            // alone changes which feature the card shows as included.
            add(
                SubscriptionPerk(
                    title = textResolver.getString(
                        R.string.subscription_customisedExportMeasurementLists
                    ), icon = R.drawable.perk_available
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
                    icon = R.drawable.perk_unavailable
                )
            )
            // This is the final entry; the order of the add calls is the order of the returned
            // list.
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                    icon = R.drawable.perk_unavailable
                )
            )
        }.toImmutableList()
}
