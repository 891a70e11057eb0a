/*
 * Concrete binding for the notification action dialog layout. It maps four views by id into slots
 * and passes them to the parent constructor. mDirtyFlags records whether a rebind is pending, and
 * every access to it holds the instance lock. The class accepts no variables and observes no
 * fields. executeBindings only clears the flags, so a rebind changes no view.
 */
package com.bosch.ptmt.measron.databinding;

import com.bosch.ptmt.measron.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds dialog_bottom_notification_action: slot 0 is the root, then the item name, the warning and
 * the delete and cancel buttons.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class DialogBottomNotificationActionBindingImpl extends DialogBottomNotificationActionBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.delete_item_name, 1);
        sViewsWithIds.put(R.id.delete_item_warning_meassage, 2);
        sViewsWithIds.put(R.id.bottom_delete, 3);
        sViewsWithIds.put(R.id.bottom_cancel, 4);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogBottomNotificationActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogBottomNotificationActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange never reporting a change. The casts take
        // slot 4 as cancel, 3 as delete, 1 as item name and 2 as warning.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.bosch.app.lib.widget.BoschLabel) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit is used, because the binding has no variables to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock and schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so the
        // answer matches their last write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every variable id, so callers are told no variable was accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending state. No view is updated because the binding
            // has nothing to bind.
            mDirtyFlags = 0;
        }
    }
}
