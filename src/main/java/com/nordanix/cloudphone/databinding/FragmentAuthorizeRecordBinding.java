/*
 * Declares the typed handle for the fragment_authorize_record layout, which holds two
 * included-layout bindings, refresh and title, as final fields. Every static factory funnels into
 * ViewDataBinding.inflateInternal or bind with that same layout id. When the caller gives no
 * component, the default DataBindingComponent is used.
 */
package com.nordanix.cloudphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAuthorizeRecordBinding extends ViewDataBinding {

    public final LayoutCommonRefreshBinding refresh;

    public final CommonTitleBinding title;
    /**
     * Subclasses pass in the child bindings already built. _localFieldCount is handed up to size
     * the table of observed fields.
     */
    protected FragmentAuthorizeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutCommonRefreshBinding refresh
        , CommonTitleBinding title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refresh = refresh;
        this.title = title;
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the new view is not added
     * to it.
     */
    @NonNull
    public static FragmentAuthorizeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAuthorizeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAuthorizeRecordBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_authorize_record, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentAuthorizeRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the new root receives no layout parameters from a container.
     */
    @NonNull
    @Deprecated
    public static FragmentAuthorizeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentAuthorizeRecordBinding>inflateInternal(inflater, com.nordanix.cloudphone.R.layout.fragment_authorize_record, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static FragmentAuthorizeRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentAuthorizeRecordBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentAuthorizeRecordBinding)bind(component, view, com.nordanix.cloudphone.R.layout.fragment_authorize_record);
    }
}
