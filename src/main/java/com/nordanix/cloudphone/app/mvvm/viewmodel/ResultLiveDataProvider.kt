/*
 * Function object yielding a new Boolean holder for a generic operation result.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 操作结果提供器
 */
internal object ResultLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
