/*
 * Builds the binding for fragment_add_cloud_phone_detail by walking the inflated view tree once
 * and filling the 22 view fields of FragmentAddCloudPhoneDetailBinding. sViewsWithIds maps each
 * view id to a slot in the array that mapBindings returns, and the private constructor casts those
 * slots into the superclass constructor. invalidateAll, hasPendingBindings and executeBindings
 * share mDirtyFlags under synchronized(this). That field starts with all bits set, and the
 * constructor's invalidateAll narrows it to 0x1. No variables or observed fields are handled, so a
 * rebind has nothing to push into the views.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordanix.cloudphone.R;

public class FragmentAddCloudPhoneDetailBindingImpl extends FragmentAddCloudPhoneDetailBinding  {

    /**
     * Null, so mapBindings is given no included layouts to turn into child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the id slots here run from 1 to 21. That is why
        // mapBindings is asked for 22 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.qflPackage, 1);
        sViewsWithIds.put(R.id.tvRunStore, 2);
        sViewsWithIds.put(R.id.tvRam, 3);
        sViewsWithIds.put(R.id.version, 4);
        sViewsWithIds.put(R.id.rvVersion, 5);
        sViewsWithIds.put(R.id.rvPackage, 6);
        sViewsWithIds.put(R.id.qllCount, 7);
        sViewsWithIds.put(R.id.ivReduce, 8);
        sViewsWithIds.put(R.id.etCount, 9);
        sViewsWithIds.put(R.id.ivIncrease, 10);
        sViewsWithIds.put(R.id.llPayWay, 11);
        sViewsWithIds.put(R.id.ivPayWay, 12);
        sViewsWithIds.put(R.id.tvPayWay, 13);
        sViewsWithIds.put(R.id.llTip, 14);
        sViewsWithIds.put(R.id.ivTip, 15);
        sViewsWithIds.put(R.id.tvTip, 16);
        sViewsWithIds.put(R.id.llBottom, 17);
        sViewsWithIds.put(R.id.tvTotal, 18);
        sViewsWithIds.put(R.id.btnConfirm, 19);
        sViewsWithIds.put(R.id.viewLoading, 20);
        sViewsWithIds.put(R.id.llEmpty, 21);
    }

    public FragmentAddCloudPhoneDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an Object[22] by matching view ids against sViewsWithIds and puts the
        // root in slot 0. The resulting array feeds the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentAddCloudPhoneDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. Each index must match the slot registered in
        // sViewsWithIds: for example, btnConfirm is put at 19 above and read from bindings[19]
        // here. A mismatch gives a ClassCastException or the wrong view in a field.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[19]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[1]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (View) bindings[20]
            );
        // Clears the tag on the root SmartRefreshLayout after mapping. setRootTag then stores this
        // binding on the root view, so DataBindingUtil can find it again from that view.
        this.srl.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is flag 0, the only bit in the flag mapping, so it means invalidate
                // everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: every id reports true and the binding is left unchanged.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the count passed is 0, so no change callback
        // alters state.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views, so a rebind only clears the dirty bits. After that,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
