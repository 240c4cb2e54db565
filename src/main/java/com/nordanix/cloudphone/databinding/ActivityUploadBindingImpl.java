/*
 * Concrete binding for the upload screen, which includes the common_title layout as a child
 * binding. The static tables put the include in slot 1, below the root at slot 0, and map 16 other
 * view ids to slots 2 to 17. The child binding is watched as observable field 0. Its changes set
 * dirty flag 0x1, while a full invalidate sets 0x2 and also invalidates the child. Pending-state
 * checks, lifecycle owner and executeBindings are all forwarded to the title binding, so the
 * included layout is kept in step with the parent.
 */
package com.nordanix.cloudphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordanix.cloudphone.BR;
import com.nordanix.cloudphone.R;

public class ActivityUploadBindingImpl extends ActivityUploadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 18 slots that mapBindings allocates.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // Declares one include directly under the root (slot 0). It is tagged "common_title",
        // stored in slot 1 and inflated from the common_title layout.
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {com.nordanix.cloudphone.R.layout.common_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 17 hold the remaining views; slot 1 is reserved for the include.
        sViewsWithIds.put(R.id.clUploading, 2);
        sViewsWithIds.put(R.id.ivUploadingCheck, 3);
        sViewsWithIds.put(R.id.tvUploading, 4);
        sViewsWithIds.put(R.id.ivUploading, 5);
        sViewsWithIds.put(R.id.rvUploading, 6);
        sViewsWithIds.put(R.id.groupUploading, 7);
        sViewsWithIds.put(R.id.clHistory, 8);
        sViewsWithIds.put(R.id.ivHistoryCheck, 9);
        sViewsWithIds.put(R.id.tvHistory, 10);
        sViewsWithIds.put(R.id.historyDot, 11);
        sViewsWithIds.put(R.id.ivHistory, 12);
        sViewsWithIds.put(R.id.rvHistory, 13);
        sViewsWithIds.put(R.id.groupHistory, 14);
        sViewsWithIds.put(R.id.tvChoose, 15);
        sViewsWithIds.put(R.id.tvDel, 16);
        sViewsWithIds.put(R.id.gBottom, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root, the include, and 16 mapped view ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 registers one observable local field, the title binding taken from bindings[1], as
        // field 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers title as a child binding so it is rebuilt along with this one.
        setContainedBinding(this.title);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, as opposed to 0x1, which marks a change in title.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so a full refresh reaches the title views.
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
        // Counts as pending if only the included title binding has work left.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout's observers follow the same lifecycle.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title binding registered in the constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.nordanix.cloudphone.databinding.CommonTitleBinding TitleBinding, int fieldId) {
        switch (fieldId) {
            // BR._all means the whole child binding changed. Setting 0x1 and returning true makes
            // the base class schedule a rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id of the child is ignored and does not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the child runs, so changes made during that
            // run mark the binding dirty again.
            mDirtyFlags = 0;
        }
        // Runs the title binding's own pending bindings as part of this pass.
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
