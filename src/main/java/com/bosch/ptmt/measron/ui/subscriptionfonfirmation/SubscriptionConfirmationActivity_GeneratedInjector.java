/*
 * Declares one method that injects dependencies into a SubscriptionConfirmationActivity instance.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

public interface SubscriptionConfirmationActivity_GeneratedInjector {
  void injectSubscriptionConfirmationActivity(SubscriptionConfirmationActivity subscriptionConfirmationActivity);
}
