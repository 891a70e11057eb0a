/*
 * Concrete binding for the subscription screen; the wide-screen subclass reuses it unchanged.
 * setItem and setInteraction each store a value, set one bit in mDirtyFlags (1 for item, 2 for
 * interaction) and request a rebind, so two setter calls before the next frame yield one pass with
 * flags 3. executeBindings clears the flags, then applies both variables to the restore button
 * whatever bits were set.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.BR;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionInteraction;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionUiItem;

/**
 * Binds activity_subscription: slot 0 is the root, slots 1-6 the views. The restore button calls
 * the interaction and shows the item's label.
 */
@SuppressWarnings("unchecked")
public class ActivitySubscriptionBindingImpl extends ActivitySubscriptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The number after each id is its slot in the array the constructor casts from; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.nsv, 1);
        sViewsWithIds.put(R.id.rvSubscriptionCards, 2);
        sViewsWithIds.put(R.id.circleIndicator, 3);
        sViewsWithIds.put(R.id.btnRestore, 4);
        sViewsWithIds.put(R.id.bbSelectPaymentMethod, 5);
        sViewsWithIds.put(R.id.blLegalDisclaimer, 6);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.airbnb.epoxy.Carousel) bindings[2]
            , (me.relex.circleindicator.CircleIndicator2) bindings[3]
            , (com.bosch.app.lib.widget.BoschButton) bindings[4]
            , (com.bosch.app.lib.widget.BoschButton) bindings[5]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x3 marks both variables dirty at once.
                mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-null value of the wrong type fails the cast with ClassCastException. Any other id
        // returns false, so the caller knows the value was not applied.
        if (BR.item == variableId) {
            setItem((SubscriptionUiItem) variable);
            return true;
        }
        if (BR.interaction == variableId) {
            setInteraction((SubscriptionInteraction) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SubscriptionUiItem item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setInteraction(@Nullable SubscriptionInteraction interaction) {
        this.mInteraction = interaction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the values are read, so a setter that
            // runs during this pass sets its bit again and requests another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        SubscriptionUiItem item = mItem;
        SubscriptionInteraction interaction = mInteraction;
        // A null item leaves the button's current text as it is.
        if (item != null) {
            btnRestore.setText(item.getBtnRestoreRes());
        }
        // The lambda captures this pass's interaction, and a null one removes any previous
        // listener. A later setInteraction takes effect only at the next pass.
        btnRestore.setOnClickListener(interaction == null ? null : v -> interaction.restoreExistingSubscription());
    }
}
