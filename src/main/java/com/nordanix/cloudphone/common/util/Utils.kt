/*
 * Helper functions shared across the app: phone-number and double-tap checks, forced logout, HEVC
 * decoder detection, status-bar height, drawables and a shake animation, screenshot download into
 * the photo album, date and flag checks, toasts, clickable coloured text spans and parsing of a
 * remaining-time string. Everything lives in the Utils singleton. The only mutable state is
 * lastClickTime, which both isFastClick overloads read and write. Screenshot download runs on a
 * new thread, and its callback is invoked from that thread.
 */
package com.nordanix.cloudphone.common.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.splash.SplashActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Date

/**
 * Stateless apart from lastClickTime, so both click throttles share one window.
 */
object Utils {

    private var lastClickTime: Long = 0
    private const val FAST_CLICK_DELAY_TIME = 2000

    /**
     * 判断手机号是否合法
     */
    fun matchesPhone(phone: String): Boolean {
        // 电话号码规则
        val regex = "^1[3-9][0-9]{9}$"
        // The pattern is mainland-style: 11 digits, starting with 1 and then 3-9, e.g.
        // "13912345678" matches but "12912345678" does not.
        return phone.matches(Regex(regex))
    }

    /**
     * 判断是否频繁点击
     */
    fun isFastClick(): Boolean {
        val time = SystemClock.elapsedRealtime()
        // The elapsedRealtime timestamp is only updated on accepted clicks. With the first tap at
        // 0 ms returning false, a tap at 1500 ms returns true and a tap at 2500 ms returns false,
        // so rejected taps never extend the window.
        if (lastClickTime > 0 && time - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }

    fun isFastClick(delay: Long): Boolean {
        val time = SystemClock.elapsedRealtime()
        // Same rule as the overload above, but with a caller-chosen window, still measured from
        // the timestamp the other overload may have set.
        if (lastClickTime > 0 && time - lastClickTime < delay) {
            return true
        }
        lastClickTime = time
        return false
    }

    /**
     * 重新登录
     */
    fun reLogin(mContext: Context) {
        val sp = SPUtils.getInstance()

        // While the stored token equals the "logout" marker, later calls return at once, so the
        // logout flow runs only once.
        if (sp.getString("SP_LOGIN_TOKEN") == "logout") {
            return
        }
        sp.put("SP_LOGIN_TOKEN", "logout")

        // The first activity in ActivityUtils' list is used, falling back to the passed context,
        // which must then be an Activity.
        val activity = if (ActivityUtils.getActivityList().size > 0) {
            ActivityUtils.getActivityList()[0] as Activity?
        } else {
            null
        } ?: mContext as Activity

        // 退出登录时调用，作用：删除用户授权信息，以便下次授权时可选择不同帐号登录。
        if (sp.getInt("SP_LOGIN_PLATFORM", 1) != 1) {
            val platform =  if (sp.getInt("SP_LOGIN_PLATFORM") == 2) {
                SHARE_MEDIA.WEIXIN
            } else {
                SHARE_MEDIA.QQ
            }
            UMShareAPI.get(activity).deleteOauth(activity, platform, null)
        }

        ActivityUtils.finishAllActivities()

        // FLAG_ACTIVITY_NEW_TASK is added because every activity has just been finished. The
        // LOGIN_OUT extra tells the splash screen it was reached through logout.
        val intent = Intent(activity, SplashActivity::class.java)
        intent.putExtra("LOGIN_OUT", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * 判断手机是否支持H.265解码
     */
    fun isSupportH265(): Boolean {
        /**
         * 使用MediaCodecList.findDecoderForFormat(format)来查找解码器
         */
        var mediaCodecLists = MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(
            MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_HEVC,
                1920,
                1080
            )
        )
        // findDecoderForFormat returns a codec name or null. Support therefore means some decoder
        // accepts 1920x1080 HEVC.
        return mediaCodecLists != null
    }


    /**
     * 获取状态栏高度
     */
    fun getStatusBarSize(context: Context): Int {
        // 刘海屏优先取刘海安全区高度
        val activity = context as Activity
        // The context is cast to Activity, so passing an application context throws.
        val display = activity.window.decorView.rootWindowInsets
        if (NotchUtil.IsNotchScreen(activity, display)) {
            val rootWindowInsets = activity.window.decorView
                .rootWindowInsets
            // Display cutouts only exist from API 28. Otherwise, or with no cutout reported, the
            // QMUI status bar height is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                rootWindowInsets != null &&
                rootWindowInsets.displayCutout != null) {
                val displayCutout = rootWindowInsets.displayCutout
                return displayCutout!!.safeInsetTop
            }
        }
        return QMUIStatusBarHelper.getStatusbarHeight(context)
    }

    /**
     * 获取本地图片并设置位置
     */
    fun getDrawable(context: Context, resourceId: Int): Drawable {
        val drawable = context.resources.getDrawable(resourceId, null)
        // Bounds are set to the minimum size so callers that rely on bounds, such as
        // TextView.setCompoundDrawables, can draw it as is.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    /**
     * 动画伤动抖动
     */
    fun getAnimator(view: View): ObjectAnimator {
        // CycleInterpolator yields sin values between -1 and 1, so translationX swings between -20
        // and 20 pixels eight times over 5 seconds. The animator is returned unstarted.
        return ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_X.name,
            0f, 20f
        ).apply {
            duration = 5000
            interpolator = CycleInterpolator(8f)
        }
    }


    /**
     * 下载截图保存到系统相册
     */
    fun downScreenShoot(
        mContext: Context,
        downUrl: String?,
        callback: DownScreenShootCallback
    ) {
        Thread {
            try {
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // From Android 10 the file goes into the app's own Pictures directory. Before
                    // that it goes into an AcScreenShoot folder at the external storage root.
                    val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
                    } else {
                        Environment.getExternalStorageDirectory().toString() + "/AcScreenShoot"
                    }
                    val file = File(dir)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val connection = URL(downUrl).openConnection() as HttpURLConnection
                    connection.connect()
                    val inputStream = connection.inputStream

                    val imgFile = File(dir, "${System.currentTimeMillis()}.jpeg")
                    val outputStream = FileOutputStream(imgFile)
                    val buffer = ByteArray(1024)
                    var len = 0
                    // The stream is copied in 1024-byte chunks until read returns -1.
                    while (inputStream.read(buffer).also { len = it } >= 0) {
                        /**
                         * 将图片二进制数据写入文件
                         */
                        outputStream.write(buffer, 0, len)
                    }

                    // The album entry is created before the success callback, which runs on this
                    // background thread.
                    saveToAlbum(mContext, imgFile)

                    callback.onDownSuccess(imgFile)
                    outputStream.close()
                    inputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception in connecting, reading or writing ends in onDownFailed, also on
                // the background thread.
                callback.onDownFailed()
            }
        }.start()
    }

    /**
     * 保存到系统相册
     */
    private fun saveToAlbum(context: Context, imgFile: File) {
        val contentValues = ContentValues()
        // Before Android 10 the MediaStore row just points at the existing file path, and a scan
        // broadcast refreshes the gallery.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DATA, imgFile.absolutePath) // 保存路径
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") // 图片类型

            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
        } else {
            //android 10后
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, "云手机截图")
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imgFile.name)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") // 图片类型
            // From Android 10 a new album item is created under Pictures/AcScreenShoot, and the
            // downloaded bytes are copied into it. The app-specific file is left in place.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AcScreenShoot")
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val uriTarget = context.contentResolver.insert(uri, contentValues)
            if (uriTarget!=null) {
                try {
                    context.contentResolver.openOutputStream(uriTarget).use { os ->
                        FileInputStream(imgFile).use { fis ->
                            fis.copyTo(os!!)
                        }
                    }
                } catch (e: Exception) {
                    // A copy failure is only logged, and the caller still receives onDownSuccess.
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * 判断日期是否在同一天
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        calendar1.time = date1
        calendar2.time = date2
        // Year and day-of-year are compared in the default time zone. For example, 23:59 and 00:01
        // on the next day give false.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 判断当前应用程序是否系统预安装程序
     * @return 是系统预安装程序返回true，否则返回false
     */
    fun isSystemApp(packageInfo: PackageInfo): Boolean
    {
        // True when the FLAG_SYSTEM bit is set in the package's application flags.
        return packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM > 0
    }


    /**
     * 获取应用主题颜色
     */
    fun getThemeColor(mContext: Context): Int {
        return ContextCompat.getColor(mContext, R.color.color_app_theme)
    }


    /**
     * 设置Toast消息
     */
    fun showToast(content: String?) {
        ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setBgResource(R.drawable.shape_toast_bg)
            .setTextColor(Color.WHITE)
            .show(content)
    }

    /**
     * Implemented by callers of downScreenShoot; both methods run off the main thread.
     */
    interface DownScreenShootCallback {
        fun onDownSuccess(file: File)
        fun onDownFailed()
    }

    /**
     * Colours and makes clickable only the first occurrence of highlightText in text.
     */
    fun spanTouchFix(
        textView: TextView,
        text: String,
        highlightText: String,
        onClickListener: View.OnClickListener
    ) {
        val spannableString = SpannableString(text)
        val colorNormalId = textView.context.resources.getColor(R.color.transparent)
        val colorHighlightId = textView.context.resources.getColor(R.color.color_app_theme)
        // 文字中出现的位置
        val start = text.indexOf(highlightText)
        val end = start + highlightText.length
        val span = ForegroundColorSpan(colorHighlightId)
        spannableString.setSpan(span, start, end, 0)
        spannableString.setSpan(
            getClickableSpan(onClickListener,colorNormalId,colorHighlightId),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        // LinkMovementMethod is what delivers taps to ClickableSpan. The transparent highlight
        // colour suppresses the pressed background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setHighlightColor(Color.TRANSPARENT)
    }

    fun multiSpanTouchFix(
        textView: TextView,
        text: String,
        highlightTexts: ArrayList<String>,
        onClickListeners: ArrayList<View.OnClickListener>
    ) {
        // When the lists differ in length, the TextView is left unchanged.
        if (highlightTexts.size != onClickListeners.size) return

        val colorNormalId = textView.context.resources.getColor(R.color.transparent)
        val colorHighlightId = textView.context.resources.getColor(R.color.color_app_theme)
        val spannableString = SpannableString(text)
        
        // Each highlight text is paired with the listener at the same index and matched at its
        // first occurrence. Colour comes only from the clickable span's draw state here.
        highlightTexts.forEachIndexed { index, highlightText ->
            val start = text.indexOf(highlightText)
            val end = start + highlightText.length
            spannableString.setSpan(
                getClickableSpan(onClickListeners[index],colorNormalId,colorHighlightId),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setHighlightColor(Color.TRANSPARENT)
    }

    private fun getClickableSpan(
        onClickListener: View.OnClickListener,
        colorNormalId: Int,
        colorHighlightId: Int
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                onClickListener.onClick(view)
            }

            /**
             * Drawing uses the transparent resource colour as background and the theme colour as
             * text, with no underline, overriding the default link style.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.bgColor = colorNormalId
                ds.color = colorHighlightId
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * 格式化可用时长 x天xx小时 -> n小时
     * @return 单位：小时
     */
    fun formatTimeRemaining(timeRemaining: String?): Int {
        // Null input returns -1 so callers can tell it apart from zero hours.
        if (timeRemaining == null) return -1
        val days = if (timeRemaining.contains("天")) {
            timeRemaining.split("天")[0]
        } else {
            "0"
        }
        // Text before the first 时 is taken, and any days part is then removed. For "2天5时", days is
        // "2" and hours "5", giving 48 + 5 = 53.
        var hours = timeRemaining.split("时")[0]
        if (hours.contains("天")) {
            hours = hours.split("天")[1]
        }

        // An hours part that is not a number counts as 0. For example, "3天" yields hours "" and
        // returns 72.
        return days.toInt() * 24 + (hours.toIntOrNull()?:0)
    }
}
