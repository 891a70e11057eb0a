// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the consent manager keeps the user's status and categories; under a policy, only a consented
// user is tracked.
package com.tealium.core.consent

import com.tealium.core.TealiumConfig

enum class ConsentPolicy { GDPR, CCPA }

enum class ConsentStatus { UNKNOWN, CONSENTED, NOT_CONSENTED }

enum class ConsentCategory { ANALYTICS, AFFILIATES, DISPLAY_ADS, EMAIL, PERSONALIZATION, SEARCH, SOCIAL }

fun TealiumConfig.setConsentManagerPolicy(policy: ConsentPolicy) {
    consentManagerPolicy = policy
}

class ConsentManager(private val policy: ConsentPolicy?) {
    var userConsentStatus: ConsentStatus = ConsentStatus.UNKNOWN
    var userConsentCategories: Set<ConsentCategory>? = null
        private set

    fun setUserConsentCategories(categories: Set<ConsentCategory>) {
        userConsentCategories = categories
    }

    fun allowsTracking(): Boolean = policy == null || userConsentStatus == ConsentStatus.CONSENTED
}
