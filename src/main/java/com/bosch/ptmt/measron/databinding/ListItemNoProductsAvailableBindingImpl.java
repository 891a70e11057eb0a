/*
 * Concrete binding that maps the layout's single root view and shows or hides it from isVisible.
 * Setting the variable, either directly or through setVariable with BR.isVisible, stores it,
 * raises dirty bit 0x1 and requests a rebind. executeBindings later clears the flags and applies
 * the value to the root. mDirtyFlags is only read or written inside synchronized(this).
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.BR;

/**
 * Binds list_item_no_products_available: slot 0 is the root, shown while isVisible is true.
 */
@SuppressWarnings("unchecked")
public class ListItemNoProductsAvailableBindingImpl extends ListItemNoProductsAvailableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts and no child views with ids to map, so both lookup
        // tables stay null.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemNoProductsAvailableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 1 slot, and slot 0 receives the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListItemNoProductsAvailableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        // The root's layout tag has just been cleared; setRootTag now stores this binding on the
        // root, which lets bind find it later.
        setRootTag(root);
        // mDirtyFlags starts with all bits set, and this narrows it to 0x1, so the first rebind
        // applies isVisible and hides the root while the value is still null.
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
        // Any other id returns false, which tells the caller that this binding has no such
        // variable.
        if (BR.isVisible == variableId) {
            setIsVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setIsVisible(@Nullable Boolean isVisible) {
        this.mIsVisible = isVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Boolean.TRUE.equals avoids unboxing null. Null and false both give GONE, and only true
        // gives VISIBLE.
        getRoot().setVisibility(Boolean.TRUE.equals(mIsVisible) ? View.VISIBLE : View.GONE);
    }
}
