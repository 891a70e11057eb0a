/*
 * Builds the North American Pro Cloud and Export subscription card. invoke uses the user's stored
 * subscription type to pick a product category, then fetches the highest-priority product and a
 * second product from the regular product repository. It sorts the two by payment duration into
 * yearly and monthly, and derives the trial, discount, label and button state from them. It also
 * passes the yearly and monthly pair to CreateProCloudDialogAction and attaches the result to the
 * card. When no yearly product exists, the finished card is then changed into a direct monthly
 * purchase carrying its price, currency and token.
 */
package com.bosch.ptmt.measron.functionality.subscription.northAmerica

import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType as UserSubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.dialog.CreateProCloudDialogAction
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelColorRes
import com.bosch.ptmt.measron.functionality.subscription.prepareLabelRes
import com.bosch.ptmt.measron.functionality.subscription.prepareStartingPrice
import com.bosch.ptmt.measron.functionality.subscription.prepareTryForFreeOrStrikeLabel
import com.bosch.ptmt.measron.functionality.subscription.provideNALegalDisclaimer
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
import javax.inject.Inject

class CreateNAProCloudAndExportSubscriptionCardAction @Inject constructor(
    private val textResolver: TextResolver,
    private val encryptedPrefs: EncryptedSharedPreference,
    private val createProCloudDialogAction: CreateProCloudDialogAction,
    private val localUserRepository: UserRepository,
    private val regularProductRepository: RegularProductRepository
) : SuspendAction<ActionPayload, SubscriptionCard> {

    override suspend fun invoke(input: ActionPayload): SubscriptionCard {
        // get() on the result yields null when the lookup fails, so a failure leaves the
        // subscription type null, just as an absent configuration does.
        val localUserConfiguration = localUserRepository.getLocalUserConfiguration().get()
        val myAwesomeSubscriptionType =
            localUserConfiguration?.userSubscriptionData?.subscription?.type
        val subscriptionType = UserSubscriptionType.from(myAwesomeSubscriptionType)

        // True when the user already holds single-license Pro Cloud. It drives the label,
        // isCurrentSubscription, the starting price and, on the monthly-only path, the disabled
        // button.
        val isSingleLicense = encryptedPrefs.isSingleLicenseProCloud
        // Users already on the monthly plan get the products of the upgrade category
        val productCategoryString =
            if (subscriptionType == UserSubscriptionType.PRO_CLOUD_MONTHLY) "upgrade" else "new"

        val regularProduct =
            regularProductRepository.getRegularProductByIdWithPriority(
                input.productId,
                productCategoryString
            ).get()
        // A missing product becomes an empty base plan id, which is still passed to the second
        // lookup.
        val regularProductId = regularProduct?.basePlanId.orEmpty()

        // The second product is looked up relative to the first product's base plan id. It is only
        // useful below if its payment duration differs from the first product's.
        val secondHighestPriorityProduct =
            regularProductRepository.getRegularProductIdWithSecondHighestPriority(
                input.productId,
                regularProductId
            ).get()

        // Trial and discount are read only from the top-priority product, and either its annual or
        // its monthly variant is enough to make them true.
        val hasTrial: Boolean =
            (regularProduct != null && (regularProduct.hasAnnualTrial || regularProduct.hasMonthlyTrial))

        val hasDiscount: Boolean =
            (regularProduct != null && (regularProduct.hasAnnualDiscount || regularProduct.hasMonthlyDiscount))

        // associateBy keeps the last entry for a repeated key. If the first product is YEAR and
        // the second MONTH, yearly is the first and monthly the second. If both are MONTH, monthly
        // is the second product and yearly is null. A null product is stored under the null key
        // and never read.
        val productsInformation = listOf(
            regularProduct,
            secondHighestPriorityProduct
        ).associateBy { it?.paymentDuration }

        val yearlyProduct: RegularProduct? = productsInformation[PaymentDuration.YEAR]
        val monthlyProduct: RegularProduct? = productsInformation[PaymentDuration.MONTH]

        val perks = prepareSubscriptionPerks()

        val legalDisclaimerText = provideNALegalDisclaimer(
            textResolver,
            freeCloudStorageGb = "5"
        )

        // A yearly product means the user must pick a payment period, so the label asks for that;
        // otherwise the button starts the monthly purchase directly.
        val buttonLabelTextRes = if (yearlyProduct != null) {
            R.string.subscription_selectPaymentPeriod
        } else {
            R.string.getStarted
        }
        val discountPercentage = regularProduct?.discountPercentage.orEmpty()
        val dialogPayload =
            DialogPayload(yearlyProduct, monthlyProduct, hasTrial)
        // The dialog data is built on every call, including the monthly-only case, where
        // yearlyProduct is null.
        val dialogResult = createProCloudDialogAction.invoke(dialogPayload)

        // The label is hidden only when the user is not single-license and there is neither a
        // trial nor a discount. The try-for-free or strike label shows for a trial when the user
        // is not single-license, or for any discount. The button is disabled for subscriptions
        // bought in a different store, unless the block below overrides it.
        val proCloudAndExport = SubscriptionCard(
            drawableRes = R.drawable.pro_cloud_and_export_subscription_card,
            label = prepareLabelRes(
                isLabelVisible = isSingleLicense,
                textResolver = textResolver,
                hasDiscount = hasDiscount,
                discountPercentage = discountPercentage
            ),
            labelColorRes = prepareLabelColorRes(isSingleLicense),
            shouldHideLabel = !isSingleLicense && !hasTrial && !hasDiscount,
            tryForFreeOrStrikeLabel = prepareTryForFreeOrStrikeLabel(regularProduct, textResolver),
            isTryForFreeOrStrikeLabelVisible = (!isSingleLicense && hasTrial) || hasDiscount,
            isCurrentSubscription = isSingleLicense,
            isTrialOfferAvailable = hasTrial,
            isDiscountOfferAvailable = hasDiscount,
            titleRes = R.string.subscription_proCloudAndExport,
            startingPrice = prepareStartingPrice(isSingleLicense, regularProduct, textResolver),
            legalDisclaimer = legalDisclaimerText,
            perks = perks,
            type = SubscriptionType.PRO_CLOUD,
            btnRes = buttonLabelTextRes,
            isBtnEnabled = !input.isSubscriptionFromDifferentStore,
            isAnnualOfferAvailable = yearlyProduct != null,
            subscriptionDialogData = dialogResult
        )
        // Without a yearly product there is no period choice, so the mutable card fields are
        // filled in to buy the monthly plan directly.
        if (yearlyProduct == null) {
            proCloudAndExport.apply {
                subscriptionPeriod = SubscriptionPeriod.PRO_CLOUD_MONTHLY
                // The discounted price is used only when hasMonthlyDiscount is true; the equality
                // check with true also covers a null monthlyProduct, which falls back to the
                // original price or empty text.
                price = if (monthlyProduct?.hasMonthlyDiscount == true)
                    monthlyProduct.discountedMonthlyPrice
                else
                    monthlyProduct?.originalPrice.orEmpty()
                currency = monthlyProduct?.currencyCode.orEmpty()
                // This replaces the store-based enablement set at construction, so current
                // single-license holders cannot press the button, and users from a different store
                // can.
                isBtnEnabled = !isSingleLicense
                // This text is formatted even without a discount; if there is no monthly product,
                // it is formatted with empty text.
                priceAfterDiscount =
                    textResolver.getString(
                        R.string.subscription_XMonthInclVat,
                        monthlyProduct?.discountedMonthlyPrice.orEmpty()
                    )
                token = monthlyProduct?.token.orEmpty()
            }
        }

        return proCloudAndExport
    }

    /**
     * Lists the same seven perks, in the same order, as the basic card, with every one marked
     * available.
     */
    private fun prepareSubscriptionPerks(): List<SubscriptionPerk> {
        val perks = listOf(
            SubscriptionPerk(
                title = textResolver.getString(R.string.subscription_XCloudStorage, "5"),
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
            )
        )

        return perks
    }
}
