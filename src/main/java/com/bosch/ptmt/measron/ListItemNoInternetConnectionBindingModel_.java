package com.bosch.ptmt.measron;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

/**
 * The Epoxy model that Epoxy generates for the data-binding layout
 * list_item_no_internet_connection: the notice shown offline; it has no variables.
 */
public class ListItemNoInternetConnectionBindingModel_ extends DataBindingEpoxyModel {

  @Override
  public ListItemNoInternetConnectionBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.list_item_no_internet_connection;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
  }
}
