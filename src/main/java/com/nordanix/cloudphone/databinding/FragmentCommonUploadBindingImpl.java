/*
 * Concrete binding for fragment_common_upload. The constructor runs mapBindings once over the
 * inflated tree, filling an 8-element array whose slot 0 is the root and slots 1 to 7 hold the
 * id-bearing views. It passes those slots to the parent and then requests a first rebind. With no
 * variables or expressions, mDirtyFlags only marks that a rebind is due, and executeBindings
 * clears it under the instance lock.
 */
package com.nordanix.cloudphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public class FragmentCommonUploadBindingImpl extends FragmentCommonUploadBinding {

  /**
   * No include tags, so no nested bindings are built.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps view id to slot; rvData takes slot 1, so bindings[1] becomes the rvData field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvData, 1);
    sViewsWithIds.put(R.id.flBottom, 2);
    sViewsWithIds.put(R.id.btnUpload, 3);
    sViewsWithIds.put(R.id.tip, 4);
    sViewsWithIds.put(R.id.btnAuthorize, 5);
    sViewsWithIds.put(R.id.groupAuthorize, 6);
    sViewsWithIds.put(R.id.llLoading, 7);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentCommonUploadBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 slots are the root plus seven id-bearing views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentCommonUploadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The first argument, btnAuthorize, is bindings[5], because arguments follow the parent's
    // parameter order rather than slot order.
    super(bindingComponent, root, 0
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[5]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
        , (android.widget.FrameLayout) bindings[2]
        , (androidx.constraintlayout.widget.Group) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Attaches this binding to the root after clearing the root's tag.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit marks "everything changed" because there are no variables.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from invalidateAll until executeBindings clears the flag.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole job; nothing else is bound.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
