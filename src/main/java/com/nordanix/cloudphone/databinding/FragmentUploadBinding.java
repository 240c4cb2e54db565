/*
 * Holds the three parts of the upload layout: a MagicIndicator, the included title binding and a
 * ViewPager. It also offers static factories that inflate R.layout.fragment_upload or bind an
 * existing view of it. The concrete subclass passes the resolved views to the constructor, and
 * overloads without a component argument add DataBindingUtil's default one.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.nordanix.cloudphone.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 上传
 */
public abstract class FragmentUploadBinding extends ViewDataBinding {

  @NonNull
  public final MagicIndicator miType;

  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final ViewPager vpContent;

  /**
   * _localFieldCount goes to the base class, and the three references are stored exactly as given.
   */
  protected FragmentUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator miType, CommonTitleBinding title, ViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miType = miType;
    this.title = title;
    this.vpContent = vpContent;
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the new tree is added to root; if false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadBinding>inflateInternal(inflater, R.layout.fragment_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentUploadBinding>inflateInternal(inflater, R.layout.fragment_upload, null, false, component);
  }

  public static FragmentUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class from the layout id, and the cast expects that class to
    // extend this type.
    return (FragmentUploadBinding)bind(component, view, R.layout.fragment_upload);
  }
}
