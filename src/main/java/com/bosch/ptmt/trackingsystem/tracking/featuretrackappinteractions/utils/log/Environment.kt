package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log

/**
 * The part of the app a log entry comes from.
 */
enum class Environment(val environment: String) {
    CLOUD_DATA_SYNC("CLOUD_DATA_SYNC"),
    CLOUD_PURCHASE_SYNC("CLOUD_PURCHASE_SYNC"),
    APP_PURCHASE_ACTION("APP_PURCHASE_ACTION"),
    APP_SUBSCRIPTION_STATUS("APP_SUBSCRIPTION_STATUS"),
    APP_ELEMENT_ACTION("APP_ELEMENT_ACTION"),
    SINGLE_KEY_ID("SINGLE_KEY_ID")
}
