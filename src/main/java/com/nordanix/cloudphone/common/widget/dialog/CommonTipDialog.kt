/*
 * Builds a two-button confirmation dialog whose title, body and button labels must be set through
 * newInstance, because initView reads lateinit fields that only newInstance assigns. When the body
 * contains one of two agreement phrases, initView makes the bracketed terms tappable, and each tap
 * opens WebViewActivity with a "title" extra naming the page. Cancel and the close icon report
 * false to the callback. Confirm calls the no-argument callback and then the true one. All three
 * then dismiss the dialog.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.Utils

class CommonTipDialog(mContext: Context) : BaseDialog(mContext) {

    /**
     * These fields stay unset on an instance built with the plain constructor, so reading titleStr
     * in initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var titleStr: String
    private lateinit var contentStr: String
    private lateinit var cancelStr: String
    private lateinit var confirmStr: String
    private lateinit var callback: CommonCallBack
    /**
     * This flag is handed unchanged to BaseDialog's setContentView as its second argument.
     */
    private var canTouchClose = true

    companion object{
        /***
         * 初始化内容
         */
        fun newInstance(
            mContext: Context, titleStr: String, contentStr: String, cancelStr: String = "取消",
            confirmStr: String = "确认", canTouchClose: Boolean = true, callback: CommonCallBack
        ): CommonTipDialog {
            // Only titleStr, contentStr and callback have no default; cancelStr and confirmStr
            // fall back to 取消 and 确认, and canTouchClose falls back to true.
            val commonTipDialog = CommonTipDialog(mContext)
            commonTipDialog.titleStr = titleStr
            commonTipDialog.contentStr = contentStr
            commonTipDialog.cancelStr = cancelStr
            commonTipDialog.confirmStr = confirmStr
            commonTipDialog.canTouchClose = canTouchClose
            commonTipDialog.callback = callback
            return commonTipDialog
        }
    }

    /**
     * 初始化布局
     */
    override fun initView() {
        val inflater = LayoutInflater.from(mContext)
        contentView = inflater.inflate(R.layout.dialog_common_center, null)

        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        val tvContent = contentView.findViewById<TextView>(R.id.tvContent)
        val ivClose = contentView.findViewById<ImageView>(R.id.ivClose)
        val btnCancel = contentView.findViewById<QMUIRoundButton>(R.id.btnCancel)
        val btnConfirm = contentView.findViewById<QMUIRoundButton>(R.id.btnConfirm)

        //赋值
        tvTitle.text = titleStr
        tvContent.text = contentStr
        // The checks run in order, so a body containing both phrases only gets the
        // membership-agreement link; a body with neither stays plain text.
        if (contentStr.contains("我已阅读并同意")) {//会员服务协议
            // The lambda, tied to 《会员服务协议》, uses the dialog's mContext and sends "vip" as the
            // title extra.
            Utils.spanTouchFix(tvContent, contentStr, "《会员服务协议》") {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("title" ,"vip")
                mContext.startActivity(intent)
            }
        }else if (contentStr.contains("请先阅读并同意")){//用户协议 隐私政策 免责声明
            // Both lists are built in matching order: 《用户协议》 goes with "agreement", 《隐私政策》 with
            // "privacy" and 《免责声明》 with "relief", so adding or moving a term means changing both
            // lists together.
            val stringList = ArrayList<String>()
            val functions = ArrayList<View.OnClickListener>()
            stringList.add("《用户协议》")
            stringList.add("《隐私政策》")
            stringList.add("《免责声明》")
            functions.add(View.OnClickListener {
                // The intent is built from the clicked view's context, not from mContext.
                val intent = Intent(it.context, WebViewActivity::class.java)
                intent.putExtra("title" ,"agreement")
                it.context.startActivity(intent)
            })
            functions.add(View.OnClickListener {
                val intent = Intent(it.context, WebViewActivity::class.java)
                intent.putExtra("title" ,"privacy")
                it.context.startActivity(intent)
            })
            functions.add(View.OnClickListener {
                val intent = Intent(it.context, WebViewActivity::class.java)
                intent.putExtra("title" ,"relief")
                it.context.startActivity(intent)
            })
            Utils.multiSpanTouchFix(tvContent, contentStr, stringList,functions)
        }
        btnCancel.text = cancelStr
        btnConfirm.text = confirmStr

        //点击监听
        ivClose.visibility = View.GONE
        ivClose.setOnClickListener {
            callback.callback(false)
            dismissDialog()
        }
        btnCancel.setOnClickListener{
            callback.callback(false)
            dismissDialog()
        }
        // Callers see two calls on confirm, first callback() and then callback(true), before the
        // dialog is dismissed.
        btnConfirm.setOnClickListener {
            callback.callback()
            callback.callback(true)
            dismissDialog()
        }

        //加载布局
        setContentView(contentView, canTouchClose, 0.8f)
    }
}
