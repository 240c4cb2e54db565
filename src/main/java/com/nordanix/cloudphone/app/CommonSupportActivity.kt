/*
 * Hosts a single fragment chosen by a string key. Callers put one of the FRAGMENT_* constants
 * under EXTRA_FRAGMENT, and initData maps it to a fragment, passing along any further extras that
 * screen reads. An absent or unknown key shows the login screen. Two helper functions start this
 * activity with only the key set: one from an Activity that can finish itself afterwards, and one
 * from any Context with an optional fade. Screens that need extra data must be started with an
 * Intent that also carries those extras.
 */
package com.nordanix.cloudphone.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.king.frame.mvvmframe.base.BaseActivity
import com.king.frame.mvvmframe.base.BaseViewModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.AddCloudPhoneMainFragment
import com.nordanix.cloudphone.app.cloudphone.BatchOperateFragment
import com.nordanix.cloudphone.app.cloudphone.BatchRenewFragment
import com.nordanix.cloudphone.app.cloudphone.GroupInstanceManageFragment
import com.nordanix.cloudphone.app.cloudphone.GroupManageFragment
import com.nordanix.cloudphone.app.cloudphone.RenewCloudPhoneFragment
import com.nordanix.cloudphone.app.login.LoginFragment
import com.nordanix.cloudphone.app.login.ResetPasswordFragment
import com.nordanix.cloudphone.app.login.UpdatePasswordFragment
import com.nordanix.cloudphone.app.mine.AboutUsFragment
import com.nordanix.cloudphone.app.mine.ActivationCodeFragment
import com.nordanix.cloudphone.app.mine.AppSettingFragment
import com.nordanix.cloudphone.app.mine.AuthorizationRecordFragment
import com.nordanix.cloudphone.app.mine.ChooseInstanceDoProxyFragment
import com.nordanix.cloudphone.app.mine.ChooseInstanceFragment
import com.nordanix.cloudphone.app.mine.ChooseRenewInstanceFragment
import com.nordanix.cloudphone.app.mine.CloudPhoneAuthorizationFragment
import com.nordanix.cloudphone.app.mine.CloudPhoneSettingFragment
import com.nordanix.cloudphone.app.mine.CloudPhoneTransferFragment
import com.nordanix.cloudphone.app.mine.MessageCenterFragment
import com.nordanix.cloudphone.app.mine.OrderRecordFragment
import com.nordanix.cloudphone.app.mine.TransferRecordFragment
import com.nordanix.cloudphone.app.mine.UserInfoFragment
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import dagger.hilt.android.AndroidEntryPoint

/**
 * Intent extra key whose string value selects the hosted screen; each constant below must stay
 * distinct, since the when in initData matches on the value alone.
 */
const val EXTRA_FRAGMENT = "EXTRA_FRAGMENT"
const val FRAGMENT_RESET_PASSWORD = "FRAGMENT_RESET_PASSWORD"
const val FRAGMENT_RENEW_CLOUD_PHONE = "FRAGMENT_RENEW_CLOUD_PHONE"
const val FRAGMENT_GROUP_INSTANCE_MANAGE = "FRAGMENT_GROUP_INSTANCE_MANAGE"
const val FRAGMENT_USER_INFO = "FRAGMENT_USER_INFO"
const val FRAGMENT_TRANSFER = "FRAGMENT_TRANSFER"
const val FRAGMENT_AUTHORIZATION_RECORD = "FRAGMENT_AUTHORIZATION_RECORD"
const val FRAGMENT_ABOUT_US = "FRAGMENT_ABOUT_US"
/**
 * Its value differs from its name; routing only depends on the value matching no other constant.
 */
const val FRAGMENT_UPDATE_PASSWORD = "FRAGMENT_SET_PASSWORD"
const val FRAGMENT_TRANSFER_RECORD = "FRAGMENT_TRANSFER_RECORD"
const val FRAGMENT_ORDER_RECORD = "FRAGMENT_ORDER_RECORD"
const val FRAGMENT_MESSAGE_CENTER = "FRAGMENT_MESSAGE_CENTER"
const val FRAGMENT_BATCH_OPERATE = "FRAGMENT_BATCH_OPERATE"
const val FRAGMENT_IP_PROXY = "FRAGMENT_IP_PROXY"
const val FRAGMENT_ADD_CLOUD_PHONE = "FRAGMENT_ADD_CLOUD_PHONE"
const val FRAGMENT_CHOOSE_INSTANCE = "FRAGMENT_CHOOSE_INSTANCE"
const val FRAGMENT_AUTHORIZATION = "FRAGMENT_AUTHORIZATION"
const val FRAGMENT_CHOOSE_RENEW_INSTANCE = "FRAGMENT_CHOOSE_RENEW_INSTANCE"
const val FRAGMENT_CLOUD_PHONE_SETTING = "FRAGMENT_CLOUD_PHONE_SETTING"
const val FRAGMENT_APP_SETTING = "FRAGMENT_APP_SETTING"
const val FRAGMENT_ACTIVATION_CODE_MAIN = "FRAGMENT_ACTIVATION_CODE_MAIN"
const val FRAGMENT_BATCH_RENEW = "FRAGMENT_BATCH_RENEW"
const val FRAGMENT_GROUP_MANAGE = "FRAGMENT_GROUP_MANAGE"

@AndroidEntryPoint
class CommonSupportActivity : BaseActivity<BaseViewModel, ViewDataBinding>() {

    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // getStringExtra returns null when the key is missing, which falls through to the else
        // branch and the login screen.
        val fragment = when (intent.getStringExtra(EXTRA_FRAGMENT)) {
            FRAGMENT_RESET_PASSWORD -> ResetPasswordFragment.newInstance()
            FRAGMENT_UPDATE_PASSWORD -> UpdatePasswordFragment.newInstance(
                intent.getBooleanExtra(
                    "isUpdate",
                    false
                )
            )
            FRAGMENT_RENEW_CLOUD_PHONE -> {
                // Three screens make the status bar translucent as well as light: this one, the
                // add screen and the batch renew screen.
                QMUIStatusBarHelper.translucent(this)
                // The extra must be present; a missing value makes the cast to the non-null
                // CloudPhone type throw. The single phone is wrapped in a one-element list for the
                // fragment.
                val cloudPhones = arrayListOf(intent.getSerializableExtra("cloudPhone") as CloudPhone)
                RenewCloudPhoneFragment.newInstance(cloudPhones)
            }
            FRAGMENT_GROUP_INSTANCE_MANAGE -> {
                // Both ids and groups are required, and the !! throws if either is missing. The
                // LongArray is copied into an ArrayList of Long for the fragment.
                val ids = intent.getLongArrayExtra("ids")!!
                GroupInstanceManageFragment.newInstance(intent.getParcelableArrayListExtra("groups")!!, ArrayList(ids.asList()))
            }
            FRAGMENT_USER_INFO -> UserInfoFragment.newInstance()
            FRAGMENT_TRANSFER -> CloudPhoneTransferFragment.newInstance()
            FRAGMENT_AUTHORIZATION_RECORD -> AuthorizationRecordFragment.newInstance()
            FRAGMENT_ABOUT_US -> AboutUsFragment.newInstance()
            FRAGMENT_TRANSFER_RECORD -> TransferRecordFragment.newInstance()
            FRAGMENT_ORDER_RECORD -> OrderRecordFragment.newInstance()
            FRAGMENT_MESSAGE_CENTER -> MessageCenterFragment.newInstance()
            FRAGMENT_BATCH_OPERATE -> BatchOperateFragment.newInstance()
            FRAGMENT_IP_PROXY -> ChooseInstanceDoProxyFragment.newInstance()
            FRAGMENT_ADD_CLOUD_PHONE -> {
                QMUIStatusBarHelper.translucent(this)
                // A missing vipCode falls back to VIP6K, and a missing isBatch falls back to
                // false.
                AddCloudPhoneMainFragment.newInstance(
                    intent.getStringExtra("vipCode") ?: "VIP6K",
                    intent.getBooleanExtra("isBatch", false)
                )
            }
            FRAGMENT_CHOOSE_INSTANCE -> {
                ChooseInstanceFragment.newInstance(
                    intent.getIntExtra(
                        "type",
                        0
                    )
                )
            }

            FRAGMENT_AUTHORIZATION -> CloudPhoneAuthorizationFragment.newInstance()

            // skuIds is required, while a missing inputCodes list becomes an empty one.
            FRAGMENT_CHOOSE_RENEW_INSTANCE -> {
                ChooseRenewInstanceFragment.newInstance(
                    intent.getLongArrayExtra("skuIds")!!,
                    intent.getStringArrayListExtra("inputCodes") ?: arrayListOf()
                )
            }

            FRAGMENT_CLOUD_PHONE_SETTING -> CloudPhoneSettingFragment.newInstance()
            FRAGMENT_APP_SETTING -> AppSettingFragment.newInstance()
            FRAGMENT_ACTIVATION_CODE_MAIN -> ActivationCodeFragment.newInstance(
                intent.getBooleanExtra(
                    "isRenew",
                    false
                )
            )
            FRAGMENT_BATCH_RENEW -> {
                QMUIStatusBarHelper.translucent(this)
                BatchRenewFragment.newInstance()
            }
            FRAGMENT_GROUP_MANAGE -> GroupManageFragment.newInstance()
            else -> LoginFragment.newInstance()
        }
        // The fragment is built on every call but only attached on a fresh start. After recreation
        // the fragment manager restores the one already in the container, so that one is kept
        // rather than replaced by a new instance. commitNow attaches the fragment before initData
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_support
    }

    override fun isBinding(): Boolean {
        return false
    }

}

/**
 * Only the screen key is put on the Intent, so this suits screens whose fragments read no required
 * extras. With needFinish the caller is finished right after the start, which drops it from the
 * back stack.
 */
fun Activity.openActivity(extraFragment: String, needFinish: Boolean = false) {
    val intent = Intent(this, CommonSupportActivity::class.java)
    intent.putExtra(EXTRA_FRAGMENT, extraFragment)
    startActivity(intent)
    if (needFinish){
        finish()
    }
}

/**
 * The same screen start from a fragment or adapter: with anim the new screen fades in over the
 * caller.
 */
fun openActivity(context: Context, extraFragment: String, anim: Boolean = false) {
    val intent = Intent(context, CommonSupportActivity::class.java)
    intent.putExtra(EXTRA_FRAGMENT, extraFragment)
    context.startActivity(intent)
    // The fade can only be applied when the context is an Activity; for other contexts anim is
    // ignored.
    if (anim && context is Activity) {
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
