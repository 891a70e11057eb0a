/*
 * Turns one store offer of a multi-licence product into a MultiLicenseProduct and saves it.
 * CreateMultiLicenseDialogAction later reads it back by product id to price each licence amount
 * and to take the offer token.
 */
package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.MultiLicenseProduct
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import javax.inject.Inject

/**
 * Stores the price of one licence of a multi-licence product (its monthly phase).
 */
class FeedMultiLicenseProductsAction @Inject constructor(
  private val multiLicenseProductRepository: MultiLicenseProductRepository
) : SuspendAction<FeedMultiLicenseProductsInput, Unit> {

  override suspend operator fun invoke(input: FeedMultiLicenseProductsInput) {
    // Takes the last phase with a nonzero price, so a leading free or cheaper phase is passed
    // over. If every phase is free, or the list is empty, nothing is saved.
    val phase = input.subscriptionOfferDetails.pricingPhases.pricingPhaseList
      .lastOrNull { it.priceAmountMicros > 0 } ?: return
    // The stored token is the one each dialog option built from this product carries.
    multiLicenseProductRepository.saveMultiLicenseProduct(
      MultiLicenseProduct(
        productId = input.productId,
        basePlanId = input.basePlanId,
        pricePerLicense = phase.formattedPrice,
        priceAmountMicros = phase.priceAmountMicros,
        currencyCode = phase.priceCurrencyCode,
        token = input.subscriptionOfferDetails.offerToken
      )
    )
  }
}
