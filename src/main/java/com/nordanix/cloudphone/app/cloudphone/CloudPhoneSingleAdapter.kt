/*
 * Binds cloud phone records to cards: two sentinel ids turn a row into an add tile or a claim
 * tile, and every other record becomes a full phone card with status overlays, a screenshot, an
 * authorization badge and a live expiry countdown. Each card's countdown is a CountDownTimer kept
 * in countDownMap under the hash code of the expiry TextView. Rebinding a recycled view therefore
 * cancels the timer that was writing to it before a new one starts. The payload overload refreshes
 * only the name, the time or the screenshot of a card that is already bound. Taps and timer expiry
 * are reported through the optional callback, and cancelTimers stops the stored timers.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CloudPhoneSingleAdapter(listData: ArrayList<CloudPhone>) : BaseQuickAdapter<CloudPhone, BaseViewHolder>(
    R.layout.item_single_cloud_phone, listData
) {

    /**
     * Set through setCallback; while it is null, renew taps, settings taps and expired timers
     * report nothing.
     */
    private var callback: CloudPhoneSettingCallBack? = null
    /**
     * Maps the expiry TextView's hashCode to the timer currently updating that view; the same map
     * is handed to CloudPhoneUtils.reloadTime for time payloads.
     */
    private val countDownMap: SparseArray<CountDownTimer>? = SparseArray()

    fun setCallback(callback: CloudPhoneSettingCallBack?) {
        this.callback = callback
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CloudPhone) {
        // Name and VIP label are hidden first because a recycled view may still show them from an
        // earlier phone card; only the last branch shows them again.
        holder.setVisible(R.id.tvPhoneName, false)
        holder.setVisible(R.id.tvVip, false)
        when {
            item.id == -1L -> { // 新云手机
                holder.setGone(R.id.clPhone, true)
                holder.setGone(R.id.flAdd, false)
                holder.setGone(R.id.clReceive, true)
            }

            item.id == -2L -> { // 领取云手机
                holder.setGone(R.id.clPhone, true)
                holder.setGone(R.id.flAdd, true)
                holder.setGone(R.id.clReceive, false)
            }

            else -> {
                holder.setGone(R.id.clPhone, false)
                holder.setGone(R.id.flAdd, true)
                holder.setGone(R.id.clReceive, true)
                // The invalid overlay shows only when overSoldDevice is exactly true, so null
                // hides it just as false does; the fault overlay shows for any maintenanceStatus
                // other than 0.
                holder.setGone(R.id.clInvalid, item.overSoldDevice != true)
                holder.setGone(R.id.clFault, item.maintenanceStatus == 0)
                holder.setText(R.id.tvFaultTime, item.maintenanceText)
                // Renew is hidden when isAuthorized is 1, the same value that selects the first
                // badge style below and the authorization-specific expiry texts.
                holder.setGone(R.id.tvRenew, item.isAuthorized == 1)

                holder.setVisible(R.id.tvPhoneName, true)
                holder.setVisible(R.id.tvVip, true)
                val ivPhone = holder.getView<QMUIRadiusImageView>(R.id.ivPhone)
                // A null or empty screenshot falls back to the placeholder image instead of a
                // load.
                if (item.screenshot.isNullOrEmpty()) {
                    ivPhone.setImageResource(R.mipmap.bg_screen_place_holder)
                } else {
                    CloudPhoneUtils.loadScreenshot(context, ivPhone, item)
                }
                // Only status 2 gets the red fault text; any other non-zero status gets the
                // maintenance text in the theme color (at 0 the overlay is hidden anyway).
                if (item.maintenanceStatus == 2) {
                    holder.setText(R.id.faultText, "云手机故障")
                    holder.setTextColor(R.id.faultText, Color.parseColor("#FF2828"))
                } else {
                    holder.setText(R.id.faultText, "正在维护")
                    holder.setTextColor(R.id.faultText, ContextCompat.getColor(context, R.color.color_app_theme))
                }
                val tvAuthorized = holder.getView<TextView>(R.id.tvAuthorized)
                // The badge is hidden at 0, uses the first style at 1, and uses the second style
                // for any other value, such as 2 or -1.
                if (item.isAuthorized != 0) {
                    tvAuthorized.visibility = View.VISIBLE
                    if (item.isAuthorized == 1) {
                        tvAuthorized.text = "被授权"
                        tvAuthorized.setBackgroundResource(R.drawable.shape_be_authorized_mark)
                        // setCompoundDrawables uses the drawable's own bounds rather than its
                        // intrinsic size, so the icon appears at whatever bounds Utils.getDrawable
                        // gives it.
                        tvAuthorized.setCompoundDrawables(
                            Utils.getDrawable(
                                context,
                                R.mipmap.icon_single_be_authorized
                            ), null, null, null
                        )
                    } else {
                        tvAuthorized.text = "已授权"
                        tvAuthorized.setBackgroundResource(R.drawable.shape_already_authorized_mark)
                        tvAuthorized.setCompoundDrawables(
                            Utils.getDrawable(
                                context,
                                R.mipmap.icon_single_already_authorized
                            ), null, null, null
                        )
                    }
                } else {
                    tvAuthorized.visibility = View.GONE
                }
                holder.setText(R.id.tvVip, CloudPhoneUtils.formatVipName(item))
                holder.setText(R.id.tvPhoneName, item.instanceName)

                val tvExpire = holder.getView<TextView>(R.id.tvExpireTime)
                // If this recycled TextView still has a timer from an earlier item, that timer is
                // cancelled and removed, so two timers never write into the same view.
                val countDownTimer = countDownMap?.get(tvExpire.hashCode())
                countDownTimer?.cancel()
                if (countDownTimer != null && countDownMap != null) {
                    countDownMap.remove(tvExpire.hashCode())
                }

                // Zero or negative seconds skip the timer and show the expired text at once,
                // without calling timeOver.
                if (item.expireSeconds > 0) {
                    // Runs expireSeconds plus 500 ms with a one-second tick. For example, 90 s
                    // gives 90,500 ms, so ticks land near 90,500, 89,500 and so on, and
                    // millisUntilFinished / 1000 yields 90, 89 … instead of losing a second to
                    // truncation.
                    val countDown = object : CountDownTimer(
                        TimeUnit.SECONDS.toMillis(item.expireSeconds) + 500,
                        TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Writing the remaining seconds back into the item makes a later
                            // rebind restart the countdown from what is left, not from the
                            // original value.
                            item.expireSeconds = millisUntilFinished / 1000
                            tvExpire.text =
                                CloudPhoneUtils.generateTime(millisUntilFinished, item.isAuthorized == 1, false)
                            // Under three days left (259,200,000 ms) the time, its icon and the
                            // settings icon turn red; with more time left they take the row's white.
                            if (millisUntilFinished <= (3 * 60 * 60 * 24 * 1000).toLong()) {
                                tvExpire.setTextColor(Color.parseColor("#F96D6F"))
                                tvExpire.compoundDrawableTintList =
                                    ColorStateList.valueOf(Color.parseColor("#F96D6F"))
                                holder.getView<ImageView>(R.id.ivSetting)
                                    .imageTintList = ColorStateList.valueOf(Color.parseColor("#F96D6F"))
                            } else {
                                tvExpire.setTextColor(Color.WHITE)
                                tvExpire.compoundDrawableTintList = null
                                holder.getView<ImageView>(R.id.ivSetting).imageTintList = ColorStateList.valueOf(Color.WHITE)
                            }
                        }

                        // Runs once at zero: it shows the expired text for the authorization
                        // state, zeroes expireSeconds so a rebind takes the no-timer branch, and
                        // notifies the callback.
                        override fun onFinish() {
                            tvExpire.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
                            item.expireSeconds = 0
                            callback?.timeOver(item)
                        }
                    }.start()
                    // Stored after start so that the next bind of this view, or cancelTimers, can
                    // reach it.
                    countDownMap?.put(tvExpire.hashCode(), countDown)
                } else {
                    tvExpire.text = if (item.isAuthorized == 1) "授权已到期" else "云手机已到期"
                }
                // Listeners are set again on each bind so they capture the item now shown, not one
                // from an earlier binding of the recycled view.
                holder.getView<TextView>(R.id.tvRenew).setOnClickListener {
                    callback?.renewCallback(item, false)
                }
                holder.getView<QMUIRoundFrameLayout>(R.id.qflSetting).setOnClickListener {
                    callback?.callback(item)
                }
            }
        }
    }

    /**
     * Partial rebind used when a change carries payloads; unlike the full convert, it leaves the
     * overlays, badge and click listeners as they are.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CloudPhone, payloads: List<Any>) {
        // Each String payload is applied, as several may be merged before a layout (a rename while
        // a screenshot refresh is pending); an unknown string or non-string payload leaves the row
        // unchanged.
        payloads.filterIsInstance<String>().forEach { payload ->
            when {
                payload == "name" -> {
                    holder.setText(R.id.tvPhoneName, item.instanceName)
                }

                payload == "time" -> {
                    // Receives the same timer map as the full bind, and its expiry lambda forwards
                    // to timeOver just as onFinish does.
                    CloudPhoneUtils.reloadTime(holder, context, countDownMap, item) {
                        callback?.timeOver(item)
                    }
                }

                payload == "screenshot" -> {
                    val ivPhone = holder.getView<QMUIRadiusImageView>(R.id.ivPhone)
                    CloudPhoneUtils.loadScreenshot(context, ivPhone, item)
                }
            }
        }
    }


    /**
     * Cancels every stored timer but leaves the entries in the map; a later bind of the same view
     * cancels such an entry again and then removes it. Returns at once when the map is empty.
     */
    fun cancelTimers() {
        if (countDownMap == null || countDownMap.size() == 0) return
        countDownMap.apply {
            for (i in 0 until size()) {
                val key = keyAt(i)
                this[key].cancel()
            }
        }
    }

}
