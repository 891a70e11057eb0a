package com.bosch.ptmt.measron;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

/**
 * The Epoxy model that Epoxy generates for the data-binding layout
 * list_item_no_products_available: the notice that the store offers no plans, its variable
 * `isVisible`.
 */
public class ListItemNoProductsAvailableBindingModel_ extends DataBindingEpoxyModel {
  private Boolean isVisible;

  public ListItemNoProductsAvailableBindingModel_ isVisible(Boolean isVisible) {
    onMutation();
    this.isVisible = isVisible;
    return this;
  }

  @Override
  public ListItemNoProductsAvailableBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.list_item_no_products_available;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    binding.setVariable(BR.isVisible, isVisible);
  }
}
