/*
 * Builds the ordered list of subscription cards for the subscription overview, picking a North
 * America or world lineup from a build flag. invoke looks up product details in the input map
 * under fixed SKU keys and passes the nullable results to initNACards or initWorldCards. Each of
 * those calls injected card-creation actions in a fixed order and appends every card they return.
 * A paid card is added only when its product details carry a non-empty product id, and the basic
 * card is appended last in both lineups.
 */
package com.bosch.ptmt.measron.ui.subscription.overview.utils

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNABasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProCloudAndExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldBasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldProCloudAndExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.dev.CreateAffiliatedTestCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.dev.CreateDemoTestCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.multiLicense.CreateMultiLicenseSubscriptionCardAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import javax.inject.Inject

/**
 * Each constructor dependency is a suspend action that turns an ActionPayload into one
 * SubscriptionCard; the class holds no mutable state besides these injected references.
 */
class InitSubscriptionCardsWithCloud @Inject constructor
    (
    private val buildConfigWrapper: BuildConfigWrapper,
    private val createNAProCloudAndExportSubscriptionCardAction: CreateNAProCloudAndExportSubscriptionCardAction,
    private val createNAProExportSubscriptionCardAction: CreateNAProExportSubscriptionCardAction,
    private val createNABasicSubscriptionCardAction: CreateNABasicSubscriptionCardAction,
    private val createWorldProCloudAndExportSubscriptionCardAction: CreateWorldProCloudAndExportSubscriptionCardAction,
    private val createWorldProExportSubscriptionCardAction: CreateWorldProExportSubscriptionCardAction,
    private val createAffiliatedTestCardAction: CreateAffiliatedTestCardAction,
    private val createDemoTestCardAction: CreateDemoTestCardAction,
    private val createWorldBasicSubscriptionCardAction: CreateWorldBasicSubscriptionCardAction,
    private val createMultiLicenseSubscriptionCardAction: CreateMultiLicenseSubscriptionCardAction,
) : SuspendAction<InitSubscriptionCardsWithCloudInput, List<SubscriptionCard>> {


    override suspend operator fun invoke(input: InitSubscriptionCardsWithCloudInput)
            : List<SubscriptionCard> {
        // Indexing the map gives null for a missing key instead of throwing, so an absent product
        // simply leads to no card for it further down.
        val productDetailsProCloudAndExport: ProductDetails? =
            input.productDetails[InAppConstantUtils.skuProCloud]
        val productDetailsProExport: ProductDetails? =
            input.productDetails[InAppConstantUtils.skuProExport]
        val productDetailsMultiLicense: ProductDetails? =
            input.productDetails[InAppConstantUtils.skuMultiLicense3]
        // The affiliated and demo details are looked up on every call, but only the world debug
        // path reads them.
        val productDetailsAffiliated: ProductDetails? =
            input.productDetails[InAppConstantUtils.skuAffiliatedDebug]
        val productDetailsDemo: ProductDetails? =
            input.productDetails[InAppConstantUtils.skuDemoDebug]

        // The NA branch receives neither the multi-license nor the test-card details, so those
        // cards can never appear in an NA build.
        return if (buildConfigWrapper.isNA) {
            initNACards(
                productDetailsProCloudAndExport = productDetailsProCloudAndExport,
                productDetailsProExport = productDetailsProExport,
                isPurchaseFromDifferentStore = input.isSubscriptionFromDifferentStore
            )
        } else {
            initWorldCards(
                productDetailsProCloudAndExport = productDetailsProCloudAndExport,
                productDetailsProExport = productDetailsProExport,
                productDetailsMultiLicense = productDetailsMultiLicense,
                productDetailsAffiliated = productDetailsAffiliated,
                productDetailsDemo = productDetailsDemo,
                isPurchaseFromDifferentStore = input.isSubscriptionFromDifferentStore
            )
        }
    }

    // Cards come out in the order pro cloud and export, pro export, then basic. For example, if
    // only skuProExport was found, the result is [pro export card, basic card].
    private suspend fun initNACards(
        productDetailsProCloudAndExport: ProductDetails?,
        productDetailsProExport: ProductDetails?,
        isPurchaseFromDifferentStore: Boolean
    ): List<SubscriptionCard> {
        val result = mutableListOf<SubscriptionCard>()

        // The safe call combined with isNullOrEmpty treats a missing ProductDetails and an empty
        // product id the same way. Because of this check, the !! below does not throw.
        if (!productDetailsProCloudAndExport?.productId.isNullOrEmpty()) {
            // This payload leaves isNewPurchase at the ActionPayload default, while the other paid
            // cards set it to true.
            result.add(
                createNAProCloudAndExportSubscriptionCardAction(
                    ActionPayload(
                        productId = productDetailsProCloudAndExport?.productId!!,
                        isSubscriptionFromDifferentStore = isPurchaseFromDifferentStore
                    )
                )
            )
        }
        if (!productDetailsProExport?.productId.isNullOrEmpty()) {
            result.add(
                createNAProExportSubscriptionCardAction(
                    ActionPayload(
                        productId = productDetailsProExport?.productId!!,
                        isSubscriptionFromDifferentStore = isPurchaseFromDifferentStore,
                        isNewPurchase = true
                    )
                )
            )
        }
        // The basic card is added with no product id and no different-store flag, so the returned
        // list always holds at least this card.
        result.add(
            createNABasicSubscriptionCardAction(
                ActionPayload(isNewPurchase = true)
            )
        )
        return result
    }

    // Cards come out in the order pro cloud and export, pro export, multi-license, the two test
    // cards, then basic. In a debug build with test cards enabled and all products found, that
    // makes six cards. In a release build with no products found, only the basic card is returned.
    private suspend fun initWorldCards(
        productDetailsProCloudAndExport: ProductDetails?,
        productDetailsProExport: ProductDetails?,
        productDetailsMultiLicense: ProductDetails?,
        productDetailsAffiliated: ProductDetails?,
        productDetailsDemo: ProductDetails?,
        isPurchaseFromDifferentStore: Boolean
    ): List<SubscriptionCard> {
        val result = mutableListOf<SubscriptionCard>()

        if (!productDetailsProCloudAndExport?.productId.isNullOrEmpty()) {
            result.add(
                createWorldProCloudAndExportSubscriptionCardAction(
                    ActionPayload(
                        productId = productDetailsProCloudAndExport?.productId!!,
                        isSubscriptionFromDifferentStore = isPurchaseFromDifferentStore
                    )
                )
            )
        }
        if (!productDetailsProExport?.productId.isNullOrEmpty()) {
            result.add(
                createWorldProExportSubscriptionCardAction(
                    ActionPayload(
                        productId = productDetailsProExport?.productId!!,
                        isSubscriptionFromDifferentStore = isPurchaseFromDifferentStore,
                        isNewPurchase = true
                    )
                )
            )
        }
        // The multi-license card depends only on the skuMultiLicense3 entry; no other
        // multi-license key is looked up.
        if (!productDetailsMultiLicense?.productId.isNullOrEmpty()) {
            result.add(
                createMultiLicenseSubscriptionCardAction(
                    ActionPayload(
                        productId = productDetailsMultiLicense?.productId!!,
                        isSubscriptionFromDifferentStore = isPurchaseFromDifferentStore,
                        isNewPurchase = true
                    )
                )
            )
        }
        // Both flags must be true. When they are, the test cards are added even if their product
        // details are missing, and the elvis operator then passes an empty product id.
        if (buildConfigWrapper.isDebug && buildConfigWrapper.areTestSubscriptionCardsEnabled) {
            result.add(
                createAffiliatedTestCardAction(
                    ActionPayload(
                        productId = productDetailsAffiliated?.productId ?: "",
                        isNewPurchase = true
                    )
                )
            )
            // Like the affiliated card, the demo card payload omits
            // isSubscriptionFromDifferentStore, so the input flag has no effect on either test
            // card.
            result.add(
                createDemoTestCardAction(
                    ActionPayload(
                        productId = productDetailsDemo?.productId ?: "",
                        isNewPurchase = true
                    )
                )
            )
        }
        result.add(
            createWorldBasicSubscriptionCardAction(
                ActionPayload(isNewPurchase = true)
            )
        )
        // The mutable list is returned through the read-only List type, so callers cannot add
        // cards through it without a cast.
        return result
    }

}
