/*
 * Builds the binding for the custom test-data options screen: 93 views held in final fields
 * (buttons, a styled button, guidelines, plain views, a navigation bar, a LinearLayout, switches
 * and text views) plus one view-model variable. The constructor collects 94 slots, hands slots 1
 * to 93 to the base constructor in that order, clears every tag and marks the binding dirty.
 * setDevelopmentTestDataViewModel stores the model, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings then resets every dirty bit without reading the model, so setting it changes no
 * view. All flag access goes through the instance lock.
 */
package com.bosch.ptmt.measron.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds fragment_development_test_data_custom_options: slot 0 is the root, the bound views carry the tags binding_1 to binding_93.
 * The layout's binding expressions are not known, so a variable is only stored; executeBindings
 * clears the pending state.
 */
@SuppressWarnings("unchecked")
public class FragmentDevelopmentTestDataCustomOptionsBindingImpl extends FragmentDevelopmentTestDataCustomOptionsBinding  {

    /**
     * Both tables stay null: the bound views are reached through their binding tags, not by ids or
     * include markers, so mapBindings needs no lookup tables.
     */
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

    public FragmentDevelopmentTestDataCustomOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 94 is the array size: slot 0 for the root plus one slot for each tagged view, 1 through
        // 93.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 94, sIncludes, sViewsWithIds));
    }
    private FragmentDevelopmentTestDataCustomOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the base constructor's parameter order: slots 1 to 38 are Buttons,
        // 39 a BoschButton, 40 to 43 Guidelines, 44 to 47 plain Views, 48 the navigation bar, 49 a
        // LinearLayout, 50 to 52 BoschSwitches and 53 to 93 TextViews. A layout view of another
        // type makes its cast throw ClassCastException. The 0 passed first means the binding
        // observes no local fields, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[38]
            , (com.bosch.app.lib.widget.BoschButton) bindings[39]
            , (androidx.constraintlayout.widget.Guideline) bindings[40]
            , (androidx.constraintlayout.widget.Guideline) bindings[41]
            , (androidx.constraintlayout.widget.Guideline) bindings[42]
            , (androidx.constraintlayout.widget.Guideline) bindings[43]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[47]
            , (com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar) bindings[48]
            , (android.widget.LinearLayout) bindings[49]
            , (com.bosch.app.lib.widget.BoschSwitch) bindings[50]
            , (com.bosch.app.lib.widget.BoschSwitch) bindings[51]
            , (com.bosch.app.lib.widget.BoschSwitch) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[85]
            , (android.widget.TextView) bindings[86]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[89]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[93]
            );
        ((View) bindings[0]).setTag(null);
        // Each view's tag is set to null once the view sits in the array, so the layout tags do
        // not stay on the views; the 38 btn fields cleared here line up in count with the 38
        // Button slots.
        this.btnAnglesDecrease.setTag(null);
        this.btnAnglesIncrease.setTag(null);
        this.btnArrowsDecrease.setTag(null);
        this.btnArrowsIncrease.setTag(null);
        this.btnAttachNoteDecrease.setTag(null);
        this.btnAttachNoteIncrease.setTag(null);
        this.btnAttachPhotoDecrease.setTag(null);
        this.btnAttachPhotoIncrease.setTag(null);
        this.btnAttachedAnglesDecrease.setTag(null);
        this.btnAttachedAnglesIncrease.setTag(null);
        this.btnAttachedArrowsDecrease.setTag(null);
        this.btnAttachedArrowsIncrease.setTag(null);
        this.btnAttachedNoteLinesDecrease.setTag(null);
        this.btnAttachedNoteLinesIncrease.setTag(null);
        this.btnAttachedRectanglesDecrease.setTag(null);
        this.btnAttachedRectanglesIncrease.setTag(null);
        this.btnAttachedTextsDecrease.setTag(null);
        this.btnAttachedTextsIncrease.setTag(null);
        this.btnDoorDecrease.setTag(null);
        this.btnDoorIncrease.setTag(null);
        this.btnNoteDecrease.setTag(null);
        this.btnNoteIncrease.setTag(null);
        this.btnNoteLinesDecrease.setTag(null);
        this.btnNoteLinesIncrease.setTag(null);
        this.btnPhotoMarkupDecrease.setTag(null);
        this.btnPhotoMarkupIncrease.setTag(null);
        this.btnProjectDecrease.setTag(null);
        this.btnProjectIncrease.setTag(null);
        this.btnRectanglesDecrease.setTag(null);
        this.btnRectanglesIncrease.setTag(null);
        this.btnRoomDecrease.setTag(null);
        this.btnRoomIncrease.setTag(null);
        this.btnTextsDecrease.setTag(null);
        this.btnTextsIncrease.setTag(null);
        this.btnWindowDecrease.setTag(null);
        this.btnWindowIncrease.setTag(null);
        this.btnWorkspaceDecrease.setTag(null);
        this.btnWorkspaceIncrease.setTag(null);
        // The remaining groups match the counts of the casts above: one button, four guidelines,
        // four line views, the navigation bar, the navigation view, three switches and 41 text
        // views.
        this.generateData.setTag(null);
        this.guidelineEnd.setTag(null);
        this.guidelineRoomAttachedElementOptionsStart.setTag(null);
        this.guidelineRoomOptionsStart.setTag(null);
        this.guidelineStart.setTag(null);
        this.lineProject.setTag(null);
        this.lineProjectDetails.setTag(null);
        this.lineProjectImage.setTag(null);
        this.lineWorkspace.setTag(null);
        this.meonNavigationBar.setTag(null);
        this.navigationView.setTag(null);
        this.switchClientInfo.setTag(null);
        this.switchHeight.setTag(null);
        this.switchProjectImage.setTag(null);
        this.tvAnglesCount.setTag(null);
        this.tvArrowsCount.setTag(null);
        this.tvAttachNote.setTag(null);
        this.tvAttachNoteCount.setTag(null);
        this.tvAttachPhoto.setTag(null);
        this.tvAttachPhotoCount.setTag(null);
        this.tvAttachedAnglesCount.setTag(null);
        this.tvAttachedArrowsCount.setTag(null);
        this.tvAttachedNoteLines.setTag(null);
        this.tvAttachedNoteLinesCount.setTag(null);
        this.tvAttachedPhotoAngles.setTag(null);
        this.tvAttachedPhotoArrow.setTag(null);
        this.tvAttachedPhotoRectangle.setTag(null);
        this.tvAttachedPhotoTexts.setTag(null);
        this.tvAttachedRectanglesCount.setTag(null);
        this.tvAttachedTextsCount.setTag(null);
        this.tvDoor.setTag(null);
        this.tvDoorCount.setTag(null);
        this.tvNote.setTag(null);
        this.tvNoteCount.setTag(null);
        this.tvNoteLines.setTag(null);
        this.tvNoteLinesCount.setTag(null);
        this.tvPhotoAngles.setTag(null);
        this.tvPhotoArrow.setTag(null);
        this.tvPhotoMarkup.setTag(null);
        this.tvPhotoMarkupCount.setTag(null);
        this.tvPhotoRectangle.setTag(null);
        this.tvPhotoTexts.setTag(null);
        this.tvProject.setTag(null);
        this.tvProjectClientInfo.setTag(null);
        this.tvProjectCount.setTag(null);
        this.tvProjectImage.setTag(null);
        this.tvRectanglesCount.setTag(null);
        this.tvRoom.setTag(null);
        this.tvRoomCount.setTag(null);
        this.tvRoomHeight.setTag(null);
        this.tvTextsCount.setTag(null);
        this.tvWindow.setTag(null);
        this.tvWindowCount.setTag(null);
        this.tvWorkspace.setTag(null);
        this.tvWorkspaceCount.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil can look it up from that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so hasPendingBindings
        // reports true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit above the one variable bit 0x1; invalidateAll sets it alone,
                // replacing any earlier flags, including a pending 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, counts as pending; for example, right after
            // setDevelopmentTestDataViewModel the flags include 0x1 and this returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the id BR.developmentTestDataViewModel is accepted; any other id returns false so
        // callers can tell the variable is unknown to this layout.
        if (com.bosch.ptmt.measron.BR.developmentTestDataViewModel == variableId) {
            // A value of another type makes this cast throw ClassCastException; null passes the
            // cast and is stored as is.
            setDevelopmentTestDataViewModel((com.bosch.ptmt.measron.ui.fragment.development.viewmodels.DevelopmentTestDataViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDevelopmentTestDataViewModel(@Nullable com.bosch.ptmt.measron.ui.fragment.development.viewmodels.DevelopmentTestDataViewModel developmentTestDataViewModel) {
        // The field is inherited from the base binding and is written before the lock is taken;
        // only the dirty bit is updated under the lock.
        this.mDevelopmentTestDataViewModel = developmentTestDataViewModel;
        synchronized(this) {
            // OR keeps other pending bits: if invalidateAll had left 0x2, the flags become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners registered on this binding that the variable changed,
        // using its BR id.
        notifyPropertyChanged(com.bosch.ptmt.measron.BR.developmentTestDataViewModel);
        // Schedules a pass of executeBindings, which clears the flags set above.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, consistent with the 0 local fields passed to the base
        // constructor, so changes are never handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All bits are cleared without reading mDevelopmentTestDataViewModel or touching any
            // view, so after a rebind hasPendingBindings is false.
            mDirtyFlags = 0;
        }
    }
}
