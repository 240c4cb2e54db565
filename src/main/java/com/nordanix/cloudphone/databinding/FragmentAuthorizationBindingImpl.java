/*
 * Connects the authorization screen's inflated view tree to the typed view fields declared by
 * FragmentAuthorizationBinding, and keeps the included title binding in step with it. The static
 * tables tell mapBindings which slot of a 36-entry array each view should land in: the included
 * title and every view with an id. The private constructor then casts those slots into the
 * superclass fields. Rebinding is tracked in mDirtyFlags: invalidateAll and title changes set
 * bits, and hasPendingBindings reads them. executeBindings clears the bits and runs the title's
 * bindings, which is the only binding work done here.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAuthorizationBindingImpl extends FragmentAuthorizationBinding  {

    /**
     * Include table: the root layout at slot 0 contains one common_title include, and its binding
     * is stored in slot 1 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the bindings-array slot that mapBindings should fill with that view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 36 slots: 0 for the root, 1 for the title include, and 2 to 35 for the views
        // with ids. The public constructor passes the same count to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {com.nordanix.cloudphone.R.layout.common_title});
        // The slot numbers here are the indexes the private constructor reads back. For example,
        // btnSubmit is put in slot 35 and cast from bindings[35]. Changing one side without the
        // other hands a field the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llDevice, 2);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.tvDeviceName, 3);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llAccount, 4);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.etAccount, 5);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llCode, 6);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rgWay, 7);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbPwd, 8);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbCode, 9);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.flAddPwd, 10);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.flPwd, 11);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.etPwd, 12);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.ivShowPwd, 13);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.flCode, 14);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.etCode, 15);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.tvGetCode, 16);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llTime, 17);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.tvExpireTime, 18);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.viewReduce, 19);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.ivReduce, 20);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.viewCenter, 21);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.etCount, 22);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.viewIncrease, 23);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.ivIncrease, 24);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rgTime, 25);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbOne, 26);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbThree, 27);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbSeven, 28);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rbMonth, 29);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.etTime, 30);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llTip, 31);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.ivCheck, 32);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.qtvTip, 33);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.flBottom, 34);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.btnSubmit, 35);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Walks the root view once through mapBindings to collect the root, the title binding and
     * every listed view into one array, then passes that array to the private constructor.
     */
    public FragmentAuthorizationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentAuthorizationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field for the title binding, which
        // onFieldChange sees as local id 0. The arguments follow the superclass parameter order
        // rather than slot order, so btnSubmit from slot 35 comes first.
        super(bindingComponent, root, 1
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[35]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[30]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[34]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[14]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[4]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[6]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[2]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[17]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[31]
            , (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[33]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioGroup) bindings[25]
            , (android.widget.RadioGroup) bindings[7]
            , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[16]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[21]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[23]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[19]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag now that the view has been mapped.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the title binding, which links the two for
        // rebinding.
        setContainedBinding(this.title);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views are filled without the
        // caller asking.
        invalidateAll();
    }

    /**
     * Overwrites the flags with the 0x2 bit alone, dropping any title bit because a full pass
     * covers it. It then invalidates the title's own flags and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class holds this binding's monitor.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true when this binding has any dirty bit, or failing that, when the title has
     * pending work. The lock is released before the title is asked.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Forwards the owner to the title so that both bindings observe lifecycle-aware data with the
     * same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local id 0 is the title registered in the constructor. Any other id returns false, which
     * schedules no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the whole title object, counts: it sets bit 0x1 and returns true
     * so a rebind is requested. A change to any specific field returns false.
     */
    private boolean onChangeTitle(com.nordanix.cloudphone.databinding.CommonTitleBinding Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are zeroed before the title runs. A change that arrives during that call therefore
     * sets a new bit and leads to another pass, instead of being cleared unseen.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
