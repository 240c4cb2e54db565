/*
 * Gives typed access to the seven id-bearing views of fragment_common_upload: two round buttons, a
 * bottom container, a ConstraintLayout Group, a loading container, a RecyclerView and a tip text
 * view. Static factories inflate or bind that layout through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the result is cast to this type. The final fields are filled once by
 * the protected constructor.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentCommonUploadBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton btnAuthorize;

  @NonNull
  public final QMUIRoundButton btnUpload;

  @NonNull
  public final FrameLayout flBottom;

  /**
   * Setting this Group's visibility changes every view it references at once.
   */
  @NonNull
  public final Group groupAuthorize;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tip;

  /**
   * FragmentCommonUploadBindingImpl passes 0 for _localFieldCount; views must arrive in this
   * parameter order.
   */
  protected FragmentCommonUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton btnAuthorize, QMUIRoundButton btnUpload, FrameLayout flBottom,
      Group groupAuthorize, LinearLayout llLoading, RecyclerView rvData, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAuthorize = btnAuthorize;
    this.btnUpload = btnUpload;
    this.flBottom = flBottom;
    this.groupAuthorize = groupAuthorize;
    this.llLoading = llLoading;
    this.rvData = rvData;
    this.tip = tip;
  }

  /**
   * root gives layout params; attachToRoot true adds the inflated view to it.
   */
  @NonNull
  public static FragmentCommonUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.setDefaultComponent, if one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Always inflates fragment_common_upload.
    return ViewDataBinding.<FragmentCommonUploadBinding>inflateInternal(inflater, R.layout.fragment_common_upload, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent, returning a detached view.
   */
  @NonNull
  public static FragmentCommonUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentCommonUploadBinding>inflateInternal(inflater, R.layout.fragment_common_upload, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated fragment_common_upload.
   */
  @NonNull
  public static FragmentCommonUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCommonUploadBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Narrows the base bind result to this type.
    return (FragmentCommonUploadBinding)bind(bindingComponent, view, R.layout.fragment_common_upload);
  }
}
