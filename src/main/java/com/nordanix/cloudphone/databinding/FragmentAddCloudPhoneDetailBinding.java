/*
 * Exposes the views of R.layout.fragment_add_cloud_phone_detail as public final fields, so
 * fragment code can reach them without calling findViewById. Callers get an instance in one of two
 * ways: the static inflate overloads inflate the layout through ViewDataBinding.inflateInternal,
 * and bind wraps a view tree that is already inflated from that layout. The protected constructor
 * first hands the component, root and observed-field count to ViewDataBinding. It then stores the
 * view references it is given. FragmentAddCloudPhoneDetailBindingImpl is the class that looks
 * those views up and passes them in.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nordanix.cloudphone.R;

public abstract class FragmentAddCloudPhoneDetailBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton btnConfirm;

  @NonNull
  public final EditText etCount;

  @NonNull
  public final ImageView ivIncrease;

  @NonNull
  public final ImageView ivPayWay;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llPayWay;

  /**
   * Typed as ConstraintLayout despite the ll prefix, so casting this field to LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llTip;

  @NonNull
  public final QMUIRoundFrameLayout qflPackage;

  @NonNull
  public final QMUIRoundLinearLayout qllCount;

  @NonNull
  public final RecyclerView rvPackage;

  @NonNull
  public final RecyclerView rvVersion;

  /**
   * In FragmentAddCloudPhoneDetailBindingImpl this is slot 0 of the bindings array, which is the
   * root of the inflated layout.
   */
  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final TextView tvPayWay;

  @NonNull
  public final TextView tvRam;

  @NonNull
  public final TextView tvRunStore;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView version;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewLoading;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track for change
   * callbacks; the Impl passes 0. Many arguments share a type, for example five TextViews, so
   * swapping two of them in a call compiles but stores the wrong view in the field.
   */
  protected FragmentAddCloudPhoneDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton btnConfirm, EditText etCount, ImageView ivIncrease,
      ImageView ivPayWay, ImageView ivReduce, ImageView ivTip, LinearLayout llBottom,
      LinearLayout llEmpty, LinearLayout llPayWay, ConstraintLayout llTip,
      QMUIRoundFrameLayout qflPackage, QMUIRoundLinearLayout qllCount, RecyclerView rvPackage,
      RecyclerView rvVersion, SmartRefreshLayout srl, TextView tvPayWay, TextView tvRam,
      TextView tvRunStore, TextView tvTip, TextView tvTotal, TextView version, View viewLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.etCount = etCount;
    this.ivIncrease = ivIncrease;
    this.ivPayWay = ivPayWay;
    this.ivReduce = ivReduce;
    this.ivTip = ivTip;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
    this.llPayWay = llPayWay;
    this.llTip = llTip;
    this.qflPackage = qflPackage;
    this.qllCount = qllCount;
    this.rvPackage = rvPackage;
    this.rvVersion = rvVersion;
    this.srl = srl;
    this.tvPayWay = tvPayWay;
    this.tvRam = tvRam;
    this.tvRunStore = tvRunStore;
    this.tvTip = tvTip;
    this.tvTotal = tvTotal;
    this.version = version;
    this.viewLoading = viewLoading;
  }

  /**
   * Uses the default component from DataBindingUtil. With attachToRoot false, the parent only
   * supplies layout params and the caller adds the returned root itself.
   */
  @NonNull
  public static FragmentAddCloudPhoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The component is passed as an untyped Object straight to inflateInternal
   * along with the layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCloudPhoneDetailBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so no parent layout params are applied to
   * the root view.
   */
  @NonNull
  public static FragmentAddCloudPhoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCloudPhoneDetailBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone_detail, null, false, component);
  }

  /**
   * The view passed must be the root of a tree inflated from fragment_add_cloud_phone_detail.
   */
  public static FragmentAddCloudPhoneDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCloudPhoneDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on DataBindingUtil returning this layout's binding type for
    // R.layout.fragment_add_cloud_phone_detail.
    return (FragmentAddCloudPhoneDetailBinding)bind(component, view, R.layout.fragment_add_cloud_phone_detail);
  }
}
