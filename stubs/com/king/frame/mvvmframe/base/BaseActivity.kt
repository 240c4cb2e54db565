// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 * Activity base: sets the content view from [getLayoutId] (through data binding when [isBinding]),
 * creates the view model named by the first type argument, then calls [initData].
 */
abstract class BaseActivity<VM : BaseViewModel?, VDB : ViewDataBinding?> : AppCompatActivity() {
    private var mViewModel: VM? = null
    private var mBinding: VDB? = null

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM get() = mViewModel as VM

    @Suppress("UNCHECKED_CAST")
    val binding: VDB get() = mBinding as VDB

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    open fun isBinding(): Boolean = true

    /** Sets (again) the content view and the binding. */
    fun initContentView() {
        if (isBinding()) {
            @Suppress("UNCHECKED_CAST")
            mBinding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutId())?.also { it.lifecycleOwner = this } as VDB
        } else {
            setContentView(getLayoutId())
        }
    }

    open fun showLoading() {}

    open fun hideLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        @Suppress("UNCHECKED_CAST")
        mViewModel = (ViewModelProvider(this)[viewModelClass(this)] as VM)?.also { vm ->
            vm.loadingState.observe(this) { if (it) showLoading() else hideLoading() }
        }
        initData(savedInstanceState)
    }
}
