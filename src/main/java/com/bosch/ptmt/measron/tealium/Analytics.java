/*
 * Static facade over one Tealium instance named "main". Every call goes through instance(), which
 * looks that instance up and creates it with the GDPR consent policy on first use, so no setup
 * call is needed beforehand. Screens are tracked as views and events as events, each carrying the
 * caller's data map. The nested ConsentManager turns string status and category names into the
 * library's enum values.
 */
package com.bosch.ptmt.measron.tealium;

import com.bosch.ptmt.measron.Measr;
import com.tealium.core.Environment;
import com.tealium.core.Tealium;
import com.tealium.core.TealiumConfig;
import com.tealium.core.consent.ConsentCategory;
import com.tealium.core.consent.ConsentPolicy;
import com.tealium.core.consent.ConsentStatus;
import com.tealium.dispatcher.TealiumEvent;
import com.tealium.dispatcher.TealiumView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The analytics calls of the older screens: screens and events go to the app's Tealium instance
 * ("main"), which is created here when it does not exist yet; consent is that instance's.
 */
public final class Analytics {

    private static final String INSTANCE_NAME = "main";

    private Analytics() {
    }

    static Tealium instance() {
        Tealium tealium = Tealium.get(INSTANCE_NAME);
        // Created on the first call that finds no registered instance; later calls reuse the
        // registered one.
        if (tealium == null) {
            TealiumConfig config = new TealiumConfig(Measr.get(), "bosch", "measron", Environment.PROD,
                    new HashSet<>(), new HashSet<>(), new HashSet<>());
            config.setConsentManagerPolicy(ConsentPolicy.GDPR);
            tealium = Tealium.create(INSTANCE_NAME, config);
        }
        return tealium;
    }

    public static ConsentManager getConsentManager() {
        return new ConsentManager(instance().getConsentManager());
    }

    public static boolean isUsageConsented() {
        // True only for CONSENTED; NOT_CONSENTED and UNKNOWN both count as no consent.
        return instance().getConsentManager().getUserConsentStatus() == ConsentStatus.CONSENTED;
    }

    public static void trackScreen(String screenName, Map<String, Object> data) {
        instance().track(new TealiumView(screenName, data));
    }

    public static void logEvent(String eventName, Map<String, Object> data) {
        instance().track(new TealiumEvent(eventName, data));
    }

    /** Takes the status ("consented", "notConsented") and categories by their names. */
    public static final class ConsentManager {
        private final com.tealium.core.consent.ConsentManager manager;

        ConsentManager(com.tealium.core.consent.ConsentManager manager) {
            this.manager = manager;
        }

        /**
         * Any status other than the two names, including null, becomes UNKNOWN. Each category name
         * is upper-cased and must match a ConsentCategory constant name. An unknown name makes
         * valueOf throw IllegalArgumentException before the categories are set, but after the
         * status has already been applied.
         */
        public void setUserConsentStatusWithCategories(String status, String[] categories) {
            manager.setUserConsentStatus("consented".equals(status) ? ConsentStatus.CONSENTED
                    : "notConsented".equals(status) ? ConsentStatus.NOT_CONSENTED : ConsentStatus.UNKNOWN);
            Set<ConsentCategory> set = new HashSet<>();
            for (String category : categories) {
                set.add(ConsentCategory.valueOf(category.toUpperCase()));
            }
            manager.setUserConsentCategories(set);
        }
    }
}
