/*
 * Gives typed access to the dismiss icon, the RecyclerView and three text views of the
 * dialog_cloud_phone_operate layout, so callers avoid findViewById lookups. The static methods
 * take one of two base-class routes: inflateInternal builds a fresh view tree from the layout id,
 * while bind wraps a tree that already exists. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(), which stays null unless the app sets one.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordanix.cloudphone.R;

public abstract class DialogCloudPhoneOperateBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvAuthorized;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRemainder;

  /**
   * Views arrive already located, and no adapter or layout manager is set on rvData here.
   */
  protected DialogCloudPhoneOperateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDismiss, RecyclerView rvData, TextView tvAuthorized,
      TextView tvDeviceName, TextView tvRemainder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDismiss = ivDismiss;
    this.rvData = rvData;
    this.tvAuthorized = tvAuthorized;
    this.tvDeviceName = tvDeviceName;
    this.tvRemainder = tvRemainder;
  }

  @NonNull
  public static DialogCloudPhoneOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCloudPhoneOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCloudPhoneOperateBinding>inflateInternal(inflater, R.layout.dialog_cloud_phone_operate, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCloudPhoneOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCloudPhoneOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and has no layout parameters until it
    // is added to a container.
    return ViewDataBinding.<DialogCloudPhoneOperateBinding>inflateInternal(inflater, R.layout.dialog_cloud_phone_operate, null, false, component);
  }

  public static DialogCloudPhoneOperateBinding bind(@NonNull View view) {
    // Uses the default component, as the other overloads without a component do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCloudPhoneOperateBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCloudPhoneOperateBinding)bind(component, view, R.layout.dialog_cloud_phone_operate);
  }
}
