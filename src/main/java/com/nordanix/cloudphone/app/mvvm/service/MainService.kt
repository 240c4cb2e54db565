/*
 * Declares two parameterless suspend GET endpoints, one returning an upload signature as
 * AliYunSign and one returning activity reminder data, both wrapped in BaseResponse.
 */
package com.nordanix.cloudphone.app.mvvm.service

import com.nordanix.cloudphone.app.mvvm.data.AliYunSign
import com.nordanix.cloudphone.app.mvvm.data.ReminderData
import com.nordanix.cloudphone.common.base.BaseResponse

import retrofit2.http.GET

interface MainService {

    /**
     * 获取apk 上传认证签名
     */
    @GET("api/app/upload/getSign")
    suspend fun requestAliYunSign(): BaseResponse<AliYunSign>

    /**
     * 获取活动提醒
     */
    @GET("api/app/activity/reminder")
    suspend fun requestReminder(): BaseResponse<ReminderData>
}
