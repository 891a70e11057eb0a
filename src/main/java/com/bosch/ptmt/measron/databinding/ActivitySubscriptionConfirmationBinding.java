/*
 * Declares the subscription confirmation screen's binding type: thirty-six views held in final
 * fields, and five variables whose setters are abstract and whose getters return the stored
 * values. The constructor takes the views by position and assigns each field once, so every view
 * field keeps the same reference for the life of the binding. Instances come from inflating
 * activity_subscription_confirmation or from binding a view already inflated from it, all routed
 * through the library with that layout id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for activity_subscription_confirmation: the views its Impl hands over (in the order the
 * Impl passes them) and the variables uiItem, navBarEndButtonStyles, subscriptionType,
 * interaction and constantUtils.
 */
public abstract class ActivitySubscriptionConfirmationBinding extends ViewDataBinding {
  /**
   * One of eighteen fields of this label type; the constructor tells them apart only by argument
   * position.
   */
  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel agreeLabel;

  /**
   * Kept with its own widget type rather than View, so callers reach its API without a cast.
   */
  @NonNull
  public final com.bosch.app.lib.widget.BoschCheckBox agreementCheckMark;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel blServiceDescription;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelContent;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelFreeTrialNotice;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelHeadline;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelPriceAfterDiscount;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelPriceAfterFreeTrialLabel;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionFinalLabel;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionPrice;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionPriceLabel;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionRegularPriceLabel;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionType;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionTypeLabel;

  /**
   * The only field typed from the widget library's ext package; the other widgets come from its
   * plain widget package.
   */
  @NonNull
  public final com.bosch.app.lib.ext.widget.BoschNotificationText boschNotificationTextVoucherCode;

  @NonNull
  public final com.bosch.app.lib.widget.BoschTextField boschTextFieldVoucherCode;

  /**
   * Typed as FrameLayout, so children can be added or removed through the ViewGroup API without a
   * cast.
   */
  @NonNull
  public final android.widget.FrameLayout bottomButtonContainer;

  @NonNull
  public final com.bosch.app.lib.widget.BoschButton btnSubscribe;

  /**
   * Both voucher image fields share the AppCompatImageView type, so they too are matched to their
   * views only by argument order.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView buttonApplyVoucherCode;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView buttonClearVoucherCode;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel contractPeriodLabel;

  /**
   * Typed as plain View, as is viewLoadingBlock, so any narrower use needs a cast.
   */
  @NonNull
  public final android.view.View dropShadow;

  /**
   * A ConstraintLayout Group: setting its visibility sets that of every view it references, so
   * groupDetails and groupLoading can each show or hide their whole set of views in one call.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group groupDetails;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupLoading;

  /**
   * The four Guideline fields draw nothing; they are positions that other views constrain to, and
   * they are moved through the ConstraintLayout API.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineEnd;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineParentEnd;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineParentStart;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineStart;

  /**
   * Its nested EndButtonType is also the type of the navBarEndButtonStyles variable.
   */
  @NonNull
  public final com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar meonNavigationBar;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel personalDataLabel;

  /**
   * Like every view field here it is final, so replacing the view in the tree does not update this
   * reference.
   */
  @NonNull
  public final android.widget.ProgressBar prLoading;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel providerLinkLabel;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollview;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel termsAndConditionsLabel;

  @NonNull
  public final com.bosch.app.lib.widget.BoschLabel trialFreeOfChargeNotice;

  @NonNull
  public final android.view.View viewLoadingBlock;

  /**
   * Null until setUiItem runs; protected so the concrete binding can store the value and read it
   * during the bind pass.
   */
  @Bindable
  protected com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem mUiItem;

  /**
   * Typed by the type nested in MeonNavigationBar, which ties this variable to the
   * meonNavigationBar field's widget class.
   */
  @Bindable
  protected com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType mNavBarEndButtonStyles;

  /**
   * This type lives in the subscription overview package, not the confirmation one.
   */
  @Bindable
  protected com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType mSubscriptionType;

  /**
   * The confirmation screen's own interaction type, separate from the overview screen's
   * SubscriptionInteraction.
   */
  @Bindable
  protected com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction mInteraction;

  @Bindable
  protected com.bosch.ptmt.measron.utils.ConstantsUtils mConstantUtils;

  /**
   * Arguments map to fields by position, in the same order as the field list. With eighteen labels
   * of one type, swapping two still compiles but leaves each field pointing at the other view.
   */
  protected ActivitySubscriptionConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bosch.app.lib.widget.BoschLabel agreeLabel,
      com.bosch.app.lib.widget.BoschCheckBox agreementCheckMark,
      com.bosch.app.lib.widget.BoschLabel blServiceDescription,
      com.bosch.app.lib.widget.BoschLabel boschLabelContent,
      com.bosch.app.lib.widget.BoschLabel boschLabelFreeTrialNotice,
      com.bosch.app.lib.widget.BoschLabel boschLabelHeadline,
      com.bosch.app.lib.widget.BoschLabel boschLabelPriceAfterDiscount,
      com.bosch.app.lib.widget.BoschLabel boschLabelPriceAfterFreeTrialLabel,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionFinalLabel,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionPrice,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionPriceLabel,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionRegularPriceLabel,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionType,
      com.bosch.app.lib.widget.BoschLabel boschLabelSubscriptionTypeLabel,
      com.bosch.app.lib.ext.widget.BoschNotificationText boschNotificationTextVoucherCode,
      com.bosch.app.lib.widget.BoschTextField boschTextFieldVoucherCode,
      android.widget.FrameLayout bottomButtonContainer,
      com.bosch.app.lib.widget.BoschButton btnSubscribe,
      androidx.appcompat.widget.AppCompatImageView buttonApplyVoucherCode,
      androidx.appcompat.widget.AppCompatImageView buttonClearVoucherCode,
      com.bosch.app.lib.widget.BoschLabel contractPeriodLabel,
      android.view.View dropShadow,
      androidx.constraintlayout.widget.Group groupDetails,
      androidx.constraintlayout.widget.Group groupLoading,
      androidx.constraintlayout.widget.Guideline guidelineEnd,
      androidx.constraintlayout.widget.Guideline guidelineParentEnd,
      androidx.constraintlayout.widget.Guideline guidelineParentStart,
      androidx.constraintlayout.widget.Guideline guidelineStart,
      com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar meonNavigationBar,
      com.bosch.app.lib.widget.BoschLabel personalDataLabel,
      android.widget.ProgressBar prLoading,
      com.bosch.app.lib.widget.BoschLabel providerLinkLabel,
      androidx.core.widget.NestedScrollView scrollview,
      com.bosch.app.lib.widget.BoschLabel termsAndConditionsLabel,
      com.bosch.app.lib.widget.BoschLabel trialFreeOfChargeNotice,
      android.view.View viewLoadingBlock) {
    // _localFieldCount goes to the library unchanged; it sizes the set of observable fields a
    // subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeLabel = agreeLabel;
    this.agreementCheckMark = agreementCheckMark;
    this.blServiceDescription = blServiceDescription;
    this.boschLabelContent = boschLabelContent;
    this.boschLabelFreeTrialNotice = boschLabelFreeTrialNotice;
    this.boschLabelHeadline = boschLabelHeadline;
    this.boschLabelPriceAfterDiscount = boschLabelPriceAfterDiscount;
    this.boschLabelPriceAfterFreeTrialLabel = boschLabelPriceAfterFreeTrialLabel;
    this.boschLabelSubscriptionFinalLabel = boschLabelSubscriptionFinalLabel;
    this.boschLabelSubscriptionPrice = boschLabelSubscriptionPrice;
    this.boschLabelSubscriptionPriceLabel = boschLabelSubscriptionPriceLabel;
    this.boschLabelSubscriptionRegularPriceLabel = boschLabelSubscriptionRegularPriceLabel;
    this.boschLabelSubscriptionType = boschLabelSubscriptionType;
    this.boschLabelSubscriptionTypeLabel = boschLabelSubscriptionTypeLabel;
    this.boschNotificationTextVoucherCode = boschNotificationTextVoucherCode;
    this.boschTextFieldVoucherCode = boschTextFieldVoucherCode;
    this.bottomButtonContainer = bottomButtonContainer;
    this.btnSubscribe = btnSubscribe;
    this.buttonApplyVoucherCode = buttonApplyVoucherCode;
    this.buttonClearVoucherCode = buttonClearVoucherCode;
    this.contractPeriodLabel = contractPeriodLabel;
    this.dropShadow = dropShadow;
    this.groupDetails = groupDetails;
    this.groupLoading = groupLoading;
    this.guidelineEnd = guidelineEnd;
    this.guidelineParentEnd = guidelineParentEnd;
    this.guidelineParentStart = guidelineParentStart;
    this.guidelineStart = guidelineStart;
    this.meonNavigationBar = meonNavigationBar;
    this.personalDataLabel = personalDataLabel;
    this.prLoading = prLoading;
    this.providerLinkLabel = providerLinkLabel;
    this.scrollview = scrollview;
    this.termsAndConditionsLabel = termsAndConditionsLabel;
    this.trialFreeOfChargeNotice = trialFreeOfChargeNotice;
    this.viewLoadingBlock = viewLoadingBlock;
  }

  /**
   * Each of the five setters is abstract: the concrete binding must store the value in its field
   * and schedule a rebind, since these getters only read the field.
   */
  public abstract void setUiItem(@Nullable com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem uiItem);

  /**
   * Returns the stored value, which is null before setUiItem runs.
   */
  @Nullable
  public com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem getUiItem() {
    return mUiItem;
  }

  public abstract void setNavBarEndButtonStyles(@Nullable com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType navBarEndButtonStyles);

  @Nullable
  public com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType getNavBarEndButtonStyles() {
    return mNavBarEndButtonStyles;
  }

  public abstract void setSubscriptionType(@Nullable com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType subscriptionType);

  @Nullable
  public com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType getSubscriptionType() {
    return mSubscriptionType;
  }

  public abstract void setInteraction(@Nullable com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction);

  @Nullable
  public com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction getInteraction() {
    return mInteraction;
  }

  /**
   * Same contract as the other setters; null is allowed, as the annotation says.
   */
  public abstract void setConstantUtils(@Nullable com.bosch.ptmt.measron.utils.ConstantsUtils constantUtils);

  @Nullable
  public com.bosch.ptmt.measron.utils.ConstantsUtils getConstantUtils() {
    return mConstantUtils;
  }

  /**
   * Inflates and returns the binding rather than the view; with attachToRoot true the new root is
   * added to root.
   */
  @NonNull
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated form takes the component as a plain Object and hands the layout id to the
   * library's inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionConfirmationBinding>inflateInternal(inflater, R.layout.activity_subscription_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent.
   */
  @NonNull
  @Deprecated
  public static ActivitySubscriptionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySubscriptionConfirmationBinding>inflateInternal(inflater, R.layout.activity_subscription_confirmation, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of inflating a new one; the default
   * component is supplied.
   */
  @NonNull
  public static ActivitySubscriptionConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscriptionConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySubscriptionConfirmationBinding)bind(component, view, R.layout.activity_subscription_confirmation);
  }
}
