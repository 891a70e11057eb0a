package com.bosch.ptmt.measron.utils.adjust

/** The tokens of the events the app reports to Adjust. */
object AdjustEventTokens {
    val ADD_PROJECT = "add_project"
    val ADD_WORKSPACE = "add_workspace"
    val RESTRICTED_ACTION = "restricted_action"
    val SUBSCRIPTIONS_ORDER_SUMMARY = "subscriptions_order_summary"
    val SUBSCRIPTIONS_PURCHASE = "subscriptions_purchase"
    val SUBSCRIPTIONS_PURCHASED = "subscriptions_purchased"
}
