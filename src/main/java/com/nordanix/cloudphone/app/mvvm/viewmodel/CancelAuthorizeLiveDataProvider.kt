/*
 * Function object that returns a new Int holder for the cancel-authorization outcome on each call.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 取消授权提供器
 */
internal object CancelAuthorizeLiveDataProvider : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }

}
