/*
 * Function object that returns a new holder for transfer data kept as a list of Int values.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 转移数据提供器
 */
internal object TransferLiveDataProvider : () -> MutableLiveData<ArrayList<Int>> {

    override fun invoke(): MutableLiveData<ArrayList<Int>> {
        return MutableLiveData<ArrayList<Int>>()
    }

}
