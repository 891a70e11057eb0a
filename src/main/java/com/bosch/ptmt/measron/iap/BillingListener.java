/*
 * Callbacks for the store manager's answers; each has an empty default body, so any callback a
 * listener does not override is ignored.
 */
package com.bosch.ptmt.measron.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

/**
 * What {@link BillingManager} reports. A screen overrides what it needs.
 */
public interface BillingListener {

    /**
     * BillingManager sends an empty map, not null, when the store query fails.
     */
    default void onProductDetailsResponse(Map<String, ProductDetails> productDetails) {
    }

    default void onOwnedPurchasesResponse(List<Purchase> purchases) {
    }

    default void onPurchaseAcknowledged(BillingResult billingResult, Purchase purchase) {
    }

    default void onPurchaseNotCompleted(int responseCode, String debugMessage) {
    }
}
