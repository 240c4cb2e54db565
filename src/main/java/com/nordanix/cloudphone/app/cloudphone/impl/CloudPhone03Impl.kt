/*
 * Wraps a cloud phone SDK session for one Activity. newInstance creates the SDK instance,
 * initAndStartPhone registers the listeners, applies stream settings and starts streaming into a
 * FrameLayout, and stopPlay exits and deinitialises it once. SDK events come back through the
 * listener fields, which read SPUtils preferences and report to the host through
 * CloudPhone2Callback. State 6144 starts a 500 ms RTT poll, while the listed error states stop the
 * session and show a single error dialog that finishes the Activity. Clipboard text is synced both
 * ways, and resumePlay marks a reconnect so the next 6144 only restores mute and polling.
 */
package com.nordanix.cloudphone.app.cloudphone.impl

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.huawei.cloudphone.api.CloudAppDataListener
import com.huawei.cloudphone.api.CloudPhoneClipboardListener
import com.huawei.cloudphone.api.CloudPhoneManager
import com.huawei.cloudphone.api.CloudPhoneOrientationChangeListener
import com.huawei.cloudphone.api.CloudPhoneParas
import com.huawei.cloudphone.api.CloudPhonePermissionInfo
import com.huawei.cloudphone.api.CloudPhonePermissionRequestListener
import com.huawei.cloudphone.api.CloudPhoneStateListener
import com.huawei.cloudphone.api.ICloudPhone
import com.nordanix.cloudphone.app.mvvm.data.Token03
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.CenterCommonDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CloudPhone03Impl {
  /**
   * Set only by newInstance. It is used for UI-thread dispatch, system services, dialogs and
   * finish().
   */
  lateinit var activity: Activity
  /**
   * Non-null while a connection error dialog is showing. Each error branch checks it so only one
   * dialog appears, and the dialog's callback clears it before finishing the Activity.
   */
  var errDialog: CenterCommonDialog? = null

  private lateinit var iCloudPhone: ICloudPhone
  /**
   * Guard that makes stopPlay run exit and deinit only once. State codes 769/771/2560 and 6144
   * reset it so a later stopPlay can run again; isConnecting returns this value.
   */
  private var mIsStopCloudPhoneCalled = false
  private lateinit var callback: CloudPhone2Callback
  /**
   * Cleared by sendClipboardData. The next clipboard callback is then dropped and sets this back
   * to true.
   */
  private var needRemoteCall = true
  private var reInit = false
  /**
   * Set by resumePlay and consumed by the next 6144 state, so a resumed session does not re-report
   * onPlaySuccess or re-push the clipboard from that listener.
   */
  private var reConnect = false
  /**
   * Handle of the RTT polling stream. stopPlay disposes and nulls it, and the reconnect path
   * checks it before starting a new poll.
   */
  private var disposable: Disposable? = null

  //请求权限
  private val permissionListener = CloudPhonePermissionRequestListener {
    // The listener may be called off the UI thread, so it switches to the UI thread before calling
    // back or showing toasts.
    activity.runOnUiThread {
      // requestCode 1 is gated by SP_USE_CAMERA and 2 by SP_USE_MIC, both defaulting to true. Any
      // other code is forwarded unconditionally. When a preference blocks a request, only a toast
      // is shown and no result is sent from here.
      when (it.requestCode) {
        1 -> {
          if (SPUtils.getInstance().getBoolean("SP_USE_CAMERA", true)) {
            callback.onRequestPermission(it)
          } else {
            Utils.showToast("已禁止云手机使用摄像头")
          }
        }
        2 -> {
          if (SPUtils.getInstance().getBoolean("SP_USE_MIC", true)) {
            // Microphone requests go to onCheckAudioPermissions, not to onRequestPermission.
            callback.onCheckAudioPermissions(it)
          } else {
            Utils.showToast("已禁止云手机使用麦克风")
          }
        }
        else -> {
          callback.onRequestPermission(it)
        }
      }
    }
  }
  //云端应用数据
  private val appDataListener = CloudAppDataListener { data ->
    LogUtils.showLogE("appDataListener-->$data")
  }
  //同步剪切板
  private val clipboardListener = CloudPhoneClipboardListener { data ->
    if (!needRemoteCall) {
      // A local send just happened, so this one callback is swallowed and the flag is re-armed;
      // the data is not copied to the local clipboard.
      needRemoteCall = true
      return@CloudPhoneClipboardListener
    }
    if (data.isNotEmpty()) {
      // Drops one trailing zero byte before decoding: bytes 61 62 00 become "ab". Data without a
      // trailing zero is decoded as is.
      val temp = if (data[data.size - 1] == 0.toByte())
        data.copyOfRange(0, data.size - 1) else data
      val dataStr = String(temp, Charsets.UTF_8)
      val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // toString() on null text yields the string "null", hence the extra check below. A real clip
      // whose text is "null" is treated as empty too.
      val localClip = (clipboardManager.primaryClip?.getItemAt(0)?.text).toString()
      if (localClip.isNotEmpty() && localClip != "null") {
        // Copies and toasts only when the text differs. An empty local clipboard always receives
        // the remote text.
        if (localClip != dataStr) {
          ClipboardUtils.copyText(dataStr)
          Utils.showToast("已将内容复制到本机剪贴板")
        }
      } else {
        ClipboardUtils.copyText(dataStr)
        Utils.showToast("已将内容复制到本机剪贴板")
      }
    }
  }
  //云手机连接状态
  private val stateListener = CloudPhoneStateListener { code, msg ->
    val showMsg = "状态发生变化,code:$code,msg:$msg"
    LogUtils.showLogE(showMsg)
    // Each error branch stops the session without finishing and shows one dialog that finishes the
    // Activity on confirm. For some branches the code passed to the dialog differs from the state
    // code.
    when(code){
      769, 771, 2560 -> {
        if (errDialog == null) {
          activity.runOnUiThread {
            // Only this branch reports onConnectError to the host.
            callback.onConnectError()
            // 重置停止标记，使stopPlay可再次执行
            mIsStopCloudPhoneCalled = false
            stopPlay(false)
            errDialog = DialogUtils.showConnectErrorDialog(activity, 771, object : CommonCallBack {
              override fun callback() { errDialog = null; activity.finish() }
            })
            errDialog?.showDialog()
          }
        }
      }
      3584, 65535 -> {
        if (errDialog == null) {
          activity.runOnUiThread {
            stopPlay(false)
            errDialog = DialogUtils.showConnectErrorDialog(activity, code, object : CommonCallBack {
              override fun callback() { errDialog = null; activity.finish() }
            })
            errDialog?.showDialog()
          }
        }
      }
      3840, 4096 -> {
        if (errDialog == null) {
          activity.runOnUiThread {
            stopPlay(false)
            errDialog = DialogUtils.showConnectErrorDialog(activity, 196614, object : CommonCallBack {
              override fun callback() { errDialog = null; activity.finish() }
            })
            errDialog?.showDialog()
          }
        }
      }
      // Stream-up state. On reconnect it only reapplies mute and restarts polling if none is
      // running. Otherwise it reports onPlaySuccess, applies SP_USE_SOUND, pushes the local
      // clipboard when QUICK_COPY is on, and starts polling.
      6144 -> {
        // 重置停止标记
        mIsStopCloudPhoneCalled = false
        if (reConnect) {
          reConnect = false
          if (SPUtils.getInstance().getBoolean("SP_USE_SOUND", true)) {
            iCloudPhone.disableMute()
          } else {
            iCloudPhone.enableMute()
          }
          // Avoids a second interval subscription. The first-connect path below starts polling
          // without this check.
          if (disposable == null || disposable?.isDisposed == true) looperGetRtt()
          return@CloudPhoneStateListener
        }
        activity.runOnUiThread {
          callback.onPlaySuccess()
        }
        // SP_USE_SOUND defaults to true, which means unmuted.
        if (SPUtils.getInstance().getBoolean("SP_USE_SOUND", true)) {
          iCloudPhone.disableMute()
        } else {
          iCloudPhone.enableMute()
        }
        if (SPUtils.getInstance().getBoolean("QUICK_COPY", true)) {
          val clipboardManager =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
          val localClip = (clipboardManager.primaryClip?.getItemAt(0)?.text).toString()
          if (localClip.isNotEmpty() && localClip != "null") {
            // This marks needRemoteCall false, so the next incoming clipboard callback is ignored.
            sendClipboardData(localClip.toByteArray(Charsets.UTF_8))
          }
        }
        looperGetRtt()  // 获取本地rtt
      }
      8960 -> {
        if (errDialog == null) {
          activity.runOnUiThread {
            stopPlay(false)
            errDialog = DialogUtils.showConnectErrorDialog(activity, 196613, object :
              CommonCallBack {
              override fun callback() {
                errDialog = null
                activity.finish()
              }
            })
            errDialog?.showDialog()
          }
        }
      }
    }
  }
  //横竖屏切换
  private val orientationListener = CloudPhoneOrientationChangeListener {
    val log = "CloudPhoneOrientationChange : rotation:$it"
    LogUtils.showLogE(log)
    callback.onRotation(it)
  }

  /**
   * Requires newInstance to have run; otherwise the lateinit access throws.
   */
  fun getHWSdk():ICloudPhone{
    return iCloudPhone
  }

  /**
   * Must be called after newInstance and before any SDK event, because the listeners use the
   * lateinit callback set here. The display mode and permission listener are set before init, and
   * the other listeners after it, followed by the media config and start.
   */
  fun initAndStartPhone(
    quality: Int,
    mRenderView: FrameLayout,
    token03: Token03?,
    callback: CloudPhone2Callback
  ) {
    this.callback = callback
    errDialog = null
    val tokenStr = Gson().toJson(token03)
    LogUtils.showLogE(tokenStr)
    this.iCloudPhone.setDisplayMode(CloudPhoneParas.DisplayMode.DISPLAY_MODE_FILL)
    //请求权限回调（各类权限请求监听）
    this.iCloudPhone.registerPermissionRequestListener(permissionListener)
    // An init failure shows code 100 and returns before the other listeners are registered. That
    // dialog is not stored in errDialog.
    try {
      this.iCloudPhone.init(activity, CloudPhoneParas.DevType.DEV_PHONE)
    } catch (e: Exception) {
      e.printStackTrace()
      LogUtils.showLogE("init error : " + e.message)
      DialogUtils.showConnectErrorDialog(activity, 100, object :CommonCallBack{
        override fun callback() {
          activity.finish()
        }
      }).showDialog()
      return
    }
    //连接状态监听
    this.iCloudPhone.registerCloudPhoneStateListener(stateListener)
    //横竖屏切换监听
    this.iCloudPhone.registerOnOrientationChangeListener(orientationListener)
    //云端应用数据监听
    this.iCloudPhone.registerCloudAppDataListener(appDataListener)
    this.iCloudPhone.registerClipboardListener(clipboardListener)
    //设置拉流，包括流类型、质量、码率、帧率等
    val paras = HashMap<String, String>()
    // The initial start always uses h264, whereas setStreamConfig picks h265 when it is supported.
    paras["frame_type"] = "h264"
    paras["auto_quality"] = "0"
    // Quality values 1 to 4 choose resolution, bitrate and fps, and level 4 sets no fps. Any other
    // value leaves only frame_type and auto_quality.
    when (quality) {
      1->{//低清
        paras["stream_width"] = "432"
        paras["stream_height"] = "768"
        paras["bitrate"] = "625000"
        paras["fps"] = "20"
      }
      2->{//中清
        paras["stream_width"] = "576"
        paras["stream_height"] = "1024"
        paras["bitrate"] = "930000"
        paras["fps"] = "20"
      }
      3->{//高清
        paras["stream_width"] = "720"
        paras["stream_height"] = "1280"
        paras["bitrate"] = "2000000"
        paras["fps"] = "30"
      }
      4->{//超清
        paras["stream_width"] = "720"
        paras["stream_height"] = "1280"
        paras["bitrate"] = "2500000"
      }
    }
    this.iCloudPhone.setMediaConfig(paras)

    val startParas = HashMap<String, String>()
    // A null token or missing fields become empty strings here instead of failing, and are passed
    // to the SDK as they are.
    startParas["ip"] = token03?.controlIp ?: ""
    startParas["port"] = token03?.controlPort ?: ""
    startParas["session_id"] = token03?.sessionId ?: ""
    startParas["ticket"] = token03?.ticket ?: ""
    startParas["aes_key"] = token03?.aesKey ?: ""
    startParas["auth_ts"] = token03?.timestamp ?: ""
    startParas["server_token"] = token03?.token ?: ""
    startParas["background_timeout"] = "3600"
    startParas["available_playtime"] = "0"
    startParas["user_id"] = SPUtils.getInstance().getString("SP_USER_UUID")
    startParas["client_mode"] = "direct"
    // A start failure shows code -100, and confirming it calls stopPlay() with its default, which
    // also finishes the Activity.
    try {
      this.iCloudPhone.startCloudPhone(activity, mRenderView, startParas)
    } catch (e: Exception) {
      e.printStackTrace()
      DialogUtils.showConnectErrorDialog(activity,-100, object :CommonCallBack{
        override fun callback() {
          stopPlay()
        }
      }).showDialog()
    }
  }

  /**
   * needFinish true, the default, finishes the Activity in finally even if exit or deinit throws.
   * false leaves the Activity open so the caller can show a dialog.
   */
  fun stopPlay(needFinish: Boolean = true) {
    // 避免重复释放资源
    if (mIsStopCloudPhoneCalled) return
    mIsStopCloudPhoneCalled = true
    try {
      this.iCloudPhone.exitCloudPhone()
      this.iCloudPhone.deinit()
      disposable?.dispose()
      disposable = null
    } catch (e: Exception) {
      e.printStackTrace()
      LogUtils.showLogE("stop play error,msg:" + e.message)
      // With needFinish false, a failure shows code 102 unless a dialog is already up.
      if (!needFinish && errDialog == null) {
        activity.runOnUiThread {
          stopPlay(false)
          errDialog = DialogUtils.showConnectErrorDialog(activity, 102, object : CommonCallBack {
            override fun callback() {
              errDialog = null
              activity.finish()
            }
          })
          errDialog?.showDialog()
        }
      }
    } finally {
      if (needFinish) activity.finish()
    }
  }

  fun isConnecting() :Boolean{
    return mIsStopCloudPhoneCalled
  }

  fun sendPermissionResult(requestCode: Int, result: Int) {
    this.iCloudPhone.sendPermissionResult(requestCode, result)
  }

  /**
   * Uses the same presets as initAndStartPhone, but chooses h265 when Utils.isSupportH265()
   * returns true.
   */
  fun setStreamConfig(quality: Int) {
    val paras = HashMap<String, String>()
    paras["frame_type"] = if (Utils.isSupportH265()) "h265" else "h264"
    paras["auto_quality"] = "0"
    when (quality) {
      1->{//低清
        paras["stream_width"] = "432"
        paras["stream_height"] = "768"
        paras["bitrate"] = "625000"
        paras["fps"] = "20"
      }
      2->{//中清
        paras["stream_width"] = "576"
        paras["stream_height"] = "1024"
        paras["bitrate"] = "930000"
        paras["fps"] = "20"
      }
      3->{//高清
        paras["stream_width"] = "720"
        paras["stream_height"] = "1280"
        paras["bitrate"] = "2000000"
        paras["fps"] = "30"
      }
      4->{//超清
        paras["stream_width"] = "720"
        paras["stream_height"] = "1280"
        paras["bitrate"] = "2500000"
      }
    }
    this.iCloudPhone.setMediaConfig(paras)
  }

  /**
   * Free-form variant: values pass through unchecked, and a quality key is sent instead of fps.
   */
  fun setStreamConfig(width:String,height:String,bitrate:String,quality:String) {
    val paras = HashMap<String, String>()
    paras["frame_type"] = if (Utils.isSupportH265()) "h265" else "h264"
    paras["auto_quality"] = "0"
    paras["stream_width"] = width
    paras["stream_height"] = height
    paras["bitrate"] = bitrate
    paras["quality"] = quality
    this.iCloudPhone.setMediaConfig(paras)
  }

  /**
   * Sets needRemoteCall false first, so the next clipboard callback from the SDK is dropped.
   */
  fun sendClipboardData(data: ByteArray) {
    needRemoteCall = false
    LogUtils.showLogE("hwyLog", "本地剪切板内容转换为byte：" + data.contentToString())
    this.iCloudPhone.sendClipboardData(data)
  }

  /**
   * Every 500 ms reports the SDK rtt capped at 500. For example, rtt 730 gives onPlaying(500) and
   * rtt 120 gives onPlaying(120).
   */
  private fun looperGetRtt() {
    disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        activity.runOnUiThread {
          if (iCloudPhone.rtt > 500) {
            callback.onPlaying(500)
          } else {
            callback.onPlaying(iCloudPhone.rtt)
          }
        }
      }
  }

  fun back() {
    iCloudPhone.goBack()
  }

  fun menu() {
    iCloudPhone.menu()
  }

  fun home() {
    iCloudPhone.goHome()
  }

  fun pausePlay() {
    this.iCloudPhone.pause()
  }

  fun resumePlay() {
    // reConnect is set before resume so the next 6144 takes the reconnect path. The clipboard push
    // happens here, after 500 ms, instead of in that path.
    reConnect = true
    this.iCloudPhone.resume()
    if (SPUtils.getInstance().getBoolean("QUICK_COPY", true)) {
      // Handler() binds to the calling thread's Looper, so resumePlay must be called from a thread
      // that has one, normally the main thread.
      Handler().postDelayed({
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val localClip = (clipboardManager.primaryClip?.getItemAt(0)?.text).toString()
        if (localClip.isNotEmpty() && localClip != "null") {
          LogUtils.showLogE("hwyLog", "本地剪切板内容：$localClip")
          sendClipboardData(localClip.toByteArray(Charsets.UTF_8))
        }
      }, 500)
    }
  }

  fun volumeDown() {
    this.iCloudPhone.setVolume(-1)
  }

  fun volumeUp() {
    this.iCloudPhone.setVolume(1)
  }

  /**
   * Host callbacks. All except onRotation are invoked on the UI thread; onRotation runs on the
   * thread the SDK listener uses.
   */
  interface CloudPhone2Callback {
    fun onPlaySuccess()

    /**
     * delayTime is the RTT from looperGetRtt and never exceeds 500.
     */
    fun onPlaying(delayTime:Int)

    fun onRotation(rotation: Int)

    fun onCheckAudioPermissions(permissionInfo: CloudPhonePermissionInfo?)

    fun onRequestPermission(permissionInfo: CloudPhonePermissionInfo?)

    fun onConnectError()
  }

  companion object{
    /**
     * The only way to get a usable instance, because it fills the lateinit iCloudPhone and
     * activity. A plain constructor call leaves them unset.
     */
    fun newInstance(activity: Activity): CloudPhone03Impl{
      return CloudPhone03Impl().apply {
        this.iCloudPhone = CloudPhoneManager.createCloudPhoneInstance()
        this.activity = activity
      }
    }
  }
}
