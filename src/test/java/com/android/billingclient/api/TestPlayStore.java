package com.android.billingclient.api;

/**
 * Test-only access to the Play Billing stand-in: makes the user a paying one. Main code has no way
 * to do this.
 */
public final class TestPlayStore {

    private TestPlayStore() {
    }

    /** The user owns a subscription to productId, as after paying for it. */
    public static Purchase ownSubscription(String productId, String packageName) {
        return StandInStore.grant(productId, packageName);
    }

    /** The user pays at the end of the next purchase sheets. */
    public static void payAtCheckout() {
        StandInStore.userPays = true;
    }

    /** Back to a user who has paid nothing. */
    public static void reset() {
        StandInStore.reset();
    }
}
