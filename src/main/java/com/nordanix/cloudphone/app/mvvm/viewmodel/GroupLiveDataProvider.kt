/*
 * Function object that builds a holder for the grouped phone list each time it is invoked.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData

/**
 * 分组列表数据提供器
 */
internal object GroupLiveDataProvider : () -> MutableLiveData<ArrayList<GroupPhoneData>> {

    override fun invoke(): MutableLiveData<ArrayList<GroupPhoneData>> {
        return MutableLiveData<ArrayList<GroupPhoneData>>()
    }

}
