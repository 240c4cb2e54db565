/*
 * Function object producing a holder for the list of proxies bound to a device.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ProxyData

/**
 * 设备绑定代理提供器
 */
internal object InstanceProxyLiveDataProvider : () -> MutableLiveData<ArrayList<ProxyData>> {

    override fun invoke(): MutableLiveData<ArrayList<ProxyData>> {
        return MutableLiveData<ArrayList<ProxyData>>()
    }

}
