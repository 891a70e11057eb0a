package com.bosch.ptmt.measron.iap;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.exception.InAppPurchaseException;

import java.util.List;
import java.util.Map;

/**
 * The subscription purchase of a screen: on creation it connects to the store and reports the
 * offered subscriptions of {@code skus} and the ones the user owns; it opens the purchase sheet
 * and reports a bought and acknowledged subscription, or why none was bought. A listener set to
 * null gets nothing more.
 */
public class InAppSubscriptionPurchase implements BillingListener {

    private AckSubscriptionListener ackSubscriptionListener;
    private AckSubscriptionUnableToPurchaseListener ackSubscriptionUnableToPurchaseListener;
    private PurchaseHistoryResponseListener purchaseHistoryResponseListener;
    private SubscriptionProductResponseListener subscriptionProductResponseListener;
    private final UserRepository userRepository;
    private final BillingManager billingManager;

    public InAppSubscriptionPurchase(Activity activity,
                                     AckSubscriptionListener ackSubscriptionListener,
                                     AckSubscriptionUnableToPurchaseListener ackSubscriptionUnableToPurchaseListener,
                                     PurchaseHistoryResponseListener purchaseHistoryResponseListener,
                                     SubscriptionProductResponseListener subscriptionProductResponseListener,
                                     List<String> skus,
                                     UserRepository userRepository) {
        this.ackSubscriptionListener = ackSubscriptionListener;
        this.ackSubscriptionUnableToPurchaseListener = ackSubscriptionUnableToPurchaseListener;
        this.purchaseHistoryResponseListener = purchaseHistoryResponseListener;
        this.subscriptionProductResponseListener = subscriptionProductResponseListener;
        this.userRepository = userRepository;
        this.billingManager = new BillingManager(activity, this, skus);
    }

    /**
     * Opens the purchase sheet for the product. {@code purchasesList} holds the subscriptions the
     * user has now (null for none); the store itself refuses one owned already.
     * {@code obfuscatedAccountId} ties the purchase to the account.
     */
    public void launchBillingFLow(Activity activity, ProductDetails productDetails, List<Purchase> purchasesList,
                                  String obfuscatedAccountId) throws InAppPurchaseException {
        billingManager.launchBillingFlow(activity, productDetails, obfuscatedAccountId);
    }

    /** Asks the store again which subscriptions the user owns. */
    public void queryPurchases() {
        billingManager.queryOwnedPurchases();
    }

    public void endConnection() {
        billingManager.endConnection();
    }

    public void setAckSubscriptionListener(AckSubscriptionListener listener) {
        this.ackSubscriptionListener = listener;
    }

    public void setAckSubscriptionUnableToPurchaseListener(AckSubscriptionUnableToPurchaseListener listener) {
        this.ackSubscriptionUnableToPurchaseListener = listener;
    }

    public void setPurchaseHistoryResponseListener(PurchaseHistoryResponseListener listener) {
        this.purchaseHistoryResponseListener = listener;
    }

    public void setSubscriptionProductResponseListener(SubscriptionProductResponseListener listener) {
        this.subscriptionProductResponseListener = listener;
    }

    @Override
    public void onProductDetailsResponse(Map<String, ProductDetails> productDetails) {
        if (subscriptionProductResponseListener != null) {
            subscriptionProductResponseListener.onSubscriptionProductListResponse(productDetails);
        }
    }

    @Override
    public void onOwnedPurchasesResponse(List<Purchase> purchases) {
        if (purchaseHistoryResponseListener != null) {
            purchaseHistoryResponseListener.onPurchaseHistoryResponse(purchases);
        }
    }

    @Override
    public void onPurchaseAcknowledged(BillingResult billingResult, Purchase purchase) {
        if (ackSubscriptionListener != null) {
            ackSubscriptionListener.onAckSubscriptionPurchased(billingResult, purchase);
        }
    }

    @Override
    public void onPurchaseNotCompleted(int responseCode, String debugMessage) {
        if (ackSubscriptionUnableToPurchaseListener != null) {
            ackSubscriptionUnableToPurchaseListener.onAckSubscriptionUnableToPurchase(responseCode, debugMessage);
        }
    }
}
