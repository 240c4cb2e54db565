/*
 * Concrete binding for fragment_cloud_phone. On construction, mapBindings walks the inflated tree
 * once and puts each view whose id appears in sViewsWithIds into a fixed slot of an 18-element
 * array. The constructor then hands those slots to the parent as typed fields. The layout has no
 * variables or expressions, so mDirtyFlags only records that a rebind was requested, and
 * executeBindings just clears it. invalidateAll, hasPendingBindings and executeBindings each touch
 * mDirtyFlags under the instance lock.
 */
package com.nordanix.cloudphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.common.widget.PagerSnapRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentCloudPhoneBindingImpl extends FragmentCloudPhoneBinding {

  /**
   * No include tags, so mapBindings creates no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view id to array slot. Slot 0 is left for the root ConstraintLayout, which has no entry.
   * For example, R.id.banner maps to 11, so bindings[11] becomes the banner field.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.group, 2);
    sViewsWithIds.put(R.id.flGroup, 3);
    sViewsWithIds.put(R.id.tvGroup, 4);
    sViewsWithIds.put(R.id.tvSwitchShowType, 5);
    sViewsWithIds.put(R.id.flRefresh, 6);
    sViewsWithIds.put(R.id.flBatch, 7);
    sViewsWithIds.put(R.id.tvSort, 8);
    sViewsWithIds.put(R.id.srl, 9);
    sViewsWithIds.put(R.id.homeBanner, 10);
    sViewsWithIds.put(R.id.banner, 11);
    sViewsWithIds.put(R.id.indicator, 12);
    sViewsWithIds.put(R.id.flAdd, 13);
    sViewsWithIds.put(R.id.rvMulti, 14);
    sViewsWithIds.put(R.id.rvSingle, 15);
    sViewsWithIds.put(R.id.magicIndicator, 16);
    sViewsWithIds.put(R.id.groupSingle, 17);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentCloudPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 18 is one root slot plus seventeen id slots; adding an id needs a new slot and a larger
    // count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private FragmentCloudPhoneBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields are observed. The casts follow the parent's parameter order, not slot order:
    // the second argument, flAdd, comes from bindings[13].
    super(bindingComponent, root, 0
        , (com.youth.banner.Banner) bindings[11]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[13]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[7]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[3]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[2]
        , (androidx.constraintlayout.widget.Group) bindings[17]
        , (android.widget.FrameLayout) bindings[10]
        , (com.youth.banner.indicator.RectangleIndicator) bindings[12]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[16]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (com.nordanix.cloudphone.common.widget.PagerSnapRecyclerView) bindings[15]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag on the root view.
    this.mboundView0.setTag(null);
    // setRootTag attaches this binding to the root.
    setRootTag(root);
    // invalidateAll then marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With no variables a single bit stands for "everything changed".
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from invalidateAll until the next executeBindings clears the flag.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * The layout declares no variables: any id is accepted, nothing is stored, and the method
   * reports true.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * Nothing is observed, so no field change ever requires a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to evaluate; clearing the flag is the only effect, after which
    // hasPendingBindings returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
