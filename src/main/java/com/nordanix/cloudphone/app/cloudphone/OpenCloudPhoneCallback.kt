/*
 * Reacts to a renew prompt shown for a cloud phone. It records when the prompt was answered.
 * Confirming opens a renewal screen in CommonSupportActivity; declining requests a server token
 * for the phone at the given list position.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CommonCallBack

class OpenCloudPhoneCallback(
    private val cloudPhone: CloudPhone,
    private val fragment: CloudPhoneFragment,
    private val position: Int
) : CommonCallBack {
    override fun callback(confirm: Boolean) {
        // Stores the current time under a key made from the instanceCode, on both branches, so
        // each phone keeps its own answer time.
        SPUtils.getInstance().put("SP_SHOW_RENEW_TIP_" + cloudPhone.instanceCode, System.currentTimeMillis())
        if (confirm) {
            // A customize value of "2" opens the activation-code screen in renew mode; any other
            // value opens the renew screen with the phone passed as an extra.
            if (cloudPhone.customize == "2") {
                val intent = Intent(fragment.requestContext() as Context, CommonSupportActivity::class.java)
                intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_ACTIVATION_CODE_MAIN")
                intent.putExtra("isRenew", true)
                fragment.startActivity(intent)
            } else {
                val intent = Intent(fragment.requestContext() as Context, CommonSupportActivity::class.java)
                intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_RENEW_CLOUD_PHONE")
                intent.putExtra("cloudPhone", cloudPhone)
                fragment.startActivity(intent)
            }
        } else {
            fragment.viewModel.requestServerToken(position, cloudPhone.instanceCode)
        }
    }
}
