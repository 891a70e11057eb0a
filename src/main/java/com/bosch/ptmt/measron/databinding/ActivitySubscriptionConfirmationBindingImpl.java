/*
 * Binds the views of a subscription confirmation layout to a UI-item model and an interaction
 * handler, and routes four clicks back to that handler. Setters for the item and the interaction
 * record a dirty bit and request a rebind. executeBindings later takes and clears those bits under
 * a lock. It then pushes texts, visibilities, enabled state and link listeners onto the views,
 * touching only the groups whose inputs changed. A full invalidation (bit 0x20) also wires the
 * click listeners and fixed styles. An included no-internet layout binding shares the lifecycle
 * owner, is invalidated with this binding, and is executed at the end of each pass.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.ptmt.measron.R;

/**
 * Implements the click-listener interface so that each of the four OnClickListener objects built
 * in the constructor forwards its click, tagged with a numeric source id, to
 * _internalCallbackOnClick.
 */
public class ActivitySubscriptionConfirmationBindingImpl extends ActivitySubscriptionConfirmationBinding implements com.bosch.ptmt.measron.generated.callback.OnClickListener.Listener {

    /**
     * Describes the single include: slot 0 (the root) holds an include whose binding lands in slot
     * 27 of the 38-entry bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to bindings-array slots 28 through 37; these views are handed to the
     * superclass but no binding step in this class writes to them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 38 must match the array length given to mapBindings in the public constructor,
        // covering slots 0 to 37.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        sIncludes.setIncludes(0, 
            new String[] {"list_item_no_internet_connection"},
            new int[] {27},
            new int[] {R.layout.list_item_no_internet_connection});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.boschLabelSubscriptionFinalLabel, 28);
        sViewsWithIds.put(R.id.agreementCheckMark, 29);
        sViewsWithIds.put(R.id.guideline_start, 30);
        sViewsWithIds.put(R.id.guideline_end, 31);
        sViewsWithIds.put(R.id.guideline_parent_start, 32);
        sViewsWithIds.put(R.id.guideline_parent_end, 33);
        sViewsWithIds.put(R.id.bottom_button_container, 34);
        sViewsWithIds.put(R.id.drop_shadow, 35);
        sViewsWithIds.put(R.id.pr_loading, 36);
        sViewsWithIds.put(R.id.view_loading_block, 37);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Child binding for the included no-internet layout; this class drives its root's visibility
     * and forwards invalidation, lifecycle owner and execution to it.
     */
    private final com.bosch.ptmt.measron.databinding.ListItemNoInternetConnectionBinding noInternetConnectionBinding;
    // variables
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Maps the inflated view tree into a 38-slot array, using the include description and the id
     * table above, then delegates to the private constructor that casts each slot to its view
     * type.
     */
    public ActivitySubscriptionConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of observable fields, which is why onFieldChange has nothing to
        // handle. The order of the cast slots must match the superclass constructor's parameters
        // exactly, or a field ends up on the wrong view or the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.bosch.app.lib.widget.BoschLabel) bindings[23]
            , (com.bosch.app.lib.widget.BoschCheckBox) bindings[29]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[18]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[4]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[11]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[3]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[13]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[12]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[28]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[8]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[10]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[9]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[6]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[7]
            , (com.bosch.app.lib.ext.widget.BoschNotificationText) bindings[17]
            , (com.bosch.app.lib.widget.BoschTextField) bindings[14]
            , (android.widget.FrameLayout) bindings[34]
            , (com.bosch.app.lib.widget.BoschButton) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[19]
            , (android.view.View) bindings[35]
            , (androidx.constraintlayout.widget.Group) bindings[24]
            , (androidx.constraintlayout.widget.Group) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[32]
            , (androidx.constraintlayout.widget.Guideline) bindings[30]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[1]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[21]
            , (android.widget.ProgressBar) bindings[36]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[20]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[22]
            , (android.view.View) bindings[37]
            );
        // Each bound view's tag is reset to null once mapBindings has located the view, so no
        // layout tag is left on it.
        this.agreeLabel.setTag(null);
        this.blServiceDescription.setTag(null);
        this.boschLabelContent.setTag(null);
        this.boschLabelFreeTrialNotice.setTag(null);
        this.boschLabelHeadline.setTag(null);
        this.boschLabelPriceAfterDiscount.setTag(null);
        this.boschLabelPriceAfterFreeTrialLabel.setTag(null);
        this.boschLabelSubscriptionPrice.setTag(null);
        this.boschLabelSubscriptionPriceLabel.setTag(null);
        this.boschLabelSubscriptionRegularPriceLabel.setTag(null);
        this.boschLabelSubscriptionType.setTag(null);
        this.boschLabelSubscriptionTypeLabel.setTag(null);
        this.boschNotificationTextVoucherCode.setTag(null);
        this.boschTextFieldVoucherCode.setTag(null);
        this.btnSubscribe.setTag(null);
        this.buttonApplyVoucherCode.setTag(null);
        this.buttonClearVoucherCode.setTag(null);
        this.contractPeriodLabel.setTag(null);
        this.groupDetails.setTag(null);
        this.groupLoading.setTag(null);
        // The root ConstraintLayout sits in slot 0 and is kept only in this class, not passed to
        // the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // mapBindings built the include's binding in slot 27; setContainedBinding ties it to this
        // binding as its parent.
        this.noInternetConnectionBinding = (com.bosch.ptmt.measron.databinding.ListItemNoInternetConnectionBinding) bindings[27];
        setContainedBinding(this.noInternetConnectionBinding);
        this.meonNavigationBar.setTag(null);
        this.personalDataLabel.setTag(null);
        this.providerLinkLabel.setTag(null);
        this.scrollview.setTag(null);
        this.termsAndConditionsLabel.setTag(null);
        this.trialFreeOfChargeNotice.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.bosch.ptmt.measron.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.bosch.ptmt.measron.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.bosch.ptmt.measron.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.bosch.ptmt.measron.generated.callback.OnClickListener(this, 4);
        // Runs last so that every view and listener exists before the first full pass is
        // scheduled; it replaces the all-ones initial dirty value with 0x20.
        invalidateAll();
    }

    /**
     * Dirty bits used here: 0x1 means the UI item changed, 0x8 the interaction changed, and 0x20
     * means everything must be rebound. Assigning 0x20 instead of OR-ing it drops other pending
     * bits, which loses nothing because every branch in executeBindings also matches 0x20. The
     * child binding is invalidated too, and a rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        noInternetConnectionBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true while this binding has any dirty bit set or the included binding has pending
     * work, giving one combined answer for both.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noInternetConnectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id. A false result tells the caller the id is not one of the
     * five handled here, and nothing is stored. A value of the wrong type for a known id fails
     * with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setUiItem((com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem) variable);
        }
        else if (11 == variableId) {
            setNavBarEndButtonStyles((com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType) variable);
        }
        else if (13 == variableId) {
            setSubscriptionType((com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType) variable);
        }
        else if (8 == variableId) {
            setInteraction((com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction) variable);
        }
        else if (3 == variableId) {
            setConstantUtils((com.bosch.ptmt.measron.utils.ConstantsUtils) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item, marks bit 0x1, notifies observers of property 14 and requests a rebind; the
     * views change only when executeBindings runs later, not during this call.
     */
    public void setUiItem(@Nullable com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem UiItem) {
        this.mUiItem = UiItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Only stores the value: no dirty bit is set and no rebind is requested. executeBindings does
     * not read this field; it passes the fixed BURGER style to the navigation bar.
     */
    public void setNavBarEndButtonStyles(@Nullable com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType NavBarEndButtonStyles) {
        this.mNavBarEndButtonStyles = NavBarEndButtonStyles;
    }
    /**
     * Stored without setting a dirty bit or requesting a rebind; no binding step in this class
     * reads it.
     */
    public void setSubscriptionType(@Nullable com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionType SubscriptionType) {
        this.mSubscriptionType = SubscriptionType;
    }
    /**
     * Marks bit 0x8, which reruns the link-label listeners and the navigation-bar setup. The plain
     * text and visibility group is not rerun, because it needs bit 0x1.
     */
    public void setInteraction(@Nullable com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction Interaction) {
        this.mInteraction = Interaction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Like the subscription type, this value is kept but triggers no rebind and is not read by
     * executeBindings.
     */
    public void setConstantUtils(@Nullable com.bosch.ptmt.measron.utils.ConstantsUtils ConstantUtils) {
        this.mConstantUtils = ConstantUtils;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the included binding as well, so both bindings follow the same
        // lifecycle.
        noInternetConnectionBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty bits in one locked step, so a setter called while this pass
        // runs sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once into locals, so every view in this pass sees the same item and
        // interaction even if a setter replaces them meanwhile.
        com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationUiItem uiItem = mUiItem;
        com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction = mInteraction;
        // Every value starts at a neutral default (null, 0 or false); when uiItem is null, the
        // views are bound with these defaults.
        java.lang.String uiItemVoucherNotificationText = null;
        java.lang.String uiItemFreeTrialNotice = null;
        int uiItemDataProtectionResId = 0;
        java.lang.String uiItemPriceAfterFreeTrial = null;
        java.lang.String uiItemPlanPrice = null;
        java.lang.String uiItemProviderLabelType = null;
        java.lang.String uiItemFormattedPriceWithoutDiscount = null;
        boolean uiItemConnectedToNetwork = false;
        boolean uiItemShouldShowProgressBar = false;
        java.lang.String uiItemPlanType = null;
        java.lang.String uiItemTrialFreeOfChargeNotice = null;
        int uiItemRobertBoschLabelResId = 0;
        boolean uiItemShowFreeTrialNotice = false;
        java.lang.String uiItemProviderFormatLabel = null;
        boolean uiItemShowServiceDescriptionLabel = false;
        boolean uiItemShowVoucherNotification = false;
        BoschNotificationText.Mode uiItemVoucherNotificationMode = null;
        boolean uiItemShowFormattedPriceWithoutDiscount = false;
        java.lang.String uiItemPriceAfterDiscount = null;
        boolean uiItemShowVoucherTextInput = false;
        boolean uiItemShowApplyVoucherButton = false;
        java.lang.String uiItemPlanTitle = null;
        int uiItemWithdrawResId = 0;
        boolean uiItemShowPriceAfterFreeTrial = false;
        boolean uiItemAgreementAccepted = false;
        boolean uiItemShowClearVoucherCodeButton = false;
        int uiItemTermsAndConditionsResId = 0;
        com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionPeriod uiItemSubscriptionPeriod = null;
        boolean uiItemShowPlanPrice = false;
        boolean uiItemShowTrialFreeOfChargeLabel = false;
        boolean uiItemShouldShowPriceDiscountLabel = false;
        boolean uiItemNotConnectedToNetwork = false;

        // Getters are read only for groups that will use them. Bits 0x29 cover anything that
        // depends on uiItem or interaction, and the inner 0x21 test limits the long list below to
        // passes where the item changed or everything is rebound.
        if ((dirtyFlags & 0x29L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {

                if (uiItem != null) {
                    // read uiItem.voucherNotificationText
                    uiItemVoucherNotificationText = uiItem.getVoucherNotificationText();
                    // read uiItem.freeTrialNotice
                    uiItemFreeTrialNotice = uiItem.getFreeTrialNotice();
                    // read uiItem.priceAfterFreeTrial
                    uiItemPriceAfterFreeTrial = uiItem.getPriceAfterFreeTrial();
                    // read uiItem.showVoucherNotification
                    uiItemShowVoucherNotification = uiItem.getShowVoucherNotification();
                    // read uiItem.planPrice
                    uiItemPlanPrice = uiItem.getPlanPrice();
                    // read uiItem.planTypeLabel
                    uiItemPlanType = uiItem.getPlanTypeLabel();
                    // read uiItem.shouldShowPriceDiscountLabel
                    uiItemShouldShowPriceDiscountLabel = uiItem.getShouldShowPriceDiscountLabel();
                    // read uiItem.agreementAccepted
                    uiItemAgreementAccepted = uiItem.isAgreementAccepted();
                    // read uiItem.showVoucherTextInput
                    uiItemShowVoucherTextInput = uiItem.getShowVoucherTextInput();
                    // read uiItem.showTrialFreeOfChargeLabel
                    uiItemShowTrialFreeOfChargeLabel = uiItem.getShowTrialFreeOfChargeLabel();
                    // read uiItem.showServiceDescriptionLabel
                    uiItemShowServiceDescriptionLabel = uiItem.getShowServiceDescriptionLabel();
                    // read uiItem.shouldShowProgressBar
                    uiItemShouldShowProgressBar = uiItem.getShouldShowProgressBar();
                    // read uiItem.showPlanPrice
                    uiItemShowPlanPrice = uiItem.getShowPlanPrice();
                    // read uiItem.showFormattedPriceWithoutDiscount
                    uiItemShowFormattedPriceWithoutDiscount = uiItem.getShowFormattedPriceWithoutDiscount();
                    // read uiItem.showFreeTrialNotice
                    uiItemShowFreeTrialNotice = uiItem.getShowFreeTrialNotice();
                    // read uiItem.trialFreeOfChargeNotice
                    uiItemTrialFreeOfChargeNotice = uiItem.getTrialFreeOfChargeNotice();
                    // read uiItem.providerFormatLabel
                    uiItemProviderFormatLabel = uiItem.getProviderFormatLabel();
                    // read uiItem.showApplyVoucherButton
                    uiItemShowApplyVoucherButton = uiItem.getShowApplyVoucherButton();
                    // read uiItem.planTitle
                    uiItemPlanTitle = uiItem.getPlanTitle();
                    // read uiItem.connectedToNetwork
                    uiItemConnectedToNetwork = uiItem.isConnectedToNetwork();
                    // read uiItem.showPriceAfterFreeTrial
                    uiItemShowPriceAfterFreeTrial = uiItem.getShowPriceAfterFreeTrial();
                    // read uiItem.subscriptionPeriod
                    uiItemSubscriptionPeriod = uiItem.getSubscriptionPeriod();
                    // read uiItem.priceAfterDiscount
                    uiItemPriceAfterDiscount = uiItem.getPriceAfterDiscount();
                    // read uiItem.showClearVoucherCodeButton
                    uiItemShowClearVoucherCodeButton = uiItem.getShowClearVoucherCodeButton();
                    // read uiItem.voucherNotificationMode
                    uiItemVoucherNotificationMode = uiItem.getVoucherNotificationMode();
                    // read uiItem.formattedPriceWithoutDiscount
                    uiItemFormattedPriceWithoutDiscount = uiItem.getFormattedPriceWithoutDiscount();
                }
                // The negated flag drives the no-internet layout, so that layout gets the opposite
                // visibility flag to the main content.
                if ((dirtyFlags & 0x21L) != 0) {
                    // read !uiItem.connectedToNetwork
                    uiItemNotConnectedToNetwork = !uiItemConnectedToNetwork;
                }
            }
            // These resource ids and the provider label type are read under 0x29, not 0x21,
            // because the link-label step below combines them with the interaction. When only the
            // interaction changed (0x8), the labels must still be rebound with the item's current
            // ids.
            if (uiItem != null) {
                // read uiItem.dataProtectionResId
                uiItemDataProtectionResId = uiItem.getDataProtectionResId();
                // read uiItem.robertBoschLabelResId
                uiItemRobertBoschLabelResId = uiItem.getRobertBoschLabelResId();
                // read uiItem.providerLabelType
                uiItemProviderLabelType = uiItem.getProviderLabelType();
                // read uiItem.withdrawResId
                uiItemWithdrawResId = uiItem.getWithdrawResId();
                // read uiItem.termsAndConditionsResId
                uiItemTermsAndConditionsResId = uiItem.getTermsAndConditionsResId();
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            dirtyFlags |= 0x80L;
        }
        // Example: after setInteraction alone the bits are 0x8, so 0x29 and 0x28 match but 0x21
        // and 0x20 do not, and only these four link labels and the navigation bar are rebound.
        if ((dirtyFlags & 0x29L) != 0) {

            // Each call passes a string resource id and a link key to the adapter; the agreement
            // and terms labels both use the key "license", and the provider label uses the key
            // taken from the item.
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setTextResLinkListener(this.agreeLabel, interaction, uiItemWithdrawResId, "license");
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setTextResLinkListener(this.personalDataLabel, interaction, uiItemDataProtectionResId, "dataPrivacy");
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setTextResLinkListener(this.providerLinkLabel, interaction, uiItemRobertBoschLabelResId, uiItemProviderLabelType);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setTextResLinkListener(this.termsAndConditionsLabel, interaction, uiItemTermsAndConditionsResId, "license");
        }
        // One-time wiring done only on a full pass: click listeners, bold and strikethrough
        // styling, and hiding the details group. None of these depend on the item or the
        // interaction, so they need not rerun on ordinary updates.
        if ((dirtyFlags & 0x20L) != 0) {

            this.blServiceDescription.setOnClickListener(this.mCallback1);
            com.bosch.ptmt.measron.utils.binding.MobileKitBindingAdapterKt.setBoldTextStyle(this.boschLabelContent, 1);
            com.bosch.ptmt.measron.utils.binding.MobileKitBindingAdapterKt.setBoldTextStyle(this.boschLabelHeadline, 1);
            com.bosch.ptmt.measron.utils.binding.MobileKitBindingAdapterKt.setBoldTextStyle(this.boschLabelSubscriptionPrice, 1);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setStrikeThrough(this.boschLabelSubscriptionRegularPriceLabel, true);
            com.bosch.ptmt.measron.utils.binding.MobileKitBindingAdapterKt.setBoldTextStyle(this.boschLabelSubscriptionType, 1);
            this.btnSubscribe.setOnClickListener(this.mCallback2);
            this.buttonApplyVoucherCode.setOnClickListener(this.mCallback3);
            this.buttonClearVoucherCode.setOnClickListener(this.mCallback4);
            // The details group is set GONE here, and nothing in this class changes its visibility
            // afterwards.
            this.groupDetails.setVisibility(android.view.View.GONE);
        }
        // Bound whenever the item changes or on a full pass; each text and visibility flag comes
        // straight from one of the item's getters read above.
        if ((dirtyFlags & 0x21L) != 0) {

            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.blServiceDescription, uiItemShowServiceDescriptionLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelContent, uiItemProviderFormatLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelFreeTrialNotice, uiItemFreeTrialNotice);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschLabelFreeTrialNotice, uiItemShowFreeTrialNotice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelHeadline, uiItemPlanTitle);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschLabelPriceAfterDiscount, uiItemShouldShowPriceDiscountLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelPriceAfterDiscount, uiItemPriceAfterDiscount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelPriceAfterFreeTrialLabel, uiItemPriceAfterFreeTrial);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschLabelPriceAfterFreeTrialLabel, uiItemShowPriceAfterFreeTrial);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelSubscriptionPriceLabel, uiItemPlanPrice);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschLabelSubscriptionPriceLabel, uiItemShowPlanPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelSubscriptionRegularPriceLabel, uiItemFormattedPriceWithoutDiscount);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschLabelSubscriptionRegularPriceLabel, uiItemShowFormattedPriceWithoutDiscount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boschLabelSubscriptionTypeLabel, uiItemPlanType);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschNotificationTextVoucherCode, uiItemShowVoucherNotification);
            // The notification mode is set before its text, both from the same item, while the
            // view's visibility follows showVoucherNotification.
            this.boschNotificationTextVoucherCode.setMode(uiItemVoucherNotificationMode);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setNotificationText(this.boschNotificationTextVoucherCode, uiItemVoucherNotificationText);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.boschTextFieldVoucherCode, uiItemShowVoucherTextInput);
            // The subscribe button is enabled from agreementAccepted and its visibility follows
            // the connection flag, so both states come from the same item snapshot.
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setEnabledStatus(this.btnSubscribe, uiItemAgreementAccepted);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.btnSubscribe, uiItemConnectedToNetwork);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.buttonApplyVoucherCode, uiItemShowApplyVoucherButton);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.buttonClearVoucherCode, uiItemShowClearVoucherCodeButton);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setTextArgument(this.contractPeriodLabel, uiItemSubscriptionPeriod);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.groupLoading, uiItemShouldShowProgressBar);
            // Example: connectedToNetwork false makes the negated flag true, so the no-internet
            // root gets true while the scroll view and the subscribe button get false.
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.noInternetConnectionBinding.getRoot(), uiItemNotConnectedToNetwork);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.scrollview, uiItemConnectedToNetwork);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialFreeOfChargeNotice, uiItemTrialFreeOfChargeNotice);
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.trialFreeOfChargeNotice, uiItemShowTrialFreeOfChargeLabel);
        }
        // Runs on a full pass or after an interaction change; the end-button style is the fixed
        // BURGER value, and only the interaction varies.
        if ((dirtyFlags & 0x28L) != 0) {

            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setUpNavBar(this.meonNavigationBar, com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar.EndButtonType.BURGER, interaction);
        }
        // The included binding is executed last, after this pass has set its root's visibility.
        executeBindingsOn(noInternetConnectionBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match those given to the listeners in the constructor: 1 clears the voucher,
        // 2 applies it, 3 is the service description, 4 opens the subscription flow. Any other id
        // matches no case and does nothing.
        switch(sourceId) {
            // In each case the interaction is read into a local once and checked for null, so a
            // click before setInteraction, or after it was set to null, is ignored rather than
            // throwing.
            case 1: {
                // localize variables for thread safety
                // interaction
                com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction = mInteraction;
                // interaction != null
                boolean interactionJavaLangObjectNull = false;



                interactionJavaLangObjectNull = (interaction) != (null);
                if (interactionJavaLangObjectNull) {


                    // Reached from the clear-voucher button through mCallback4.
                    interaction.clearVoucherCode();
                }
                break;
            }
            // Reached from the apply-voucher button through mCallback3.
            case 2: {
                // localize variables for thread safety
                // interaction
                com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction = mInteraction;
                // interaction != null
                boolean interactionJavaLangObjectNull = false;



                interactionJavaLangObjectNull = (interaction) != (null);
                if (interactionJavaLangObjectNull) {


                    interaction.applyVoucherCode();
                }
                break;
            }
            // Reached from the service-description label through mCallback1, with the same null
            // guard.
            case 3: {
                // localize variables for thread safety
                // interaction
                com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction = mInteraction;
                // interaction != null
                boolean interactionJavaLangObjectNull = false;



                interactionJavaLangObjectNull = (interaction) != (null);
                if (interactionJavaLangObjectNull) {


                    interaction.serviceDescriptionActon();
                }
                break;
            }
            // Reached from the subscribe button through mCallback2; with no interaction set, the
            // click does nothing.
            case 4: {
                // localize variables for thread safety
                // interaction
                com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationInteraction interaction = mInteraction;
                // interaction != null
                boolean interactionJavaLangObjectNull = false;



                interactionJavaLangObjectNull = (interaction) != (null);
                if (interactionJavaLangObjectNull) {


                    interaction.openSubscriptionFlow();
                }
                break;
            }
        }
    }

    /**
     * Always false, because the superclass was told of zero observable fields, so no field change
     * can arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
