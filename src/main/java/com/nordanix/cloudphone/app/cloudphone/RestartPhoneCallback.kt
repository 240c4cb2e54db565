/*
 * On confirmation, shows a restart loading indicator, then requests a restart for a one-item list
 * with the phone's instanceCode, not its id.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CommonCallBack

class RestartPhoneCallback(private val fragment: CloudPhoneFragment, private val cloudPhone: CloudPhone) : CommonCallBack {
    override fun callback() {
        fragment.showRefreshLoading("重启云手机")
        fragment.viewModel.requestRestartPhone(arrayListOf(cloudPhone.instanceCode))
    }
}
