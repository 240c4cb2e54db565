/*
 * Declares the view fields of the password change layout and the static factories that inflate it
 * or bind an existing view. Each factory passes R.layout.fragment_update_password to the library,
 * which builds the concrete binding. That subclass's constructor collects the views and hands them
 * to the constructor here in field order. The short inflate and bind overloads only add
 * DataBindingUtil's default component before calling the longer ones.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.nordanix.cloudphone.R;

public abstract class FragmentUpdatePasswordBinding extends ViewDataBinding {

  @NonNull
  public final QMUIRoundButton btnSendCode;

  @NonNull
  public final QMUIRoundButton btnSubmit;

  @NonNull
  public final TextView code;

  @NonNull
  public final QMUIRoundFrameLayout codeBg;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwd2;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final ImageView ivShowPwd2;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final TextView phone;

  @NonNull
  public final QMUIRoundFrameLayout phoneBg;

  @NonNull
  public final TextView pwd;

  @NonNull
  public final QMUIRoundFrameLayout pwdBg;

  @NonNull
  public final QMUIRoundFrameLayout pwdBg2;

  @NonNull
  public final TextView tipCode;

  /**
   * The included title layout is kept as a nested binding, and the subclass observes it as local
   * field 0.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPhone;

  /**
   * Receives 20 resolved views plus the title binding and stores each under its field. For
   * example, the subclass passes bindings[7], which comes from R.id.btnSendCode, as btnSendCode,
   * the first view argument.
   */
  protected FragmentUpdatePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton btnSendCode, QMUIRoundButton btnSubmit, TextView code,
      QMUIRoundFrameLayout codeBg, EditText etPhone, EditText etPwd, EditText etPwd2,
      EditText etVerifyCode, ImageView ivShowPwd, ImageView ivShowPwd2, LinearLayout llPhone,
      LinearLayout llPwd, TextView phone, QMUIRoundFrameLayout phoneBg, TextView pwd,
      QMUIRoundFrameLayout pwdBg, QMUIRoundFrameLayout pwdBg2, TextView tipCode,
      CommonTitleBinding title, TextView tvGetCode, TextView tvPhone) {
    // _localFieldCount sets how many observed fields the base class tracks; the subclass passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendCode = btnSendCode;
    this.btnSubmit = btnSubmit;
    this.code = code;
    this.codeBg = codeBg;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.etPwd2 = etPwd2;
    this.etVerifyCode = etVerifyCode;
    this.ivShowPwd = ivShowPwd;
    this.ivShowPwd2 = ivShowPwd2;
    this.llPhone = llPhone;
    this.llPwd = llPwd;
    this.phone = phone;
    this.phoneBg = phoneBg;
    this.pwd = pwd;
    this.pwdBg = pwdBg;
    this.pwdBg2 = pwdBg2;
    this.tipCode = tipCode;
    this.title = title;
    this.tvGetCode = tvGetCode;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated tree is added to root; if false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component object is forwarded unchanged to the library's inflation.
    return ViewDataBinding.<FragmentUpdatePasswordBinding>inflateInternal(inflater, R.layout.fragment_update_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is not attached anywhere and the caller must
    // add it.
    return ViewDataBinding.<FragmentUpdatePasswordBinding>inflateInternal(inflater, R.layout.fragment_update_password, null, false, component);
  }

  public static FragmentUpdatePasswordBinding bind(@NonNull View view) {
    // Adds the default component, then delegates to the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdatePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for the view; the cast expects that
    // class to extend this one.
    return (FragmentUpdatePasswordBinding)bind(component, view, R.layout.fragment_update_password);
  }
}
