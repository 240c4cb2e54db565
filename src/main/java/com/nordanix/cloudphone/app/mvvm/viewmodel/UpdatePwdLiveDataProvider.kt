/*
 * Function object returning a new Boolean holder that reports whether a password update succeeded.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 更新密码成功与否结果提供器
 */
internal object UpdatePwdLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
