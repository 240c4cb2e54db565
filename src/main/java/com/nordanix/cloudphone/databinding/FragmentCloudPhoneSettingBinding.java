/*
 * Exposes the nine id-bearing children of fragment_cloud_phone_setting, six SwitchButton toggles,
 * two LinearLayout containers and the nested binding of an included title layout, plus static
 * factories to inflate or bind that layout. Each factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_cloud_phone_setting, and the result is cast to this type. Fields are final and
 * are set only through the protected constructor.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentCloudPhoneSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchButton btnCamera;

  @NonNull
  public final SwitchButton btnFull;

  @NonNull
  public final SwitchButton btnInputMode;

  @NonNull
  public final SwitchButton btnMIC;

  @NonNull
  public final SwitchButton btnShake;

  @NonNull
  public final SwitchButton btnSound;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * A binding for the included common_title layout rather than a View; its own fields give access
   * to the title's views.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * FragmentCloudPhoneSettingBindingImpl passes 1 for _localFieldCount because it watches the
   * included title binding.
   */
  protected FragmentCloudPhoneSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchButton btnCamera, SwitchButton btnFull, SwitchButton btnInputMode,
      SwitchButton btnMIC, SwitchButton btnShake, SwitchButton btnSound, LinearLayout llContent,
      LinearLayout llLoading, CommonTitleBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.btnFull = btnFull;
    this.btnInputMode = btnInputMode;
    this.btnMIC = btnMIC;
    this.btnShake = btnShake;
    this.btnSound = btnSound;
    this.llContent = llContent;
    this.llLoading = llLoading;
    this.title = title;
  }

  /**
   * root supplies layout params; with attachToRoot true the inflated view is also added to it.
   */
  @NonNull
  public static FragmentCloudPhoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil.setDefaultComponent, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id is fixed to fragment_cloud_phone_setting for every overload.
    return ViewDataBinding.<FragmentCloudPhoneSettingBinding>inflateInternal(inflater, R.layout.fragment_cloud_phone_setting, root, attachToRoot, bindingComponent);
  }

  /**
   * Produces a detached view with no parent layout params.
   */
  @NonNull
  public static FragmentCloudPhoneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentCloudPhoneSettingBinding>inflateInternal(inflater, R.layout.fragment_cloud_phone_setting, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated fragment_cloud_phone_setting.
   */
  @NonNull
  public static FragmentCloudPhoneSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneSettingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Narrows the ViewDataBinding returned by the base bind to this type.
    return (FragmentCloudPhoneSettingBinding)bind(bindingComponent, view, R.layout.fragment_cloud_phone_setting);
  }
}
