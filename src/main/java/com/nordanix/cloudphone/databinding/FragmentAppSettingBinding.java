/*
 * Gives typed access to the views of R.layout.fragment_app_setting: a logout QMUIRoundButton,
 * three TextViews, and the nested CommonTitleBinding of an included title layout. Instances come
 * from the static inflate overloads, which inflate the layout through
 * ViewDataBinding.inflateInternal, or from bind on a root that is already inflated. The protected
 * constructor sets every field once. FragmentAppSettingBindingImpl supplies the views and keeps
 * the nested title binding in step.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentAppSettingBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton btnLogout;

  /**
   * This is a binding, not a view: the title's views are reached through its own fields.
   * FragmentAppSettingBindingImpl forwards invalidation, the lifecycle owner and rebinds to it.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvCheckVersion;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * The Impl passes a _localFieldCount of 1, which is the slot used to watch title for changes.
   */
  protected FragmentAppSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton btnLogout, CommonTitleBinding title, TextView tvAboutUs,
      TextView tvCheckVersion, TextView tvUserInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.title = title;
    this.tvAboutUs = tvAboutUs;
    this.tvCheckVersion = tvCheckVersion;
    this.tvUserInfo = tvUserInfo;
  }

  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil. With attachToRoot false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppSettingBinding>inflateInternal(inflater, R.layout.fragment_app_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false, so the caller adds the root and no parent layout params
    // apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAppSettingBinding>inflateInternal(inflater, R.layout.fragment_app_setting, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_app_setting.
   */
  public static FragmentAppSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAppSettingBinding)bind(component, view, R.layout.fragment_app_setting);
  }
}
