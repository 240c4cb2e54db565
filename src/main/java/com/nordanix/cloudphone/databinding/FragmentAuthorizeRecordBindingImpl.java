/*
 * Concrete binding for the authorize-record screen. It locates the root LinearLayout and the title
 * and refresh includes, and relays invalidation, the lifecycle owner and rebind work to both
 * children. mDirtyFlags holds one bit per child plus one for a full invalidate. onFieldChange sets
 * the child bits, and hasPendingBindings checks them before asking the children. executeBindings
 * clears the bits, then runs the title before the refresh.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAuthorizeRecordBindingImpl extends FragmentAuthorizeRecordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots: 0 is the root, 1 is common_title and 2 is layout_common_refresh.
        // The name, slot and layout arrays are parallel, so the nth entry of each belongs
        // together.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"common_title", "layout_common_refresh"},
            new int[] {1, 2},
            new int[] {com.nordanix.cloudphone.R.layout.common_title, com.nordanix.cloudphone.R.layout.layout_common_refresh});
        // No views with ids are collected besides the includes, so the include table alone guides
        // mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAuthorizeRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAuthorizeRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed local fields: 0 is refresh and 1 is title, which is the order
        // onFieldChange switches on. Refresh comes first as a parameter even though it sits in
        // slot 2.
        super(bindingComponent, root, 2
            , (com.nordanix.cloudphone.databinding.LayoutCommonRefreshBinding) bindings[2]
            , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both children are linked as contained bindings before the first invalidateAll.
        setContainedBinding(this.refresh);
        setContainedBinding(this.title);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4, the full-invalidate bit, then invalidates both children so each also rebinds
     * its own views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        title.invalidateAll();
        refresh.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags, then the title, then the refresh, and returns at the first
     * one with pending work.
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
        if (refresh.hasPendingBindings()) {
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
     * Hands the same owner to both children so their lifecycle-aware data follows this screen's
     * owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
        refresh.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * For example, a whole-object change on refresh arrives as localFieldId 0 with fieldId 0 and
     * sets bit 0x1. A title change sets 0x2.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefresh((com.nordanix.cloudphone.databinding.LayoutCommonRefreshBinding) object, fieldId);
            case 1 :
                return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefresh(com.nordanix.cloudphone.databinding.LayoutCommonRefreshBinding Refresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(com.nordanix.cloudphone.databinding.CommonTitleBinding Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Zeroes the flags first, so changes raised while the children bind mark the binding dirty
     * again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(title);
        executeBindingsOn(refresh);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): refresh
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
