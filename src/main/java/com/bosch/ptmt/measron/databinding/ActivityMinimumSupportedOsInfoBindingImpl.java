/*
 * Wires the minimum supported OS info layout to its binding: mapBindings places the root in slot 0
 * and the compose view in slot 1, and the constructor hands slot 1 to the superclass. mDirtyFlags
 * holds the pending state, and every access to it is synchronized on the instance. invalidateAll
 * sets the bit and requests a rebind, hasPendingBindings checks for a nonzero word, and
 * executeBindings zeroes it. No view is updated on a rebind, because no variable or field is
 * tracked.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binds activity_minimum_supported_os_info: slot 0 is the root, slot 1 the Compose view.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class ActivityMinimumSupportedOsInfoBindingImpl extends ActivityMinimumSupportedOsInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.composeView, 1);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMinimumSupportedOsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityMinimumSupportedOsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Comes after the root is tagged, so the rebind it schedules sees the finished binding.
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
        // This layout declares no recognised variable id, so every setVariable call returns false
        // and stores nothing.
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
