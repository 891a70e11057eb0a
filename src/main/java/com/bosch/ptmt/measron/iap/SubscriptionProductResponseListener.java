package com.bosch.ptmt.measron.iap;

import com.android.billingclient.api.ProductDetails;

import java.util.Map;

/** The subscriptions the store offers, by product id. */
public interface SubscriptionProductResponseListener {
    void onSubscriptionProductListResponse(Map<String, ProductDetails> productDetailsHashMap);
}
