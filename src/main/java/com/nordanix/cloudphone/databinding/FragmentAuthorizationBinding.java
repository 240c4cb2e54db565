/*
 * Holds typed references to the views of R.layout.fragment_authorization. These include five
 * EditTexts, six RadioButtons, two RadioGroups, QMUI round buttons and containers, image and text
 * views, a QMUISpanTouchFixTextView, and the nested CommonTitleBinding of an included title. All
 * 35 fields are public and final, and the protected constructor assigns each one exactly once.
 * Instances come from the static inflate overloads, which inflate the layout through
 * ViewDataBinding.inflateInternal, or from bind on a root already inflated from that layout. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.nordanix.cloudphone.R;

public abstract class FragmentAuthorizationBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton btnSubmit;

  /**
   * EditText.getText returns an Editable, so callers convert it with toString and handle empty
   * input themselves.
   */
  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etCount;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final QMUIRoundFrameLayout flAddPwd;

  /**
   * A plain FrameLayout, unlike the QMUIRoundFrameLayout fields, so it offers no QMUI round-corner
   * methods without a different type.
   */
  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final QMUIRoundFrameLayout flCode;

  @NonNull
  public final QMUIRoundFrameLayout flPwd;

  /**
   * An ImageView; any checked state is up to the caller, since this binding stores no state for
   * it.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivIncrease;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final QMUIRoundLinearLayout llAccount;

  @NonNull
  public final QMUIRoundLinearLayout llCode;

  @NonNull
  public final QMUIRoundLinearLayout llDevice;

  @NonNull
  public final QMUIRoundLinearLayout llTime;

  @NonNull
  public final QMUIRoundLinearLayout llTip;

  /**
   * Typed as QMUISpanTouchFixTextView rather than TextView, so code can call its QMUI span-touch
   * methods without a cast.
   */
  @NonNull
  public final QMUISpanTouchFixTextView qtvTip;

  @NonNull
  public final RadioButton rbCode;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbOne;

  @NonNull
  public final RadioButton rbPwd;

  @NonNull
  public final RadioButton rbSeven;

  @NonNull
  public final RadioButton rbThree;

  /**
   * The layout decides which RadioButtons sit in this group. getCheckedRadioButtonId returns a
   * view id, or -1 when none is checked.
   */
  @NonNull
  public final RadioGroup rgTime;

  /**
   * Same rule as rgTime: compare getCheckedRadioButtonId against the ids of the RadioButton
   * fields, and treat -1 as no selection.
   */
  @NonNull
  public final RadioGroup rgWay;

  /**
   * A nested binding for the included title layout, not a view; its views are reached through its
   * own fields.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvExpireTime;

  /**
   * Declared as QMUIRoundButton despite the tv prefix, so code that expects a TextView gets a
   * button subclass.
   */
  @NonNull
  public final QMUIRoundButton tvGetCode;

  @NonNull
  public final QMUIRoundFrameLayout viewCenter;

  /**
   * A QMUIRoundFrameLayout, separate from the ImageView field ivIncrease; listeners set on one are
   * not seen by the other.
   */
  @NonNull
  public final QMUIRoundFrameLayout viewIncrease;

  /**
   * Likewise a separate container from the ImageView field ivReduce.
   */
  @NonNull
  public final QMUIRoundFrameLayout viewReduce;

  /**
   * Each argument is stored in the field of the same name. Many share a type, for example six
   * RadioButtons and five EditTexts, so swapping two in a call compiles but stores the wrong view.
   */
  protected FragmentAuthorizationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton btnSubmit, EditText etAccount, EditText etCode, EditText etCount,
      EditText etPwd, EditText etTime, QMUIRoundFrameLayout flAddPwd, FrameLayout flBottom,
      QMUIRoundFrameLayout flCode, QMUIRoundFrameLayout flPwd, ImageView ivCheck,
      ImageView ivIncrease, ImageView ivReduce, ImageView ivShowPwd,
      QMUIRoundLinearLayout llAccount, QMUIRoundLinearLayout llCode, QMUIRoundLinearLayout llDevice,
      QMUIRoundLinearLayout llTime, QMUIRoundLinearLayout llTip, QMUISpanTouchFixTextView qtvTip,
      RadioButton rbCode, RadioButton rbMonth, RadioButton rbOne, RadioButton rbPwd,
      RadioButton rbSeven, RadioButton rbThree, RadioGroup rgTime, RadioGroup rgWay,
      CommonTitleBinding title, TextView tvDeviceName, TextView tvExpireTime,
      QMUIRoundButton tvGetCode, QMUIRoundFrameLayout viewCenter, QMUIRoundFrameLayout viewIncrease,
      QMUIRoundFrameLayout viewReduce) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etCount = etCount;
    this.etPwd = etPwd;
    this.etTime = etTime;
    this.flAddPwd = flAddPwd;
    this.flBottom = flBottom;
    this.flCode = flCode;
    this.flPwd = flPwd;
    this.ivCheck = ivCheck;
    this.ivIncrease = ivIncrease;
    this.ivReduce = ivReduce;
    this.ivShowPwd = ivShowPwd;
    this.llAccount = llAccount;
    this.llCode = llCode;
    this.llDevice = llDevice;
    this.llTime = llTime;
    this.llTip = llTip;
    this.qtvTip = qtvTip;
    this.rbCode = rbCode;
    this.rbMonth = rbMonth;
    this.rbOne = rbOne;
    this.rbPwd = rbPwd;
    this.rbSeven = rbSeven;
    this.rbThree = rbThree;
    this.rgTime = rgTime;
    this.rgWay = rgWay;
    this.title = title;
    this.tvDeviceName = tvDeviceName;
    this.tvExpireTime = tvExpireTime;
    this.tvGetCode = tvGetCode;
    this.viewCenter = viewCenter;
    this.viewIncrease = viewIncrease;
    this.viewReduce = viewReduce;
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil. With attachToRoot false, the parent only
    // supplies layout params and the caller adds the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated. The untyped component goes straight to inflateInternal together with
    // R.layout.fragment_authorization.
    return ViewDataBinding.<FragmentAuthorizationBinding>inflateInternal(inflater, R.layout.fragment_authorization, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false, so no parent layout params are applied to the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAuthorizationBinding>inflateInternal(inflater, R.layout.fragment_authorization, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from fragment_authorization.
   */
  public static FragmentAuthorizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAuthorizationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on DataBindingUtil returning this layout's binding type for
    // R.layout.fragment_authorization.
    return (FragmentAuthorizationBinding)bind(component, view, R.layout.fragment_authorization);
  }
}
