/*
 * Function object returning a new Boolean holder for the verification code request result.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 获取验证码返回数据提供器
 */
internal object GetCodeLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
