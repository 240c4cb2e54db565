// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.base

import android.app.Application
import javax.inject.Inject

/** A [BaseViewModel] that holds the [Application]. */
open class BaseAndroidViewModel @Inject constructor(val application: Application) : BaseViewModel()
