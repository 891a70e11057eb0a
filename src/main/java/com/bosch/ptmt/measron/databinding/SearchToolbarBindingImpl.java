/*
 * Concrete data binding for the search toolbar, whose root view is the toolbar itself.
 * Construction maps the root into slot 0 and hands it to the base class, then clears the tag,
 * registers this binding on the root and marks it dirty. The later executeBindings pass only
 * clears the flags, because there are no variables or observed fields.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds search_toolbar: slot 0 is the root, the toolbar itself.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class SearchToolbarBindingImpl extends SearchToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and null tables: mapBindings fills index 0 with the root, which the private
        // constructor casts to Toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SearchToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            );
        // Clears the tag the data-binding layout put on the root once mapping has used it.
        // setRootTag then lets the binding be found from the root view later.
        this.searchToolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit. The field starts with every bit set, so
                // hasPendingBindings is true from creation until executeBindings sets it to 0.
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
