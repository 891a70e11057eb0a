package com.bosch.ptmt.cloudconnectionhandler.featuremanager

/**
 * The subscription a cloud account holds, as the cloud names it in the user configuration and as
 * the app keeps it in its preferences.
 */
enum class SubscriptionType {
    NONE,
    DEMO,
    BASIC,
    FREE_CLOUD,
    AFFILIATED,
    PRO_EXPORT,
    PRO_EXPORT_TRIAL,
    PRO_CLOUD,
    PRO_CLOUD_MONTHLY,
    PRO_CLOUD_ANNUAL,
    PRO_MULTI_LICENSE;

    /**
     * A single cloud licence bought by this user.
     */
    val isProCloudLicense: Boolean
        get() = this == PRO_CLOUD || this == PRO_CLOUD_MONTHLY || this == PRO_CLOUD_ANNUAL

    /**
     * Every subscription that gives access to the cloud: a licence of one's own, a multi-licence
     * bought for an organisation, or a seat assigned from one (affiliated).
     */
    val isProCloudVariant: Boolean
        get() = isProCloudLicense || this == PRO_MULTI_LICENSE || this == AFFILIATED

    val isFreeAccount: Boolean
        get() = !isProCloudVariant

    val isProMultiLicense: Boolean
        get() = this == PRO_MULTI_LICENSE

    fun isProMultiLicenseAssignee(): Boolean = this == AFFILIATED

    companion object {
        /**
         * Reads the stored or received type name; an unknown or missing name is NONE.
         */
        @JvmStatic
        fun from(type: String?): SubscriptionType =
            entries.firstOrNull { it.name.equals(type?.trim(), ignoreCase = true) } ?: NONE
    }
}
