/*
 * Function object returning a new Boolean holder for the user info update result.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 更新用户信息提供器
 */
internal object UpdateUserInfoLiveDataProvider : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }

}
