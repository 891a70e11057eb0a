/*
 * Abstract binding for list_item_subscription_card that exposes its three label views as final
 * fields and holds one SubscriptionCard variable, item. The implementing class supplies the labels
 * to the constructor from its mapped views, and its setItem stores the card and schedules a rebind
 * that fills them. Inflate overloads build the view from the layout resource, and bind overloads
 * wrap one already inflated from it. Overloads without a component argument forward with
 * DataBindingUtil.getDefaultComponent().
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard;

/**
 * Binding for list_item_subscription_card: a plan card's label, title and starting price, the card
 * as its one variable.
 */
public abstract class ListItemSubscriptionCardBinding extends ViewDataBinding {
  /**
   * Label view filled from the card's label and hidden when the card asks for that.
   */
  @NonNull
  public final BoschLabel blLabel;

  /**
   * Title view, set only from a non-zero title resource.
   */
  @NonNull
  public final BoschLabel blTitle;

  /**
   * View that shows the card's starting price and is hidden when the price is not visible.
   */
  @NonNull
  public final BoschLabel blStartingPrice;

  /**
   * The card last passed to setItem, returned by getItem; it is null until set.
   */
  @Nullable
  protected SubscriptionCard mItem;

  /**
   * The three labels are assigned once here and never change afterwards.
   */
  protected ListItemSubscriptionCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BoschLabel blLabel, BoschLabel blTitle, BoschLabel blStartingPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blLabel = blLabel;
    this.blTitle = blTitle;
    this.blStartingPrice = blStartingPrice;
  }

  /**
   * Implementations must store the card and request a rebind, so the labels update on the next
   * pass.
   */
  public abstract void setItem(@Nullable SubscriptionCard item);

  @Nullable
  public SubscriptionCard getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated card is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ListItemSubscriptionCardBinding>inflateInternal(inflater, R.layout.list_item_subscription_card, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no container layout parameters are applied.
    return ViewDataBinding.<ListItemSubscriptionCardBinding>inflateInternal(inflater, R.layout.list_item_subscription_card, null, false, component);
  }

  @NonNull
  public static ListItemSubscriptionCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubscriptionCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be inflated from list_item_subscription_card, since the binding is found by
    // that layout id.
    return (ListItemSubscriptionCardBinding)bind(component, view, R.layout.list_item_subscription_card);
  }
}
