/*
 * On confirmation, shows a factory-reset loading indicator and sends a reset request with a
 * one-item list holding the phone's instanceCode.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CommonCallBack

class ResetPhoneCallback(private val fragment: CloudPhoneFragment, private val cloudPhone: CloudPhone) : CommonCallBack {
    override fun callback() {
        fragment.showRefreshLoading("正在恢复出厂")
        fragment.viewModel.requestResetPhone(arrayListOf(cloudPhone.instanceCode))
    }
}
