/*
 * Concrete binding for the batch-operate screen. mapBindings walks the root once and fills a
 * 10-slot array with the root ConstraintLayout, the included title binding and eight views found
 * by id. The private constructor then casts those slots into the superclass fields. Only the title
 * is observed: its whole-object changes set a dirty bit. executeBindings clears all the bits and
 * runs the title's bindings, and does nothing else.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentBatchOperateBindingImpl extends FragmentBatchOperateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 10 slots: 0 is the root, 1 is the title include, and 2 to 9 are the views
        // listed below. The public constructor passes the same count to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {com.nordanix.cloudphone.R.layout.common_title});
        // These slot numbers must agree with the indexes the private constructor casts. For
        // example, rvGroup is put in slot 2 and read from bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rvGroup, 2);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.flBottom, 3);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.tvCheckCount, 4);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llCheckAll, 5);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.ivCheck, 6);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.rvMenu, 7);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.llEmpty, 8);
        sViewsWithIds.put(com.nordanix.cloudphone.R.id.tvTip, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBatchOperateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBatchOperateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed local field, the title. The arguments follow the superclass
        // parameter order, so flBottom comes first from slot 3. A slot holding a different view
        // type would throw ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the title as a contained binding before the first invalidateAll schedules a bind.
        setContainedBinding(this.title);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to 0x2 alone, the full-invalidate bit, then invalidates the title and
     * schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local id 0, the title, is handled. A whole-object change (fieldId 0) sets bit 0x1 and
     * returns true to request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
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
     * The flags are zeroed before the title runs, so a change raised during that call marks this
     * binding dirty again.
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
