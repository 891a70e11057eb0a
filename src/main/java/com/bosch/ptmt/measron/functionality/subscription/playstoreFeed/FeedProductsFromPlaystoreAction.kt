/*
 * Rebuilds the stored product catalogue from a map of Play Billing ProductDetails. It logs whether
 * any products arrived and stores a flag for whether either of two specific SKUs is present. It
 * then clears both product repositories and sends each subscription offer to one of four feed
 * actions. The checks run in this order: multi-license group match, affiliated purchase, no offer
 * id (plain base plan), and otherwise a discounted offer.
 */
package com.bosch.ptmt.measron.functionality.subscription.playstoreFeed

import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.iap.InAppConstantUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.MultiLicenseProductRepository
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import javax.inject.Inject

class FeedProductsFromPlaystoreAction @Inject constructor(
  private val encryptedSharedPreference: EncryptedSharedPreference,
  private val regularProductRepository: RegularProductRepository,
  private val multiLicenseProductRepository: MultiLicenseProductRepository,
  private val feedRegularProductsAction: FeedRegularProductsAction,
  private val feedMultiLicenseProductsAction: FeedMultiLicenseProductsAction,
  private val feedRegularProductsWithDiscountAction: FeedRegularProductsWithDiscountAction,
  private val feedRegularProductsWithAffiliatedPurchaseAction: FeedRegularProductsWithAffiliatedPurchaseAction,
  private val saveLogToDB: SaveLogToLocalDbAction
) : SuspendAction<Map<String, ProductDetails>?, Unit> {

  override suspend operator fun invoke(
    input: Map<String, ProductDetails>?
  ) {
    // True only for a non-null, non-empty map, so an empty map logs false just as null does.
    val hasProducts = !(input.isNullOrEmpty())
    saveLogToDB.save("FeedProductsFromPlaystoreAction: has products $hasProducts")
    // A map holding only other products still stores false here.
    encryptedSharedPreference.setArePlayStoreProductsAvailable(
      input != null &&
        (input.containsKey(InAppConstantUtils.skuProExport) || input.containsKey(InAppConstantUtils.skuProCloud))
    )
    // Both deletes run unconditionally and before any feed call, so a null or empty input ends
    // with the deletes done and nothing fed.
    regularProductRepository.deleteRegularProducts()
    multiLicenseProductRepository.deleteMultiLicenseProducts()
    input?.forEach { entry ->
      val productDetails = entry.value
      // Products whose offer list is null are skipped, and each offer is fed on its own, so a
      // product with two base plans gives two feed calls.
      productDetails.subscriptionOfferDetails?.forEach { offerDetails ->
        if (productDetails.productId.contains(InAppConstantUtils.skuMultiLicenseGroup)) {
          // A substring match on the product id sends every offer of that product here, with or
          // without an offer id.
          feedMultiLicenseProductsAction(
            FeedMultiLicenseProductsInput(productDetails.productId, offerDetails.basePlanId, offerDetails)
          )
        } else if (InAppConstantUtils.isAffiliatedPurchaseOffer(productDetails.productId)) {
          // checked before the offer id, so affiliated purchase offers are never fed as discounts
          feedRegularProductsWithAffiliatedPurchaseAction(
            FeedRegularProductsWithAffiliatedPurchaseAction.Input(productDetails, offerDetails)
          )
        } else if (offerDetails.offerId == null) {
          feedRegularProductsAction(
            FeedRegularProductsInput(productDetails.productId, offerDetails.basePlanId, offerDetails)
          )
        } else {
          // The empty fallback only satisfies the nullable type, because offers with a null offer
          // id already took the branch above.
          feedRegularProductsWithDiscountAction(
            FeedRegularProductsWithDiscountInput(
              productDetails.productId,
              offerDetails.basePlanId,
              offerDetails.offerId ?: "",
              offerDetails
            )
          )
        }
      }
    }
  }
}
