/*
 * Concrete card binding that maps the root and three labels, then fills the labels from the
 * current SubscriptionCard. setItem, or setVariable with BR.item, stores the card, raises dirty
 * bit 0x1 and requests a rebind. executeBindings clears the flags and copies the card's text and
 * visibility into the labels. mDirtyFlags is touched only inside synchronized(this).
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.BR;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionCard;

/**
 * Binds list_item_subscription_card: slot 0 is the root, slots 1-3 the labels. The card's label
 * shows unless the card hides it, its title from its resource, its starting price while visible.
 */
@SuppressWarnings("unchecked")
public class ListItemSubscriptionCardBindingImpl extends ListItemSubscriptionCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each label id to its slot in the bindings array: label 1, title 2, starting price
        // 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blLabel, 1);
        sViewsWithIds.put(R.id.blTitle, 2);
        sViewsWithIds.put(R.id.blStartingPrice, 3);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemSubscriptionCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are the root plus the three labels listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemSubscriptionCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are watched, and slots 1 to 3 become the public
        // label fields.
        super(bindingComponent, root, 0
            , (com.bosch.app.lib.widget.BoschLabel) bindings[1]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[2]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared first; setRootTag then stores this binding on the root for
        // later lookup by bind.
        setRootTag(root);
        // Narrows the all-ones starting flags to 0x1 so the first pass runs; with item still null,
        // that pass leaves the labels as inflated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Other ids return false, telling the caller this binding has no such variable.
        if (BR.item == variableId) {
            setItem((SubscriptionCard) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SubscriptionCard item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass works on a single card even if setItem runs
        // during it.
        SubscriptionCard item = mItem;
        // With a null card nothing is written, and the labels keep whatever they showed before.
        if (item != null) {
            blLabel.setText(item.getLabel());
            // A card with getShouldHideLabel true still gets its text set, but the label becomes
            // GONE.
            blLabel.setVisibility(item.getShouldHideLabel() ? View.GONE : View.VISIBLE);
            // A title resource of 0 leaves the title text unchanged.
            if (item.getTitleRes() != 0) {
                blTitle.setText(item.getTitleRes());
            }
            blStartingPrice.setText(item.getStartingPrice());
            // For example, a card whose isStartingPriceVisible is false gets its price text set,
            // but the price label is GONE.
            blStartingPrice.setVisibility(item.isStartingPriceVisible() ? View.VISIBLE : View.GONE);
        }
    }
}
