package com.nordanix.cloudphone.common.base

import androidx.databinding.ViewDataBinding
import com.king.frame.mvvmframe.base.BaseActivity
import com.king.frame.mvvmframe.base.BaseViewModel

/**
 * Base of the app's plain activities.
 */
abstract class BaseNewActivity<VM : BaseViewModel?, VDB : ViewDataBinding?> : BaseActivity<VM, VDB>()
