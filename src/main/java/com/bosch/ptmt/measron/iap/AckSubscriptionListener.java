package com.bosch.ptmt.measron.iap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/** A bought subscription was acknowledged with the store. */
public interface AckSubscriptionListener {
    void onAckSubscriptionPurchased(BillingResult billingResult, Purchase purchase);
}
