/*
 * Builds the subscription overview card for the affiliated test entry from the store products that
 * the repository returns for the payload's product id. invoke first looks up the highest-priority
 * product and passes its base plan id to a second lookup. It takes trial and discount flags from
 * the first product only and sorts both products by payment duration. It then hands these values
 * to the shared subscription helpers and to the pro export dialog action. The perk list is rebuilt
 * on every call, so the singleton keeps no per-call state beyond its injected collaborators.
 */
package com.bosch.ptmt.measron.functionality.subscription.world.dev

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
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
 * Callers run it as a SuspendAction by invoking the instance with an ActionPayload from a
 * coroutine.
 */
@Singleton
class CreateAffiliatedTestCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val createProExportDialogAction: CreateProExportDialogAction,
    private val regularProductRepository: RegularProductRepository
) :
    SuspendAction<ActionPayload, SubscriptionCard> {


    override suspend fun invoke(input: ActionPayload): SubscriptionCard {
        // Result.get returns null when the lookup fails, so a repository error and a missing
        // product both leave regularProduct null, and every later step must cope with that.
        val regularProduct =
            regularProductRepository.getRegularProductByIdWithPriority(input.productId, "").get()
        // If the first lookup gives nothing, an empty id is passed on, and the second query still
        // runs with the same product id.
        val secondRegularProductId = regularProduct?.basePlanId ?: ""
        val secondRegularProduct =
            regularProductRepository.getRegularProductIdWithSecondHighestPriority(
                input.productId,
                secondRegularProductId
            ).get()
        // Only the first product's flags count, so a trial offered only on the second product
        // leaves this false. Example: hasMonthlyTrial true with no discounts gives hasTrialPeriods
        // true and hasDiscount false, which makes shouldHideLabel false and the try-for-free label
        // visible.
        val hasTrialPeriods = regularProduct != null &&
            (regularProduct.hasAnnualTrial || regularProduct.hasMonthlyTrial)
        val hasDiscount = regularProduct != null &&
            (regularProduct.hasAnnualDiscount || regularProduct.hasMonthlyDiscount)
        // associateBy keeps the last element for each key, so when both products have the same
        // duration the second one wins. Null products are stored under a null key that neither
        // lookup below reads.
        val productsByDuration = listOf(
            regularProduct,
            secondRegularProduct
        ).associateBy { it?.paymentDuration }
        // Either value can be null, for example when both products are monthly or both lookups
        // failed. The dialog payload receives that null unchanged.
        val yearProduct = productsByDuration[PaymentDuration.YEAR]
        val monthProduct = productsByDuration[PaymentDuration.MONTH]

        val subscriptionPerks = prepareSubscriptionPerks()
        val worldLegalDisclaimer =
            provideWorldLegalDisclaimer(textResolver, "0.2")

        // isLabelVisible is always false here and the card is never marked current. Only the
        // product-derived flags, label texts, starting price and dialog data vary from call to
        // call.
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
            titleRes = R.string.test_data,
            startingPrice = prepareStartingPrice(false, regularProduct, textResolver),
            legalDisclaimer = worldLegalDisclaimer,
            perks = subscriptionPerks,
            type = SubscriptionType.AFFILIATED,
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
     * Seven perks in a fixed order. Only the customised export measurement lists entry gets the
     * available icon; every other entry gets the unavailable one. The list is wrapped with
     * toImmutableList before it is returned.
     */
    private fun prepareSubscriptionPerks(): List<SubscriptionPerk> =
        buildList<SubscriptionPerk> {
            // The storage title is a format string, and its argument is passed to the resolver as
            // a literal.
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
            // This is the one perk on this card that uses the available icon.
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_customisedExportMeasurementLists),
                    icon = R.drawable.perk_available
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
            // The order of the add calls sets the order of the returned list, so a new perk goes
            // in at the position where it should appear.
            add(
                SubscriptionPerk(
                    title = textResolver.getString(R.string.subscription_unlimitedProjectsAndWorkspaces),
                    icon = R.drawable.perk_unavailable
                )
            )
        }.toImmutableList()

}
