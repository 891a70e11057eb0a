/*
 * Builds the Pro Export subscription card for the subscription overview from the stored license
 * flag, two prioritized regular products and the caller's payload. The first product alone decides
 * trial, discount, label and starting price. Both products are sorted into annual and monthly
 * slots that feed the purchase dialog and the button text. When no annual product exists, the card
 * is then switched to a monthly-only offer using the monthly product's price, currency and token.
 */
package com.bosch.ptmt.measron.functionality.subscription.northAmerica

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.prepareStartingPrice
import com.bosch.ptmt.measron.functionality.subscription.prepareTryForFreeOrStrikeLabel
import com.bosch.ptmt.measron.functionality.subscription.provideNALegalDisclaimer
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProExportDialogAction
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.DialogPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPerk
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.PaymentDuration
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.RegularProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import com.github.michaelbull.result.get
import okhttp3.internal.toImmutableList
import javax.inject.Inject

class CreateNAProExportSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val createProExportDialogAction: CreateProExportDialogAction,
    private val regularProductRepository: RegularProductRepository
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend fun invoke(input: ActionPayload): SubscriptionCard {
        val isSingleLicenseProExport = encryptedPrefs.isSingleLicenseProExport()

        // get() yields null on a failed lookup, so product1 and everything derived from it must
        // tolerate null. An absent product leaves trial and discount false.
        val product1 = regularProductRepository.getRegularProductByIdWithPriority(input.productId, "")
            .get()
        // An empty string is used when there is no first product; it is passed to the second
        // lookup together with the same product id.
        val proProduct1BasePlanId = product1?.basePlanId ?: ""

        val product2 = regularProductRepository.getRegularProductIdWithSecondHighestPriority(
            input.productId,
            proProduct1BasePlanId
        ).get()

        val hasTrial = product1?.hasAnnualTrial == true || product1?.hasMonthlyTrial == true
        // Both flags read only product1, so trial or discount offers on product2 never reach the
        // label or dialog flags.
        val hasDiscount = product1?.hasAnnualDiscount == true || product1?.hasMonthlyDiscount == true

        // Both products keyed by their payment duration (annual / monthly)
        val products = listOf(product1, product2)
            .associateBy { it?.paymentDuration }
        // associateBy keeps the last entry for each key, so if both products share a duration,
        // product2 fills that slot and product1 is dropped. A null product lands under the null
        // key, which is never read. Example: product1 YEAR and product2 MONTH give annual =
        // product1 and monthly = product2.
        val proExportAnnualProduct = products[PaymentDuration.YEAR]
        val proExportMonthlyProduct = products[PaymentDuration.MONTH]

        val perks = prepareSubscriptionPerks(input.isCloudSupported)

        val disclaimer = provideNALegalDisclaimer(
            textResolver,
            "0.2"
        )

        // The label is hidden only when the user has no single license and product1 offers neither
        // trial nor discount. In the visibility flag, && binds before ||, so a discount makes the
        // label visible even for a single-license user. The button asks for a payment period only
        // when an annual product exists, and it is disabled for a subscription from a different
        // store.
        val proExportCard = SubscriptionCard(
            drawableRes = R.drawable.pro_export_subscription_card,
            label = prepareLabelRes(
                isSingleLicenseProExport,
                textResolver,
                hasDiscount,
                product1?.discountPercentage ?: ""
            ),
            labelColorRes = prepareLabelColorRes(isSingleLicenseProExport),
            shouldHideLabel = !isSingleLicenseProExport && !hasTrial && !hasDiscount,
            tryForFreeOrStrikeLabel = prepareTryForFreeOrStrikeLabel(
                product1,
                textResolver
            ),
            isTryForFreeOrStrikeLabelVisible = !isSingleLicenseProExport
                    && hasTrial
                    || hasDiscount,
            isCurrentSubscription = isSingleLicenseProExport,
            isTrialOfferAvailable = hasTrial,
            isDiscountOfferAvailable = hasDiscount,
            titleRes = R.string.subscription_proExport,
            startingPrice = prepareStartingPrice(
                isSingleLicenseProExport,
                product1,
                textResolver
            ),
            legalDisclaimer = disclaimer,
            perks = perks,
            type = SubscriptionType.PRO_EXPORT,
            btnRes = if (proExportAnnualProduct != null) R.string.subscription_selectPaymentPeriod else R.string.getStarted,
            isBtnEnabled = input.isSubscriptionFromDifferentStore.not(),
            subscriptionDialogData = createProExportDialogAction(DialogPayload(
                proExportAnnualProduct,
                proExportMonthlyProduct,
                hasTrial,
            )),
            isAnnualOfferAvailable = proExportAnnualProduct != null
        )

        // The monthly-only path runs after construction and overrides card fields. This includes
        // isBtnEnabled, which here depends only on the single-license flag and not on the store
        // check.
        if (proExportAnnualProduct == null) {
            proExportCard.apply {
                subscriptionPeriod = SubscriptionPeriod.PRO_EXPORT_MONTHLY
                // The discounted monthly price is used only when the monthly product reports a
                // monthly discount. Otherwise its original price is used, or an empty string when
                // there is no monthly product.
                price = if (proExportMonthlyProduct?.hasMonthlyDiscount == true) {
                    proExportMonthlyProduct.discountedMonthlyPrice
                } else {
                    proExportMonthlyProduct?.originalPrice ?: ""
                }
                currency = proExportMonthlyProduct?.currencyCode ?: ""
                isBtnEnabled = !isSingleLicenseProExport
                // This is always formatted with the original price, so a discounted card shows the
                // undiscounted monthly amount here.
                priceAfterDiscount = textResolver.getString(
                    R.string.subscription_XMonthInclVat,
                    proExportMonthlyProduct?.originalPrice ?: "",
                )
                token = proExportMonthlyProduct?.token ?: ""
            }
        }

        return proExportCard
    }

    /**
     * Returns seven perks in a fixed order when cloud is supported, and six otherwise. The cloud
     * storage entry, formatted with "5", comes first and uses the unavailable icon; every other
     * perk uses the available icon. The list is made read-only before it is returned.
     */
    private fun prepareSubscriptionPerks(isCloudSupported: Boolean): List<SubscriptionPerk> {
        return buildList {
            if (isCloudSupported) {
                add(
                    SubscriptionPerk(
                        textResolver.getString(
                            R.string.subscription_XCloudStorage,
                            "5"
                        ),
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
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.title_diagonalMeasurements),
                    R.drawable.perk_available
                )
            )
            add(
                SubscriptionPerk(
                    textResolver.getString(R.string.title_slopedWalls),
                    R.drawable.perk_available
                )
            )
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
        }.toImmutableList()
    }
}
