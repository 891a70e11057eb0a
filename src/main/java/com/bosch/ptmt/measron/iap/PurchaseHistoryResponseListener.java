package com.bosch.ptmt.measron.iap;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** The subscriptions the store says the user owns (empty for a user who has paid nothing). */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(List<Purchase> purchasesList);
}
