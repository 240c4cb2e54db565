/*
 * Exposes the views of the fragment_batch_operate layout as final fields: two RecyclerViews,
 * several rows, an icon, two texts, and the included title binding. Subclasses fill these fields
 * once in the constructor. The static inflate and bind methods go through ViewDataBinding with
 * this layout id. When no component is passed, they use the default DataBindingComponent.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentBatchOperateBinding extends ViewDataBinding {

    public final android.widget.LinearLayout flBottom;
    public final android.widget.ImageView ivCheck;
    public final android.widget.LinearLayout llCheckAll;
    public final android.widget.LinearLayout llEmpty;
    public final androidx.recyclerview.widget.RecyclerView rvGroup;
    public final androidx.recyclerview.widget.RecyclerView rvMenu;

    /**
     * This is the binding of the included common_title layout rather than a plain view, so it
     * carries its own views and pending-binding state.
     */
    public final CommonTitleBinding title;
    public final android.widget.TextView tvCheckCount;
    public final android.widget.TextView tvTip;
    /**
     * The fields are filled once here and never reassigned. _localFieldCount is passed up to size
     * the table of observed fields.
     */
    protected FragmentBatchOperateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout flBottom
        , android.widget.ImageView ivCheck
        , android.widget.LinearLayout llCheckAll
        , android.widget.LinearLayout llEmpty
        , androidx.recyclerview.widget.RecyclerView rvGroup
        , androidx.recyclerview.widget.RecyclerView rvMenu
        , CommonTitleBinding title
        , android.widget.TextView tvCheckCount
        , android.widget.TextView tvTip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flBottom = flBottom;
        this.ivCheck = ivCheck;
        this.llCheckAll = llCheckAll;
        this.llEmpty = llEmpty;
        this.rvGroup = rvGroup;
        this.rvMenu = rvMenu;
        this.title = title;
        this.tvCheckCount = tvCheckCount;
        this.tvTip = tvTip;
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the inflated view is not
     * added to it.
     */
    @NonNull
    public static FragmentBatchOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBatchOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBatchOperateBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_batch_operate, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentBatchOperateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so no container layout parameters are applied to the new root.
     */
    @NonNull
    @Deprecated
    public static FragmentBatchOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBatchOperateBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_batch_operate, null, false, component);
    }
    public static FragmentBatchOperateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is forwarded unchanged to ViewDataBinding.bind along with this layout id, and
     * the result is cast to this type.
     */
    @Deprecated
    public static FragmentBatchOperateBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentBatchOperateBinding)bind(component, view, com.nordanix.cloudphone.R.layout.fragment_batch_operate);
    }
}
