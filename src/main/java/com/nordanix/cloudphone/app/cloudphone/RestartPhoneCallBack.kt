/*
 * When called, shows a restart loading message and asks the activity's view model to restart its
 * current cloud phone.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack

/**
 *
 * 云手机重启回调
 */
class RestartPhoneCallBack(private val activity: CloudPhoneControlActivity) : CommonCallBack {
    override fun callback() {
        activity.showRefreshLoading("重启云手机")
        val viewModel: CloudPhoneViewModel = activity.viewModel
        // Sends a one-item list with the instance code, and throws if cloudPhone is null.
        viewModel.requestRestartPhone(arrayListOf(activity.cloudPhone!!.instanceCode))
    }

}
