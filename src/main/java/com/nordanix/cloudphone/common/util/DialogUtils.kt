/*
 * Builds and returns the app's pop-up dialogs: centered ones (CenterCommonDialog), bottom sheets
 * (CommonBottomDialog) and loading spinners (LoadingDialog). Each builder follows the same order:
 * create the dialog from a layout, call initView, then look up views in customView (or getView)
 * and attach click listeners. Choices and typed text live in the widgets or in local vars captured
 * by the listeners. The result reaches the caller only through the callback, fired on confirm. The
 * network tip dialog also reads and writes SPUtils preferences.
 */
package com.nordanix.cloudphone.common.util

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.ChangePayWayCallBack
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.UpdateNameCallBack
import com.nordanix.cloudphone.common.widget.dialog.CenterCommonDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonBottomDialog
import com.nordanix.cloudphone.common.widget.dialog.LoadingDialog

object DialogUtils {
    fun showLoginTipsDialog(
        context: Context,
        tips: String
    ): CenterCommonDialog {
        // The third argument false is also passed by the privacy and connect-error builders; the
        // other builders use the two-argument newInstance. The only button just dismisses, so this
        // builder reports nothing back.
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_login_warning, false)
        commonDialog.initView()
        val customView = commonDialog.customView
        customView.findViewById<TextView>(R.id.tvTips).text = tips
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    fun showPrivacyPolicyDialog(
        context: Context,
        callback: CommonCallBack
    ): CenterCommonDialog {
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_privacy_policy, false)
        commonDialog.initView()
        val customView = commonDialog.customView
        val tvContent = customView.findViewById<QMUISpanTouchFixTextView>(R.id.tvContent)
        // The default movement method is set before the spanned text is assigned, so the clickable
        // parts built by generatePrivacyPolicyAgreementSp can respond to touches.
        tvContent.setMovementMethodDefault()
        // The same callback is handed to the span builder, so link taps inside the text may also
        // reach it, apart from the two buttons below.
        tvContent.text = CloudPhoneUtils.generatePrivacyPolicyAgreementSp(
            tvContent, context.getString(R.string.privacy_policy_content), callback)
        // Cancel reports false and confirm reports true, each after dismissing, so the caller sees
        // one boolean per button press.
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
            callback.callback(false)
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            commonDialog.dismissDialog()
            callback.callback(true)
        }
        return commonDialog
    }

    fun showLoadingDialog(
        context: Context,
    ): LoadingDialog {
        val loadingDialog: LoadingDialog = LoadingDialog.newInstance(context, R.layout.dialog_layout_loading)
        loadingDialog.initView()
        return loadingDialog
    }

    /**
     * 加载弹窗（自定义文案）
     */
    fun showLoadingDialog(
        context: Context,
        loadingText: String,
    ): LoadingDialog {
        val loadingDialog: LoadingDialog = LoadingDialog.newInstance(context, R.layout.dialog_layout_loading)
        loadingDialog.initView()
        // Same as the plain overload, but tvLoading is overwritten after initView, replacing the
        // text the layout gives it.
        loadingDialog.getView().findViewById<TextView>(R.id.tvLoading).text = loadingText
        return loadingDialog
    }

    fun showReplaceDeviceDialog(
        context: Context,
        callback: CommonCallBack
    ): CenterCommonDialog {
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_replace_device)
        commonDialog.initView()
        val customView = commonDialog.customView
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        // Here the callback runs before dismissDialog; in showTipDialog the order is the other way
        // round.
        customView.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            callback.callback()
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    fun showTipDialog(
        context: Context,
        callback: CommonCallBack
    ): CenterCommonDialog {
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_network_tip)
        commonDialog.initView()
        val customView = commonDialog.customView
        val checkBox = customView.findViewById<CheckBox>(R.id.checkBox)
        // The checkbox starts from the value saved by the last confirm, or false if nothing was
        // saved yet.
        checkBox.isChecked = SPUtils.getInstance().getBoolean("SP_NET_TIP_CHECK", false)
        // Cancel dismisses without saving, so toggling the box and then cancelling leaves the
        // stored flag unchanged.
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            commonDialog.dismissDialog()
            // The flag is saved before the callback runs, so a callback that reads
            // SP_NET_TIP_CHECK sees the new value.
            SPUtils.getInstance().put("SP_NET_TIP_CHECK", checkBox.isChecked)
            // The show-time stamp is written only when the box is checked; unchecking keeps the
            // old stamp but stores the flag as false.
            if (checkBox.isChecked) {
                SPUtils.getInstance().put("SP_NET_TIP_SHOW_TIME", System.currentTimeMillis())
            }
            callback.callback()
        }
        return commonDialog
    }

    fun showConnectErrorDialog(
        context: Context,
        errCode: Int,
        callback: CommonCallBack
    ): CenterCommonDialog {
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_share_success, false)
        commonDialog.initView()
        val customView = commonDialog.customView
        customView.findViewById<TextView>(R.id.tvTitle).text = "提示"
        // Known codes map to fixed messages, and several codes can share one message; for example
        // -102 and 40004 give the same text. Any code not listed falls into the else branch, which
        // adds a formatted error code.
        customView.findViewById<TextView>(R.id.tvContent).text = when (errCode) {
            -100 -> {
                "云手机初始化失败，请稍后重试！"
            }
            -101 -> {
                "连接云手机失败，请稍后再重新连接！"
            }
            -102 -> {
                "长时间未操作,云手机已自动断开连接！"
            }
            40004, 196614, 60309014 -> {
                "长时间未操作,云手机已自动断开连接！"
            }
            40007, 196613, 60309009 -> {
                "云手机已在其它客户端上打开，已自动断开连接！"
            }
            771 -> {
                "云手机正在重启或已断开连接，请稍后再重新连接！"
            }
            40006, 196626 -> {
                "云手机已到期!"
            }
            11012, 40009 -> {
                "云手机正在重启，请1-2分钟后再尝试重新打开连接！"
            }
            196646, 60309013 -> {
                "云手机连接失败或已在其它客户端上打开，已自动断开连接！"
            }
            else -> {
                "云手机连接中断,请退出云手机并重新连接!错误代码:${
                    when {
                        errCode.toString().startsWith("196") -> {
                            errCode.toString().replaceFirst("196", "E01-")
                        }
                        errCode.toString().startsWith("6030") -> {
                            errCode.toString().replaceFirst("6030", "E02-")
                        }
                        else -> {
                            "E03-${errCode}"
                        }
                    }
                }"
            }
        }
        // The layout's confirm button is relabelled, and its click both dismisses the dialog and
        // fires the callback, so every error ends at the same caller action.
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).text = "退出云手机"
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            commonDialog.dismissDialog()
            callback.callback()
        }
        return commonDialog
    }

    /**
     * 编辑或新增分组
     */
    fun showEditGroupNameDialog(
        context: Context,
        groupName: String? = null,
        callback: UpdateNameCallBack
    ): CommonBottomDialog {
        val commonDialog = CommonBottomDialog.newInstance(context, R.layout.dialog_edit_group_name)
        commonDialog.initView()
        val customView = commonDialog.customView
        val tvTitle = customView.findViewById<TextView>(R.id.title)
        // A null groupName selects add mode, and any non-null value selects rename mode, even "".
        // In add mode the field starts empty.
        if (groupName == null) {
            tvTitle.text = "新增分组"
        } else {
            tvTitle.text = "修改分组名称"
        }
        val etName = customView.findViewById<EditText>(R.id.etName)
        etName.setText(groupName?:"")
        customView.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            etName.setText("")
        }
        customView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            // Only an empty field is rejected. Whitespace-only text passes, because isNullOrEmpty
            // does not trim. On rejection the dialog stays open.
            if (etName.text.isNullOrEmpty()) {
                Utils.showToast("请输入分组名称")
                return@setOnClickListener
            }
            // The callback runs before dismissDialog, and only with non-empty text.
            callback.callback(etName.text.toString())
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    /**
     * 更换头像
     */
    fun showChangeAvatarDialog(
        context: Context
    ): CommonBottomDialog {
        val commonDialog = CommonBottomDialog.newInstance(context, R.layout.dialog_exchange_avatar)
        commonDialog.initView()
        val customView = commonDialog.customView
        // Only tv_report_cancel gets a listener here, and it just dismisses.
        customView.findViewById<TextView>(R.id.tv_report_cancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    /**
     * 修改昵称
     */
    fun showUpdateNameDialog(
        context: Context,
        oldName: String,
        callback: UpdateNameCallBack
    ): CommonBottomDialog {
        // Reuses the group-name layout, replacing its title and hint. Clear, close, cancel and the
        // empty-text check behave as in showEditGroupNameDialog.
        val commonDialog = CommonBottomDialog.newInstance(context, R.layout.dialog_edit_group_name)
        commonDialog.initView()
        val customView = commonDialog.customView
        val tvTitle = customView.findViewById<TextView>(R.id.title)
        tvTitle.text = "修改昵称"
        val etName = customView.findViewById<EditText>(R.id.etName)
        etName.hint = "请输入昵称"
        etName.setText(oldName)
        customView.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            etName.setText("")
        }
        customView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            if (etName.text.isNullOrEmpty()) {
                Utils.showToast("请输入昵称")
                return@setOnClickListener
            }
            callback.callback(etName.text.toString())
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    fun showChoosePayWayDialog(
        context: Context,
        payWay: Int,
        callback: ChangePayWayCallBack
    ): CommonBottomDialog {
        // payWayT holds the current choice and is captured by the row listeners. Tapping the
        // Alipay row sets 1 and tapping the WeChat row sets 3. Confirm passes whichever value was
        // set last.
        var payWayT: Int = payWay
        val commonDialog = CommonBottomDialog.newInstance(context, R.layout.dialog_choose_pay_way)
        commonDialog.initView()
        val customView = commonDialog.customView
        val ivAlipay = customView.findViewById<ImageView>(R.id.ivAlipay)
        val ivWechat = customView.findViewById<ImageView>(R.id.ivWechat)
        // Any payWay other than 1 marks the WeChat icon as checked. payWayT still keeps the passed
        // value until a row is tapped: with payWay 2 and no tap, confirm reports 2.
        if (payWay==1) {
            ivAlipay.setImageResource(R.mipmap.icon_renew_device_check)
            ivWechat.setImageResource(R.mipmap.icon_renew_device_uncheck)
        } else {
            ivWechat.setImageResource(R.mipmap.icon_renew_device_check)
            ivAlipay.setImageResource(R.mipmap.icon_renew_device_uncheck)
        }
        customView.findViewById<LinearLayout>(R.id.llAlipay).setOnClickListener {
            ivAlipay.setImageResource(R.mipmap.icon_renew_device_check)
            ivWechat.setImageResource(R.mipmap.icon_renew_device_uncheck)
            payWayT = 1
        }
        customView.findViewById<LinearLayout>(R.id.llWechat).setOnClickListener {
            ivWechat.setImageResource(R.mipmap.icon_renew_device_check)
            ivAlipay.setImageResource(R.mipmap.icon_renew_device_uncheck)
            payWayT = 3
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            callback.callback(payWayT)
            commonDialog.dismissDialog()
        }
        // Close dismisses without calling the callback, so a changed choice is dropped.
        customView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            commonDialog.dismissDialog()
        }
        return commonDialog
    }

    fun showChooseWayDialog(
        context: Context,
        callback: (Int) -> Unit
    ): CenterCommonDialog {
        // -1 means nothing has been chosen yet. Tapping llAdd sets 0 and tapping llRenew sets 1.
        // Both icons start as the layout defines them, since no initial image is set here.
        var check: Int = -1
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_choose_activation_way)
        commonDialog.initView()
        val customView = commonDialog.customView
        val ivCheckAdd = customView.findViewById<ImageView>(R.id.ivCheckAdd)
        val ivCheckRenew = customView.findViewById<ImageView>(R.id.ivCheckRenew)
        customView.findViewById<LinearLayout>(R.id.llAdd).setOnClickListener {
            check = 0
            ivCheckAdd.setImageResource(R.mipmap.icon_renew_device_check)
            ivCheckRenew.setImageResource(R.mipmap.icon_renew_device_uncheck)
        }
        customView.findViewById<LinearLayout>(R.id.llRenew).setOnClickListener {
            check = 1
            ivCheckRenew.setImageResource(R.mipmap.icon_renew_device_check)
            ivCheckAdd.setImageResource(R.mipmap.icon_renew_device_uncheck)
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Confirm is refused with a toast until a row has been tapped. After that the dialog
            // is dismissed first, and only then is the chosen 0 or 1 passed on.
            if (check == -1) {
                Utils.showToast("请选择激活码使用方式！")
            } else {
                commonDialog.dismissDialog()
                callback.invoke(check)
            }
        }
        return commonDialog
    }

    fun showRedeemDeviceDialog(
        context: Context,
        code: String = "",
        callback: (String) -> Unit
    ): CenterCommonDialog {
        val commonDialog = CenterCommonDialog.newInstance(context, R.layout.dialog_redeem_device)
        commonDialog.initView()
        val customView = commonDialog.customView
        val etCode = customView.findViewById<EditText>(R.id.etCode)
        // The field is prefilled with code; with the default "" it starts empty.
        etCode.setText(code)
        customView.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            etCode.setText("")
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            commonDialog.dismissDialog()
        }
        customView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            // As in the name dialogs, only an empty field is rejected and the dialog stays open.
            // Text that is not empty is passed on as typed, then the dialog is dismissed.
            if (etCode.text.isNullOrEmpty()) {
                Utils.showToast("请输入兑换码")
                return@setOnClickListener
            }
            callback.invoke(etCode.text.toString())
            commonDialog.dismissDialog()
        }
        return commonDialog
    }
}
