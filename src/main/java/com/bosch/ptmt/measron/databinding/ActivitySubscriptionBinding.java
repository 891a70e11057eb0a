/*
 * Declares the subscription screen's binding type: six views reachable by field, plus two
 * variables, a plan item and an interaction. The getters are here; the setters are left abstract
 * so the concrete binding can mark its dirty bits and schedule a rebind when either changes.
 * Callers get an instance by inflating activity_subscription or by binding a view already inflated
 * from it, and every overload ends in the library with that layout id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.Carousel;
import com.bosch.app.lib.widget.BoschButton;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionInteraction;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionUiItem;

import me.relex.circleindicator.CircleIndicator2;

/**
 * Binding for activity_subscription: the plan cards' carousel with its indicator, the restore
 * button, the payment button and the legal disclaimer; the plans and the view model as variables.
 */
public abstract class ActivitySubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final Carousel rvSubscriptionCards;

  @NonNull
  public final CircleIndicator2 circleIndicator;

  @NonNull
  public final BoschButton btnRestore;

  @NonNull
  public final BoschButton bbSelectPaymentMethod;

  @NonNull
  public final BoschLabel blLegalDisclaimer;

  /**
   * Null until setItem runs; protected so the concrete binding can store the value and read it
   * during the bind pass.
   */
  @Nullable
  protected SubscriptionUiItem mItem;

  @Nullable
  protected SubscriptionInteraction mInteraction;

  /**
   * Views arrive in the same order as the fields. The two buttons share a type, so swapping
   * btnRestore and bbSelectPaymentMethod would still compile but attach the restore text and
   * listener to the wrong button.
   */
  protected ActivitySubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView nsv, Carousel rvSubscriptionCards, CircleIndicator2 circleIndicator,
      BoschButton btnRestore, BoschButton bbSelectPaymentMethod, BoschLabel blLegalDisclaimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nsv = nsv;
    this.rvSubscriptionCards = rvSubscriptionCards;
    this.circleIndicator = circleIndicator;
    this.btnRestore = btnRestore;
    this.bbSelectPaymentMethod = bbSelectPaymentMethod;
    this.blLegalDisclaimer = blLegalDisclaimer;
  }

  /**
   * Implementations store the value and schedule a rebind; the getter below only returns what was
   * stored.
   */
  public abstract void setItem(@Nullable SubscriptionUiItem item);

  @Nullable
  public SubscriptionUiItem getItem() {
    return mItem;
  }

  public abstract void setInteraction(@Nullable SubscriptionInteraction interaction);

  @Nullable
  public SubscriptionInteraction getInteraction() {
    return mInteraction;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root keeps no layout params from a parent until it is added
    // to one.
    return ViewDataBinding.<ActivitySubscriptionBinding>inflateInternal(inflater, R.layout.activity_subscription, null, false, component);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The deprecated overload takes the component as a plain Object; the non-deprecated one
    // supplies the default.
    return (ActivitySubscriptionBinding)bind(component, view, R.layout.activity_subscription);
  }
}
