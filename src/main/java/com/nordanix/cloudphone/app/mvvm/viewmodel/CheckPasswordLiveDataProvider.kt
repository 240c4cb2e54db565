/*
 * Function object that hands out a new Boolean holder for password check results each time it is
 * invoked.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 校验密码结果提供器
 */
internal object CheckPasswordLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
