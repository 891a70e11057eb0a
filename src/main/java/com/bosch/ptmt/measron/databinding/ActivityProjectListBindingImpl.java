/*
 * Wraps the project list screen's views in one binding object and passes each binding step on to
 * the included Bluetooth icon binding. The constructor maps the view tree once, wraps both
 * included layouts in their own bindings and marks everything dirty. After that, invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings act on this object and then on
 * bleIconLyt. The screen itself takes no variables.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binds activity_project_list: slot 0 is the root coordinator, then the Bluetooth icon (an
 * included data-bound layout), the canvas list (an included view-bound layout) and the banner.
 */
@SuppressWarnings("unchecked")
public class ActivityProjectListBindingImpl extends ActivityProjectListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id picks a slot in the array mapBindings returns, and the constructor casts by
        // these slot numbers, so a change here must be mirrored there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ble_icon_lyt, 1);
        sViewsWithIds.put(R.id.clp, 2);
        sViewsWithIds.put(R.id.home_banner_view, 3);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityProjectListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: slot 0 for the root plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityProjectListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , LayoutHorizonBluetoothConnectBinding.bind((View) bindings[1])
            , ContentProjectListScreenBinding.bind((View) bindings[2])
            , (com.bosch.ptmt.measron.ui.view.InfoBannerView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        // Makes bleIconLyt a child of this binding, so its own rebind requests go through this
        // one.
        setContainedBinding(this.bleIconLyt);
        this.projectCoordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        bleIconLyt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bleIconLyt.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bleIconLyt.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the work lets an invalidateAll that arrives during the pass set the
            // flag again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(bleIconLyt);
    }
}
