/*
 * Builds the subscription cards for the no-cloud case from a map of product details keyed by SKU.
 * invoke looks up the pro export product and passes it to either the North America or the world
 * builder, chosen by the build configuration. Each builder adds a pro export card first only when
 * that product has a non-empty ID, then always adds a basic card. Each card is created by an
 * injected suspend action, one per region and tier.
 */
package com.bosch.ptmt.measron.ui.subscription.overview.utils

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNABasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.northAmerica.CreateNAProExportSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldBasicSubscriptionCardAction
import com.bosch.ptmt.measron.functionality.subscription.world.CreateWorldProExportSubscriptionCardAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.measron.ui.subscription.overview.ActionPayload
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import javax.inject.Inject

class InitSubscriptionCardsWithoutCloud @Inject constructor(
    private val buildConfigWrapper: BuildConfigWrapper,
    private val createWorldBasicSubscriptionCardAction: CreateWorldBasicSubscriptionCardAction,
    private val createWorldProExportSubscriptionCardAction: CreateWorldProExportSubscriptionCardAction,
    private val createNABasicSubscriptionCardAction: CreateNABasicSubscriptionCardAction,
    private val createNAProExportSubscriptionCardAction: CreateNAProExportSubscriptionCardAction
) : SuspendAction<Map<String, ProductDetails>, List<SubscriptionCard>> {

    override suspend fun invoke(input: Map<String, ProductDetails>): List<SubscriptionCard> {
        // A missing key yields null, so only the basic card is built.
        val productDetailsProExport = input[InAppConstantUtils.skuProExport]
        // Each call uses one region's card actions only; cards from the two regions are never
        // mixed.
        return if (buildConfigWrapper.isNA()) {
            initNACards(productDetailsProExport)
        } else {
            initWorldCards(productDetailsProExport)
        }
    }

    /**
     * Returns one or two cards; a map without the pro export SKU gives just the basic card.
     */
    private suspend fun initNACards(productDetailsProExport: ProductDetails?): List<SubscriptionCard> {
        return buildList {
            // The pro export card is only offered when its product is known
            if (productDetailsProExport?.productId.isNullOrEmpty().not()) {
                // The empty fallback is never taken after the check above; it only satisfies the
                // nullable type.
                this += createNAProExportSubscriptionCardAction(ActionPayload(productDetailsProExport?.productId ?: ""))
            }
            // The basic card needs no product ID, so the payload is built with no arguments.
            this += createNABasicSubscriptionCardAction(ActionPayload())
        }
    }

    /**
     * Follows the North America builder's order: pro export first when known, basic last.
     */
    private suspend fun initWorldCards(productDetailsProExport: ProductDetails?): List<SubscriptionCard> {
        return buildList {
            // The pro export card is only offered when its product is known
            if (productDetailsProExport?.productId.isNullOrEmpty().not()) {
                this += createWorldProExportSubscriptionCardAction(ActionPayload(productDetailsProExport?.productId ?: ""))
            }
            this += createWorldBasicSubscriptionCardAction(ActionPayload())
        }
    }

}
