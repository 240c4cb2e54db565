/*
 * Wraps a cloud-phone streaming SDK for one Activity. newInstance binds the SDK and the Activity,
 * and initAndPlay parses the server token, picks resolution, bitrate and fps from a quality level,
 * and starts initialization. The SDK callback then drives the session: onInitSuccess starts the
 * phone, and onConnectSuccess reports the connection to the caller. Clipboard text is pushed to
 * the remote phone on connect and resume, and pulled back in onOutputClipper, with copyContent
 * holding the last pushed text. The other methods pass playback control, stream changes, key
 * presses and sensor data to the current SDK instance, which stopPlay can replace.
 */
package com.nordanix.cloudphone.app.cloudphone.impl

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.baidu.armvm.api.SdkView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.nortetec.commonplaysdk.BgsSdk
import com.nortetec.commonplaysdk.BgsSdkCallback
import com.nordanix.cloudphone.app.mvvm.data.BDServerToken
import com.nordanix.cloudphone.app.mvvm.data.CloudPhonePlayInfo
import com.nordanix.cloudphone.common.base.CloudPhoneCallback
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils

/**
 * Must be created through newInstance, since bgsSdk and activity are lateinit and any method
 * called before they are set throws UninitializedPropertyAccessException.
 */
class CloudPhone01Impl {

    /**
     * stopPlay(false) replaces this with a fresh instance bound to the same activity, so every
     * later call goes to the current instance.
     */
    private lateinit var bgsSdk: BgsSdk
    private lateinit var activity: Activity
    //剪切板同步的字符串
    private var copyContent:String = ""

    fun initAndPlay(
        quality: Int,
        mSdkView: SdkView,
        serverToken: String,
        deviceId: String,
        uuid: String,
        callback: CloudPhoneCallback
    ) {
        // The defaults are the top tier (720x1280, 8192, 30 fps), and each quality branch below
        // overwrites only what differs; quality 2 keeps 30 fps, and quality 3 keeps 720x1280 at 30
        // fps but lowers the bitrate to 4096.
        var width = 720
        var height = 1280
        var bitrate = 8192
        var fps = 30
        // The token arrives as JSON; if it fails to parse or its serverToken is null or empty, an
        // error dialog with code -1000 is shown, the Activity finishes once the dialog callback
        // fires, and initialization never starts.
        val ss = GsonUtils.fromJson(serverToken, BDServerToken::class.java)
        if (ss == null || ss.serverToken.isNullOrEmpty()) {
            activity.runOnUiThread {
                DialogUtils.showConnectErrorDialog(activity, -1000, object :CommonCallBack{
                    override fun callback() {
                        activity.finish()
                    }
                }).showDialog()
            }
            return
        }
        when (quality) {
            1 -> {
                width = 432
                height = 768
                bitrate = 1024
                fps = 20
            }
            2 -> {
                width = 576
                height = 1024
                bitrate = 2048
            }
            3 -> {
                bitrate = 4096
            }
            else -> {
                // Any quality other than 1, 2 or 3 keeps 720x1280 at 8192 and raises fps to 60.
                fps = 60
            }
        }
        val initParams = HashMap<String, Any>()
        initParams["sdkView"] = mSdkView
        initParams["uuid"] = uuid
        initParams["width"] = width
        initParams["height"] = height
        initParams["bitrate"] = bitrate
        // The backup server is stored per device, so deviceId "A" reads key SP_BACKUP_SERVER_A,
        // and "default" is passed when nothing was saved.
        val backupServer = SPUtils.getInstance().getString("SP_BACKUP_SERVER_${deviceId}", "default")
        initParams["backupServer"] = backupServer
        initParams["fps"] = fps
        initParams["gameScreenRotate"] = true
        initParams["sdkCallback"] = object : BgsSdkCallback {
            override fun onRenderedFirstFrame(width: Int, Height: Int) {
                LogUtils.showLogE("云手机第一帧画面回调")
                // Sound and input preferences are applied on the first rendered frame;
                // SP_USE_SOUND reads true when never set.
                bgsSdk.audioPauseOrResume(SPUtils.getInstance().getBoolean("SP_USE_SOUND", true))
                // Sends the same quality table again, so quality 4 and any unknown value get
                // 720x1280 at 8192 and 60 fps here too.
                when (quality) {
                    1 -> {
                        bgsSdk.setStreamConfig(432, 768, 1024, 20)
                    }
                    2 -> {
                        bgsSdk.setStreamConfig(576, 1024, 2048, 30)
                    }
                    3 -> {
                        bgsSdk.setStreamConfig(720, 1280, 4096, 30)
                    }
                    else -> {
                        bgsSdk.setStreamConfig(720, 1280, 8192, 60)
                    }
                }
                // An unset SP_USE_PHONE_INPUT reads false, so by default the remote keyboard is
                // activated.
                bgsSdk.setRemoteKeyboardActive(!SPUtils.getInstance().getBoolean("SP_USE_PHONE_INPUT"))
            }

            override fun onRequestPermission(reason: String?) {
                callback.onRequestPermission(reason!!)
            }

            override fun onPlayInfo(playInfo: String?) {
                // Only delayTime from the play info JSON is used, and it is passed to the caller
                // on the UI thread.
                val cloudPhonePlayInfo = Gson().fromJson<CloudPhonePlayInfo>(playInfo, CloudPhonePlayInfo::class.java)
                val delayTime = cloudPhonePlayInfo.delayTime
                activity.runOnUiThread {
                    callback.onPlaying(delayTime)
                }
            }

            override fun onInitSuccess() {
                LogUtils.showLogE("云手机初始化成功")
                // startPhone is called only after initPhone reports success, using the token
                // parsed at the start of initAndPlay.
                bgsSdk.startPhone(ss.serverToken)
            }

            override fun onInitFail(errCode: Int, errMsg: String?) {
                LogUtils.showLogE("BgsSdkCallback onInitFail,code:$errCode,message:$errMsg")
            }

            override fun onConnectSuccess() {
                LogUtils.showLogE("设备连接成功")
                activity.runOnUiThread {
                    // The 500 ms delay comes before both the clipboard push and
                    // callback.onConnected, so when QUICK_COPY (default true) is on, the caller
                    // hears of the connection only after the local clipboard has been sent.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (SPUtils.getInstance().getBoolean("QUICK_COPY",true)){
                            val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip: ClipData? = manager.primaryClip
                            if (clip != null) {
                                // Calling toString on null text gives the string "null", so that
                                // literal is rejected along with empty text.
                                val addedText = clip.getItemAt(0)?.text.toString()
                                if (addedText.isNotEmpty() && addedText != "null"){
                                    copyToRemote(addedText)
                                }
                            }
                        }
                        callback.onConnected()
                    }, 500)
                }
            }

            override fun onConnectFail(errCode: Int, errMsg: String?) {
                LogUtils.showLogE("BgsSdkCallback onConnectFail,code:$errCode,message:$errMsg")
            }

            override fun onDisconnected(errCode: Int) {
                LogUtils.showLogE("设备断开连接,错误码:$errCode")
                activity.runOnUiThread {
                    // Every disconnect, whatever its code, ends with the error dialog and the
                    // Activity finishing when the dialog callback fires.
                    DialogUtils.showConnectErrorDialog(activity, errCode, object :CommonCallBack{
                        override fun callback() {
                            activity.finish()
                        }
                    }).showDialog()
                }
            }

            override fun onOutputClipper(clipper: String?) {
                LogUtils.showLogE("onOutputClipper clipper:$clipper")
                // Text from the remote that equals copyContent is the echo of our own copyToRemote
                // and is ignored.
                if (!clipper.isNullOrEmpty()) {
                    //下发的当前剪切板需要和上次下发的不一致。否则会陷入循环
                    if (clipper != copyContent){
                        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData? = manager.primaryClip
                        if (clip != null) {
                            val addedText = clip.getItemAt(0)?.text.toString()
                            // If the local clipboard already holds exactly this text, the method
                            // returns with no copy and no toast; otherwise the text is written
                            // locally and a toast confirms it.
                            if (addedText.isNotEmpty() && addedText != "null" && addedText == clipper){
                                //复制的内容和本地内容相同，不需要复制了
                                return
                            }
                        }
                        ClipboardUtils.copyText(clipper)
                        Utils.showToast("已将内容复制到本地剪贴板")
                    }
                }
            }

            override fun onScreenRotation(orientation: Int) {
                LogUtils.showLogE("onScreenRotation : rotation:$orientation")
                activity.runOnUiThread {
                    callback.onScreenRotation(orientation)
                }
            }

            override fun onBackupServer(backupServer: String?) {
                activity.runOnUiThread {
                    callback.onBackupServer(backupServer)
                }
            }

            override fun onStopped() {

            }
        }
        initParams["useSdkCollectVideo"] = true
        initParams["useSdkCollectAudio"] = true
        //开启软硬解动态切换设置
        initParams["autoSwitchDecodeMode"] = true
        bgsSdk.initPhone(
            initParams
        )
    }

    /**
     * With finish true, the Activity is closed; otherwise a new BgsSdk is created for the same
     * activity so that initAndPlay can start a fresh session on it.
     */
    fun stopPlay(finish:Boolean = false) {
        bgsSdk.stopPhone()
        if (finish){
            activity.finish()
        }else{
            bgsSdk = BgsSdk(activity)
        }
    }

    fun pausePlay() {
        bgsSdk.pause()
    }

    fun copyToRemote(clipboardContent: String) {
        // Recorded before sending, so onOutputClipper can recognise this text if the remote phone
        // reports it back.
        copyContent = clipboardContent
        val origin = clipboardContent.toByteArray()
        // The array is one byte longer than the encoded text, and new byte arrays are zero-filled,
        // so the remote gets the text followed by one zero byte; for example, "ab" is sent as
        // three bytes.
        val target = ByteArray(origin.size + 1)
        System.arraycopy(origin, 0, target, 0, origin.size)
        bgsSdk.copyToRemote(target, false)
    }

    fun resumePlay() {
        bgsSdk.resume()
        // The keyboard mode is read again from preferences on each resume, so a changed
        // SP_USE_PHONE_INPUT is picked up.
        bgsSdk.setRemoteKeyboardActive(!SPUtils.getInstance().getBoolean("SP_USE_PHONE_INPUT"))
        if (SPUtils.getInstance().getBoolean("QUICK_COPY",true)){
            // After 200 ms, the local clipboard is pushed to the remote, filtered for empty and
            // "null" text in the same way as on connect.
            Handler().postDelayed({
                val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData? = manager.primaryClip
                if (clip != null) {
                    val addedText = clip.getItemAt(0)?.text.toString()
                    if (addedText.isNotEmpty() && addedText != "null"){
                        copyToRemote(addedText)
                    }
                }
            }, 200)
        }
    }

    /**
     * Uses the same table as the first-frame callback, but only values 1 to 4 are handled, and any
     * other value changes nothing.
     */
    fun setStreamConfig(quality:Int) {
        when (quality) {
            1 -> {
                bgsSdk.setStreamConfig(432, 768, 1024, 20)
            }
            2 -> {
                bgsSdk.setStreamConfig(576, 1024, 2048, 30)
            }
            3 -> {
                bgsSdk.setStreamConfig(720, 1280, 4096, 30)
            }
            4 -> {
                bgsSdk.setStreamConfig(720, 1280, 8192, 60)
            }
        }
    }

    fun openCamera() {
        bgsSdk.openCamera()
    }

    fun openMic() {
        bgsSdk.openMic()
    }

    fun switchBackupServer(backupServer: String) {
        bgsSdk.switchBackupServer(backupServer)
    }

    fun menu() {
        sendKeyEvent(KeyEvent.KEYCODE_MENU)
    }

    fun back() {
        sendKeyEvent(KeyEvent.KEYCODE_BACK)
    }

    fun home() {
        sendKeyEvent(KeyEvent.KEYCODE_HOME)
    }

    fun volumeUp() {
        sendKeyEvent(115)
    }

    fun volumeDown() {
        sendKeyEvent(114)
    }


    /**
     * Every key press goes through the SDK's sendKeyEvent with -1 as its first argument.
     */
    private fun sendKeyEvent(keyEventCode: Int) {
        bgsSdk.sendKeyEvent(-1, keyEventCode)
    }

    /**
     * Returns whatever the SDK returns for the sensor send.
     */
    fun sendSensorData(shakeData: FloatArray): Int {
        return bgsSdk.sendSensorData(202, shakeData)
    }

    companion object {
        /**
         * Sets both lateinit fields, so every method can be used on the returned instance, which
         * keeps a reference to the Activity.
         */
        fun newInstance(activity: Activity): CloudPhone01Impl {
            val cp = CloudPhone01Impl()
            cp.bgsSdk = BgsSdk(activity)
            cp.activity = activity
            return cp
        }
    }
}
