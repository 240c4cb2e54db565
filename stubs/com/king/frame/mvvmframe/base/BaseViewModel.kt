// Stand-in for MVVMFrame 3.1.0 (com.github.jenly1314:mvvmframe, not served on Maven Central):
// only the members this project calls.
package com.king.frame.mvvmframe.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Base of the project's view models: the screen that owns it shows or hides its loading dialog when
 * [loadingState] changes.
 */
open class BaseViewModel @Inject constructor() : ViewModel() {
    val loadingState = MutableLiveData<Boolean>()

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }
}
