/*
 * Holds typed references to the seventeen id-bearing views of the fragment_cloud_phone layout, and
 * offers static factories that either inflate that layout or attach to a copy that is already
 * inflated. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_cloud_phone, and the result is cast to this type. The protected constructor
 * fills the fields. They are final and assigned once, so callers read them after inflate or bind
 * returns.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.common.widget.PagerSnapRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentCloudPhoneBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final QMUIRoundFrameLayout flAdd;

  @NonNull
  public final QMUIRoundFrameLayout flBatch;

  @NonNull
  public final QMUIRoundFrameLayout flGroup;

  @NonNull
  public final QMUIRoundFrameLayout flRefresh;

  /**
   * Despite its name this is a plain FrameLayout, not a ConstraintLayout Group like groupSingle.
   */
  @NonNull
  public final FrameLayout group;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call can show or hide a whole set.
   */
  @NonNull
  public final Group groupSingle;

  @NonNull
  public final FrameLayout homeBanner;

  /**
   * Indicator from the same banner library as the banner field, distinct from magicIndicator.
   */
  @NonNull
  public final RectangleIndicator indicator;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView rvMulti;

  @NonNull
  public final PagerSnapRecyclerView rvSingle;

  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvSort;

  /**
   * Named like a text view, but the field type is QMUIRoundButton.
   */
  @NonNull
  public final QMUIRoundButton tvSwitchShowType;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * FragmentCloudPhoneBindingImpl passes 0. Views are stored by parameter position, so a subclass
   * must pass them in this exact order, not layout order.
   */
  protected FragmentCloudPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, QMUIRoundFrameLayout flAdd, QMUIRoundFrameLayout flBatch,
      QMUIRoundFrameLayout flGroup, QMUIRoundFrameLayout flRefresh, FrameLayout group,
      Group groupSingle, FrameLayout homeBanner, RectangleIndicator indicator,
      MagicIndicator magicIndicator, RecyclerView rvMulti, PagerSnapRecyclerView rvSingle,
      SmartRefreshLayout srl, ConstraintLayout titleBar, TextView tvGroup, TextView tvSort,
      QMUIRoundButton tvSwitchShowType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.flAdd = flAdd;
    this.flBatch = flBatch;
    this.flGroup = flGroup;
    this.flRefresh = flRefresh;
    this.group = group;
    this.groupSingle = groupSingle;
    this.homeBanner = homeBanner;
    this.indicator = indicator;
    this.magicIndicator = magicIndicator;
    this.rvMulti = rvMulti;
    this.rvSingle = rvSingle;
    this.srl = srl;
    this.titleBar = titleBar;
    this.tvGroup = tvGroup;
    this.tvSort = tvSort;
    this.tvSwitchShowType = tvSwitchShowType;
  }

  /**
   * root supplies layout params and, when attachToRoot is true, becomes the parent of the inflated
   * view; with attachToRoot false the view is returned detached.
   */
  @NonNull
  public static FragmentCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component DataBindingUtil.setDefaultComponent registered, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The layout id is fixed, so every overload inflates fragment_cloud_phone regardless of
    // caller.
    return ViewDataBinding.<FragmentCloudPhoneBinding>inflateInternal(inflater, R.layout.fragment_cloud_phone, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the returned root is unattached and has no layout params from a
   * container.
   */
  @NonNull
  public static FragmentCloudPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false here is what makes the one-argument inflate produce a detached view.
    return ViewDataBinding.<FragmentCloudPhoneBinding>inflateInternal(inflater, R.layout.fragment_cloud_phone, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated fragment_cloud_phone layout.
   */
  @NonNull
  public static FragmentCloudPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudPhoneBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base bind returns ViewDataBinding, so the cast narrows it to this layout's type.
    return (FragmentCloudPhoneBinding)bind(bindingComponent, view, R.layout.fragment_cloud_phone);
  }
}
