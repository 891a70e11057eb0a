package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import javax.inject.Inject

/**
 * Stores an offer of an affiliated-purchase product (a seat bought for an organisation), base plan
 * or offer alike, under the product's own id.
 */
class FeedRegularProductsWithAffiliatedPurchaseAction @Inject constructor(
  private val regularProductRepository: RegularProductRepository
) : SuspendAction<FeedRegularProductsWithAffiliatedPurchaseAction.Input, Unit> {

  data class Input(
    val productDetails: ProductDetails,
    val subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
  )

  override suspend operator fun invoke(input: Input) {
    val offer = input.subscriptionOfferDetails
    regularProductRepository.saveRegularProduct(
      FeedRegularProductsWithDiscountAction.toRegularProduct(
        input.productDetails.productId, offer.basePlanId, offer.offerId ?: "", offer
      ).copy(isRegularProduct = offer.offerId == null)
    )
  }
}
