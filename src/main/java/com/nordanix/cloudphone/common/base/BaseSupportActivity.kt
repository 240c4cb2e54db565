/*
 * Base activity that adds Fragmentation support to the MVVM BaseActivity. It forwards lifecycle
 * calls, back handling, touch dispatch and fragment stack operations to one
 * SupportActivityDelegate. The delegate is built with the activity itself and must see onCreate,
 * onPostCreate and onDestroy in step with it, so subclasses overriding those methods need to call
 * super. start, pop and popTo only forward to the delegate, while findFragment and getTopFragment
 * query supportFragmentManager through SupportHelper. The animator accessors read and write the
 * delegate's fragmentAnimator.
 */
package com.nordanix.cloudphone.common.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent

import androidx.annotation.MainThread
import androidx.databinding.ViewDataBinding

import com.king.frame.mvvmframe.base.BaseActivity
import com.king.frame.mvvmframe.base.BaseViewModel

import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.SupportHelper
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 基类activity 用于初始化同时添加了fragment的支持
 *
 *
 * this is a example
 *
 * class MainActivity extends BaseSupportActivity<VM,VDB>{
 * }
 *
 */
abstract class BaseSupportActivity<VM : BaseViewModel?, VDB : ViewDataBinding?>() : BaseActivity<VM?, VDB?>(), ISupportActivity {
    /**
     * Built during construction with this activity, so it exists before any lifecycle callback
     * reaches it.
     */
    private val mDelegate = SupportActivityDelegate(this)

    override fun getSupportDelegate(): SupportActivityDelegate {
        return mDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the delegate sees an activity the base class has already
        // set up.
        mDelegate.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is torn down before super.onDestroy, the reverse of the order used in
        // onCreate.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment 或 Fragment内的第一个子Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    fun loadRootFragment(containerId: Int, toFragment: ISupportFragment?) {
        mDelegate.loadRootFragment(containerId, toFragment)
    }

    override fun extraTransaction(): ExtraTransaction {
        return mDelegate.extraTransaction()
    }

    /**
     * 获取栈内的fragment对象
     */
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>?): T? {
        return SupportHelper.findFragment(supportFragmentManager, fragmentClass)
    }

    /**
     * Back handling for Fragmentation goes entirely through the delegate; this class adds nothing
     * of its own.
     */
    override fun onBackPressedSupport() {
        mDelegate.onBackPressedSupport()
    }

    /******************************** 以下为可选方法   */
    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.fragmentAnimator
    }

    /**
     * Set all fragments animation.
     * 设置Fragment内的全局动画
     */
    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        mDelegate.fragmentAnimator = fragmentAnimator
    }

    /**
     * 构建Fragment转场动画
     *
     * @return FragmentAnimator对象
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun post(runnable: Runnable?) {
        mDelegate.post(runnable)
    }

    // 触摸事件先交给Fragmentation处理，未消费时再走默认分发
    @SuppressLint("RestrictedApi")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (mDelegate.dispatchTouchEvent(ev)) true else super.dispatchTouchEvent(ev)
    }

    /**
     * 获取栈顶Fragment
     */
    fun getTopFragment(): ISupportFragment {
        // Queries supportFragmentManager directly instead of going through the delegate.
        return SupportHelper.getTopFragment(supportFragmentManager)
    }

    fun start(toFragment: ISupportFragment?) {
        mDelegate.start(toFragment)
    }

    /**
     * @param launchMode Similar to Activity's LaunchMode.
     */
    fun start(toFragment: ISupportFragment?, launchMode: Int) {
        // launchMode is passed unchanged to the delegate.
        mDelegate.start(toFragment, launchMode)
    }

    @MainThread
    fun startWithPopTo(
        toFragment: ISupportFragment?,
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean
    ) {
        // Main-thread only; starts toFragment and has the delegate pop back to
        // targetFragmentClass, with includeTargetFragment deciding whether that fragment goes too.
        mDelegate.startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment)
    }

    fun pop() {
        mDelegate.pop()
    }

    fun popTo(
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable?,
        popAnim: Int
    ) {
        // popAnim is handed to the delegate together with the runnable to run after the pop
        // transaction.
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim)
    }

    /**
     * @param targetFragmentClass   目标fragment
     * @param includeTargetFragment 是否包含该fragment
     */
    fun popTo(
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean
    ) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment)
    }

    fun popTo(
        targetFragmentClass: Class<*>?,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable?
    ) {
        // Same as the two-argument popTo, plus a runnable the delegate runs after the pop
        // transaction.
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)
    }
}
