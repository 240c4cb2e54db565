/*
 * Binds the transfer screen layout. A static table maps each view id to a slot in a 26-entry
 * array, mapBindings fills that array from the root view, and the private constructor passes the
 * slots to the base class as typed view fields. The included common_title layout sits in slot 1 as
 * its own CommonTitleBinding and is the only observed field, so every refresh, pending check and
 * lifecycle owner is forwarded to it. mDirtyFlags is guarded by synchronized(this) and records
 * whether a rebind is due. invalidateAll sets it, onChangeTitle adds the title bit, and
 * executeBindings clears it before running the title's bindings.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordanix.cloudphone.R;

/**
 * 转让
 */
public class FragmentTransferBindingImpl extends FragmentTransferBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 26 covers slot 0 for the root, slot 1 for the include and slots 2 to 25 for the
        // id-mapped views below. It must match the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        // Includes inside the view at slot 0 (the root) place common_title in slot 1. The three
        // arrays run in parallel, so a new include needs an entry in each.
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {R.layout.common_title});
        // Each id maps to a fixed slot. For example, R.id.btnSubmit maps to 25, so bindings[25]
        // becomes the QMUIRoundButton passed first to the base constructor. Adding a view means a
        // new slot, a larger array size and a matching constructor argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llDevice, 2);
        sViewsWithIds.put(R.id.tvDeviceName, 3);
        sViewsWithIds.put(R.id.llChoose, 4);
        sViewsWithIds.put(R.id.viewLine, 5);
        sViewsWithIds.put(R.id.tvDevice1, 6);
        sViewsWithIds.put(R.id.tvMore, 7);
        sViewsWithIds.put(R.id.llAccount, 8);
        sViewsWithIds.put(R.id.etAccount, 9);
        sViewsWithIds.put(R.id.etAccountAgain, 10);
        sViewsWithIds.put(R.id.rgWay, 11);
        sViewsWithIds.put(R.id.rbPwd, 12);
        sViewsWithIds.put(R.id.rbCode, 13);
        sViewsWithIds.put(R.id.flAddPwd, 14);
        sViewsWithIds.put(R.id.flPwd, 15);
        sViewsWithIds.put(R.id.etPwd, 16);
        sViewsWithIds.put(R.id.ivShowPwd, 17);
        sViewsWithIds.put(R.id.flCode, 18);
        sViewsWithIds.put(R.id.etCode, 19);
        sViewsWithIds.put(R.id.tvGetCode, 20);
        sViewsWithIds.put(R.id.llTip, 21);
        sViewsWithIds.put(R.id.ivCheck, 22);
        sViewsWithIds.put(R.id.qtvTip, 23);
        sViewsWithIds.put(R.id.flBottom, 24);
        sViewsWithIds.put(R.id.btnSubmit, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTransferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets the same 26 used to size sIncludes, so every slot index in the tables
        // stays in bounds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentTransferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is the title binding (local id 0 in
        // onFieldChange). The casts follow the base constructor's parameter order, not slot order,
        // so each index must stay paired with its field.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[25]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[16]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[21]
            , (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[23]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioGroup) bindings[11]
            , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag now that the view is held in mboundView0.
        this.mboundView0.setTag(null);
        // Registers the included title so its changes reach onFieldChange and its rebinds run
        // together with this one.
        setContainedBinding(this.title);
        setRootTag(root);
        // Runs after every field is assigned, because invalidateAll calls into title and needs it
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the bit above the title flag (0x1L), so it marks the whole layout as
                // stale rather than only the title. It also replaces the initial all-ones value.
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other local id returns false and no
                // rebind is requested.
                return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.nordanix.cloudphone.databinding.CommonTitleBinding Title, int fieldId) {
        // Only field id 0 sets the title bit; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before binding, so a title change that arrives
            // during executeBindingsOn(title) sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(title);
    }

    // this layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and returns true without storing anything.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
    flag mapping end*/
}
