/*
 * Binds one subscription card to the list_item_subscription_card layout: the screen sets item and
 * id, and Epoxy later inflates the layout and pushes item into its item variable.
 */
package com.bosch.ptmt.measron;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard;

/**
 * The Epoxy model that Epoxy generates for the data-binding layout list_item_subscription_card:
 * one plan card, its variable `item`.
 */
public class ListItemSubscriptionCardBindingModel_ extends DataBindingEpoxyModel {
  private SubscriptionCard item;

  public ListItemSubscriptionCardBindingModel_ item(SubscriptionCard item) {
    // Lets Epoxy detect a change to a model that is already added to a controller; it must run
    // before the field is written.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public ListItemSubscriptionCardBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.list_item_subscription_card;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.item, item);
  }
}
