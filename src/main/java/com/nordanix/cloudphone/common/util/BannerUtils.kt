/*
 * Opens the page a banner entry points to: a WebView for an H5 link with the user id appended, or
 * the add cloud phone screen for type 4 without a link. joinQQGroup opens a QQ group link and
 * reports whether an app handled it.
 */
package com.nordanix.cloudphone.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.WebViewActivity

fun handlerActivityClick(
    h5Url: String?,
    type: Int,
    vipCode: String?,
    mContext: Context,
    lowVersion: Boolean = false
) {
    if (lowVersion) {
        Utils.showToast("当前app版本过低，请升级app！")
        return
    }
    // An empty link with any type other than 4 does nothing.
    if (h5Url.isNullOrEmpty()) {
        // 无 H5 链接且 type 为 4 时打开添加云手机页面
        if (type == 4) {
            val intent = Intent(mContext, CommonSupportActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_ADD_CLOUD_PHONE")
            if (vipCode != null && vipCode.isNotEmpty()) {
                intent.putExtra("vipCode", vipCode)
            } else {
                intent.putExtra("vipCode", "VIP6K")
            }
            mContext.startActivity(intent)
        }
    } else {
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("title", "")
        intent.putExtra(
            "url",
            h5Url + (if (h5Url.contains("?")) "&" else "?") + "userId=" + SPUtils.getInstance().getInt("SP_USER_ID")
        )
        mContext.startActivity(intent)
    }
}

private fun joinQQGroup(key: String = "YOUR_QQ_GROUP_KEY", mContext: Context): Boolean {
    val intent = Intent()
    intent.data =
        Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
    // startActivity throws when no app handles the scheme, so false means QQ could not be opened.
    return try {
        mContext.startActivity(intent)
        true
    } catch (e: Exception) {
        Utils.showToast("您的手机尚未安装QQ")
        false
    }
}
