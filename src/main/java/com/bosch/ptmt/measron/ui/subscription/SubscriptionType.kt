/*
 * Two kinds of subscription, cloud and app, as enum constants.
 */
package com.bosch.ptmt.measron.ui.subscription

enum class SubscriptionType {

    Cloud,
    App
}
