/*
 * Exposes the widgets of the fragment_activation_result screen: a result list and text, a loading
 * layout and loading text, a bottom frame, a copy button, and the nested binding of the shared
 * title bar. A concrete subclass writes the fields once. The static methods reach
 * R.layout.fragment_activation_result either by inflating it through inflateInternal or by
 * wrapping an existing tree through bind, using DataBindingUtil's default component when none is
 * passed.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentActivationResultBinding extends ViewDataBinding {

  @NonNull
  public final QMUIRoundButton btnCopy;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView rvResult;

  /**
   * A binding, not a view: the included common_title layout is reached through its own fields,
   * such as title.tvTitle.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvResult;

  /**
   * Parameters run in alphabetical field order. tvLoading and tvResult are both TextView, so their
   * positions must not be swapped.
   */
  protected FragmentActivationResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton btnCopy, FrameLayout flBottom, LinearLayout llLoading,
      RecyclerView rvResult, CommonTitleBinding title, TextView tvLoading, TextView tvResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.flBottom = flBottom;
    this.llLoading = llLoading;
    this.rvResult = rvResult;
    this.title = title;
    this.tvLoading = tvLoading;
    this.tvResult = tvResult;
  }

  @NonNull
  public static FragmentActivationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false only borrows root's layout parameters.
    return ViewDataBinding.<FragmentActivationResultBinding>inflateInternal(inflater, R.layout.fragment_activation_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActivationResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentActivationResultBinding>inflateInternal(inflater, R.layout.fragment_activation_result, null, false, component);
  }

  public static FragmentActivationResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivationResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing tree instead of inflating one; the view passed in is expected to come from
    // fragment_activation_result.
    return (FragmentActivationResultBinding)bind(component, view, R.layout.fragment_activation_result);
  }
}
