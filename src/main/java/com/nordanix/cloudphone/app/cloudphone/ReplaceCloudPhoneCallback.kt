/*
 * Confirming the replace prompt asks the fragment's view model to replace the cloud phone,
 * identified by its id.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CommonCallBack

class ReplaceCloudPhoneCallback(
    private val fragment: CloudPhoneFragment,
    private val cloudPhone: CloudPhone
) : CommonCallBack {
    override fun callback() {
        fragment.viewModel.requestReplaceCloudPhone(cloudPhone.id)
    }
}
