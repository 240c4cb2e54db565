/*
 * Declares the view fields of the transfer result layout and the static entry points that create a
 * binding for it. The inflate overloads build the view tree from
 * R.layout.fragment_transfer_result, and bind wraps a view that is already inflated. Both return
 * this abstract type, while the concrete subclass fills the fields in its constructor. Overloads
 * without a component argument use DataBindingUtil's default one.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentTransferResultBinding extends ViewDataBinding {

  @NonNull
  public final QMUIRoundButton btnContactCS;

  @NonNull
  public final QMUIRoundButton btnCopy;

  @NonNull
  public final QMUIRoundButton btnFinish;

  @NonNull
  public final TextView errTip;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llFail;

  @NonNull
  public final ImageView shadow;

  /**
   * The included common_title layout appears as its own binding object rather than as a plain
   * view.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvResult;

  /**
   * _localFieldCount is handed to the base class, and the subclass passes 1 for the observed title
   * binding. The view arguments arrive in field order and are stored as given.
   */
  protected FragmentTransferResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton btnContactCS, QMUIRoundButton btnCopy, QMUIRoundButton btnFinish,
      TextView errTip, ImageView ivResult, LinearLayout llFail, ImageView shadow,
      CommonTitleBinding title, TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContactCS = btnContactCS;
    this.btnCopy = btnCopy;
    this.btnFinish = btnFinish;
    this.errTip = errTip;
    this.ivResult = ivResult;
    this.llFail = llFail;
    this.shadow = shadow;
    this.title = title;
    this.tvResult = tvResult;
  }

  @NonNull
  public static FragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. If attachToRoot is true, the new tree is added to
    // root; if false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTransferResultBinding>inflateInternal(inflater, R.layout.fragment_transfer_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentTransferResultBinding>inflateInternal(inflater, R.layout.fragment_transfer_result, null, false, component);
  }

  public static FragmentTransferResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransferResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view, and the result is
    // cast to this type.
    return (FragmentTransferResultBinding)bind(component, view, R.layout.fragment_transfer_result);
  }
}
