/*
 * Function object creating a holder for XLMessage data wrapped in BasePagingData.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.XLMessage
import com.nordanix.cloudphone.common.base.BasePagingData

/**
 * 消息数据提供器
 */
internal object MessageLiveDataProvider : () -> MutableLiveData<BasePagingData<XLMessage>> {

    /**
     * Each invocation gives an independent holder with no value set.
     */
    override fun invoke(): MutableLiveData<BasePagingData<XLMessage>> {
        return MutableLiveData<BasePagingData<XLMessage>>()
    }

}
