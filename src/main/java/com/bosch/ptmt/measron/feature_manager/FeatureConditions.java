package com.bosch.ptmt.measron.feature_manager;

/**
 * What the feature gates are decided from: the user's licences as the app holds them (the cloud's
 * subscription type, the store purchases the app has verified), whether the store offers the
 * subscriptions at all, and the app configuration the cloud handed out.
 */
public interface FeatureConditions {

    boolean isUserLoggedIn();

    /** The cloud's subscription type name, as kept in the app preferences; may be null. */
    String getSubscriptionType();

    /** A pro export subscription bought in the store and verified by the app. */
    boolean isProExportPurchased();

    /** Whether the store lists the app's subscriptions, i.e. pro can be bought here. */
    boolean arePlayStoreProductsAvailable();

    /** The configuration type ("type0" ... "type5") of the app configuration; null when none. */
    String getConfigType();
}
