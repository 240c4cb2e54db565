/*
 * Handles the user's choice from a new-phone prompt for one cloud phone, through the fragment's
 * view model or brand dialog.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CommonCallBack

class NewPhoneCallback(private val fragment: CloudPhoneFragment, private val cloudPhone: CloudPhone) : CommonCallBack {
    override fun checkCallback(check: Int) {
        // Choice 3 needs phone models: it fetches them when the fragment's list is empty, else it
        // shows the brand dialog. Any other choice requests a new phone and passes whether the
        // choice was 1.
        if (check == 3) {
            if (fragment.phoneModelList.isEmpty()) fragment.viewModel.requestPhoneModel(cloudPhone.id)
            else fragment.showChooseBrandDialog(arrayListOf(cloudPhone.id))
        } else {
            fragment.viewModel.requestNewPhone(arrayListOf(cloudPhone.id), check == 1)
        }
    }
}
