/*
 * Function object that returns a new Int holder for device proxy management results.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 设备代理管理
 */
internal object ManageProxyLiveDataProvider : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }

}
