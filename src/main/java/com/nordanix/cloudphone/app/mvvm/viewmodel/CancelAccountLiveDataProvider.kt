/*
 * Function object whose invocation returns a fresh Boolean holder for the account cancellation
 * result.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 注销账号提供器
 */
internal object CancelAccountLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
