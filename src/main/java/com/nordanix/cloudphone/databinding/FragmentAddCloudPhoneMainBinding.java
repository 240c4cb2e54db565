/*
 * Holds the three views of R.layout.fragment_add_cloud_phone_main as public final fields: a back
 * ImageView, a MagicIndicator and a ViewPager. The protected constructor sets each field once. The
 * static inflate overloads build the binding by inflating that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a tree that is already inflated. The overloads
 * without a component argument substitute DataBindingUtil.getDefaultComponent().
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.nordanix.cloudphone.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentAddCloudPhoneMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  /**
   * Nothing in this binding links miType to vpContent. Any syncing of the indicator with page
   * changes has to be set up by the caller.
   */
  @NonNull
  public final MagicIndicator miType;

  @NonNull
  public final ViewPager vpContent;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; the three view
   * arguments are stored as given.
   */
  protected FragmentAddCloudPhoneMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, MagicIndicator miType, ViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.miType = miType;
    this.vpContent = vpContent;
  }

  @NonNull
  public static FragmentAddCloudPhoneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. The untyped component goes straight to inflateInternal together with the
    // layout id.
    return ViewDataBinding.<FragmentAddCloudPhoneMainBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddCloudPhoneMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, so the root gets no parent layout params and
    // the caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCloudPhoneMainBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone_main, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_add_cloud_phone_main.
   */
  public static FragmentAddCloudPhoneMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCloudPhoneMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentAddCloudPhoneMainBinding)bind(component, view, R.layout.fragment_add_cloud_phone_main);
  }
}
