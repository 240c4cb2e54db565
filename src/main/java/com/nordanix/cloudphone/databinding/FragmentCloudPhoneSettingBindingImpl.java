/*
 * Concrete binding for fragment_cloud_phone_setting, which includes common_title. mapBindings
 * fills a 10-element array: slot 0 is the root, slot 1 is the included title's binding and slots 2
 * to 9 are the id-bearing views. The title is registered as observed local field 0, so its changes
 * reach onFieldChange and set bit 0x1 of mDirtyFlags; bit 0x2 means full invalidation.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to the
 * title so the nested binding stays in step.
 */
package com.nordanix.cloudphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.suke.widget.SwitchButton;
import com.nordanix.cloudphone.R;

public class FragmentCloudPhoneSettingBindingImpl extends FragmentCloudPhoneSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized for the 10 binding slots. setIncludes(0, ...) says the view in slot 0 (the root)
    // includes common_title, whose binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {com.nordanix.cloudphone.R.layout.common_title});
    // Id slots start at 2 because slot 1 is taken by the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llContent, 2);
    sViewsWithIds.put(R.id.btnMIC, 3);
    sViewsWithIds.put(R.id.btnCamera, 4);
    sViewsWithIds.put(R.id.btnSound, 5);
    sViewsWithIds.put(R.id.btnFull, 6);
    sViewsWithIds.put(R.id.btnInputMode, 7);
    sViewsWithIds.put(R.id.btnShake, 8);
    sViewsWithIds.put(R.id.llLoading, 9);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentCloudPhoneSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots are the root, the title and eight id-bearing views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentCloudPhoneSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field is observed, the title binding, at local field id 0; the casts follow the
    // parent's parameter order, so btnCamera comes from bindings[4].
    super(bindingComponent, root, 1
        , (com.suke.widget.SwitchButton) bindings[4]
        , (com.suke.widget.SwitchButton) bindings[6]
        , (com.suke.widget.SwitchButton) bindings[7]
        , (com.suke.widget.SwitchButton) bindings[3]
        , (com.suke.widget.SwitchButton) bindings[8]
        , (com.suke.widget.SwitchButton) bindings[5]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[9]
        , (com.nordanix.cloudphone.databinding.CommonTitleBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers title as a contained binding so its changes are delivered through onFieldChange.
    setContainedBinding(this.title);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; 0x1 is kept for title changes.
        mDirtyFlags = 0x2L;
    }
    // Also invalidates the nested title so both rebind together.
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
    // Reports pending work even when this binding is clean but the title still has bindings to
    // run.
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner so the included title observes the same lifecycle.
    title.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Local field 0 is the title registered by setContainedBinding.
            return onChangeTitle((com.nordanix.cloudphone.databinding.CommonTitleBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitle(CommonTitleBinding Title, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and returns true; any other id is ignored and returns false.
    switch (fieldId) {
          case 0: {
              synchronized(this) {
                  mDirtyFlags |= 0x1L;
              }
              return true;
          }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // The layout has no own expressions, so the only work is running the title's pending bindings
    // after the flags are cleared.
    executeBindingsOn(title);
  }
  // dirty flag; bit 0x1L tracks changes of the included title
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
