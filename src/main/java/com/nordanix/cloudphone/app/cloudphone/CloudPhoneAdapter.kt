/*
 * Binds cloud phone entries into tiles laid out three per row. The ids -1 and -2 show an add tile
 * and a receive tile, and any id other than -1 to -4 shows a phone card. For a phone card, convert
 * sets the fault, authorization and name views. It also starts a one-second CountDownTimer that
 * rewrites the expiry text and writes the remaining seconds back into the item, and shows a
 * renewal tip when seven days or fewer remain. Timers are kept in countDownMap, keyed by the
 * expiry TextView's hash code, so rebinding a recycled holder cancels that view's previous timer,
 * and cancelTimers cancels all of them. Closing a tip records the phone's instanceCode in one of
 * two SharedPreferences sets or in a set on MainActivity, chosen by the time left, and those sets
 * decide whether the tip shows on later binds.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import java.util.concurrent.TimeUnit

class CloudPhoneAdapter(listData: ArrayList<CloudPhone>) :
    BaseQuickAdapter<CloudPhone, BaseViewHolder>(R.layout.item_cloud_phone_nine, listData) {
    /**
     * 设置回调
     */
    var callback: CloudPhoneSettingCallBack? = null
    /**
     * Filled at the start of every convert, before the item width is computed from it with a
     * non-null assertion.
     */
    private var screenWidth: Int? = null

    /**
     * 倒计时，以到期时间控件的 hashCode 为 key
     */
    private var countDownMap: SparseArray<CountDownTimer>? = SparseArray()


    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, item: CloudPhone) {
        // Read on every bind, so the tile size follows the current app screen width.
        screenWidth = ScreenUtils.getAppScreenWidth()
        val qflContent = holder.getView<QMUIRoundFrameLayout>(R.id.qflContent)
        val llVip = holder.getView<LinearLayout>(R.id.llVip)
        val tvPhoneName = holder.getView<TextView>(R.id.tvPhoneName)

        //未选中的虚线框
        val background = qflContent.background
        // The layout must give qflContent a QMUIRoundButtonDrawable background, or this cast
        // throws ClassCastException.
        val qMUIRoundButtonDrawable = background as QMUIRoundButtonDrawable
        qMUIRoundButtonDrawable.setStrokeColors(ColorStateList.valueOf(Color.parseColor("#999999")))

        // Hidden as INVISIBLE, so they keep their space. Only the phone-card branch makes them
        // visible again, which keeps the add and receive tiles from showing stale text from a
        // recycled holder.
        holder.setVisible(R.id.tvPhoneName, false)
        holder.setVisible(R.id.tvVip, false)

        //填充
        when (item.id) {
            -1L -> {//显示 +
                // setGone(true) means GONE and false means VISIBLE, so exactly one of the three
                // tile bodies is shown.
                holder.setGone(R.id.clPhone, true)
                holder.setGone(R.id.llAdd, false)
                holder.setGone(R.id.clReceive, true)
            }
            -2L -> {//领取
                holder.setGone(R.id.clPhone, true)
                holder.setGone(R.id.llAdd, true)
                holder.setGone(R.id.clReceive, false)
            }
            -3L -> {

            }
            -4L -> {

            }
            else -> {
                holder.setGone(R.id.clPhone, false)
                holder.setGone(R.id.llAdd, true)
                holder.setGone(R.id.clReceive, true)

                // Shown only when overSoldDevice is exactly true; both null and false hide it.
                holder.setGone(R.id.clInvalid, item.overSoldDevice != true)

                // Any maintenanceStatus other than 0 shows the fault overlay, and the branch below
                // picks its text.
                holder.setGone(R.id.clFault, item.maintenanceStatus == 0)
                holder.setText(R.id.tvFaultTime, item.maintenanceText)
                // The renew button is hidden for phones whose isAuthorized is 1.
                holder.setGone(R.id.tvRenew, item.isAuthorized == 1)

                //通过这个控制选中未选中的view状态
                holder.setVisible(R.id.tvPhoneName, true)
                holder.setVisible(R.id.tvVip, true)


                // Status 2 shows the red fault text; every other non-zero status shows the
                // maintenance text in the theme color.
                if (item.maintenanceStatus == 2) {
                    holder.setText(R.id.faultText, "云手机故障")
                    holder.setTextColor(R.id.faultText, Color.parseColor("#FF2828"))
                } else {
                    holder.setText(R.id.faultText, "正在维护")
                    holder.setTextColor(R.id.faultText, ContextCompat.getColor(context, R.color.color_app_theme))
                }


                val tvAuthorized = holder.getView<TextView>(R.id.tvAuthorized)
                // 0 hides the mark, 1 shows the authorized-to-me style, and any other value shows
                // the already-authorized style.
                if (item.isAuthorized == 0) {
                    tvAuthorized.visibility = View.GONE
                } else {
                    tvAuthorized.visibility = View.VISIBLE
                    if (item.isAuthorized == 1) {
                        tvAuthorized.text = "被授权"
                        tvAuthorized.setBackgroundResource(R.drawable.shape_be_authorized_mark)
                        tvAuthorized.setCompoundDrawables(Utils.getDrawable(context, R.mipmap.icon_be_authorized), null, null, null)
                    } else {
                        tvAuthorized.text = "已授权"
                        tvAuthorized.setBackgroundResource(R.drawable.shape_already_authorized_mark)
                        tvAuthorized.setCompoundDrawables(Utils.getDrawable(context, R.mipmap.icon_already_authorized), null, null, null)
                    }
                }

                // Copied into new HashSets because the set SharedPreferences returns must not be
                // modified. The copies are changed and saved back by the close listeners below.
                val stringSet7 = HashSet(SPUtils.getInstance().getStringSet("SP_7DAY_HAS_SHOW_TIPS", HashSet()))
                val stringSet1 = HashSet(SPUtils.getInstance().getStringSet("SP_HAS_SHOW_TIPS", HashSet()))

                val llTips = holder.getView<FrameLayout>(R.id.llTips)
                // The tip shows for 7 days or less left, unless it was closed in that range below.
                val closedTips = if (item.expireSeconds > 259200L) stringSet7 else if (item.expireSeconds > 86400L) stringSet1 else MainActivity.cloudPhoneShowTipsSet
                // Worked cases: 432000 s (5 days) is checked against stringSet7, 172800 s (2 days)
                // against stringSet1, and 3600 s against the in-memory set. At 700000 s the tip
                // stays hidden whatever the sets hold.
                llTips.visibility = if (item.expireSeconds <= 604800L && !closedTips.contains(item.instanceCode)) View.VISIBLE else View.GONE
                val flSimpleTips = holder.getView<QMUIRoundFrameLayout>(R.id.flSimpleTips)
                val flSpecificTips = holder.getView<QMUIRoundFrameLayout>(R.id.flSpecificTips)
                val flRenewTips = holder.getView<QMUIRoundFrameLayout>(R.id.flRenewTips)

                val tvTips = holder.getView<TextView>(R.id.tvTips)
                val tvTip1 = holder.getView<TextView>(R.id.tvTip1)


                // The tip text is a string resource parsed as HTML, so its markup is rendered as
                // styled text.
                holder.setText(R.id.tvTip2, Html.fromHtml(context.getString(R.string.string_format_preferential_tips)))

                holder.setText(R.id.tvVip, CloudPhoneUtils.formatVipName(item))//vip名称
                holder.setText(R.id.tvPhoneName, item.instanceName)//云手机名称

                val tvExpireTime = holder.getView<TextView>(R.id.tvExpireTime) //手机到期时间
                //时间
                val countDownTimer: CountDownTimer? = countDownMap?.get(tvExpireTime.hashCode())
                countDownTimer?.cancel() //同Tag先取消
                if (countDownTimer != null) {
                    countDownMap?.remove(tvExpireTime.hashCode())
                }
                if (item.expireSeconds > 0L) {
                    // The extra 500 ms keeps the integer division in onTick on the intended
                    // second. For 10 s the first tick sees about 10500 ms and 10500 / 1000 = 10;
                    // without it, about 9998 ms would give 9.
                    val countdownExp = TimeUnit.SECONDS.toMillis(item.expireSeconds) + 500  //总倒计时，毫秒
                    val countDownInterval = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS) //间隔，大小为1秒
                    val timer = object : CountDownTimer(countdownExp, countDownInterval) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Writing back keeps the item current, so the close listeners and a
                            // later rebind bucket by the real time left.
                            item.expireSeconds = millisUntilFinished / 1000
                            tvExpireTime.text = CloudPhoneUtils.generateTime(millisUntilFinished, item.isAuthorized == 1, false)
                            //剩余不足三天时到期时间显示成红色
                            if (millisUntilFinished <= 259200000L) {
                                tvExpireTime.setTextColor(Color.parseColor("#F96D6F"))
                                tvExpireTime.compoundDrawableTintList = ColorStateList.valueOf(Color.parseColor("#F96D6F"))
                                holder.getView<ImageView>(R.id.ivSetting).imageTintList = ColorStateList.valueOf(Color.parseColor("#F96D6F"))
                            } else {
                                tvExpireTime.setTextColor(Color.WHITE)
                                tvExpireTime.compoundDrawableTintList = null
                                holder.getView<ImageView>(R.id.ivSetting).imageTintList = ColorStateList.valueOf(Color.WHITE)
                            }
                        }

                        // Zeroing expireSeconds makes a later rebind take the expired branch
                        // instead of starting a new timer.
                        override fun onFinish() {
                            tvExpireTime.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
                            llTips.visibility = View.GONE
                            item.expireSeconds = 0
                            callback?.timeOver(item)
                        }
                    }.start()
                    // Stored under the same key that the next bind of this view looks up and
                    // cancels.
                    countDownMap?.put(tvExpireTime.hashCode(), timer)

                } else {
                    //已经到期
                    tvExpireTime.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
                    // An already-expired phone never shows the tip and starts no timer.
                    llTips.visibility = View.GONE
                }

                // Uses the item's current expireSeconds, which the timer keeps updating, so the
                // bucket matches the time left at the click. Closes at 3–7 days and at 1–3 days
                // are saved to preferences; closes within one day go only to
                // MainActivity.cloudPhoneShowTipsSet. Above seven days nothing is recorded.
                holder.getView<ImageView>(R.id.ivClose).setOnClickListener {
                    llTips.visibility = View.GONE
                    if (item.expireSeconds > 259200L && item.expireSeconds <= 604800L) {//大于三天
                        if (!stringSet7.contains(item.instanceCode)) {
                            stringSet7.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_7DAY_HAS_SHOW_TIPS", stringSet7)
                        }
                    } else if (item.expireSeconds > 86400L && item.expireSeconds <= 259200L) { //大于一天
                        if (!stringSet1.contains(item.instanceCode)) {
                            stringSet1.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_HAS_SHOW_TIPS", stringSet1)
                        }
                    } else if (item.expireSeconds <= 86400L) { //一天内
                        MainActivity.cloudPhoneShowTipsSet.add(item.instanceCode)
                    }
                }

                // Same bucketing and recording as the ivClose listener, for the specific-tip close
                // button.
                holder.getView<ImageView>(R.id.ivCloseSpecific).setOnClickListener {
                    llTips.visibility = View.GONE
                    if (item.expireSeconds > 259200L && item.expireSeconds <= 604800L) {//大于三天
                        if (!stringSet7.contains(item.instanceCode)) {
                            stringSet7.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_7DAY_HAS_SHOW_TIPS", stringSet7)
                        }
                    } else if (item.expireSeconds > 86400L && item.expireSeconds <= 259200L) { //大于一天
                        if (!stringSet1.contains(item.instanceCode)) {
                            stringSet1.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_HAS_SHOW_TIPS", stringSet1)
                        }
                    } else if (item.expireSeconds <= 86400L) { //一天内
                        MainActivity.cloudPhoneShowTipsSet.add(item.instanceCode)
                    }
                }

                // Same bucketing and recording as the ivClose listener, for the renew-tip close
                // button.
                holder.getView<ImageView>(R.id.ivCloseRenew).setOnClickListener {
                    llTips.visibility = View.GONE
                    if (item.expireSeconds > 259200L && item.expireSeconds <= 604800L) {//大于三天
                        if (!stringSet7.contains(item.instanceCode)) {
                            stringSet7.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_7DAY_HAS_SHOW_TIPS", stringSet7)
                        }
                    } else if (item.expireSeconds > 86400L && item.expireSeconds <= 259200L) { //大于一天
                        if (!stringSet1.contains(item.instanceCode)) {
                            stringSet1.add(item.instanceCode)
                            SPUtils.getInstance().put("SP_HAS_SHOW_TIPS", stringSet1)
                        }
                    } else if (item.expireSeconds <= 86400L) { //一天内
                        MainActivity.cloudPhoneShowTipsSet.add(item.instanceCode)
                    }
                }

                // Tapping the tip banner reports a renewal with true; the renew button below
                // passes false.
                holder.getView<FrameLayout>(R.id.llTips).setOnClickListener {
                    callback?.renewCallback(item, true)
                }

                holder.getView<TextView>(R.id.tvRenew).setOnClickListener {
                    callback?.renewCallback(item, false)
                }

                // The settings area hands the whole item to the callback.
                holder.getView<QMUIRoundFrameLayout>(R.id.qflSetting).setOnClickListener {
                    callback?.callback(item)
                }
            }
        }
        // Both casts assume these views sit in LinearLayout parents, because the gravity values
        // set below are LinearLayout ones.
        val layoutParamsContent = qflContent.layoutParams as LinearLayout.LayoutParams
        val layoutParamsVip = llVip.layoutParams as LinearLayout.LayoutParams
        val paddingWidth = ConvertUtils.dp2px(14f)
        // Three tiles share the width left after 14 dp side padding and two 10 dp gaps. Example:
        // 1080 px at density 3 gives (1080 − 84 − 60) / 3 = 312 px wide and 312 × 16 / 9 = 554 px
        // tall, with integer division.
        val itemWidth = (screenWidth!! - paddingWidth * 2 - ConvertUtils.dp2px(10f) * 2) / 3
        layoutParamsContent.height = itemWidth * 16 / 9
        layoutParamsContent.width = itemWidth
        // The column comes from the position modulo 3: column 0 aligns to the start, 1 to the
        // center and 2 to the end, so the outer tiles touch the row edges.
        if (holder.layoutPosition % 3 == 0) {
            layoutParamsContent.gravity = Gravity.START
            layoutParamsVip.gravity = Gravity.START
        } else if (holder.layoutPosition % 3 == 1) {
            layoutParamsContent.gravity = Gravity.CENTER
            layoutParamsVip.gravity = Gravity.CENTER
        } else {
            layoutParamsContent.gravity = Gravity.END
            layoutParamsVip.gravity = Gravity.END
        }

        layoutParamsVip.width = itemWidth
        llVip.layoutParams = layoutParamsVip
        qflContent.layoutParams = layoutParamsContent
        // Puts back the same drawable instance whose stroke color was set above.
        qflContent.setBackground(qMUIRoundButtonDrawable)


        val ivPhone = holder.getView<QMUIRadiusImageView>(R.id.ivPhone)

        // A null or empty screenshot shows the placeholder, so a recycled view does not keep the
        // previous phone's image.
        if (item.screenshot.isNullOrEmpty()) {
            ivPhone.setImageResource(R.mipmap.bg_screen_place_holder)
        } else {
            CloudPhoneUtils.loadScreenshot(context, ivPhone, item)
        }

    }

    /**
     * Only the named parts are refreshed, so a bind here leaves the other views and the running
     * timer as they are.
     */
    override fun convert(holder: BaseViewHolder, item: CloudPhone, payloads: List<Any>) {
        // Each String payload is applied, as several may be merged before a layout (a rename while
        // a screenshot refresh is pending). Unknown strings do nothing.
        payloads.filterIsInstance<String>().forEach { payload ->
            if (payload == "name") {
                //更新手机名称
                holder.setText(R.id.tvPhoneName, item.instanceName)
            } else if (payload == "time") {
                //更新时间状态
                CloudPhoneUtils.reloadTime(holder, context, countDownMap, item) {
                    // reloadTime gets the same countDownMap as convert, and expiry from this path
                    // reports timeOver just as onFinish does.
                    callback?.timeOver(item)
                }
            } else if (payload == "screenshot") {
                //刷新截图
                val ivPhone = holder.getView<QMUIRadiusImageView>(R.id.ivPhone)
                // Calls the same loader as a full bind, with no placeholder check.
                CloudPhoneUtils.loadScreenshot(context, ivPhone, item)
            }
        }
    }

    /**
     * Cancels every stored timer so no more ticks touch the views or items. The entries remain in
     * the map afterwards, and convert removes an entry when it next binds that view.
     */
    fun cancelTimers() {
        // Returns early when the map is null or empty.
        if (countDownMap == null || countDownMap!!.size() == 0) {
            return
        }
        countDownMap?.let { timers ->
            val count: Int = timers.size()
            for (i in 0 until count) {
                timers.valueAt(i).cancel()
            }
        }

    }
}
