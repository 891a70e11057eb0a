/*
 * Answers the FeatureConditions questions by reading each value from its store on every call, with
 * no caching. Sign-in comes from the auth repository and the subscription type from app
 * preferences. The purchase and store flags come from encrypted preferences, and the config type
 * from the stored app configuration. FeatureManager.updateConditions reads all five each time it
 * recomputes, so a stored change shows at its next call.
 */
package com.bosch.ptmt.measron.feature_manager;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The feature conditions as the app holds them: the sign-in, the cloud's subscription type in the
 * app preferences, the licence flags set from acknowledged store purchases, whether the store
 * listed the subscriptions, and the stored app configuration.
 */
public class AppFeatureConditions implements FeatureConditions {

    private final Context context;
    private final EncryptedSharedPreference encryptedSharedPreference;
    private final AppSharedPreference appSharedPreference;
    private final AuthRepository authRepository;

    /**
     * The context is the application context, so keeping it in a field holds on to no activity.
     */
    @Inject
    public AppFeatureConditions(@ApplicationContext Context context, EncryptedSharedPreference encryptedSharedPreference,
                                AppSharedPreference appSharedPreference, AuthRepository authRepository) {
        this.context = context;
        this.encryptedSharedPreference = encryptedSharedPreference;
        this.appSharedPreference = appSharedPreference;
        this.authRepository = authRepository;
    }

    @Override
    public boolean isUserLoggedIn() {
        return authRepository.isUserLoggedIn();
    }

    @Override
    public String getSubscriptionType() {
        return appSharedPreference.getSubscriptionType();
    }

    @Override
    public boolean isProExportPurchased() {
        return encryptedSharedPreference.isProExportPurchaseSku();
    }

    @Override
    public boolean arePlayStoreProductsAvailable() {
        return encryptedSharedPreference.getArePlayStoreProductsAvailable();
    }

    @Override
    public String getConfigType() {
        // Loads the configuration again on every call; when load returns null the type is null,
        // which FeatureManager treats as no cloud offer and no free export.
        AppConfiguration configuration = AppConfiguration.load(context);
        return configuration != null ? configuration.getConfigType() : null;
    }
}
