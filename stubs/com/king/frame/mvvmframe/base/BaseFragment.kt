// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Fragment base: inflates [getLayoutId] (through data binding when [isBinding]), creates the view
 * model named by the first type argument, then calls [initData] once the view exists.
 */
abstract class BaseFragment<VM : BaseViewModel?, VDB : ViewDataBinding?> : Fragment() {
    private var mViewModel: VM? = null
    private var mBinding: VDB? = null

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM get() = mViewModel as VM

    @Suppress("UNCHECKED_CAST")
    val binding: VDB get() = mBinding as VDB

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    open fun isBinding(): Boolean = true

    open fun showLoading() {}

    open fun hideLoading() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isBinding()) return inflater.inflate(getLayoutId(), container, false)
        @Suppress("UNCHECKED_CAST")
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false)
        mBinding = binding as VDB
        return binding?.root ?: inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding?.lifecycleOwner = viewLifecycleOwner
        @Suppress("UNCHECKED_CAST")
        mViewModel = (ViewModelProvider(this)[viewModelClass(this)] as VM)?.also { vm ->
            vm.loadingState.observe(viewLifecycleOwner) { if (it) showLoading() else hideLoading() }
        }
        initData(savedInstanceState)
    }
}
