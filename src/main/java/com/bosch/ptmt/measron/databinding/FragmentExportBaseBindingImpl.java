/*
 * Builds the export settings binding. The static id table maps 13 view ids to slots 1 to 13, and
 * mapBindings fills a 14-slot array from the root. The constructor hands the plain views to the
 * base class and wraps six slots in their included layouts' bindings. It then clears the root tag,
 * attaches the binding to the root and marks it dirty. executeBindings only clears that flag, and
 * setVariable accepts nothing.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds fragment_export_base: slot 0 is the root; the other views (the included parts too) are found by their ids.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class FragmentExportBaseBindingImpl extends FragmentExportBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to array slots; the slot numbers must match the positions the constructor below
        // reads, since each slot is read by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.btn_show_preview, 1);
        // Slots 2 to 7 hold views that the constructor passes to an included layout's bind instead
        // of storing them directly.
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.company_logo, 2);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.export_details, 3);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.export_eu_data_act, 4);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.export_file_size, 5);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.export_measurement, 6);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.export_photo_markup_details, 7);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.layout_edit_logo, 8);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.lyt_logo_section, 9);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.meon_navigation_bar, 10);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.premium_export, 11);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.switch_company_logo, 12);
        sViewsWithIds.put(com.bosch.ptmt.measron.R.id.text_logo_name, 13);
    }
    // variables
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentExportBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 14 is the root at slot 0 plus the 13 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentExportBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A cast throws ClassCastException when the view with a listed id has another type; each
        // bind call on slots 2 to 7 builds a child binding for that view.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , CompanyLogoBinding.bind((View) bindings[2])
            , LayoutExportDetailsBinding.bind((View) bindings[3])
            , LayoutExportEuDataActBinding.bind((View) bindings[4])
            , LayoutExportFileSizeBinding.bind((View) bindings[5])
            , LayoutExportUnitsBinding.bind((View) bindings[6])
            , LayoutExportPhotoMarkupDetailsBinding.bind((View) bindings[7])
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the single dirty bit; invalidateAll replaces the all-ones start value
                // with it and requests a rebind.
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
            // Clears the flag without touching any view, the child bindings included.
            mDirtyFlags = 0;
        }
    }
}
