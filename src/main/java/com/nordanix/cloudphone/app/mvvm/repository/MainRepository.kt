/*
 * Adds two no-argument requests to the common set. Each is passed straight to a MainService built
 * lazily from the injected DataSource, and its BaseResponse is returned unchanged.
 */
package com.nordanix.cloudphone.app.mvvm.repository

import com.king.frame.mvvmframe.data.datasource.DataSource
import com.nordanix.cloudphone.app.mvvm.data.AliYunSign
import com.nordanix.cloudphone.app.mvvm.data.ReminderData
import com.nordanix.cloudphone.app.mvvm.service.MainService
import com.nordanix.cloudphone.common.base.BaseResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MainRepository @Inject constructor(private val dataSource: DataSource) : CommonRepository(dataSource) {
    /**
     * The service is created on the first call to either method below and shared by both.
     */
    private val mainService by lazy { dataSource.getRetrofitService(MainService::class.java) }

    suspend fun requestAliYunSign(): BaseResponse<AliYunSign> {
        return mainService.requestAliYunSign()
    }

    /**
     * 提醒
     */
    suspend fun requestReminder(): BaseResponse<ReminderData> {
        return mainService.requestReminder()
    }
}
