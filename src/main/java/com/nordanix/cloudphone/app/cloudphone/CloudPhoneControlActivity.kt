/*
 * Streams and controls one remote cloud phone through one of three SDK wrappers, chosen by
 * `deviceTag` ("01", "02" or "03"). `initData` takes the device, its id and the tag's connection
 * credentials from saved state or from the launching intent. It then builds the drawer menu and
 * instance list and starts the connection. SDK callbacks drive the loading overlay, the latency
 * badge, the backup-line label and orientation. View-model LiveData feeds the grouped instance
 * list, screenshot results and the token used to switch to another instance. Clicks, hardware keys
 * and lifecycle events are forwarded to whichever wrapper matches `deviceTag`.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.huawei.cloudphone.api.CloudPhonePermissionInfo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.cloudphone.impl.CloudPhone01Impl
import com.nordanix.cloudphone.app.cloudphone.impl.CloudPhone02Impl
import com.nordanix.cloudphone.app.cloudphone.impl.CloudPhone03Impl
import com.nordanix.cloudphone.app.mvvm.data.BackupServer
import com.nordanix.cloudphone.app.mvvm.data.BackupServerEnum
import com.nordanix.cloudphone.app.mvvm.data.BackupServerInfo
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.CommonServerToken
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu
import com.nordanix.cloudphone.app.mvvm.data.Token03
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.BackupServerCallback
import com.nordanix.cloudphone.common.base.CloudPhoneCallback
import com.nordanix.cloudphone.common.base.RequestPermissionsCallBack
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.NotchUtil
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.ScreenRatioChecker
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.ShakeDialog
import com.nordanix.cloudphone.common.widget.popup.SwitchBackupServerPopupView
import com.nordanix.cloudphone.databinding.ActivityCloudPhoneControlBinding
import dagger.hilt.android.AndroidEntryPoint
import com.nordanix.cloudphone.common.base.BaseControlActivity

/**
 * Hilt entry point. Nearly every action branches on `deviceTag`, so the tag must be set before any
 * listener or SDK call runs; `initData` sets it first.
 */
@AndroidEntryPoint
class CloudPhoneControlActivity : BaseControlActivity<CloudPhoneViewModel, ActivityCloudPhoneControlBinding>() {

    /**
     * The instance being shown. It is replaced when `liveDataSwitchServerToken` delivers a switch,
     * and it is written to the saved-state bundle. Many later calls use `!!`, so it must be
     * non-null once `initData` has passed its early returns.
     */
    var cloudPhone: CloudPhone? = null
    /**
     * Connection credentials, one field per tag. From the intent only the field matching
     * `deviceTag` is filled, and the other two stay null.
     */
    private var deviceInfo01: String? = null
    private var deviceInfo02: CommonServerToken? = null
    private var deviceInfo03: Token03? = null
    /**
     * Set true by each SDK's connected or play-success callback and set false before an explicit
     * exit. It gates hiding the loading overlay, pause and resume in `onStop` and `onResume`, and
     * the final stop in `onDestroy`.
     */
    private var isConnect = false

    /**
     * The wrappers are created lazily, on first access. Code paths keyed on `deviceTag` normally
     * reach only the matching one, but `btnConfirm` always reaches `sdk03Impl`.
     */
    val sdk01Impl: CloudPhone01Impl by lazy {CloudPhone01Impl.newInstance(this)}
    val sdk02Impl: CloudPhone02Impl by lazy {CloudPhone02Impl.newInstance(this)}
    private val sdk03Impl: CloudPhone03Impl by lazy {CloudPhone03Impl.newInstance(this)}

    /**
     * Selects the SDK wrapper. A value other than "01", "02" or "03" makes every `when
     * (deviceTag)` block in this class do nothing.
     */
    var deviceTag: String? = "01"
    /**
     * Instance code of the current device. It is also the SPUtils key under which the chosen
     * quality is stored, and the suffix of the `SP_BACKUP_SERVER_` key.
     */
    private var deviceId: String? = ""
    /**
     * Assigned in `initServerPopupView`, which `initData` calls before the `tvServer` listener can
     * open the popup.
     */
    private lateinit var serverPopupView: SwitchBackupServerPopupView
    //1流畅 2标准 3超清
    private var nowQuality = 2
    //1正常 2较差 3异常
    private var delayLevel = 1

    /**
     * Both adapters wrap these same list instances. Code mutates the list and then notifies the
     * adapter, rather than handing the adapter a new list.
     */
    private val menus = arrayListOf<PopupViewMenu>()
    private val menuAdapter = ControlMenuAdapter(menus)
    private val groupList = arrayListOf<GroupPhoneData>()
    private val groupAdapter = InstanceGroupAdapter(groupList)

    /**
     * Backs `instanceAdapter`. In this class it is only read, by that adapter's click listener.
     */
    private val allInstance = arrayListOf<CloudPhone>()
    private val instanceAdapter = DrawerInstanceAdapter(allInstance)
    /**
     * Backup network lines for the current device. It is rebuilt by the SDK's `onBackupServer`
     * callback and shared by reference with `serverPopupView`. Each entry's `isCheck` marks the
     * line in use.
     */
    private val servers = arrayListOf<BackupServer>()

    /**
     * Both flags are read from SPUtils once, when the activity is constructed. The drawer menu
     * toggles them and writes them back under the same keys.
     */
    private var showVirtualKey = SPUtils.getInstance().getBoolean("SP_SHOW_VIRTUAL_KEY", true)
    private var fillScreen = SPUtils.getInstance().getBoolean("SP_USE_FILL_SCREEN", false)
    /**
     * Last rotation value reported by an SDK callback. -1 means none has arrived yet, so the first
     * report always differs from it and is stored.
     */
    private var nowRotation = -1
    /**
     * Holds a `Configuration.ORIENTATION_*` value, updated in `onConfigurationChanged`. It picks
     * between the "9:16" and "16:9" aspect ratios and decides where the virtual keys go.
     */
    private var newRotation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Besides returning the layout, this makes the status bar translucent and hides it. Those side
     * effects happen each time the base class calls this method.
     */
    override fun getLayoutId(): Int {
        QMUIStatusBarHelper.translucent(this)
        NotchUtil.hideStatusBar(this)
        return R.layout.activity_cloud_phone_control
    }

    /**
     * Setup order matters. Identity and credentials are resolved first, then SDK readiness is
     * checked, then the view ratio is set. After that come the group request, listeners, drawer,
     * popup, connection and observers. `initLeftDrawer` must precede `connectPhone` because it
     * loads the stored quality. Observers attached after the request still receive its result,
     * because LiveData hands the latest value to a new observer.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Keeps the display awake while streaming. `onDestroy` clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A serialized device in the bundle means the activity is being recreated, so state is
        // taken from what `onSaveInstanceState` wrote instead of from the intent.
        if (savedInstanceState?.getSerializable("device") != null) { //这里根据是否有恢复数据判断是不是第一次初始化
            LogUtils.showLogE("Activity重新创建初始化时 onCreate 恢复数据")
            cloudPhone = savedInstanceState.getSerializable("device") as CloudPhone
            deviceInfo01 = savedInstanceState.getString("deviceInfo01")
            deviceInfo02 = savedInstanceState.getSerializable("deviceInfo02") as CommonServerToken?
            deviceInfo03 = savedInstanceState.getSerializable("deviceInfo03") as Token03?
            deviceId = savedInstanceState.getString("deviceId")!!
            deviceTag = savedInstanceState.getString("deviceTag")!!
        }else {
            // A fresh launch without a `deviceId` extra finishes at once. The `return` keeps the
            // remaining setup from running on a finishing activity.
            if (intent?.getStringExtra("deviceId") == null) {
                finish()
                return
            }
            // Callers must supply `deviceTag`, `deviceId`, `device` and the credential extra for
            // that tag. The `!!` operators and the casts throw if any of them is missing.
            deviceTag = intent.getStringExtra("deviceTag")!!
            deviceId = intent.getStringExtra("deviceId")!!
            when (deviceTag) {
                "01" -> deviceInfo01 = intent.getStringExtra("deviceInfo01")!!
                "02" -> deviceInfo02 = intent.getSerializableExtra("deviceInfo02") as CommonServerToken
                "03" -> deviceInfo03 = intent.getSerializableExtra("deviceInfo03") as Token03
            }
            cloudPhone = intent.getSerializableExtra("device") as CloudPhone
        }
        // Tags 01 and 02 need their SDK to have preloaded at app start, as reported by the `App`
        // flags. Tag 03 has no such check here.
        if (deviceTag == "01") {
            if (!App.sdkPreLoadSuccess) {
                Utils.showToast("云手机初始化失败，请重启app！")
                finish()
                return
            }
        } else if (deviceTag == "02") {
            if (!App.sdk2LoadSuccess) {
                Utils.showToast("云手机初始化失败，请重启app！")
                finish()
                return
            }
        }
        // Without fill-screen the phone view is held at portrait 9:16. With fill-screen the
        // layout's own constraints decide its size.
        if (!fillScreen) {
            val layoutParams = binding.clPhone.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "9:16"
            binding.clPhone.layoutParams = layoutParams
        }
        viewModel.requestGroupAndPhone()
        initListener()
        initLeftDrawer()
        initServerPopupView()
        connectPhone()
        addObserve()
        LogUtils.showLogE("CloudPhoneControlActivity onCreate,deviceTag:$deviceTag")
    }

    /**
     * Both `onSaveInstanceState` overloads write the same six keys. `initData` and
     * `onRestoreInstanceState` read these keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("device", cloudPhone)
        outState.putString("deviceInfo01", deviceInfo01)
        outState.putSerializable("deviceInfo02", deviceInfo02)
        outState.putSerializable("deviceInfo03", deviceInfo03)
        outState.putString("deviceId", deviceId)
        outState.putString("deviceTag", deviceTag)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        LogUtils.showLogE("内存不足、按下Home键/电源键、启动新Activity时保存数据")
        outState.putSerializable("device", cloudPhone)
        outState.putString("deviceInfo01", deviceInfo01)
        outState.putSerializable("deviceInfo02", deviceInfo02)
        outState.putSerializable("deviceInfo03", deviceInfo03)
        outState.putString("deviceId", deviceId)
        outState.putString("deviceTag", deviceTag)
    }

    /**
     * Runs after `onCreate` on recreation and re-reads the same keys. It finishes when all three
     * credentials are null, when `deviceId` is null or empty, or when there is no device. For
     * example, a bundle holding only `deviceTag` and an empty `deviceId` shows the toast and
     * closes.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.showLogE("Activity重新创建 onRestoreInstanceState 恢复数据")
        cloudPhone = savedInstanceState.getSerializable("device") as CloudPhone?
        deviceInfo01 = savedInstanceState.getString("deviceInfo01")
        deviceInfo02 = savedInstanceState.getSerializable("deviceInfo02") as CommonServerToken?
        deviceInfo03 = savedInstanceState.getSerializable("deviceInfo03") as Token03?
        deviceTag = savedInstanceState.getString("deviceTag")
        deviceId = savedInstanceState.getString("deviceId")
        if ((deviceInfo01 == null && deviceInfo02 == null && deviceInfo03 == null) || deviceId.isNullOrEmpty() || cloudPhone == null) {
            Utils.showToast("云手机已断开连接，请重新连接！")
            finish()
        }
    }

    /**
     * Shows the loading overlay, reveals the SDK view for the tag and starts playback at
     * `nowQuality`. The three callback sets differ: 01 and 02 report permissions as strings and
     * return backup lines, while 03 reports permission info objects and drives orientation itself.
     * With `changeInstance` true the connected callbacks leave the overlay alone.
     */
    private fun connectPhone(changeInstance: Boolean = false) {
        binding.flLoading.visibility = View.VISIBLE
        when (deviceTag) {
            "01" -> {
                binding.mSdkView01.visibility = View.VISIBLE
                // The user id sent to SDK 01 is the device's `uuid`, or the stored `SP_USER_UUID`
                // when that is null.
                val userId = cloudPhone!!.uuid ?: SPUtils.getInstance().getString("SP_USER_UUID")!!
                sdk01Impl.initAndPlay(nowQuality, binding.mSdkView01, deviceInfo01!!, deviceId!!, userId, object : CloudPhoneCallback {
                    override fun onConnected() {
                        isConnect = true
                        if (!changeInstance) {
                            hideLoadingView()
                        }
                    }
                    override fun onRequestPermission(permission: String) {
                        handelPermission(permission)
                    }
                    override fun onPlaying(delayTime: Int) {
                        handleDelay(delayTime)
                    }
                    // For tags 01 and 02 the rotation is only recorded. These callbacks do not
                    // change the activity's requested orientation.
                    override fun onScreenRotation(rotation: Int) {
                        LogUtils.showLogE("01 onScreenRotation,rotation:$rotation,nowRotation:$nowRotation")
                        if (nowRotation == rotation) {
                            return
                        }
                        nowRotation = rotation
                    }
                    // The server string is JSON. The default line is always listed, and the other
                    // three lines are listed only when their field is present; a field equal to 1
                    // marks that line as checked. For example, `default` 0 with `cuLine` 1 gives
                    // two entries, so the label shows the CU_LINE value and stores its line. An
                    // empty string hides the label and stores "default".
                    override fun onBackupServer(server: String?) {
                        LogUtils.showLogE("onBackupServer server:$server")
                        servers.clear()
                        if (server.isNullOrEmpty()) {
                            binding.tvServer.visibility = View.GONE
                            SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, "default")
                            return
                        }
                        val serverInfo = Gson().fromJson(server, BackupServerInfo::class.java)
                        servers.add(BackupServer(BackupServerEnum.DEFAULT, serverInfo.default == 1))
                        if (serverInfo.cuLine != null) {
                            servers.add(BackupServer(BackupServerEnum.CU_LINE, serverInfo.cuLine == 1))
                        }
                        if (serverInfo.ctLine != null) {
                            servers.add(BackupServer(BackupServerEnum.CT_LINE, serverInfo.ctLine == 1))
                        }
                        if (serverInfo.cmccLine != null) {
                            servers.add(BackupServer(BackupServerEnum.CMCC_LINE, serverInfo.cmccLine == 1))
                        }
                        // A single entry, which can only be the default line, offers nothing to
                        // switch to, so the label is hidden. When several are listed but none is
                        // checked, the label reads the default text and the stored line is left
                        // unchanged.
                        if (servers.size > 1) {
                            var serverName: String? = "默认"
                            servers.forEach {
                                // If more than one entry is checked, the last one in list order
                                // sets both the label and the stored line.
                                if (it.isCheck) {
                                    serverName = it.serverInfo.value
                                    SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, it.serverInfo.line)
                                }
                            }
                            binding.tvServer.text = serverName
                            binding.tvServer.visibility = View.VISIBLE
                        } else {
                            SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, "default")
                            binding.tvServer.visibility = View.GONE
                        }
                    }
                })
            }
            "02" -> {
                binding.mSdkView02.visibility = View.VISIBLE
                sdk02Impl.initAndStart(nowQuality, deviceId!!, deviceInfo02!!, binding.mSdkView02, object : CloudPhoneCallback {
                    override fun onConnected() {
                        LogUtils.showLogE("云手机连接成功回调")
                        isConnect = true
                        if (!changeInstance) {
                            // The overlay is hidden 200 ms after the connected callback rather
                            // than immediately.
                            Handler(Looper.getMainLooper()).postDelayed({
                                hideLoadingView()
                            }, 200)
                        }
                    }
                    override fun onRequestPermission(permission: String) {
                        handelPermission(permission)
                    }
                    override fun onPlaying(delayTime: Int) {
                        handleDelay(delayTime)
                    }
                    override fun onScreenRotation(rotation: Int) {
                        LogUtils.showLogE("02 onScreenRotation,rotation:$rotation,nowRotation:$nowRotation", "mlgb")
                        if (nowRotation == rotation) {
                            return
                        }
                        nowRotation = rotation
                    }
                    // The SDK delivers a ready-built list. Unlike the 01 branch, a list with
                    // several entries does not write the checked line to SPUtils here; only the
                    // empty and single-entry cases store "default".
                    override fun onBackupServer(callbackServers: ArrayList<BackupServer>) {
                        servers.clear()
                        if (callbackServers.isEmpty()) {
                            binding.tvServer.visibility = View.GONE
                            SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, "default")
                        } else {
                            servers.addAll(callbackServers)
                            if (callbackServers.size > 1) {
                                var serverName: String? = "默认"
                                callbackServers.forEach {
                                    if (it.isCheck) {
                                        serverName = it.serverInfo.value
                                    }
                                }
                                binding.tvServer.text = serverName
                                binding.tvServer.visibility = View.VISIBLE
                            } else {
                                SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, "default")
                                binding.tvServer.visibility = View.GONE
                            }
                        }
                    }
                    // Re-checks the entry whose `line` equals `netLine`. `first` throws if no
                    // entry matches, so `netLine` must be one of the listed lines. The SPUtils key
                    // uses this callback's `deviceId` parameter, which shadows the field of the
                    // same name.
                    override fun onNetworkChangeFailed(netLine: String, deviceId: String) {
                        servers.forEach { it.isCheck = it.serverInfo.line == netLine }
                        binding.tvServer.text = servers.first { it.isCheck }.serverInfo.value
                        SPUtils.getInstance().put("SP_BACKUP_SERVER_" + deviceId, netLine)
                        Utils.showToast("线路切换失败，请稍后再试！")
                    }
                })
            }
            "03" -> {
                binding.mSdkView03.visibility = View.VISIBLE
                // Tag 03 takes the nullable token as is, with no `!!`. Its permission and audio
                // requests go to base-class helpers rather than `handelPermission`.
                sdk03Impl.initAndStartPhone(nowQuality, binding.mSdkView03, deviceInfo03, object : CloudPhone03Impl.CloudPhone2Callback {
                    override fun onPlaySuccess() {
                        isConnect = true
                        if (!changeInstance) {
                            hideLoadingView()
                        }
                    }
                    override fun onRequestPermission(permissionInfo: CloudPhonePermissionInfo?) {
                        handlePermissionMsg(permissionInfo)
                    }
                    override fun onCheckAudioPermissions(permissionInfo: CloudPhonePermissionInfo?) {
                        checkAudioPermissions(permissionInfo)
                    }
                    override fun onPlaying(delayTime: Int) {
                        handleDelay(delayTime)
                    }
                    override fun onRotation(rotation: Int) {
                        LogUtils.showLogE("03 onScreenRotation,rotation:$rotation,nowRotation:$nowRotation")
                        // Rotation values above 24, and repeats of the current value, are ignored.
                        // The orientation change is posted to the UI thread. A rotation of 8
                        // requests landscape, 24 requests reverse landscape, and any other value
                        // up to 24 (for example 0) requests portrait. Each branch assigns only
                        // when the value differs, which avoids needless orientation requests.
                        if (rotation <= 24 && rotation != nowRotation) {
                            nowRotation = rotation
                            runOnUiThread {
                                when(rotation) {
                                    8 -> {
                                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                        }
                                    }
                                    24 -> {
                                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                        }
                                    }
                                    else -> {
                                        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // After a connection error, an unlocked (unspecified) orientation is locked to
                    // whichever of portrait or landscape the last configuration reported.
                    override fun onConnectError() {
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            requestedOrientation = if (newRotation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                    }
                })
            }
        }
    }

    /**
     * Hides the navigation bar, then shrinks and fades the overlay over 500 ms before setting it
     * to GONE. Both conditions are checked again at the end of the animation. An exit that clears
     * `isConnect`, or destruction, during those 500 ms therefore leaves the overlay's visibility
     * untouched.
     */
    private fun hideLoadingView() {
        if (!isDestroyed && isConnect) {
            BarUtils.setNavBarVisibility(this, false)
            val objectAnimator = ObjectAnimator.ofFloat(binding.flLoading, "scaleX", 1.0f, 0.0f)
            val objectAnimatorX = ObjectAnimator.ofFloat(binding.flLoading, "scaleY", 1.0f, 0.0f)
            val objectAnimatorY = ObjectAnimator.ofFloat(binding.flLoading, "alpha", 1.0f, 0f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(objectAnimator, objectAnimatorX, objectAnimatorY)
            animatorSet.duration = 500
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isDestroyed && isConnect) {
                        binding.flLoading.visibility = View.GONE
                    }
                }
            })
            animatorSet.start()
        }
    }

    /**
     * Only tags 01 and 02 route here; the `else` arms call `sdk02Impl`. Camera and microphone
     * requests first check the user's SPUtils switches, which default to allowed, and show a toast
     * when blocked. In every branch the base-class callback opens the camera when `type` is 1 and
     * the microphone otherwise.
     */
    private fun handelPermission(permission: String) {
        when {
            Manifest.permission.CAMERA == permission -> {
                if (SPUtils.getInstance().getBoolean("SP_USE_CAMERA", true)) {
                    requestPermissions(permission, object : RequestPermissionsCallBack {
                        override fun callback(type: Int) {
                            if (type == 1) {
                                if (deviceTag == "01") {
                                    sdk01Impl.openCamera()
                                } else {
                                    sdk02Impl.openCamera()
                                }
                            } else {
                                if (deviceTag == "01") {
                                    sdk01Impl.openMic()
                                } else {
                                    sdk02Impl.openMic()
                                }
                            }
                        }
                    })
                } else {
                    Utils.showToast("已禁止云手机使用摄像头")
                }
            }
            Manifest.permission.RECORD_AUDIO == permission -> {
                if (SPUtils.getInstance().getBoolean("SP_USE_MIC", true)) {
                    checkAudioPermissions(permission, object : RequestPermissionsCallBack {
                        override fun callback(type: Int) {
                            if (type == 1) {
                                if (deviceTag == "01") {
                                    sdk01Impl.openCamera()
                                } else {
                                    sdk02Impl.openCamera()
                                }
                            } else {
                                if (deviceTag == "01") {
                                    sdk01Impl.openMic()
                                } else {
                                    sdk02Impl.openMic()
                                }
                            }
                        }
                    })
                } else {
                    Utils.showToast("已禁止云手机使用麦克风")
                }
            }
            else -> {
                requestPermissions(permission, object : RequestPermissionsCallBack {
                    override fun callback(type: Int) {
                        if (type == 1) {
                            if (deviceTag == "01") {
                                sdk01Impl.openCamera()
                            } else {
                                sdk02Impl.openCamera()
                            }
                        } else {
                            if (deviceTag == "01") {
                                sdk01Impl.openMic()
                            } else {
                                sdk02Impl.openMic()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * The label is capped at 500: a delay of 800 shows "500ms" and falls into band 3. Bands are
     * 0–49 for band 1, 50–199 for band 2, and everything else, including negative values, for band
     * 3. For example, 120 shows "120ms" and switches to band 2's icons and colour only if the
     * previous band was not 2.
     */
    private fun handleDelay(delayTime: Int) {
        binding.tvDelay.text = "${if (delayTime <= 500) delayTime else 500}ms"
        if (delayTime >= 0 && delayTime < 50) { //正常
            if (delayLevel != 1) {
                binding.btnAdsorptionMenu.setImageResource(R.mipmap.icon_float_button_1)
                binding.btnAdsorptionMenuLand.setImageResource(R.mipmap.icon_float_button_1)
                binding.ivDelay.setImageResource(R.mipmap.icon_delay_1)
                binding.tvDelay.setTextColor(Color.parseColor("#1CDB80"))
                binding.tvNetwork.text = "网络正常"
            }
            delayLevel = 1
        } else if (delayTime in 50..199) { //网络较差
            if (delayLevel != 2) {
                binding.btnAdsorptionMenu.setImageResource(R.mipmap.icon_float_button_2)
                binding.btnAdsorptionMenuLand.setImageResource(R.mipmap.icon_float_button_2)
                binding.ivDelay.setImageResource(R.mipmap.icon_delay_2)
                binding.tvDelay.setTextColor(Color.parseColor("#D09147"))
                binding.tvNetwork.text = "网络较差"
            }
            delayLevel = 2
        } else { //网络异常
            if (delayLevel != 3) {
                binding.btnAdsorptionMenu.setImageResource(R.mipmap.icon_float_button_3)
                binding.btnAdsorptionMenuLand.setImageResource(R.mipmap.icon_float_button_3)
                binding.ivDelay.setImageResource(R.mipmap.icon_delay_3)
                binding.tvDelay.setTextColor(Color.parseColor("#D04747"))
                binding.tvNetwork.text = "网络异常"
            }
            delayLevel = 3
        }
    }

    /**
     * Each group binds the bottom-bar key, its landscape twin and the drawer entry to one
     * debounced handler. The drawer entries for switch and home close the drawer before sending
     * the key; back sends it without closing the drawer.
     */
    private fun initListener() {
        ClickUtils.applyGlobalDebouncing(arrayOf<View>(binding.ivTaskList, binding.ivTaskList2, binding.llSwitch)) {
            if (it.id == R.id.llSwitch) {
                binding.drawerLayout.close()
            }
            when(deviceTag) {
                "01" -> sdk01Impl.menu()
                "02" -> sdk02Impl.menu()
                "03" -> sdk03Impl.menu()
            }
        }
        ClickUtils.applyGlobalDebouncing(arrayOf<View>(binding.ivHome, binding.ivHome2, binding.llHome)) {
            if (it.id == R.id.llHome) {
                binding.drawerLayout.close()
            }
            when(deviceTag) {
                "01" -> sdk01Impl.home()
                "02" -> sdk02Impl.home()
                "03" -> sdk03Impl.home()
            }
        }
        ClickUtils.applyGlobalDebouncing(arrayOf<View>(binding.ivGoBack, binding.ivGoBack2, binding.llBack)) {
            when(deviceTag) {
                "01" -> sdk01Impl.back()
                "02" -> sdk02Impl.back()
                "03" -> sdk03Impl.back()
            }
        }
        // Tapping the quality already in use does nothing. Otherwise `loadQuality(false)`
        // recolours the buttons, pushes the new quality to the SDK and saves it for this
        // `deviceId`.
        ClickUtils.applyGlobalDebouncing(binding.btnFlow) {
            if (nowQuality == 1) return@applyGlobalDebouncing
            nowQuality = 1
            loadQuality(false)
        }
        ClickUtils.applyGlobalDebouncing(binding.btnStandard) {
            if (nowQuality == 2) return@applyGlobalDebouncing
            nowQuality = 2
            loadQuality(false)
        }
        ClickUtils.applyGlobalDebouncing(binding.btnHigh) {
            if (nowQuality == 3) return@applyGlobalDebouncing
            nowQuality = 3
            loadQuality(false)
        }
        // The popup opens only while the label is visible, which happens when more than one line
        // was reported. The arrow flips to "up" here, and the popup callback's position -1 flips
        // it back.
        ClickUtils.applyGlobalDebouncing(binding.tvServer) {
            if (binding.tvServer.visibility == View.VISIBLE) {
                serverPopupView.setData(servers)
                binding.tvServer.setCompoundDrawables(null, null, Utils.getDrawable(this, R.mipmap.icon_arrow_popup_up), null)
                XPopup.Builder(this)
                    .atView(binding.tvServer)
                    .isViewMode(true)
                    .hasShadowBg(false)
                    .offsetX(binding.tvServer.x.toInt())
                    .popupPosition(PopupPosition.Bottom)
                    .asCustom(serverPopupView)
                    .show()
            }
        }
        // The floating menu buttons use a 100 ms debounce window and open the side drawer.
        ClickUtils.applyGlobalDebouncing(arrayOf<View>(binding.btnAdsorptionMenu, binding.btnAdsorptionMenuLand), 100L) {
            binding.drawerLayout.open()
        }
        // Sends the raw text of the width, height, bitrate and quality fields to the tag 03
        // wrapper, whatever the current tag. Parsing and validation happen in that wrapper.
        ClickUtils.applyGlobalDebouncing(binding.btnConfirm) {
            sdk03Impl.setStreamConfig(binding.etWidth.text.toString(), binding.etHeight.text.toString(), binding.etBitrate.text.toString(), binding.etQuality.text.toString())
            binding.drawerLayout.close()
        }
    }

    private fun addObserve() {
        // Each group result appends to `groupList` without clearing it. Groups keep only phones
        // whose `isAuthorized` is not 1, and groups left empty by the filter are still added. Only
        // after this result is handled is the user's own phone list requested, so the two results
        // always arrive in this order.
        viewModel.liveDataGroup.observe(this) { it ->
            it?.forEach {
                if (!it.instanceList.isNullOrEmpty()) {
                    val newList = arrayListOf<CloudPhone>()
                    //过滤掉别人给的授权的手机
                    newList.addAll(it.instanceList!!.filter { it.isAuthorized != 1 })
                    //给过滤后的实例分组赋值
                    it.instanceList!!.clear()
                    it.instanceList!!.addAll(newList)
                    groupList.add(it)
                }
            }
            viewModel.requestMinePhone()
        }
        // Phones shared with the user (`isAuthorized` 1) are collected into a synthetic group with
        // id -1. Then every instance is unchecked except the one matching the current
        // `instanceCode`; its group is expanded and becomes `select`. Sorting by descending
        // `isCheck` puts true before false, so the current phone moves to the top of its group.
        // The list then scrolls to that group.
        viewModel.liveDataMinePhone.observe(this) {
            if (it != null) {
                val newList = it.cloudPhones.filter { it.isAuthorized == 1 }
                if (newList.isNotEmpty()) {
                    newList.forEach {
                        it.groupId = -1
                    }
                    //这里将授权手机设置的原始分组设置成-1
                    val authorized = GroupPhoneData(-1, "被授权设备", arrayListOf<CloudPhone>().apply { addAll(newList) })
                    groupList.add(authorized)
                }
                var select = 0
                groupList.forEachIndexed { index, item ->
                    item.instanceList?.forEach {
                        if (it.instanceCode == cloudPhone?.instanceCode) {
                            it.isCheck = true
                            item.isExpand = true
                            select = index
                        } else {
                            it.isCheck = false
                        }
                    }
                }
                //选中的实例排在最前
                val selectGroup = groupList[select]
                if (selectGroup.instanceList!!.size > 1) {
                    selectGroup.instanceList!!.sortByDescending { it.isCheck }
                }
                binding.rvInstance.scrollToPosition(select)
                groupAdapter.notifyDataSetChanged()
            }
        }
        // A null or empty result, or any task whose status is not "7", shows a failure toast and
        // re-enables `canScreenShoot`. A task with status "7" passes its `url` to the base class's
        // `checkPermissions`.
        viewModel.liveDataControlScreenshot.observe(this) {
            if (it == null) {
                Utils.showToast("发起截图失败，请稍后再试！")
                canScreenShoot = true
            } else {
                if (it.isEmpty()) {
                    Utils.showToast("发起截图失败，请稍后再试！")
                    canScreenShoot = true
                    return@observe
                }
                it.forEach {
                    if (it.taskStatus == "7") {
                        checkPermissions(it.url!!)
                    } else {
                        Utils.showToast("截图失败，请稍后重试！")
                        canScreenShoot = true
                    }
                }
            }
        }
        // Delivers the token for an instance chosen in the drawer. The group and instance
        // positions pick the new `cloudPhone`, only that phone stays checked, and the menu is
        // adjusted for its authorization. `deviceId` is updated before `connectPhone` because that
        // method reads it.
        viewModel.liveDataSwitchServerToken.observe(this) {
            it?.let { used ->
                val groupPosition = used.groupPosition
                val instancePosition = used.instancePosition
                cloudPhone = groupList[groupPosition].instanceList!![instancePosition]
                groupList.forEachIndexed { groupIndex, group ->
                    if (groupIndex != groupPosition) {
                        group.instanceList!!.forEach {
                            it.isCheck = false
                        }
                    } else {
                        group.instanceList!!.forEach {
                            it.isCheck = it.instanceCode == cloudPhone!!.instanceCode
                        }
                    }
                }
                groupAdapter.notifyDataSetChanged()
                handleMenu()
                deviceId = cloudPhone?.instanceCode
                // Tag 01 stops playback and reconnects with the new server token. Tag 02 switches
                // the running session through `changeInstance` without reconnecting. Tag 03 stops
                // without full teardown, builds a `Token03` from the response and the new instance
                // code, then reconnects. The reconnects pass `true`, so the overlay stays up.
                when(deviceTag) {
                    "01" -> {
                        sdk01Impl.stopPlay()
                        deviceInfo01 = used.serverToken!!
                        connectPhone(true)
                    }
                    "02" -> {
                        deviceInfo02 = used.hsServerTokenVo
                        sdk02Impl.changeInstance(nowQuality, deviceId!!, deviceInfo02!!)
                    }
                    "03" -> {
                        sdk03Impl.stopPlay(false)
                        deviceInfo03 = Token03(used.token, used.serverToken, used.sessionId, used.controlIp, used.controlPort, used.traceServer, cloudPhone!!.instanceCode, used.createAt)
                        connectPhone(true)
                    }
                }
            }
        }
    }

    /**
     * The drawer's scrim is transparent, so the stream stays visible behind the open drawer. Menu
     * clicks switch on each item's `id`, not its position, because the items present depend on the
     * device.
     */
    private fun initLeftDrawer() {
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT)
        binding.rvMenu.apply {
            layoutManager = GridLayoutManager(this@CloudPhoneControlActivity, 4)
            adapter = menuAdapter
        }
        binding.rvInstance.apply {
            layoutManager = LinearLayoutManager(this@CloudPhoneControlActivity)
            adapter = groupAdapter
        }
        initMenu()
        menuAdapter.setOnItemClickListener { _, _, position ->
            when (menus[position].id) {
                // Leaving fill-screen restores the ratio for the current orientation; entering it
                // sets the ratio to "0:0". The new flag is saved locally and also sent to the
                // server through `updateFillScreen`. The adapter is notified because the item text
                // changed.
                0 -> {
                    if (fillScreen) {
                        menus[position].text = "满屏展示"
                        val layoutParams = binding.clPhone.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = if (newRotation == Configuration.ORIENTATION_PORTRAIT) "9:16" else "16:9"
                        binding.clPhone.layoutParams = layoutParams
                    } else {
                        menus[position].text = "退出满屏"
                        val layoutParams = binding.clPhone.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = "0:0"
                        binding.clPhone.layoutParams = layoutParams
                    }
                    fillScreen = !fillScreen
                    SPUtils.getInstance().put("SP_USE_FILL_SCREEN", fillScreen)
                    updateFillScreen()
                    menuAdapter.notifyDataSetChanged()
                }
                1 -> CommonCenterDialog.newInstance(this@CloudPhoneControlActivity, "重启云手机", true, "云手机将在1分钟内重启，重启期间将无法进行其他操作，是否立即重启云手机？", RestartPhoneCallBack(this@CloudPhoneControlActivity)).showDialog()
                // The upload screen takes lists, so the current instance is sent as a one-element
                // list. The `isHW` extra is true when `channelCode` equals "huawei".
                2 -> {
                    startActivity(Intent(this@CloudPhoneControlActivity, UploadFileActivity::class.java).apply {
                        putStringArrayListExtra("instanceCodes", arrayListOf(cloudPhone!!.instanceCode))
                        putStringArrayListExtra("instanceNames", arrayListOf(cloudPhone!!.instanceName))
                        putExtra("isHW", cloudPhone!!.channelCode == "huawei")
                    })
                }
                // `canScreenShoot` blocks a second request while one is pending. The screenshot
                // observer sets it back to true on failure.
                3 -> {
                    if (canScreenShoot) {
                        canScreenShoot = false
                        screenShoot()
                    }
                }
                // Hiding the virtual keys removes both bars and shows the compact `llOperationKey`
                // instead. Showing them restores the bar that matches the orientation: `llBottom`
                // for portrait, `llRight` for landscape.
                4 -> {
                    //显示/隐藏虚拟键
                    if (showVirtualKey) {
                        menus[position].text = "显示虚拟键"
                        menus[position].iconId = R.mipmap.icon_dialog_show_key
                        binding.llBottom.visibility = View.GONE
                        binding.llRight.visibility = View.GONE
                        binding.llOperationKey.visibility = View.VISIBLE
                    } else {
                        menus[position].text = "隐藏虚拟键"
                        menus[position].iconId = R.mipmap.icon_dialog_hide_key
                        if (newRotation == Configuration.ORIENTATION_PORTRAIT) {
                            binding.llBottom.visibility = View.VISIBLE
                        } else {
                            binding.llRight.visibility = View.VISIBLE
                        }
                        binding.llOperationKey.visibility = View.GONE
                    }
                    showVirtualKey = !showVirtualKey
                    SPUtils.getInstance().put("SP_SHOW_VIRTUAL_KEY", showVirtualKey)
                    menuAdapter.notifyDataSetChanged()
                }
                // Devices whose `customize` is "2" go to the activation-code screen in renew mode.
                // All others go to the renew screen with the device attached.
                5 -> {
                    if (cloudPhone!!.customize == "2") {
                        startActivity(Intent(this@CloudPhoneControlActivity, CommonSupportActivity::class.java).apply {
                            putExtra("EXTRA_FRAGMENT", "FRAGMENT_ACTIVATION_CODE_MAIN")
                            putExtra("isRenew", true)
                        })
                    } else {
                        startActivity(Intent(this@CloudPhoneControlActivity, CommonSupportActivity::class.java).apply {
                            putExtra("EXTRA_FRAGMENT", "FRAGMENT_RENEW_CLOUD_PHONE")
                            putExtra("cloudPhone", cloudPhone)
                        })
                    }
                }
                6 -> ShakeDialog(this@CloudPhoneControlActivity, SensorShakeCallBack(this@CloudPhoneControlActivity)).showDialog()
                // `isConnect` is cleared before the stop call, so a late overlay animation and
                // `onDestroy` skip their own handling. The stop passes `true`, the same flag used
                // on back and destroy.
                7 -> {
                    isConnect = false
                    when (deviceTag) {
                        "01" -> sdk01Impl.stopPlay(true)
                        "02" -> sdk02Impl.stopPlay(true)
                        "03" -> sdk03Impl.stopPlay(true)
                    }
                }
                8 -> {
                    when (deviceTag) {
                        "01" -> sdk01Impl.volumeUp()
                        "02" -> sdk02Impl.volumeUp()
                        "03" -> sdk03Impl.volumeUp()
                    }
                }
                9 -> {
                    when (deviceTag) {
                        "01" -> sdk01Impl.volumeDown()
                        "02" -> sdk02Impl.volumeDown()
                        "03" -> sdk03Impl.volumeDown()
                    }
                }
            }
        }
        // Picking the instance already shown does nothing. Otherwise the drawer closes and, after
        // 200 ms, the view model is asked for a switch token with a channel string chosen by tag.
        // The result arrives through `liveDataSwitchServerToken`.
        groupAdapter.setCallback { groupIndex, instanceIndex ->
            if (groupList[groupIndex].instanceList!![instanceIndex].instanceCode != cloudPhone?.instanceCode) {
                binding.drawerLayout.close()
                Handler().postDelayed({
                    viewModel.switchCloudPhone(this@CloudPhoneControlActivity, groupIndex, instanceIndex, if (deviceTag == "01") "baidu" else if (deviceTag == "02") "intelligent" else "huawei", groupList[groupIndex].instanceList!![instanceIndex])
                }, 200)
            }
        }
        // Unlike the group path, this path stops playback for tags 01 and 03 before requesting the
        // switch, and it passes only a flat position.
        instanceAdapter.setOnItemClickListener { adapter, view, position ->
            if (allInstance[position].instanceCode != cloudPhone?.instanceCode) {
                binding.drawerLayout.close()
                Handler().postDelayed({
                    if (deviceTag == "01") {
                        sdk01Impl.stopPlay(false)
                    }
                    if (deviceTag == "03") {
                        sdk03Impl.stopPlay(false)
                    }
                    viewModel.switchCloudPhone(this@CloudPhoneControlActivity, position, if (deviceTag == "01") "baidu" else if (deviceTag == "02") "intelligent" else "huawei", allInstance[position])
                }, 200)
            }
        }
        // Loads this device's stored quality, defaulting to 3. `loadQuality()` with its default
        // `init = true` only recolours the buttons and neither contacts the SDK nor saves.
        nowQuality = SPUtils.getInstance().getInt(deviceId!!, 3)
        loadQuality()
    }

    /**
     * Menu order is ids 0, 1, [2], 3, 4, [5], 8, 9, [6], 7, where bracketed items are conditional.
     * Upload and renew appear only for phones the user owns; shake appears only when
     * `SP_OPEN_SHAKE` is set. For example, a shared phone with shake off gets 0, 1, 3, 4, 8, 9, 7.
     * This method also sets which virtual-key bar is visible.
     */
    private fun initMenu() {
        menus.clear()
        menus.add(PopupViewMenu(0, if (fillScreen) "退出满屏" else "满屏展示", R.mipmap.icon_dialog_full))
        menus.add(PopupViewMenu(1, "重启", R.mipmap.icon_dialog_restart))
        if (cloudPhone!!.isAuthorized != 1) {
            menus.add(PopupViewMenu(2, "上传", R.mipmap.icon_dialog_upload))
        }
        menus.add(PopupViewMenu(3, "截图", R.mipmap.icon_dialog_screen_shoot))
        if (showVirtualKey) {
            binding.llBottom.visibility = View.VISIBLE
            binding.llOperationKey.visibility = View.GONE
            menus.add(PopupViewMenu(4, "隐藏虚拟键", R.mipmap.icon_dialog_hide_key))
        } else {
            binding.llBottom.visibility = View.GONE
            binding.llOperationKey.visibility = View.VISIBLE
            menus.add(PopupViewMenu(4, "显示虚拟键", R.mipmap.icon_dialog_show_key))
        }
        if (cloudPhone!!.isAuthorized != 1) {
            // For `vipCode` "VIP1", renew is offered unless `vipName` is "SVIP"; any other
            // `vipCode` always gets renew.
            if (cloudPhone!!.vipCode == "VIP1") {
                if (cloudPhone!!.vipName != "SVIP") {
                    menus.add(PopupViewMenu(5, "续时", R.mipmap.icon_dialog_renew))
                }
            } else {
                menus.add(PopupViewMenu(5, "续时", R.mipmap.icon_dialog_renew))
            }
        }
        menus.add(PopupViewMenu(8, "音量加", R.mipmap.icon_volume_up))
        menus.add(PopupViewMenu(9, "音量减", R.mipmap.icon_volume_down))
        if (SPUtils.getInstance().getBoolean("SP_OPEN_SHAKE")) {
            menus.add(PopupViewMenu(6, "摇一摇", R.mipmap.icon_dialog_shake))
        }
        menus.add(PopupViewMenu(7, "退出", R.mipmap.icon_dialog_exit))
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * Reshapes the menu after a switch without rebuilding it. A shared phone loses upload and
     * renew. An owned phone gets upload inserted at index 2 and then renew at index 5 when they
     * are missing. For example, [0,1,3,4,8,9,7] becomes [0,1,2,3,4,8,9,7] and then
     * [0,1,2,3,4,5,8,9,7], matching `initMenu`'s order. The VIP rule from `initMenu` is not
     * reapplied here.
     */
    private fun handleMenu() {
        if (cloudPhone!!.isAuthorized == 1) {
            val uploadPosition = menus.indexOfFirst { it.id == 2 }
            if (uploadPosition != -1) {
                menus.removeAt(uploadPosition)
                menuAdapter.notifyItemRemoved(uploadPosition)
                val renewPosition = menus.indexOfFirst { it.id == 5 }
                if (renewPosition != -1) {
                    menus.removeAt(renewPosition)
                    menuAdapter.notifyItemRemoved(renewPosition)
                }
            } else {
                val renewPosition = menus.indexOfFirst { it.id == 5 }
                if (renewPosition != -1) {
                    menus.removeAt(renewPosition)
                    menuAdapter.notifyItemRemoved(renewPosition)
                }
            }
        } else {
            val uploadPosition = menus.indexOfFirst { it.id == 2 }
            if (uploadPosition == -1) {
                menus.add(2, PopupViewMenu(2, "上传", R.mipmap.icon_dialog_upload))
                menuAdapter.notifyItemInserted(2)
                val renewPosition = menus.indexOfFirst { it.id == 5 }
                if (renewPosition == -1) {
                    menus.add(5, PopupViewMenu(5, "续时", R.mipmap.icon_dialog_renew))
                    menuAdapter.notifyItemInserted(5)
                }
            } else {
                val renewPosition = menus.indexOfFirst { it.id == 5 }
                if (renewPosition == -1) {
                    menus.add(5, PopupViewMenu(5, "续时", R.mipmap.icon_dialog_renew))
                    menuAdapter.notifyItemInserted(5)
                }
            }
        }
    }

    /**
     * Only the fill-screen field is sent, as "1" or "0"; every other field of the body is null.
     */
    private fun updateFillScreen() {
        viewModel.requestUpdateUserInfo(UpdateUserBody(null, null, null, null, null, if (fillScreen) "1" else "0", null))
    }

    /**
     * The selected quality's button takes the theme colour and the other two take the shared grey.
     * When `init` is false, the quality is also pushed to the active SDK and stored under
     * `deviceId`, which is where `initLeftDrawer` reads it back.
     */
    private fun loadQuality(init: Boolean = true) {
        when (nowQuality) {
            1 -> {
                binding.btnFlow.setBgData(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.color_app_theme)))
                binding.btnStandard.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
                binding.btnHigh.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
            }
            2 -> {
                binding.btnStandard.setBgData(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.color_app_theme)))
                binding.btnFlow.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
                binding.btnHigh.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
            }
            3 -> {
                binding.btnHigh.setBgData(ColorStateList.valueOf(ContextCompat.getColor(this,R.color.color_app_theme)))
                binding.btnStandard.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
                binding.btnFlow.setBgData(ColorStateList.valueOf(Color.parseColor("#40404D")))
            }
        }
        if (!init) {
            when(deviceTag) {
                "01" -> sdk01Impl.setStreamConfig(nowQuality)
                "02" -> sdk02Impl.setStreamConfig(nowQuality)
                "03" -> sdk03Impl.setStreamConfig(nowQuality)
            }
            SPUtils.getInstance().put(deviceId!!, nowQuality)
        }
    }

    /**
     * Shows a loading text and requests a screenshot of the current instance. The second argument
     * is 5 for tag 03 and 720 otherwise; the outcome arrives through `liveDataControlScreenshot`.
     */
    private fun screenShoot() {
        setLoadingText("正在截图")
        viewModel.requestScreenshot(cloudPhone!!.instanceCode, if (deviceTag == "03") 5 else 720)
    }

    /**
     * The popup shares the `servers` list. Position -1 only restores the down arrow. Any other
     * position checks exactly that entry, updates the label and asks the SDK to switch: tag 01
     * through `switchBackupServer`, tag 02 through `changeNetLine`. Tag 03 has no line switch
     * here.
     */
    private fun initServerPopupView() {
        serverPopupView = SwitchBackupServerPopupView(this, object : BackupServerCallback {
            override fun onServerCheck(serverInfo: String, position: Int) {
                when (position) {
                    -1 -> binding.tvServer.setCompoundDrawables(null, null, Utils.getDrawable(this@CloudPhoneControlActivity, R.mipmap.icon_arrow_popup_down), null)
                    else -> {
                        servers.forEachIndexed { index, backupServer ->
                            backupServer.isCheck = index == position
                        }
                        binding.tvServer.text = servers[position].serverInfo.value
                        when(deviceTag) {
                            "01" -> sdk01Impl.switchBackupServer(serverInfo)
                            "02" -> sdk02Impl.changeNetLine(serverInfo)
                        }
                    }
                }
            }
        }, servers)
    }

    private fun handleRotation() {
        val requestedOrientation = requestedOrientation
        if (isLand()) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
        } else {
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    private fun isLand() = arrayListOf(1, 3, 8, 24).contains(nowRotation)

    /**
     * Runs on orientation changes the activity handles itself. Outside fill-screen the ratio
     * follows the orientation: "9:16" for portrait, "16:9" otherwise. In landscape with virtual
     * keys shown, `llRight` is visible and `llBottom` and `llOperationKey` are hidden; in portrait
     * `llBottom` takes that role. The floating menu button also swaps to its landscape twin.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newRotation = newConfig.orientation
        if (!fillScreen) {
            val layoutParams = binding.clPhone.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = if (newRotation == Configuration.ORIENTATION_PORTRAIT) "9:16" else "16:9"
            binding.clPhone.layoutParams = layoutParams
        }
        if (newRotation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.llBottom.visibility = View.GONE
            binding.llRight.visibility = if (showVirtualKey) View.VISIBLE else View.GONE
            binding.llOperationKey.visibility = if (showVirtualKey) View.GONE else View.VISIBLE
            binding.btnAdsorptionMenu.visibility = View.GONE
            binding.btnAdsorptionMenuLand.visibility = View.VISIBLE
        } else {
            binding.llRight.visibility = View.GONE
            binding.llBottom.visibility = if (showVirtualKey) View.VISIBLE else View.GONE
            binding.llOperationKey.visibility = if (showVirtualKey) View.GONE else View.VISIBLE
            binding.btnAdsorptionMenu.visibility = View.VISIBLE
            binding.btnAdsorptionMenuLand.visibility = View.GONE
        }
    }

    private fun changeRotation() {
        initContentView()
        when(deviceTag) {
            "01" -> sdk01Impl.stopPlay(false)
            "02" -> sdk02Impl.stopPlay(false)
            "03" -> sdk03Impl.stopPlay(false)
        }
        if (!fillScreen && !ScreenRatioChecker.is16to9Ratio(this)) {
            val layoutParams = binding.clPhone.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = if (newRotation == Configuration.ORIENTATION_PORTRAIT) "9:16" else "16:9"
            binding.clPhone.layoutParams = layoutParams
        }
        initListener()
        initLeftDrawer()
        initServerPopupView()
        Handler(Looper.getMainLooper()).postDelayed({
            connectPhone()
        }, if (deviceTag == "01") 200L else 500L)

    }

    /**
     * For request codes 1, 2 and 4, a grant of the first permission is reported to the tag 03
     * wrapper as result 0. Only `grantResults[0]` is checked, and a denial sends nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 || requestCode == 2 || requestCode == 4) {
            if (grantResults.isNotEmpty() && grantResults[0] == 0) { // 0是允许，-1是禁止
                sdk03Impl.sendPermissionResult(requestCode, 0)
            }
        } else if (requestCode == 1) {
            if (grantResults.isNotEmpty()) {
                val b = grantResults[0] == 0
            }
        }
    }

    /**
     * For tag 03 the back key is consumed on both press and release. `onBackPressed` runs only on
     * `ACTION_UP`, so one press triggers it once.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (deviceTag == "03" && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Volume keys adjust the remote phone's volume. Returning true consumes the event, so the
     * system does not also change the local volume.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                when(deviceTag) {
                    "01" -> sdk01Impl.volumeUp()
                    "02" -> sdk02Impl.volumeUp()
                    "03" -> sdk03Impl.volumeUp()
                }
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                when(deviceTag) {
                    "01" -> sdk01Impl.volumeDown()
                    "02" -> sdk02Impl.volumeDown()
                    "03" -> sdk03Impl.volumeDown()
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Playback pauses in `onStop` and resumes in `onResume`, and only while connected. Before the
     * first connection, or after an exit, neither call reaches the SDK.
     */
    override fun onStop() {
        super.onStop()
        if (isConnect) {
            when(deviceTag) {
                "01" -> sdk01Impl.pausePlay()
                "02" -> sdk02Impl.pausePlay()
                "03" -> sdk03Impl.pausePlay()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isConnect) {
            when(deviceTag) {
                "01" -> sdk01Impl.resumePlay()
                "02" -> sdk02Impl.resumePlay()
                "03" -> sdk03Impl.resumePlay()
            }
        }
    }

    /**
     * Back-navigation hook from the base class. `isConnect` is cleared before stopping, so
     * `onDestroy` does not issue a second stop.
     */
    override fun realBack() {
        isConnect = false
        when(deviceTag) {
            "01" -> sdk01Impl.stopPlay(true)
            "02" -> sdk02Impl.stopPlay(true)
            "03" -> sdk03Impl.stopPlay(true)
        }
    }

    /**
     * Clears the keep-screen-on flag set in `initData`. A session is stopped here only if no
     * earlier exit path has already cleared `isConnect`.
     */
    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtils.showLogE("CloudPhoneControlActivity onDestroy,deviceTag:$deviceTag")
        if (isConnect) {
            when (deviceTag) {
                "01" -> sdk01Impl.stopPlay(true)
                "02" -> sdk02Impl.stopPlay(true)
                "03" -> sdk03Impl.stopPlay(true)
            }
        }
    }

}
