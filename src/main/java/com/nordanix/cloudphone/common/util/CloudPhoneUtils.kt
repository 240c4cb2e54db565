/*
 * Builds display pieces for cloud phone list and agreement screens: clickable spans over fixed
 * titles, countdown strings, screenshot loading, press feedback, brand grouping, a WeChat customer
 * service launch and short VIP labels. The functions keep no shared state. The only state that
 * lives across calls is the caller's timer map passed to reloadTime. reloadTime relies on
 * generateTime to render each tick. The span builders and the VIP formatters each work only on
 * what they are given.
 */
package com.nordanix.cloudphone.common.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.PhoneModel
import com.nordanix.cloudphone.app.mvvm.data.VipVersion
import com.nordanix.cloudphone.common.base.CommonCallBack
import java.util.concurrent.TimeUnit

/**
 * 云手机规格工具类
 */
object CloudPhoneUtils {

    /**
     * Three refresh steps ordered fast, middle, slow by increasing value: 1000, 1500 and 2000.
     */
    const val REFRESH_FAST_REQ = 1000L
    const val REFRESH_MIDDLE_REQ = 1500L
    const val REFRESH_SLOW_REQ = 2000L

    /**
     * Runs three separate scans, one per bracketed title, and wraps every occurrence in a
     * touchable span whose click passes "agreement", "privacy" or "relief" to callBack. Text with
     * none of the titles comes back as an unstyled SpannableString.
     */
    fun generatePrivacyPolicyAgreementSp(tv: TextView, text: String, callBack: CommonCallBack): SpannableString {
        val ss = SpannableString(text)
        var startIndex = 0
        // startIndex never goes negative here, so the loop ends only through the break when
        // indexOf finds no further match.
        while (startIndex > -1) {
            val signStartIndex = text.indexOf("《用户协议》", startIndex)
            if (signStartIndex <= -1) {
                break
            }
            // Each title is six characters including its brackets, so the span covers the whole
            // title, and the next search starts after it instead of matching the same occurrence
            // again.
            startIndex = signStartIndex + 6
            val signDrawableClick: QMUITouchableSpan = object : QMUITouchableSpan(
                tv,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color
            ) {
                override fun onSpanClick(widget: View) {
                    callBack.callback("agreement")
                }
            }
            // INCLUSIVE_EXCLUSIVE means text inserted at the title's start joins the span, while
            // text inserted right after it does not.
            ss.setSpan(signDrawableClick, signStartIndex, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The search restarts from 0 because each title may appear anywhere in the text,
        // independent of where the previous title was found.
        startIndex = 0
        while (startIndex > -1) {
            val signStartIndex = text.indexOf("《隐私政策》", startIndex)
            if (signStartIndex <= -1) {
                break
            }
            startIndex = signStartIndex + 6
            val signDrawableClick: QMUITouchableSpan = object : QMUITouchableSpan(
                tv,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color
            ) {
                override fun onSpanClick(widget: View) {
                    callBack.callback("privacy")
                }
            }
            ss.setSpan(signDrawableClick, signStartIndex, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        startIndex = 0
        while (startIndex > -1) {
            val signStartIndex = text.indexOf("《免责声明》", startIndex)
            if (signStartIndex <= -1) {
                break
            }
            startIndex = signStartIndex + 6
            val signDrawableClick: QMUITouchableSpan = object : QMUITouchableSpan(
                tv,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color
            ) {
                override fun onSpanClick(widget: View) {
                    callBack.callback("relief")
                }
            }
            ss.setSpan(signDrawableClick, signStartIndex, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    /**
     * Wraps each occurrence of the six-character phrase in a span that uses the same color for
     * normal and pressed states, with an empty click handler, so the phrase is styled but tapping
     * it does nothing.
     */
    fun generateAgreementSp(tv: TextView, text: String): SpannableString {
        val ss = SpannableString(text)
        var startIndex = 0
        while (startIndex > -1) {
            val signStartIndex = text.indexOf("新人免费领取", startIndex)
            if (signStartIndex <= -1) {
                break
            }
            startIndex = signStartIndex + 6
            val signDrawableClick: QMUITouchableSpan = object : QMUITouchableSpan(
                tv,
                R.attr.app_skin_span_unclick_text_color,
                R.attr.app_skin_span_unclick_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_normal_bg_color
            ) {

                override fun onSpanClick(widget: View) {
                }
            }
            ss.setSpan(signDrawableClick, signStartIndex, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    /**
     * Takes milliseconds and picks the coarsest unit that is non-zero. For example, 90061000 ms
     * gives 90061 s, which splits into 1 day, 1 hour, 1 minute and 1 second.
     */
    fun generateTime(time: Long, isAuthorized: Boolean, isSingleCard: Boolean = true): String {
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val day = hours / 24
        return if (day > 0) {
            val lastHours = hours - day * 24
            // Within the day branch, seconds are shown only when hours and minutes are both zero.
            // So 90061000 ms renders as " 1天01小时01分钟", and %2d pads a single-digit day with a
            // space.
            if (lastHours == 0 && minutes == 0) {
                String.format("%2d天%02d小时%02d分钟%02d秒", day, lastHours, minutes, seconds)
            } else {
                String.format("%2d天%02d小时%02d分钟", day, lastHours, minutes)
            }
        } else if (hours > 0) {
            String.format("%02d小时%02d分钟%02d秒", hours, minutes, seconds)
        } else if (minutes > 0) {
            String.format("%02d分钟%02d秒", minutes, seconds)
        } else {
            String.format("%02d秒", seconds)
        }
    }

    /**
     * 加载云手机截图
     */
    fun loadScreenshot(context: Context, ivPhone: QMUIRadiusImageView, item: CloudPhone) {
        try {
            // A signature of the current time makes every call a new cache key, so Glide refetches
            // the screenshot instead of reusing a cached copy.
            val options = RequestOptions().signature(ObjectKey(System.currentTimeMillis()))
            // The view's current drawable serves as both placeholder and error image, so the
            // previous picture stays visible while loading or on failure.
            Glide.with(context).applyDefaultRequestOptions(options).asBitmap()
                .load(item.screenshot).placeholder(ivPhone.drawable).error(ivPhone.drawable)
                .into(object : BitmapImageViewTarget(ivPhone) {
                    // Null or recycled bitmaps are skipped, leaving the existing image in place.
                    override fun setResource(resource: Bitmap?) {
                        if (null != resource && !resource.isRecycled) ivPhone.setImageBitmap(resource)
                    }
                })
        } catch (e: Exception) {
            // On an exception the view keeps its current drawable.
            ivPhone.setImageDrawable(ivPhone.drawable)
        }
    }

    /**
     * Binds a list item's expiry countdown. It cancels any timer already attached to this row's
     * expiry TextView, then either starts a one-second CountDownTimer or shows the expired text at
     * once when expireSeconds is not positive.
     */
    fun reloadTime(
        holder: BaseViewHolder,
        context: Context,
        countDownMap: SparseArray<CountDownTimer>?,
        item: CloudPhone,
        callBack: (CloudPhone) -> Unit
    ) {
        val qflContent = holder.getView<QMUIRoundFrameLayout>(R.id.qflContent)
        // The row's qflContent background must be a QMUIRoundButtonDrawable, or this cast throws.
        val drawable: QMUIRoundButtonDrawable = qflContent.background as QMUIRoundButtonDrawable
        drawable.setStrokeColors(ColorStateList.valueOf(Color.parseColor("#999999")))
        val llTips = holder.getView<FrameLayout>(R.id.llTips)
        val flSimpleTips = holder.getView<QMUIRoundFrameLayout>(R.id.flSimpleTips)
        val flSpecificTips = holder.getView<QMUIRoundFrameLayout>(R.id.flSpecificTips)
        val flRenewTips = holder.getView<QMUIRoundFrameLayout>(R.id.flRenewTips)
        val tvTips = holder.getView<TextView>(R.id.tvTips)
        val tvTip1 = holder.getView<TextView>(R.id.tvTip1)
        SPUtils.getInstance().getStringSet("SP_HAS_SHOW_TIPS")
        SPUtils.getInstance().getStringSet("SP_7DAY_HAS_SHOW_TIPS")
        val spannableString =
            Html.fromHtml(context.getString(R.string.string_format_preferential_tips))
        holder.setText(R.id.tvTip2, spannableString)
        val tvExpireTime = holder.getView<TextView>(R.id.tvExpireTime)
        // Timers are keyed by the TextView's hashCode. When a recycled holder is rebound, the same
        // view finds and cancels its old timer, so two timers never write to one row.
        val countDownTimerNew = countDownMap?.get(tvExpireTime.hashCode())
        if (countDownTimerNew != null) {
            countDownTimerNew.cancel()
            countDownMap?.remove(tvExpireTime.hashCode())
        }
        if (item.expireSeconds > 0) {
            // Adding 500 ms makes each tick fall about half a second inside a whole second. For
            // example, 10 s becomes 10500 ms, so time/1000 reads 10, 9, 8 and so on.
            val totalTime = TimeUnit.SECONDS.toMillis(item.expireSeconds) + 500
            val step = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)
            val countDownTimer: CountDownTimer =
                object : CountDownTimer(totalTime, step) {
                    override fun onTick(time: Long) {
                        // The remaining seconds are written back to the item, so a later rebind
                        // restarts the countdown from where it is now.
                        item.expireSeconds = time / 1000
                        (tvExpireTime as TextView).text =
                            generateTime(time, item.isAuthorized == 1, false)
                    }

                    // On finish the item is marked expired with 0 and the tips are hidden. Only
                    // then is callBack invoked, so the caller sees the updated item.
                    override fun onFinish() {
                        tvExpireTime.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
                        llTips.visibility = View.GONE
                        item.expireSeconds = 0L
                        callBack(item)
                    }
                }.start()
            // Without a map the timer is still started, but nothing can cancel it on a later
            // rebind.
            if (null != countDownMap) {
                countDownMap.put(tvExpireTime.hashCode(), countDownTimer)
            }
        } else {
            // The label depends on isAuthorized: value 1 shows the authorization-expired text, and
            // any other value shows the phone-expired text.
            tvExpireTime.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
            llTips.visibility = View.GONE
        }
        qflContent.background = drawable
    }


    /**
     * 持续触摸改变透明度
     */
    fun changeAlpha(vararg views: View) {
        // Replaces each view's existing touch listener. Down and move events dim the view to 0.7,
        // and up or cancel restores 1.0.
        views.forEach {
            it.setOnTouchListener { view, motionEvent ->
                if(motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL)
                    view.alpha = 1.0f
                else
                    view.alpha = 0.7f
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                false
            }
        }
    }

    /**
     * Groups models by brand, keeping input order within each brand's list. For example, [A1, A2,
     * B1, A3] gives A to [A1, A2, A3] and B to [B1]. Empty input gives an empty map. Key order
     * follows HashMap, not the input.
     */
    fun getMapByList(phoneModels: ArrayList<PhoneModel>): HashMap<String, ArrayList<PhoneModel>> {
        val hashMap = HashMap<String, ArrayList<PhoneModel>>()
        if (phoneModels.isNotEmpty()) {
            var categoryTile = phoneModels[0].brand
            hashMap[categoryTile] = ArrayList()
            phoneModels.forEach {
                // Both branches append the model to the list of its own brand. categoryTile only
                // tracks the brand of the previous model, so non-adjacent repeats of a brand still
                // merge into one list.
                if (it.brand == categoryTile) {
                    if (hashMap[categoryTile] == null) {
                        hashMap[categoryTile] = ArrayList()
                    }
                    hashMap[categoryTile]!!.add(it)
                } else {
                    if (hashMap[it.brand] == null) {
                        hashMap[it.brand] = ArrayList()
                    }
                    hashMap[it.brand]!!.add(it)
                    categoryTile = it.brand
                }
            }
        }
        return hashMap
    }

    /**
     * 直接打开微信客服
     */
    fun openWechatKF(context: Context, kfUrl: String = "YOUR_KF_ID") {
        // The open request is sent only when the installed WeChat reports an API level at or above
        // the fixed threshold; otherwise the call returns silently with no request.
        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val timelineSupported = iwxapi.wxAppSupportAPI >= 0x2800073A
        if (timelineSupported) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = "YOUR_CORP_ID"
            // kfUrl is appended as the last path segment of the customer service link.
            req.url = "https://work.weixin.qq.com/kfid/$kfUrl"
            iwxapi.sendReq(req)
        }
    }

    /**
     * Splits the key on "-" and maps the family in the first part and the version in the second
     * part to a label and a number. For example, "huawei-V9" gives "安卓9/H" with 14.
     */
    fun formatVipVersion(versionKey: String): VipVersion {
        val array = versionKey.split("-")
        when(array[0]) {
            "baidu" -> {
                // For a known family the key needs at least one "-", or array[1] is out of range
                // and throws.
                when(array[1]) {
                    "V10" -> return VipVersion(versionKey, "安卓10/B", 0)
                    "V8" -> return VipVersion(versionKey, "安卓8/B", 1)
                    "V11" -> return VipVersion(versionKey, "安卓11/B", 2)
                    "V12" -> return VipVersion(versionKey, "安卓12/B", 3)
                    "V15" -> return VipVersion(versionKey, "安卓15/B", 4)
                    else -> {
                        return VipVersion(versionKey, "安卓unknown/B", 4)
                    }
                }
            }
            "intelligent" -> {
                when(array[1]) {
                    "V10" -> return VipVersion(versionKey, "安卓10/Z", 5)
                    "V8" -> return VipVersion(versionKey, "安卓8/Z", 6)
                    "V11" -> return VipVersion(versionKey, "安卓11/Z", 7)
                    "V12" -> return VipVersion(versionKey, "安卓12/Z", 8)
                    else -> {
                        return VipVersion(versionKey, "安卓7/Z", 9)
                    }
                }
            }
            "huawei" -> {
                when(array[1]) {
                    "V7" -> return VipVersion(versionKey, "安卓7/H", 15)
                    "V8" -> return VipVersion(versionKey, "安卓8/H", 11)
                    "V9" -> return VipVersion(versionKey, "安卓9/H", 14)
                    "V10" -> return VipVersion(versionKey, "安卓10/H", 10)
                    "V11" -> return VipVersion(versionKey, "安卓11/H", 12)
                    "V12" -> return VipVersion(versionKey, "安卓12/H", 13)
                    else -> {
                        return VipVersion(versionKey, "安卓13/H", 16)
                    }
                }
            }
            else -> {
                // Any family other than the three listed gets an empty label and -1, and its
                // version part is never read.
                return VipVersion(versionKey, "", -1)
            }
        }
    }

    /**
     * When vipCode contains "-", the prefix is the first two characters of vipName, or "定制" if
     * vipName is empty. Otherwise the prefix is its first character. The prefix is followed by
     * deviceVersionCode without "V" and two spaces. For example, vipName "ABC" with "V10" gives
     * "AB10  ".
     */
    fun formatVipName(cloudPhone: CloudPhone): String {
        val vipCode =
            if (!cloudPhone.vipCode.isNullOrEmpty() && cloudPhone.vipCode!!.contains("-"))
                if (cloudPhone.vipName.isNullOrEmpty())
                    "定制"
                else
                    if(cloudPhone.vipName!!.length <= 2)
                        cloudPhone.vipName
                    else
                        cloudPhone.vipName!!.substring(0, 2)
            else
                cloudPhone.vipName?.substring(0, 1)
        return vipCode + cloudPhone.deviceVersionCode?.replace("V", "") + "  "
    }

    /**
     * Applies the same prefix and version rules as formatVipName, reading them from an
     * AuthorizeInstance instead of a CloudPhone.
     */
    fun formatVipName2(instance: AuthorizeInstance): String{
        val vipCode =
            if (!instance.vipCode.isNullOrEmpty() && instance.vipCode!!.contains("-"))
                if (instance.vipName.isNullOrEmpty())
                    "定制"
                else
                    if(instance.vipName!!.length <= 2)
                        instance.vipName
                    else
                        instance.vipName!!.substring(0, 2)
            else
                instance.vipName?.substring(0, 1)
        return vipCode + instance.deviceVersionCode?.replace("V", "") + "  "
    }
}
