package com.bosch.ptmt.measron.iap;

/** The purchase sheet ended without a purchase (cancelled, failed, already owned...). */
public interface AckSubscriptionUnableToPurchaseListener {
    void onAckSubscriptionUnableToPurchase(int billingResultCode, String billingMessage);
}
