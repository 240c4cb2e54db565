/*
 * Holds direct references to the views of the activity_cloud_phone_control layout, so callers can
 * reach them without looking up ids. The static inflate methods create the layout together with a
 * matching binding. The bind methods attach a binding to a view that has already been inflated.
 * The concrete subclass locates each view and passes it to the protected constructor, which stores
 * each one in a final field. All four inflate methods and both bind methods end in ViewDataBinding
 * calls tied to this layout id, and the two-argument versions fill in DataBindingUtil's default
 * component.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.armvm.api.SdkView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.common.widget.DragFloatActionButton;

/**
 * Fields are public, final and assigned once, so a view reference cannot be swapped after
 * construction.
 */
public abstract class ActivityCloudPhoneControlBinding extends ViewDataBinding {
  @NonNull
  public final DragFloatActionButton btnAdsorptionMenu;

  @NonNull
  public final DragFloatActionButton btnAdsorptionMenuLand;

  @NonNull
  public final QMUIRoundButton btnConfirm;

  @NonNull
  public final QMUIRoundButton btnFlow;

  @NonNull
  public final QMUIRoundButton btnHigh;

  @NonNull
  public final QMUIRoundButton btnStandard;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etBitrate;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etQuality;

  @NonNull
  public final EditText etWidth;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView ivDelay;

  @NonNull
  public final ImageView ivGoBack;

  @NonNull
  public final ImageView ivGoBack2;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivHome2;

  @NonNull
  public final ImageView ivTaskList;

  @NonNull
  public final ImageView ivTaskList2;

  @NonNull
  public final LinearLayout llBack;

  /**
   * llBottom is declared as a ConstraintLayout despite its prefix, and llRight below is the same.
   */
  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llDelay;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llNet;

  @NonNull
  public final LinearLayout llOperationKey;

  @NonNull
  public final ConstraintLayout llRight;

  @NonNull
  public final LinearLayout llSwitch;

  /**
   * mSdkView01 and mSdkView02 are two different classes that share the simple name SdkView.
   */
  @NonNull
  public final SdkView mSdkView01;

  /**
   * Written with its fully qualified name because the simple name SdkView already refers to the
   * imported com.baidu.armvm.api class.
   */
  @NonNull
  public final com.smart.play.api.SdkView mSdkView02;

  /**
   * Despite its name, mSdkView03 is a plain FrameLayout, not an SdkView.
   */
  @NonNull
  public final FrameLayout mSdkView03;

  @NonNull
  public final RecyclerView rvInstance;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvNetwork;

  @NonNull
  public final TextView tvServer;

  /**
   * Each view argument is stored unchanged in the field of the same name. A subclass must pass the
   * views in exactly this parameter order, because several parameters share a type and a swap
   * would still compile. _localFieldCount tells ViewDataBinding how many observable fields to
   * track.
   */
  protected ActivityCloudPhoneControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DragFloatActionButton btnAdsorptionMenu,
      DragFloatActionButton btnAdsorptionMenuLand, QMUIRoundButton btnConfirm,
      QMUIRoundButton btnFlow, QMUIRoundButton btnHigh, QMUIRoundButton btnStandard,
      ConstraintLayout clPhone, DrawerLayout drawerLayout, EditText etBitrate, EditText etHeight,
      EditText etQuality, EditText etWidth, FrameLayout flLoading, ImageView ivDelay,
      ImageView ivGoBack, ImageView ivGoBack2, ImageView ivHome, ImageView ivHome2,
      ImageView ivTaskList, ImageView ivTaskList2, LinearLayout llBack, ConstraintLayout llBottom,
      LinearLayout llDelay, LinearLayout llHome, LinearLayout llNet, LinearLayout llOperationKey,
      ConstraintLayout llRight, LinearLayout llSwitch, SdkView mSdkView01,
      com.smart.play.api.SdkView mSdkView02, FrameLayout mSdkView03, RecyclerView rvInstance,
      RecyclerView rvMenu, TextView tvDelay, TextView tvDeviceId, TextView tvDeviceName,
      TextView tvExpireTime, TextView tvNetwork, TextView tvServer) {
    // Must come first, as the Java language requires, so the root view and binding component are
    // registered before the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdsorptionMenu = btnAdsorptionMenu;
    this.btnAdsorptionMenuLand = btnAdsorptionMenuLand;
    this.btnConfirm = btnConfirm;
    this.btnFlow = btnFlow;
    this.btnHigh = btnHigh;
    this.btnStandard = btnStandard;
    this.clPhone = clPhone;
    this.drawerLayout = drawerLayout;
    this.etBitrate = etBitrate;
    this.etHeight = etHeight;
    this.etQuality = etQuality;
    this.etWidth = etWidth;
    this.flLoading = flLoading;
    this.ivDelay = ivDelay;
    this.ivGoBack = ivGoBack;
    this.ivGoBack2 = ivGoBack2;
    this.ivHome = ivHome;
    this.ivHome2 = ivHome2;
    this.ivTaskList = ivTaskList;
    this.ivTaskList2 = ivTaskList2;
    this.llBack = llBack;
    this.llBottom = llBottom;
    this.llDelay = llDelay;
    this.llHome = llHome;
    this.llNet = llNet;
    this.llOperationKey = llOperationKey;
    this.llRight = llRight;
    this.llSwitch = llSwitch;
    this.mSdkView01 = mSdkView01;
    this.mSdkView02 = mSdkView02;
    this.mSdkView03 = mSdkView03;
    this.rvInstance = rvInstance;
    this.rvMenu = rvMenu;
    this.tvDelay = tvDelay;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceName = tvDeviceName;
    this.tvExpireTime = tvExpireTime;
    this.tvNetwork = tvNetwork;
    this.tvServer = tvServer;
  }

  @NonNull
  public static ActivityCloudPhoneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudPhoneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_cloud_phone_control against root and returns its binding.
    // When attachToRoot is true the inflated view is also added to root.
    return ViewDataBinding.<ActivityCloudPhoneControlBinding>inflateInternal(inflater, R.layout.activity_cloud_phone_control, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudPhoneControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component; the overload it calls inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudPhoneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the view is not attached anywhere and no parent
    // layout parameters are applied to it.
    return ViewDataBinding.<ActivityCloudPhoneControlBinding>inflateInternal(inflater, R.layout.activity_cloud_phone_control, null, false, component);
  }

  public static ActivityCloudPhoneControlBinding bind(@NonNull View view) {
    // view must be the root of a view inflated from activity_cloud_phone_control. The default
    // component is filled in here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudPhoneControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding is built, and the result is cast to this type.
    return (ActivityCloudPhoneControlBinding)bind(component, view, R.layout.activity_cloud_phone_control);
  }
}
