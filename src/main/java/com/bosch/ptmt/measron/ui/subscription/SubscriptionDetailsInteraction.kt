/*
 * Actions a subscription details screen can trigger from its view.
 */
package com.bosch.ptmt.measron.ui.subscription

interface SubscriptionDetailsInteraction {
    fun toPlanScreen()
    fun toSubscriptionSite()
    fun manageSubscription()
}
