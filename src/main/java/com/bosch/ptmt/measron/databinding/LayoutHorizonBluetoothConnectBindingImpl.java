/*
 * Concrete binding for the Bluetooth-connect layout. It maps six view ids to fixed slots in a
 * bindings array and passes those slots to the base constructor. It tracks pending work in
 * mDirtyFlags, which invalidateAll sets and executeBindings clears. No observable fields are
 * watched, because the local field count is 0 and onFieldChange always returns false.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.home.HomeUiItem;

@SuppressWarnings("deprecation")
public class LayoutHorizonBluetoothConnectBindingImpl extends LayoutHorizonBluetoothConnectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for the root
   * view, so the ids take slots 1 through 6.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fl_bluetooth_connect, 1);
    sViewsWithIds.put(R.id.cv_bluetooth_connect, 2);
    sViewsWithIds.put(R.id.frameLayoutCircle, 3);
    sViewsWithIds.put(R.id.connect_progress_indicator, 4);
    sViewsWithIds.put(R.id.iv_ble_connect, 5);
    sViewsWithIds.put(R.id.iv_ble_state_info, 6);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LayoutHorizonBluetoothConnectBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots are needed: the root in slot 0 plus the six id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LayoutHorizonBluetoothConnectBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Each cast index must match the slot in sViewsWithIds, for example connect_progress_indicator
    // is slot 4 and is passed as the first view argument.
    super(bindingComponent, root, 0
        , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[4]
        , (androidx.cardview.widget.CardView) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's tag before setRootTag stores the binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty right away, so hasPendingBindings is true until the first
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only flag this class sets; any nonzero value counts as pending.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true only for the item variable id. For example setVariable(10, item) stores the
    // item and returns true, while any other id leaves state unchanged and returns false.
    boolean variableSet = true;
    // 10 is the generated id of the "item" variable
    if (10 == variableId) {
      setItem((com.bosch.ptmt.measron.ui.home.HomeUiItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable HomeUiItem Item) {
    // Only stores the reference; it neither changes mDirtyFlags nor requests a rebind.
    this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the pending state under the same lock that invalidateAll and hasPendingBindings
      // use; no view is written here.
      mDirtyFlags = 0;
    }
  }
}
