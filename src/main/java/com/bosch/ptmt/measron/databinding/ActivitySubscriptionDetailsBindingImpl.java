/*
 * Builds the concrete binding for activity_subscription_details by collecting the layout's views
 * into an array and passing them to the abstract binding's constructor. The layout declares no
 * variables and no expressions, so the dirty flag records only that one binding pass is pending.
 * The constructor sets it through invalidateAll, executeBindings clears it, and no other method
 * sets it again.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unchecked")
public class ActivitySubscriptionDetailsBindingImpl extends ActivitySubscriptionDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id is mapped to a slot in the bindings array. Slot 0 holds the root layout, so
        // these ids start at 1, and mapBindings is asked for 3 slots in total.
        sViewsWithIds.put(R.id.meon_navigation_bar, 1);
        sViewsWithIds.put(R.id.composeView, 2);
    }
    /**
     * Every bit is set at first. The invalidateAll call in the constructor then narrows the value
     * to the single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySubscriptionDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySubscriptionDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[1]
            );
        // Clears the root's own tag, then setRootTag links the root view to this binding so that a
        // later bind call on the same view can find it.
        this.main.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only resets the flag. With no expressions to evaluate, a rebind changes
            // nothing in the views.
            mDirtyFlags = 0;
        }
    }
}
