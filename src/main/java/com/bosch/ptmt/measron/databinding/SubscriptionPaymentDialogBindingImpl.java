/*
 * Concrete data binding for the payment dialog. mapBindings fills four slots, the root at 0 and
 * the three id-mapped views at 1 to 3, which the constructor passes to the base class by type. It
 * then clears the root tag, registers itself on the root and schedules a first pass. With no
 * variables or observed fields, executeBindings just resets the dirty flags.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binds subscription_payment_dialog: slot 0 is the root, slots 1-3 the periods and the two
 * buttons. The dialog fills them; the layout has no variables.
 */
@SuppressWarnings("unchecked")
public class SubscriptionPaymentDialogBindingImpl extends SubscriptionPaymentDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot index, so mapBindings places the radio group at 1,
        // continue at 2 and cancel at 3. The casts in the private constructor depend on this
        // numbering.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rgOptions, 1);
        sViewsWithIds.put(R.id.btnContinue, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SubscriptionPaymentDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must be one more than the highest slot in sViewsWithIds: here 3 + 1 = 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SubscriptionPaymentDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioGroup) bindings[1]
            , (com.bosch.app.lib.widget.BoschButton) bindings[2]
            , (com.bosch.app.lib.widget.BoschButton) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit. hasPendingBindings reports true from creation until
                // executeBindings sets the flags to 0.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
