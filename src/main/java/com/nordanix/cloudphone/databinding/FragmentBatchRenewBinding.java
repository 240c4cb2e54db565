/*
 * Declares the typed handle for the fragment_batch_renew layout. It exposes nine views as final
 * fields, among them a confirm button, two RecyclerViews and a count text, and it holds no
 * included-layout binding. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with this layout id. The overloads without a component
 * argument pass the default DataBindingComponent.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentBatchRenewBinding extends ViewDataBinding {

    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnConfirm;
    public final android.widget.FrameLayout flBottom;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivCheck;
    public final android.widget.LinearLayout llCheckAll;
    public final android.widget.LinearLayout llMiddle;
    public final androidx.recyclerview.widget.RecyclerView rvCloudPhone;
    public final androidx.recyclerview.widget.RecyclerView rvVip;
    public final android.widget.TextView tvChooseCount;
    /**
     * Each view arrives already cast by the subclass and is stored once. _localFieldCount is
     * passed up to size the table of observed fields.
     */
    protected FragmentBatchRenewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnConfirm
        , android.widget.FrameLayout flBottom
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivCheck
        , android.widget.LinearLayout llCheckAll
        , android.widget.LinearLayout llMiddle
        , androidx.recyclerview.widget.RecyclerView rvCloudPhone
        , androidx.recyclerview.widget.RecyclerView rvVip
        , android.widget.TextView tvChooseCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.flBottom = flBottom;
        this.ivBack = ivBack;
        this.ivCheck = ivCheck;
        this.llCheckAll = llCheckAll;
        this.llMiddle = llMiddle;
        this.rvCloudPhone = rvCloudPhone;
        this.rvVip = rvVip;
        this.tvChooseCount = tvChooseCount;
    }
    /**
     * With attachToRoot false, root only supplies layout parameters. With true, the new view is
     * also added to root.
     */
    @NonNull
    public static FragmentBatchRenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBatchRenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBatchRenewBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_batch_renew, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentBatchRenewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the new root gets no layout parameters from a container.
     */
    @NonNull
    @Deprecated
    public static FragmentBatchRenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBatchRenewBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_batch_renew, null, false, component);
    }
    /**
     * Binds a view already inflated from fragment_batch_renew rather than inflating a new one,
     * using the default component.
     */
    public static FragmentBatchRenewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is forwarded unchanged to ViewDataBinding.bind together with this layout id,
     * and the result is cast to this type.
     */
    @Deprecated
    public static FragmentBatchRenewBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentBatchRenewBinding)bind(component, view, com.nordanix.cloudphone.R.layout.fragment_batch_renew);
    }
}
