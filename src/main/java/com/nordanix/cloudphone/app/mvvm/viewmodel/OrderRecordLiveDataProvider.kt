/*
 * Function object creating a holder for OrderRecord items wrapped in BasePagingData.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.OrderRecord
import com.nordanix.cloudphone.common.base.BasePagingData

/**
 * 订单记录返回数据提供器
 */
internal object OrderRecordLiveDataProvider : () -> MutableLiveData<BasePagingData<OrderRecord>> {

    /**
     * Every call builds a new holder, so two callers never observe the same one.
     */
    override fun invoke(): MutableLiveData<BasePagingData<OrderRecord>> {
        return MutableLiveData<BasePagingData<OrderRecord>>()
    }

}
