/*
 * Shows a reminder either as one image or as a title and content text, depending on whether the
 * reminder's imageUrl is null or empty. In image mode the text area is hidden and Glide loads the
 * picture as a Bitmap with rounded corners. When the bitmap arrives, the callback sizes the
 * ImageView to the picture's aspect ratio before showing it. The close icon only dismisses. A
 * debounced tap on the image passes the reminder's url, activityType, vipCode and lowVersion to
 * handlerActivityClick, then dismisses. The finished view goes to setContentView at the end of
 * initView.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ReminderData
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.handlerActivityClick
import com.nordanix.cloudphone.common.widget.MaxHeightNestedScrollView

class ReminderDialog(mContext: Context,private val reminder: ReminderData): BaseDialog(mContext){
    override fun initView() {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reminder, null)
        val nsvReminder = itemView.findViewById<MaxHeightNestedScrollView>(R.id.nsvReminder)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
        val btnJump = itemView.findViewById<QMUIRoundButton>(R.id.btnJump)
        val ivReminder = itemView.findViewById<ImageView>(R.id.ivReminder)
        val ivClose = itemView.findViewById<ImageView>(R.id.ivClose)
        if(!reminder.imageUrl.isNullOrEmpty()){
            nsvReminder.visibility = View.GONE
            ivReminder.visibility = View.VISIBLE
            // RoundedCorners(10) rounds the corners with a 10‑pixel radius as part of the bitmap
            // transform, so the bitmap is already rounded when onResourceReady receives it.
            val options = RequestOptions.bitmapTransform(RoundedCorners(10))
            Glide.with(mContext)
                .asBitmap()
                .load(reminder.imageUrl)
                .apply(options)
                .into(object : SimpleTarget<Bitmap>() {
                    // Runs later than initView, after the load finishes, so the image's final size
                    // is set only at that point.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // 取屏幕宽度的80%作为图片宽度
                        val width = (ScreenUtils.getAppScreenWidth() * 0.8).toInt()
                        // 获取图片宽高
                        val bitmapWidth = resource.width
                        val bitmapHeight = resource.height
                        LogUtils.showLogE("width:$bitmapWidth,height:$bitmapHeight")
                        // 计算图片实际显示高度
                        val layoutParams =
                            ivReminder.layoutParams as FrameLayout.LayoutParams
                        layoutParams.width = width
                        // Keeps the picture's aspect ratio in integer math, multiplying before
                        // dividing so the result is truncated only once. For example, an app
                        // screen width of 1080 gives width 864, and a 600x900 bitmap then gets
                        // height 864*900/600 = 1296.
                        layoutParams.height = width * bitmapHeight / bitmapWidth
                        ivReminder.layoutParams = layoutParams
                        // 将图片显示
                        ivReminder.setImageBitmap(resource)
                        ivReminder.visibility = View.VISIBLE
                    }
                })
        }else{
            nsvReminder.visibility = View.VISIBLE
            ivReminder.visibility = View.GONE
            ivReminder.visibility = View.VISIBLE
            tvTitle.text = reminder.title
            tvContent.text = reminder.content
            // The jump button appears only for activityType 4, and only in text mode, because the
            // image branch never touches it.
            btnJump.visibility = if (reminder.activityType == 4) View.VISIBLE else View.GONE
        }

        ivClose.setOnClickListener { dismissDialog() }

        // ClickUtils global debouncing drops repeated taps in quick succession. The handler runs
        // before dismissDialog so the action starts while mContext's dialog is still active.
        ClickUtils.applyGlobalDebouncing(ivReminder){
            handlerActivityClick(reminder.url, reminder.activityType, reminder.vipCode, mContext, reminder.lowVersion)
            dismissDialog()
        }

        ClickUtils.applyGlobalDebouncing(btnJump){
            val activityType = reminder.activityType
            dismissDialog()
        }

        setContentView(itemView,true,false,0.8f, Gravity.CENTER_CUSTOM)
    }
}
