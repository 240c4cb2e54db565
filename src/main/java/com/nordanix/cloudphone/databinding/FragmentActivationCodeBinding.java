/*
 * Holds the widgets of the fragment_activation_code screen: an input field, a rounded add button,
 * a frame, three hint texts and the nested binding of the shared title bar. A concrete subclass
 * sets the fields once. Every static factory resolves to R.layout.fragment_activation_code, either
 * through inflateInternal, which builds new views, or through bind, which wraps views that already
 * exist.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.nordanix.cloudphone.R;

public abstract class FragmentActivationCodeBinding extends ViewDataBinding {

  @NonNull
  public final QMUIRoundButton btnAdd;

  @NonNull
  public final TextView buyTip;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final FrameLayout flConfirm;

  @NonNull
  public final TextView renewTip;

  @NonNull
  public final TextView tip;

  /**
   * Points to the included common_title binding, through which its back icon and title texts are
   * reached.
   */
  @NonNull
  public final CommonTitleBinding title;

  /**
   * Arguments follow the alphabetical order of field names. tip, buyTip and renewTip are all
   * TextView, so a subclass must keep them in exactly these positions.
   */
  protected FragmentActivationCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton btnAdd, TextView buyTip, EditText etCode,
      FrameLayout flConfirm, TextView renewTip, TextView tip, CommonTitleBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.buyTip = buyTip;
    this.etCode = etCode;
    this.flConfirm = flConfirm;
    this.renewTip = renewTip;
    this.tip = tip;
    this.title = title;
  }

  @NonNull
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentActivationCodeBinding>inflateInternal(inflater, R.layout.fragment_activation_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits the parent, so the delegate inflates with root null and attachToRoot false, and no
    // layout parameters come from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentActivationCodeBinding>inflateInternal(inflater, R.layout.fragment_activation_code, null, false, component);
  }

  public static FragmentActivationCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivationCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentActivationCodeBinding)bind(component, view, R.layout.fragment_activation_code);
  }
}
