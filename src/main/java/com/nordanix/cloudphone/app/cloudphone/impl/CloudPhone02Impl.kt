/*
 * Runs one streamed cloud-phone session through CloudPhoneSdk inside an Activity. It relays the
 * SDK's events to a CloudPhoneCallback, mostly on the UI thread. newInstance must build the
 * object, because it is the only place that sets the SDK and the activity. initAndStart then
 * passes a parameter map and an SdkCallback to init, and the stream starts only from
 * onInitSuccess. The instance fields carry state between the public methods and the asynchronous
 * callbacks: quality tier, device id, the pending net-line flag, the last clipboard text sent and
 * the open error dialog. This state keeps the clipboard in sync both ways and picks the saved
 * network line per device.
 */
package com.nordanix.cloudphone.app.cloudphone.impl

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.smart.api.NetLine
import com.smart.play.api.SdkView
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkCallback
import com.nordanix.cloudphone.app.mvvm.data.BackupServer
import com.nordanix.cloudphone.app.mvvm.data.BackupServerEnum
import com.nordanix.cloudphone.app.mvvm.data.CommonServerToken
import com.nordanix.cloudphone.common.base.CloudPhoneCallback
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.CenterCommonDialog
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 智能云SDK实现类
 */
class CloudPhone02Impl {

    /**
     * Assigned only in newInstance; an instance made with the bare constructor throws
     * UninitializedPropertyAccessException on first use.
     */
    private lateinit var cloudPhoneSdk: CloudPhoneSdk
    private lateinit var activity: Activity
    /**
     * Non-null while a connection error dialog is open; onConnectFail and onDisconnect both check
     * it, so at most one such dialog exists at a time.
     */
    private var errDialog: CenterCommonDialog? = null

    /**
     * Quality tier read again in onFirstFrame: 1 and 2 pick lower profiles, any other value uses
     * 720x1280.
     */
    private var nowQuality: Int = 0

    /**
     * Last text pushed to the cloud phone; onOutCopy ignores a clip equal to it, so the phone
     * echoing our own copy back never overwrites the local clipboard or shows a toast.
     */
    private var copyContent: String = ""

    /**
     * Set when the device id changes; onFirstFrame then applies the saved line for the new device
     * once and clears it.
     */
    private var needInitNetLine = false
    private var deviceId = ""
    /**
     * Preference value before the last user-chosen line change, handed back by
     * onNetworkChangeError so the caller can restore it.
     */
    private var beforeChangeNetLine: String? = null

    fun initAndStart(
        quality: Int,
        deviceId: String,
        deviceInfo: CommonServerToken,
        mSdkView: SdkView,
        callback: CloudPhoneCallback,
    ) {
        nowQuality = quality
        // Must compare before the next line overwrites deviceId, or the flag would always be
        // false.
        this.needInitNetLine = this.deviceId != deviceId
        this.deviceId = deviceId
        // Defaults are the top tier; for example quality 1 gives 432x768 at 20 fps and 1024, while
        // quality 2 gives 576x1024 and 2048 but keeps 30 fps.
        var stream_width = 720
        var stream_height = 1280
        var stream_frame_rate = 30
        var stream_bit_rate = 4096

        when (quality) {
            1 -> {
                stream_width = 432
                stream_height = 768
                stream_bit_rate = 1024
                stream_frame_rate = 20
            }

            2 -> {
                stream_width = 576
                stream_height = 1024
                stream_bit_rate = 2048
            }
        }

        val initParam = HashMap<String, Any>()
        initParam["sdkView"] = mSdkView
        // Falls back to the stored user uuid when the token carries none.
        initParam["uid"] = deviceInfo.uuid ?: SPUtils.getInstance().getString("SP_USER_UUID")
        initParam["instanceNo"] = deviceId
        initParam["width"] = stream_width
        initParam["height"] = stream_height
        initParam["bitrate"] = stream_bit_rate
        initParam["fps"] = stream_frame_rate
        initParam["notScreenRotation"] = false
        initParam["autoControlQuality"] = true
        initParam["inputMode"] =
            if (SPUtils.getInstance().getBoolean("SP_USE_PHONE_INPUT")) 1 else 0
        initParam["sdkCallback"] = object : SdkCallback {
            override fun onInitSuccess() {
                // The stream is started only here, after init succeeds; onInitFail just logs, so
                // the caller is never told of an init failure.
                cloudPhoneSdk.start(deviceInfo.ak, deviceInfo.sk)
            }

            override fun onInitFail(code: Int, error: String?) {
                LogUtils.showLogE("onInitFail code:$code,error:$error")
            }

            override fun onConnectSuccess() {
                LogUtils.showLogE("---------onConnectSuccess--------")
                // Sound preference defaults to on when never saved.
                activity.runOnUiThread {
                    var userSound = SPUtils.getInstance().getBoolean("SP_USE_SOUND", true)
                    if (userSound) {
                        cloudPhoneSdk.volumeOn()
                    } else {
                        cloudPhoneSdk.volumeOff()
                    }

                    // After 500 ms the local clipboard is pushed (when quick copy is on, the
                    // default) and only then is onConnected reported; onConnected fires whether or
                    // not anything was sent.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (SPUtils.getInstance().getBoolean("QUICK_COPY", true)) {
                            //快速复制开启
                            val clipboardManager =
                                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // toString on a null text yields the string "null", which is why the
                            // check below rejects that literal as well as empty text.
                            var localCopyText =
                                clipboardManager.primaryClip?.getItemAt(0)?.text.toString()
                            //发送到云手机
                            if (localCopyText.isNotEmpty() && localCopyText != "null") {
                                sendCopy(localCopyText)
                            }
                        }
                        callback.onConnected()
                    }, 500)
                }
            }

            override fun onConnectFail(errCode: Int, errMsg: String?) {
                LogUtils.showLogE("设备断开连接,错误码:" + errCode)
                activity.runOnUiThread {
                    // Only one error dialog is shown at a time. It is cleared only when its
                    // callback runs, which also stops the failed start (the SDK refuses every
                    // later start until a stop) and finishes the activity.
                    if (errDialog == null && errCode != 60502007) {
                        errDialog =
                            DialogUtils.showConnectErrorDialog(activity, errCode, object : CommonCallBack {
                                override fun callback() {
                                    errDialog = null
                                    stopPlay(true)
                                }
                            })
                        errDialog?.showDialog()
                    }
                }
            }

            override fun onStop() {
                LogUtils.showLogE("onStop")
            }

            override fun onDisconnect(code: Int) {
                LogUtils.showLogE("设备断开连接 code:" + code)
                activity.runOnUiThread {
                    // Shares the errDialog slot with onConnectFail, so whichever event arrives
                    // first owns the dialog; dismissing this one finishes the activity without
                    // calling stop.
                    if (errDialog == null) {
                        errDialog =
                            DialogUtils.showConnectErrorDialog(activity, code, object : CommonCallBack {
                                override fun callback() {
                                    errDialog = null
                                    activity.finish()
                                }
                            })
                        errDialog?.showDialog()
                    }
                }
            }

            override fun onDelayTime(delayTime: Int) {
                activity.runOnUiThread {
                    callback.onPlaying(delayTime)
                }
            }

            override fun onRequestPermission(permission: String?) {
                // The !! throws NullPointerException if the SDK passes a null permission.
                callback.onRequestPermission(permission!!)
            }

            override fun onOutCopy(clipper: String?) {
                if (clipper.isNullOrEmpty()) {
                    return
                }

                // A clip is copied locally only when it differs from what we last sent and from
                // what the local clipboard already holds; the toast confirms the copy.
                if (clipper != copyContent) {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val localCopyText =
                        clipboard.primaryClip?.getItemAt(0)?.text.toString()
                    if (localCopyText.isNotEmpty() && localCopyText != "null"
                        && localCopyText == clipper
                    ) {
                        //本地已有复制内容，不做复制处理
                        return
                    }
                    ClipboardUtils.copyText(clipper)
                    Utils.showToast("已将内容复制到本机剪贴板")
                }
            }

            override fun onFirstFrame(width: Int, height: Int) {
                activity.runOnUiThread {
                    // Re-applies the tier's profile once frames arrive, using the same width,
                    // height, fps and bitrate as initAndStart chose.
                    when (nowQuality) {
                        1 -> {
                            cloudPhoneSdk.setStreamProfile(432, 768, 20, 1024)
                        }

                        2 -> {
                            cloudPhoneSdk.setStreamProfile(576, 1024, 30, 2048)
                        }

                        else -> {
                            cloudPhoneSdk.setStreamProfile(720, 1280, 30, 4096)
                        }
                    }
                }

                // After 500 ms on a background thread, the device's saved line, or "default", is
                // applied with isInit true so the preference is not rewritten, and the flag is
                // cleared so it happens once per device change.
                val change = Executors.newSingleThreadScheduledExecutor()
                change.schedule({
                    if (needInitNetLine) {
                        var server =
                            SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + deviceId, "default")
                        changeNetLine(server, true)
                        needInitNetLine = false
                    }
                }, 500, TimeUnit.MILLISECONDS)
            }

            override fun onPhoneRotation(rotation: Int) {
                LogUtils.showLogE("onPhoneRotation : rotation : $rotation")
                activity.runOnUiThread {
                    callback.onScreenRotation(rotation)
                }
            }

            override fun onNetworkConfig(netLines: List<NetLine>?) {
                LogUtils.showLogE("智能云网络线路回调：$netLines")
                // Builds one entry per reported line and marks as selected the one whose line
                // equals the saved preference; the list, even when empty, is sent to the caller on
                // the UI thread.
                val servers = ArrayList<BackupServer>()
                if (netLines?.isNotEmpty() == true) {
                    val defaultServer =
                        SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + deviceId, "default")
                    for (netLine in netLines) {
                        when (netLine.code) {
                            NetLine.DEFAULT.code -> {
                                servers.add(BackupServer(BackupServerEnum.DEFAULT, defaultServer == BackupServerEnum.DEFAULT.line))
                            }

                            NetLine.CHINA_MOBILE.code -> {
                                servers.add(BackupServer(BackupServerEnum.CMCC_LINE, defaultServer == BackupServerEnum.CMCC_LINE.line))
                            }

                            NetLine.CHINA_TELECOM.code -> {
                                servers.add(BackupServer(BackupServerEnum.CT_LINE, defaultServer == BackupServerEnum.CT_LINE.line))
                            }

                            NetLine.CHINA_UNICOM.code -> {
                                servers.add(BackupServer(BackupServerEnum.CU_LINE, defaultServer == BackupServerEnum.CU_LINE.line))
                            }

                            else -> {
                                // Unknown codes are listed as CU_LINE too, so the list can hold
                                // several CU_LINE entries.
                                servers.add(BackupServer(BackupServerEnum.CU_LINE, defaultServer == BackupServerEnum.CU_LINE.line))
                            }
                        }
                    }
                } else {
                    // With no lines reported there is nothing to switch to, so the pending switch
                    // from onFirstFrame is cancelled.
                    needInitNetLine = false
                }
                activity.runOnUiThread {
                    callback.onBackupServer(servers)
                }
            }

            override fun onNetworkChangeError(code: Int) {
                LogUtils.showLogE("切换线路错误回调,code : $code")
                // Code 60505000 is ignored; any other code reports the line saved before the
                // change ("default" if the user has not changed it yet) together with the device
                // id.
                when (code) {
                    60505000 -> {

                    }

                    else -> {
                        activity.runOnUiThread {
                            callback.onNetworkChangeFailed(
                                beforeChangeNetLine ?: "default",
                                deviceId
                            )
                        }
                    }
                }
            }
        }
        // Connection starts later from onInitSuccess, not from this call.
        cloudPhoneSdk.init(initParam)
        //设置自动弹出键盘
        cloudPhoneSdk.setAutoShowKeyBoard(true)
    }

    /**
     * Switches the running session to another instance without re-init, using the same
     * device-change flag rule as initAndStart; nowQuality is updated for the next onFirstFrame.
     */
    fun changeInstance(quality: Int, deviceId: String, deviceInfo: CommonServerToken) {
        nowQuality = quality
        this.needInitNetLine = this.deviceId != deviceId
        this.deviceId = deviceId
        cloudPhoneSdk.changeInstance(
            deviceInfo.ak, deviceInfo.sk, deviceId,
            deviceInfo.uuid ?: SPUtils.getInstance().getString("SP_USER_UUID")
        )
    }

    /**
     * A user change (isInit false) first records the previous value, then saves the new one under
     * a key per device; the init path only applies the line. Any unmatched value, the CMCC line
     * included, selects CHINA_MOBILE.
     */
    fun changeNetLine(netLine: String, isInit: Boolean = false) {
        LogUtils.showLogE("changeNetLine,netLine:$netLine,isInit:$isInit")
        if (!isInit) {
            beforeChangeNetLine =
                SPUtils.getInstance().getString("SP_BACKUP_SERVER_" + deviceId, "default")
            SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, netLine)
        }
        cloudPhoneSdk.changeNetwork(
            when (netLine) {
                BackupServerEnum.DEFAULT.line -> NetLine.DEFAULT
                BackupServerEnum.CU_LINE.line -> NetLine.CHINA_UNICOM
                BackupServerEnum.CT_LINE.line -> NetLine.CHINA_TELECOM
                else -> NetLine.CHINA_MOBILE
            }
        )
    }

    /**
     * finish is true when the connect-error dialog is dismissed, which both stops the session and
     * closes the activity.
     */
    fun stopPlay(finish: Boolean = false) {
        this.cloudPhoneSdk.stop()
        if (finish) {
            activity.finish()
        }
    }

    //设置当前推流清晰度
    fun setStreamConfig(quality: Int) {
        // Tier 3 equals the initAndStart default and tier 4 doubles fps to 60 and bitrate to 8192;
        // values outside 1–4 change nothing. This does not update nowQuality.
        when (quality) {
            1 -> cloudPhoneSdk.setStreamProfile(432, 768, 20, 1024)
            2 -> cloudPhoneSdk.setStreamProfile(576, 1024, 30, 2048)
            3 -> cloudPhoneSdk.setStreamProfile(720, 1280, 30, 4096)
            4 -> cloudPhoneSdk.setStreamProfile(720, 1280, 60, 8192)
        }
    }

    //返回
    fun back() {
        this.cloudPhoneSdk.back()
    }

    fun menu() {
        this.cloudPhoneSdk.menu()
    }

    //首页
    fun home() {
        this.cloudPhoneSdk.home()
    }

    fun sendSensor(shakeData: FloatArray): Int {
        // Sends sensor type 1 with the first three values; an array shorter than three throws
        // ArrayIndexOutOfBoundsException.
        return this.cloudPhoneSdk.sendSensor(1, shakeData[0], shakeData[1], shakeData[2])
    }

    fun openCamera() {
        cloudPhoneSdk.openCamera()
    }

    fun openMic() {
        cloudPhoneSdk.openMic()
    }

    fun volumeDown() {
        this.cloudPhoneSdk.volumeDown()
    }

    fun volumeUp() {
        this.cloudPhoneSdk.volumeUp()
    }

    fun pausePlay() {
        cloudPhoneSdk.pause()
    }

    fun sendCopy(clipboardContent : String) {
        // Recorded before sending so the echo arriving through onOutCopy is recognized and
        // skipped.
        copyContent = clipboardContent
        cloudPhoneSdk.sendCopy(clipboardContent)
    }

    fun resumePlay() {
        cloudPhoneSdk.resume()
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread; the local clipboard is pushed 200 ms after resuming.
        if (SPUtils.getInstance().getBoolean("QUICK_COPY", true)) {
            //快速复制开启
            Handler().postDelayed({
                val clipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var localCopyText =
                    clipboardManager.primaryClip?.getItemAt(0)?.text.toString()
                //发送到云手机
                if (localCopyText.isNotEmpty() && localCopyText != "null") {
                    sendCopy(localCopyText)
                }
            }, 200)
        }
    }

    companion object {

        /**
         * Only way to obtain a usable instance, since it sets both lateinit fields before
         * returning.
         */
        fun newInstance(activity: Activity): CloudPhone02Impl {
            val cp = CloudPhone02Impl()
            cp.cloudPhoneSdk = CloudPhoneSdk(activity)
            cp.activity = activity
            return cp
        }
    }
}
