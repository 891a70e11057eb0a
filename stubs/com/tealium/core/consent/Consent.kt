// Stand-in for the Tealium Kotlin SDK (com.tealium:kotlin-core and its modules), which is not served:
// the consent manager keeps the user's status (on the device, as the SDK does) and categories;
// under a policy, only a consented user is tracked.
package com.tealium.core.consent

import android.content.Context
import com.tealium.core.TealiumConfig

enum class ConsentPolicy { GDPR, CCPA }

enum class ConsentStatus { UNKNOWN, CONSENTED, NOT_CONSENTED }

enum class ConsentCategory { ANALYTICS, AFFILIATES, DISPLAY_ADS, EMAIL, PERSONALIZATION, SEARCH, SOCIAL }

fun TealiumConfig.setConsentManagerPolicy(policy: ConsentPolicy) {
    consentManagerPolicy = policy
}

class ConsentManager(private val policy: ConsentPolicy?, context: Context) {
    private val preferences = context.getSharedPreferences("tealium.consent", Context.MODE_PRIVATE)

    var userConsentStatus: ConsentStatus
        get() = ConsentStatus.valueOf(preferences.getString("status", null) ?: ConsentStatus.UNKNOWN.name)
        set(value) = preferences.edit().putString("status", value.name).apply()
    var userConsentCategories: Set<ConsentCategory>? = null
        private set

    fun setUserConsentCategories(categories: Set<ConsentCategory>) {
        userConsentCategories = categories
    }

    fun allowsTracking(): Boolean = policy == null || userConsentStatus == ConsentStatus.CONSENTED
}
