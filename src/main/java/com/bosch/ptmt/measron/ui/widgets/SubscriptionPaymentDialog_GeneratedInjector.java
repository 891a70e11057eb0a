/*
 * Declares one method that receives a SubscriptionPaymentDialog and returns nothing.
 */
package com.bosch.ptmt.measron.ui.widgets;

public interface SubscriptionPaymentDialog_GeneratedInjector {
  void injectSubscriptionPaymentDialog(SubscriptionPaymentDialog subscriptionPaymentDialog);
}
