/*
 * Turns a rename dialog result into a device-name update request for one cloud phone, showing a
 * loading indicator first.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.UpdateDeviceNameBody
import com.nordanix.cloudphone.common.base.UpdateNameCallBack

class RenameCallback(private val fragment: CloudPhoneFragment, private val cloudPhone: CloudPhone) : UpdateNameCallBack {
    override fun callback(newName: String) {
        // An empty name is ignored, so neither the loading indicator nor the request appears;
        // names made only of whitespace are still sent.
        if (newName.isNotEmpty()) {
            fragment.showRefreshLoading("重命名中")
            fragment.viewModel.requestUpdateDeviceName(UpdateDeviceNameBody(cloudPhone.id, newName))
        }
    }
}
