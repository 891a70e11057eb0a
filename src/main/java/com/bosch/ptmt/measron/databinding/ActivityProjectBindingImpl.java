/*
 * Wires the project layout to its binding: mapBindings collects the root and the compose view into
 * slots 0 and 1, and the constructor passes slot 1 up as the compose view. The item arrives
 * through setVariable or setItem. Storing it sets the one dirty bit under the instance lock and
 * requests a rebind. executeBindings then only clears that bit, because no expression here reads
 * mItem. hasPendingBindings reports true while the bit is set.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.BR;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.project.ProjectUiItem;

/**
 * Binds activity_project: slot 0 is the root, slot 1 the compose view. The layout's binding
 * expressions are not known, so the item is only stored; executeBindings clears the pending state.
 */
@SuppressWarnings("unchecked")
public class ActivityProjectBindingImpl extends ActivityProjectBinding  {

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

    public ActivityProjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityProjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after the compose view and the root tag
        // are in place.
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
        // Only BR.item is accepted; the cast throws ClassCastException for any non-null value that
        // is not a ProjectUiItem, and null passes through as a null item.
        if (BR.item == variableId) {
            setItem((ProjectUiItem) variable);
            return true;
        }
        // Any other id is reported as unknown with false, and nothing is stored.
        return false;
    }

    @Override
    public void setItem(@Nullable ProjectUiItem item) {
        // The field is written before the flag is set, so a rebind triggered by the flag can
        // already see the new item.
        this.mItem = item;
        synchronized(this) {
            // ORs in the bit instead of assigning it, so any other pending bits are kept.
            mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
    }
}
