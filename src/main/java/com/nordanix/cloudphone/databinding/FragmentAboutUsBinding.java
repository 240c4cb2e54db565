/*
 * Declares the view handles of the fragment_about_us screen: a logo image, a rounded container,
 * several text views and the nested binding of the shared title bar. A concrete subclass fills
 * these fields from the mapped view tree, and the base class drives rebinding. This type only
 * stores the handles and sends every factory call to the fragment_about_us layout. The title bar's
 * back icon and texts are reached through title, not through fields of this class.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.nordanix.cloudphone.R;

public abstract class FragmentAboutUsBinding extends ViewDataBinding {

  @NonNull
  public final TextView ba;

  @NonNull
  public final QMUIRadiusImageView ivLogo;

  @NonNull
  public final QMUIRoundLinearLayout qllTip;

  /**
   * Holds the binding of the included common_title layout rather than a view, so its ivBack,
   * tvRight and tvTitle are read as title.ivBack and so on.
   */
  @NonNull
  public final CommonTitleBinding title;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRelief;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters follow the field names in alphabetical order, not the order of the layout. Several
   * share the TextView type, so the types alone would not catch two of them being passed in
   * swapped positions.
   */
  protected FragmentAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ba, QMUIRadiusImageView ivLogo, QMUIRoundLinearLayout qllTip,
      CommonTitleBinding title, TextView tvAgreement, TextView tvName, TextView tvPrivacy,
      TextView tvRelief, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ba = ba;
    this.ivLogo = ivLogo;
    this.qllTip = qllTip;
    this.title = title;
    this.tvAgreement = tvAgreement;
    this.tvName = tvName;
    this.tvPrivacy = tvPrivacy;
    this.tvRelief = tvRelief;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree joins root or only takes its layout
    // parameters.
    return ViewDataBinding.<FragmentAboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, null, false, component);
  }

  public static FragmentAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAboutUsBinding)bind(component, view, R.layout.fragment_about_us);
  }
}
