/*
 * Connects an inflated user-account editing layout to typed view fields and tracks which bound
 * variables changed since the last bind. The public constructor collects eight view slots with
 * mapBindings, and the private one casts them for the superclass and then calls invalidateAll.
 * setVariable routes the item and interaction ids to their setters; each setter stores the value,
 * sets its own dirty bit and requests a rebind, and executeBindings later clears the bits. Each
 * method here reads or writes mDirtyFlags only inside synchronized(this).
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_user_account_edit: slot 0 is the root, the bound views carry the tags binding_1 to binding_7.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class ActivityUserAccountEditBindingImpl extends ActivityUserAccountEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 here must line up with bindings[1], which the private constructor passes to
        // LytAccountDeletionViewBinding.bind.
        sViewsWithIds = new SparseIntArray();
        // the included lyt_account_deletion_view is a plain view-binding layout: found by its id
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.accountDeletionView, 1);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityUserAccountEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root in slot 0 plus slots 1 to 7, which the private constructor reads and
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUserAccountEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            , com.bosch.ptmt.measron.databinding.LytAccountDeletionViewBinding.bind((View) bindings[1])
            , (com.bosch.ptmt.measron.ui.widgets.SuppressedRecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[6]
            , (android.view.View) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.ervPersonalData.setTag(null);
        this.groupLoading.setTag(null);
        this.layoutEditUserAccount.setTag(null);
        this.prLoading.setTag(null);
        this.toolbar.setTag(null);
        this.viewLoadingBlock.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, and replaces the all-ones start value of mDirtyFlags
        // with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: bits set earlier by setItem (0x1) or setInteraction (0x2) are
                // dropped, and the non-zero 0x4 keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x4L;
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
        // Known ids are cast to their types, so an object of the wrong class throws
        // ClassCastException; unknown ids fall through and return false.
        if (com.bosch.ptmt.measron.BR.item == variableId) {
            setItem((com.bosch.ptmt.measron.ui.user.UserAccountEditUiItem) variable);
            return true;
        }
        if (com.bosch.ptmt.measron.BR.interaction == variableId) {
            setInteraction((com.bosch.ptmt.measron.ui.user.UserAccountEditInteraction) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable com.bosch.ptmt.measron.ui.user.UserAccountEditUiItem item) {
        this.mItem = item;
        synchronized(this) {
            // Example: from 0 after a bind, setItem and then setInteraction leave 0x1 | 0x2 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.bosch.ptmt.measron.BR.item);
        super.requestRebind();
    }

    @Override
    public void setInteraction(@Nullable com.bosch.ptmt.measron.ui.user.UserAccountEditInteraction interaction) {
        this.mInteraction = interaction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.bosch.ptmt.measron.BR.interaction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // mItem and mInteraction are not read here, so clearing the bits is all this bind
            // does.
            mDirtyFlags = 0;
        }
    }
}
