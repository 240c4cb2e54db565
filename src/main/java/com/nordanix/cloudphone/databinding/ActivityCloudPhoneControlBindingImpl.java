/*
 * Concrete binding for the cloud-phone control layout, which has no binding variables and no
 * include tags. A static table assigns each view id a slot from 1 to 39, and slot 0 is the root.
 * mapBindings fills an array of those 40 slots, and the private constructor casts each slot into
 * the matching field of ActivityCloudPhoneControlBinding. Only one dirty flag exists.
 * invalidateAll sets it and schedules a rebind, and executeBindings simply clears it, because
 * there are no expressions to evaluate.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordanix.cloudphone.R;

public class ActivityCloudPhoneControlBindingImpl extends ActivityCloudPhoneControlBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The numbers are slot indices in the bindings array and must match the indices the private
     * constructor reads. For example, btnAdsorptionMenu gets slot 14, and the constructor passes
     * bindings[14] as its first view argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no include slots to fill.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawerLayout, 1);
        sViewsWithIds.put(R.id.clPhone, 2);
        sViewsWithIds.put(R.id.mSdkView01, 3);
        sViewsWithIds.put(R.id.mSdkView02, 4);
        sViewsWithIds.put(R.id.mSdkView03, 5);
        sViewsWithIds.put(R.id.llBottom, 6);
        sViewsWithIds.put(R.id.ivTaskList, 7);
        sViewsWithIds.put(R.id.ivHome, 8);
        sViewsWithIds.put(R.id.ivGoBack, 9);
        sViewsWithIds.put(R.id.llRight, 10);
        sViewsWithIds.put(R.id.ivTaskList2, 11);
        sViewsWithIds.put(R.id.ivHome2, 12);
        sViewsWithIds.put(R.id.ivGoBack2, 13);
        sViewsWithIds.put(R.id.btnAdsorptionMenu, 14);
        sViewsWithIds.put(R.id.btnAdsorptionMenuLand, 15);
        sViewsWithIds.put(R.id.tvDeviceName, 16);
        sViewsWithIds.put(R.id.tvDeviceId, 17);
        sViewsWithIds.put(R.id.tvExpireTime, 18);
        sViewsWithIds.put(R.id.llNet, 19);
        sViewsWithIds.put(R.id.llDelay, 20);
        sViewsWithIds.put(R.id.ivDelay, 21);
        sViewsWithIds.put(R.id.tvDelay, 22);
        sViewsWithIds.put(R.id.tvServer, 23);
        sViewsWithIds.put(R.id.tvNetwork, 24);
        sViewsWithIds.put(R.id.btnFlow, 25);
        sViewsWithIds.put(R.id.btnStandard, 26);
        sViewsWithIds.put(R.id.btnHigh, 27);
        sViewsWithIds.put(R.id.rvMenu, 28);
        sViewsWithIds.put(R.id.llOperationKey, 29);
        sViewsWithIds.put(R.id.llBack, 30);
        sViewsWithIds.put(R.id.llHome, 31);
        sViewsWithIds.put(R.id.llSwitch, 32);
        sViewsWithIds.put(R.id.etWidth, 33);
        sViewsWithIds.put(R.id.etHeight, 34);
        sViewsWithIds.put(R.id.etBitrate, 35);
        sViewsWithIds.put(R.id.etQuality, 36);
        sViewsWithIds.put(R.id.btnConfirm, 37);
        sViewsWithIds.put(R.id.rvInstance, 38);
        sViewsWithIds.put(R.id.flLoading, 39);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * 40 slots: the root in slot 0 plus the 39 ids mapped above.
     */
    public ActivityCloudPhoneControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityCloudPhoneControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. The casts follow the parent constructor's parameter order,
        // not slot order, so btnConfirm, the third argument, comes from slot 37.
        super(bindingComponent, root, 0
            , (com.nordanix.cloudphone.common.widget.DragFloatActionButton) bindings[14]
            , (com.nordanix.cloudphone.common.widget.DragFloatActionButton) bindings[15]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[37]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[25]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[27]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.EditText) bindings[35]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[36]
            , (android.widget.EditText) bindings[33]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[32]
            , (com.baidu.armvm.api.SdkView) bindings[3]
            , (com.smart.play.api.SdkView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            );
        // Slot 0 is the layout's root FrameLayout. Its tag is cleared after mapping.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root view with this binding so a later bind on that view can find it.
        setRootTag(root);
        // Puts the binding into a pending state so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; the mapping below shows it marks a full refresh.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is pending. This includes the all-ones start value
            // that is in place before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId without storing anything, since the layout
            // declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll and hasPendingBindings, so a flag set during a
        // rebind is not lost between the read and the clear.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
