/*
 * Function object that creates a holder for the list of activation code devices belonging to a
 * package.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeDevice

/**
 * 套餐所属实例数据提供器
 */
internal object InstanceLiveDataProvider : () -> MutableLiveData<ArrayList<ActivationCodeDevice>> {

    /**
     * The holder starts with no value.
     */
    override fun invoke(): MutableLiveData<ArrayList<ActivationCodeDevice>> {
        return MutableLiveData<ArrayList<ActivationCodeDevice>>()
    }

}
