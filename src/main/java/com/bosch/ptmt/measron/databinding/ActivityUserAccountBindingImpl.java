/*
 * Builds the concrete binding for activity_user_account and keeps the loading group's visibility
 * in step with the bound item. The dirty flags use two bits: 0x1 is set by setItem and 0x2 by
 * invalidateAll. executeBindings takes and clears both under the lock. When either bit is set, it
 * reads shouldShowProgressBar from the current item and applies it to groupLoading. Other views
 * are only exposed, never updated here.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

@SuppressWarnings("unchecked")
public class ActivityUserAccountBindingImpl extends ActivityUserAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views reached purely by id are listed here. The root (slot 0) and groupLoading
        // (slot 1) are located through their layout tags, which the constructor clears, so
        // mapBindings is asked for 6 slots.
        sViewsWithIds.put(R.id.meon_navigation_bar, 2);
        sViewsWithIds.put(R.id.composeView, 3);
        sViewsWithIds.put(R.id.pr_loading, 4);
        sViewsWithIds.put(R.id.view_loading_block, 5);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityUserAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityUserAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.groupLoading.setTag(null);
        this.main.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, which is separate from setItem's 0x1. Either bit, being inside
                // mask 0x3, makes the next pass recompute the loading group.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the generated id of the "item" variable
        if (10 == variableId) {
            setItem((com.bosch.ptmt.measron.ui.user.account.UserAccountUiItem) variable);
        }
        else {
            // Any other id returns false, so a caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.bosch.ptmt.measron.ui.user.account.UserAccountUiItem Item) {
        // The field is written before the flag is set, so the next pass reads the new item.
        // notifyPropertyChanged informs observers of the item property, and requestRebind
        // schedules the pass.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means that bits set during this pass are
        // not lost. They trigger another pass instead.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bosch.ptmt.measron.ui.user.account.UserAccountUiItem item = mItem;
        // Stays false when the item is null, so with no item the loading group gets the not-shown
        // state.
        boolean itemShouldShowProgressBar = false;

        // Example: right after construction the flags are 0x2, and after setItem they are 0x3.
        // Either value ANDed with 0x3 is non-zero, so the visibility is recomputed. A pass with
        // flags 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.shouldShowProgressBar
                    itemShouldShowProgressBar = item.getShouldShowProgressBar();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A shared adapter takes the boolean and sets the group's visibility from it.
            com.bosch.ptmt.measron.utils.binding.CommonBindingAdapterKt.setViewVisibility(this.groupLoading, itemShouldShowProgressBar);
        }
    }
}
