package com.bosch.ptmt.measron.feature_manager;

import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The licence gates of the paid features. Each feature is ENABLED for a user whose licence
 * covers it, RESTRICTED (shown with the pro badge, leading to the subscription screens) for a user
 * who could buy it, and UNAVAILABLE (hidden) where it can't be had. The states are computed by
 * {@link #updateConditions()} from the current {@link FeatureConditions}; until then every
 * feature is refused.
 */
@Singleton
public class FeatureManager {

    public enum FeatureState {
        ENABLED,
        RESTRICTED,
        UNAVAILABLE
    }

    public static final class Feature {
        private FeatureState state = FeatureState.UNAVAILABLE;

        public FeatureState getState() {
            return state;
        }

        public boolean isEnabled() {
            return state == FeatureState.ENABLED;
        }

        public boolean isRestricted() {
            return state == FeatureState.RESTRICTED;
        }

        public boolean isUnavailable() {
            return state == FeatureState.UNAVAILABLE;
        }
    }

    /** Configuration types whose users can have the cloud. */
    private static final List<String> CLOUD_CONFIG_TYPES = Arrays.asList("type2", "type3", "type4");

    /** The configuration type where export is free while the store offers no subscriptions. */
    private static final String FREE_EXPORT_CONFIG_TYPE = "type0";

    private final FeatureConditions conditions;
    private final Feature proFeature = new Feature();
    private final Feature exportProFeature = new Feature();
    private final Feature cloudFeature = new Feature();

    @Inject
    public FeatureManager(FeatureConditions conditions) {
        this.conditions = conditions;
        updateConditions();
    }

    /** Pro features (measurement groups, diagonals, company logo, roof slope...). */
    public Feature getProFeature() {
        return proFeature;
    }

    /** Export of PDF, CAD and share files. */
    public Feature getExportProFeature() {
        return exportProFeature;
    }

    /** Keeping canvases and projects in the cloud. */
    public Feature getCloudFeature() {
        return cloudFeature;
    }

    /** Reads the conditions again and recomputes every feature's state. */
    public synchronized void updateConditions() {
        SubscriptionType subscriptionType = SubscriptionType.from(conditions.getSubscriptionType());
        boolean loggedIn = conditions.isUserLoggedIn();
        boolean proExportPurchased = conditions.isProExportPurchased();
        boolean hasCloudLicence = loggedIn && subscriptionType.isProCloudVariant();
        boolean isProAccount = hasCloudLicence || proExportPurchased;
        boolean storeOffersPro = conditions.arePlayStoreProductsAvailable();
        String configType = conditions.getConfigType();

        proFeature.state = isProAccount ? FeatureState.ENABLED
                : storeOffersPro ? FeatureState.RESTRICTED : FeatureState.UNAVAILABLE;

        if (isProAccount || (FREE_EXPORT_CONFIG_TYPE.equals(configType) && !storeOffersPro)) {
            exportProFeature.state = FeatureState.ENABLED;
        } else {
            exportProFeature.state = storeOffersPro ? FeatureState.RESTRICTED : FeatureState.UNAVAILABLE;
        }

        boolean cloudOffered = configType != null && CLOUD_CONFIG_TYPES.contains(configType);
        cloudFeature.state = hasCloudLicence ? FeatureState.ENABLED
                : cloudOffered ? FeatureState.RESTRICTED : FeatureState.UNAVAILABLE;
    }
}
