/*
 * Exposes the group RecyclerView of fragment_group_instance_manage and the binding of its included
 * title layout. Static factories inflate or bind that layout through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the result is cast to this type.
 * Both fields are final and set only by the protected constructor.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nordanix.cloudphone.R;

public abstract class FragmentGroupInstanceManageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvGroup;

  /**
   * A nested binding for the included title layout, not a View.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and tells it how many observable fields
   * the subclass tracks.
   */
  protected FragmentGroupInstanceManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvGroup, CommonTitleBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGroup = rvGroup;
    this.title = title;
  }

  /**
   * root supplies layout params; with attachToRoot true the new view is also added to it.
   */
  @NonNull
  public static FragmentGroupInstanceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentGroupInstanceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Always inflates fragment_group_instance_manage.
    return ViewDataBinding.<FragmentGroupInstanceManageBinding>inflateInternal(inflater, R.layout.fragment_group_instance_manage, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent, so the returned root is detached.
   */
  @NonNull
  public static FragmentGroupInstanceManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentGroupInstanceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentGroupInstanceManageBinding>inflateInternal(inflater, R.layout.fragment_group_instance_manage, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated fragment_group_instance_manage.
   */
  @NonNull
  public static FragmentGroupInstanceManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static FragmentGroupInstanceManageBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Narrows the base bind result to this type.
    return (FragmentGroupInstanceManageBinding)bind(bindingComponent, view, R.layout.fragment_group_instance_manage);
  }
}
