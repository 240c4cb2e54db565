/*
 * Runs a remote streaming session for the game, program, phone and phone-group-control modes.
 * preLoad sets process-wide parameters. One of the init methods checks a parameter map into fields
 * through baseInit. A start method then builds a client ticket and either replays an unexpired
 * cached connect response or posts to an OpenAPI connect endpoint, whose response is checked and
 * handed to SdkPlayManager. The anonymous DataSourceListener receives stream events, forwards them
 * to the SdkCallback, and triggers protocol fallback, session stop or a resend of cached stream
 * settings. Static state (isStoped, connected, RESTART_FLAG, gpsFlag, the cached profile and
 * coordinates) is shared by every BaseSdk object, so calls are expected in the order preLoad,
 * init, start, control calls, then stop.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garritor.CollectData;
import com.garritor.ConnectInfo;
import com.garritor.GlobalParams;
import com.garritor.H265Support;
import com.garritor.InstanceInfo;
import com.garritor.LinkCache;
import com.garritor.LogReporter;
import com.garritor.SdkType;
import com.garritor.SdkUtils;
import com.garritor.SubStreamInfo;
import com.garritor.TransportType;
import com.smart.api.NetLine;
import com.smart.api.NetLineErr;
import com.smart.base.BasePlayer;
import com.smart.base.DataSourceListener;
import com.smart.base.InstanceDevice;
import com.smart.base.PlayInfo2;
import com.smart.base.SubStreamConfig;
import com.smart.log.PlayTimings;
import com.smart.log.SmartLog;
import com.smart.play.CtrlEventSink;
import com.smart.play.PlaySdkManager;
import com.smart.play.api.SdkView;
import com.smart.sdk.HttpClient.HttpCallback;
import com.smart.sdk.base.IBaseInfo;
import com.smart.sdk.base.MultiChannelPushFlow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SdkView.EditTextChangeListener so that, when inputMode is 1, the view can hand local
 * key and text edits back to this object, which forwards them to the stream through sendKeyAction
 * and sendString.
 */
public class BaseSdk implements IBaseInfo, MultiChannelPushFlow, SdkView.EditTextChangeListener {

    private static final String TAG = "BaseSdk";
    /**
     * Call-type tags passed to baseInit and baseStart. They pick the connect endpoint, set
     * playMode, and decide which extra keys (appNo, onlineDuration, instanceNos, picture settings)
     * are read from the init map.
     */
    public static final String CALL_TYPE_CLOUD_GAME = "CloudGame";
    public static final String CALL_TYPE_CLOUD_PROG = "CloudProg";
    public static final String CALL_TYPE_CLOUD_PHONE = "CloudPhone";
    public static final String CALL_TYPE_CLOUD_PHONE_CONTROL = "CloudPhoneControl";
    /**
     * Set to true only at the end of a baseInit that passes every hard check. It gates baseStart,
     * getClientTicket, reconnect, pause and resume. No shown code sets it back to false, so a
     * later baseInit that returns early leaves an earlier true value in place.
     */
    private boolean intSuccess = false;
    private String accessKey;
    private String accessSecretKey;
    /**
     * Holds the first soft or hard error message recorded by onInitFail during the current
     * baseInit. It is reset to null at the start of each baseInit.
     */
    private String initErrorMsg;
    private String callType;
    /**
     * Stream profile defaults. baseInit requires width, height, bitrate and fps keys in the map. A
     * negative width or height is put back to these defaults before init fails. A negative bitrate
     * is replaced with 4096, not with 2048.
     */
    private int width = 720;
    private int height = 1280;

    private int bitrate = 2048;

    private int minBitrate = 512;
    private int fps = 30;

    private int minFps = 20;
    private String uid;

    private int appNo;

    private int instanceGroupNo;

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000. It is only checked in CloudGame mode, where a value below
     * 1 fails init.
     */
    private int onlineDuration = 12 * 60 * 60 * 1000;

    private boolean newSession;

    private String sessionId;

    private String serverToken;

    /**
     * Passed to setNoVideoDataTimeout in playCloudPhone. baseInit accepts only non-negative
     * Integer values and otherwise keeps 15.
     */
    private int noVideoDataTimeout = 15;

    private boolean gameScreenRotate = true;

    private boolean autoSwitchDecodeMode = true;

    /**
     * Stored as an int although the map supplies a Boolean: true becomes 1 and false becomes 0
     * before it reaches setDefaultRotation.
     */
    private int defaultRotation = 0;

    private String logSource;

    /**
     * Screenshot settings for group control, copied into CtrlConfig by startCtrl. baseInit accepts
     * quality 1 to 100, scale 1 to 5 and cycle 200 to 5000. Values outside these ranges silently
     * keep the defaults 25, 2 and 500.
     */
    private  int pictureQuality = 25;

    private  int pictureScale = 2;
    private int pictureCycle = 500;

    private boolean autoScreenshot = false;

    private int businessType = 0;

    private boolean useSdkCollectVideo = true;

    private boolean useSdkCollectAudio = true;

    private boolean autoControlQuality = false;

    /**
     * Passed together to setNoOpsTimeout after setParams succeeds. A negative value from the map
     * records a soft error and is stored as 0.
     */
    private int foregroundTimeOut = 0;

    private int backgroundTimeOut = 3600;

    private int forceEncodeType = -1;

    /**
     * Replaced in baseInit by SdkUtils.getLogLevel(), which holds the protocolMode that preLoad
     * read from its map. A value of 1 caps bitrate at 10240. The same value is reapplied through
     * setSharedEncodeType whenever the stream is restarted.
     */
    private int protocolMode = 2;

    private boolean useSSL = true;

    private boolean useSWDecode = false;

    private String instanceNo;

    private String[] instanceNos;

    private Boolean customPermission = false;

    private boolean forcePortrait;

    private boolean checkYuvCut = true;

    /**
     * Held weakly so the SDK does not keep the Activity alive. baseStop clears and nulls it, and
     * LinkCache, log upload and the input manager all read it through get().
     */
    private WeakReference<Context> context;

    private boolean isStartPlay = false;

    private boolean isAudioPlay = true;

    private boolean sdkHandleNotSupportVideo = true;

    /**
     * Volatile because it is set on the stream callback thread in onRenderFirstFrame and read in
     * baseStop to choose between the END_PLAY stat and the no-frame error report.
     */
    private volatile boolean receiveFirstFrame = false;

    private String clientTicket;

    private boolean autoTcp = false;

    private boolean evaData = false;

    private boolean notScreenRotation = false;

    /**
     * Created in the constructor and set to null in the finally block of baseStop. Because most
     * public control methods check it for null first, they do nothing once the session has been
     * stopped.
     */
    private SdkPlayManager playSdkManager;
    private long startTime;
    private int connectInstanceNum = 0;
    private long startConnectInstanceTime = 0;
    /**
     * Set to 1 for the CloudProg and CloudGame call types and handed to setBufferMode. The phone
     * modes keep 0.
     */
    private int playMode = 0;
    /**
     * When 1, the local soft keyboard and EditText listener are used: initInputMode registers this
     * object on the view, and onInputCursor shows or hides the keyboard. Other values only hide
     * the input method.
     */
    private int inputMode = 0;

    private WeakReference<SdkView> display;
    private Handler handler;
    private WeakReference<InputMethodManager> imm;
    private boolean inputState = false;//光标状态
    private boolean autoShowKeyBoard = false;//监听点击画面，弹出键盘 是否开启
    private String playInfo = "";

    /**
     * connectInstanceNum is incremented before each connect post and reset to 0 on success.
     * Retries run while the counter is at most 3, so a failing connect is posted four times in
     * total before onConnectFail with 60502003.
     */
    private static final int CONNECT_INSTANCE_MAX_NUM = 3;
    // 两次重试的间隔
    private static final long CONNECT_DEVICES_MAX_TIME = 2000;
    /**
     * From the init key useLinkInfoCache. When true, and the call type is not group control,
     * connect responses are stored in LinkCache under getPassCacheKey() and reused until their
     * session sign expire time passes.
     */
    private boolean usePassinfoCache = false;
    /**
     * Set by switchMainCtrl. switchDeviceInfo is the chosen device's connect info. switchControl
     * makes the next successful playCloudPhone skip startCtrl, and it makes the three-argument
     * onDisconnect ignore code 60309009.
     */
    private String switchDeviceInfo;
    private boolean switchControl = false;

    /**
     * Static values updated by onDelayTime and appended as netDelay and lastDelayTime to every
     * onInfo report, both in the uploaded log line and in the callback.
     */
    public static int delayTime;
    public static long lastDelayTime = System.currentTimeMillis();
    /**
     * Static flag set to true only in onRenderFirstFrame. Start, stop and every disconnect path
     * set it to false. While it is false, setStreamProfile caches its arguments and
     * changeInputMode refuses to run.
     */
    private static boolean connected = false;

    public static long sDebugConnectDeviceSleepTime = -1L;
    public static String sDebugConnectDeviceUrl;

    private SdkCallback sdkCallback;
    protected CtrlSdkManager phoneCtrlManager;

    /**
     * Holds either no values or exactly four (width, height, fps, bitrate). These are stored when
     * setStreamProfile runs before the first frame and are replayed once by onRenderFirstFrame.
     */
    private static int[] videoProfileCache = {};

    /**
     * gpsFlag mirrors the remote GPS switch as reported through sensor type 12. While it is off,
     * sendGps keeps the last latitude and longitude in coordinate so handleSensor can send them
     * again when the switch turns on.
     */
    private static boolean gpsFlag = false;

    private static float[] coordinate = {};

    /**
     * Set to true by reconnect and both changeInstance overloads, and cleared in the finally block
     * of baseStop.
     */
    private static boolean RESTART_FLAG;

    /**
     * Static, so it is shared across all BaseSdk objects. It is true when no stream is running.
     * baseStart refuses to start while it is false, and baseStop, reconnect and onDisconnectCode
     * set it back to true.
     */
    private static boolean isStoped = true;

    /**
     * Package name sent to setParams. For CloudProg it is replaced by the package from the connect
     * response or the cache, and getPassCacheKey uses it when there is no instanceNo.
     */
    private String mPckName;

    /**
     * Sent as sdkStreamLevel only when non-null. The value passes unchanged if it is NO_APPLY or
     * APPLY_FOR_MANIPULATE, and any other string is sent as NO_APPLY.
     */
    private String sdkStreamLevel = null;

    private PlayInfo2.StreamProfile[] videoLevels;

    private static final String SDK_API_HOST = "https://sdkapi.vendor.example";
    /**
     * Base URL for the connect, group-connect, refresh and progress requests. The apply-control
     * requests build their URLs from SDK_API_HOST directly instead.
     */
    private String openApiHost = SDK_API_HOST;

    private static final String UP_LOG_HOST = "https://stat.vendor.example";

    private static final String CHK_H265_HOST = SDK_API_HOST;

    private static final String FLAVOR_CUSTOM = "custom";

    /**
     * Only read from the map when the value is a Long, so an Integer such as 30000 is ignored. The
     * default 0 means setPauseTimeout is not called.
     */
    private long pauseTimeout = 0;

    private static final String PROG_CONNECT_URL = "/sdk/instance/prog-connect";
    private static final String PROG_QUEST_PROGRESS_URL = "/sdk/instance/prog-pre-quest-progress";
    private static final String PHONE_CONNECT_URL = "/sdk/instance/phone-connect";
    private static final String PHONE_GROUP_CONNECT_URL = "/sdk/instance/phone-group-control-connect";
    private static final String APPLY_CTRL_URL = "/sdk/instance/apply-ctrl";
    private static final String APPLY_CTRL_ANSWER_URL = "/sdk/instance/apply-ctrl-answer";
    private static final String GAME_CONNECT_URL = "/sdk/instance/app-connect";

    private static final String UP_LOG_URL = "/stat/info/collection";
    private static final String USER_ASSIGNED_LIST_URL = "/sdk/instance/user-assigned-list";

    /**
     * Single-thread scheduler that polls CloudProg preparation progress. startQuestProgExecutor
     * replaces it, and stopQuestProgExecutor shuts it down on progress 100, on the first frame and
     * on stop.
     */
    private ScheduledExecutorService questProgExecutor;

    private final int START_PLAY_SUCCESS = 0;

    //多数据源切换参数
    private boolean routeAutoSwitchEnabled = false;
    /**
     * routeAutoSwitchTime is passed as the route time to PlayInfo2 when sub streams are
     * configured. paasInfo is the last parsed connect info that carried an instanceNo, and it
     * supplies sub streams, net lines, stream domain and session id for changeNetwork.
     */
    private int routeAutoSwitchTime = 3000;
    private ConnectInfo paasInfo = null;

    private NetLine currentNetLine = NetLine.DEFAULT;

    /**
     * Private monitor shared by the init wrappers, baseStop and changeNetwork, so that a re-init,
     * a stop and a line switch do not interleave on the same object.
     */
    private final byte[] lock = new byte[0];

    /**
     * Also used as the auth token in CtrlConfig by startCtrl.
     */
    public static String getVersion() {
        return "2.2.6";
    }

    /**
     * Both constructors turn off SdkUtils reporting and create the SdkPlayManager from the
     * supplied context. That manager is the one that baseStop later discards.
     */
    public BaseSdk(Activity activity) {
        this.context = new WeakReference<>(activity);
        SdkUtils.setReportEnabled(false);
        playSdkManager = new SdkPlayManager(context.get());
    }

    public BaseSdk(Context context) {
        this.context = new WeakReference<>(context);
        SdkUtils.setReportEnabled(false);
        playSdkManager = new SdkPlayManager(this.context.get());
    }

    /**
     * Must run once before any init. It resets timings and GlobalParams, records log-upload and
     * H265 hosts, stores protocolMode through SdkUtils.setLogLevel, gathers device info on a
     * background thread and calls SdkPlayManager.init with the same map. A null map returns after
     * logging and does none of this.
     */
    public static void preLoad(Application app, HashMap map) {
        long startTime = System.currentTimeMillis();
        SmartLog.d("TimeConsuming","load begin\ttime\t"+startTime);
        SmartLog.d(TAG, "SDK_API_HOST=" + SDK_API_HOST);
        SmartLog.d(TAG, "UP_LOG_HOST=" + UP_LOG_HOST);
        SmartLog.d(TAG, "CHK_H265_HOST=" + SDK_API_HOST);
        SmartLog.d(TAG, "OPEN_API_HOST=https://openapi.vendor.example");
        if (map == null) {
            SmartLog.e(TAG, "load params cannot be empty");
            return;
        }
        InstanceInfo.setPid(android.os.Process.myPid());
        PlayTimings.getInstance().reset();
        PlayTimings.setStartPreLoadTime(startTime);
        // Clearing before the puts that follow removes values left by an earlier session. Any
        // GlobalParams written before this call in the same process are lost.
        GlobalParams.clear();
        InstanceInfo.setLogUploadHost(UP_LOG_HOST);
        InstanceInfo.setCollectMode(0);
        PlaySdkManager.setAuthKey(CHK_H265_HOST);
        GlobalParams.put("FLAVOR", "general");
        if (map.containsKey("logUploadHost")) {
            String uploadHost = (String) (map.get("logUploadHost"));
            if (uploadHost != null && !uploadHost.isEmpty()) {
                InstanceInfo.setLogUploadHost(uploadHost);
                Log.i(TAG, "自定义上报日志地址 = " + uploadHost);
            }
        }
        if (map.containsKey("chkH265Host")) {
            PlaySdkManager.setAuthKey((String) (map.get("chkH265Host")));
        }
        LogReporter.disableVideoInfoFilter(InstanceInfo.getDeviceInfo());
        // Writes isReport=true into the caller's own map when the key is absent, so
        // SdkPlayManager.init sees reporting as enabled by default.
        if (!map.containsKey("isReport")) {
            map.put("isReport", true);
        }

        // protocolMode is stored through SdkUtils.setLogLevel. A missing key or a non-Integer
        // value gives 2. baseInit copies this back into the protocolMode field, and the disconnect
        // handlers compare getLogLevel() with 2 to decide on TCP fallback.
        if (!map.containsKey("protocolMode") || !(map.get("protocolMode") instanceof Integer)) {
            SdkUtils.setLogLevel(2);
        } else {
            SdkUtils.setLogLevel((int) map.get("protocolMode"));
        }
        SmartLog.i(TAG, "protocolMode is " + SdkUtils.getLogLevel());

        if (map.containsKey("autoCheckH265") && map.get("autoCheckH265") instanceof Boolean) {
            autoCheckH265 = (boolean) map.get("autoCheckH265");
        }
        GlobalParams.put("autoCheckH265", autoCheckH265);
        LogReporter.onLogDebug(null);
        // Android info is collected on a new thread so preLoad does not block. The label is stored
        // as label followed by the package in parentheses, and any exception while reading it is
        // only printed.
        if (app != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CollectData.initAndroidInfo(app);
                }
            }).start();
            try {
                ApplicationInfo applicationInfo = app.getApplicationInfo();
                if (applicationInfo != null) {
                    CharSequence appName = app.getPackageManager().getApplicationLabel(applicationInfo);
                    CollectData.getInstance().setAppName(appName + "(" + app.getPackageName() + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SdkPlayManager.init(app, map);
        long endTime = System.currentTimeMillis();
        PlayTimings.setEndPreLoadTime(endTime);
        SmartLog.d("TimeConsuming","load end\ttime\t"+endTime+"\ttotal="+(endTime-startTime));
    }

    /**
     * Reads the map in a fixed order. Hard failures (empty map, bad uid, width, height, bitrate,
     * sdkView, CloudGame appNo or onlineDuration, or the group instanceNos size) return early and
     * report 60501001 through sdkCallback.onInitFail. Soft failures only record initErrorMsg
     * through onInitFail and init still succeeds. Most values are also mirrored into GlobalParams.
     */
    protected void baseInit(String callType, HashMap map) {
        long startTime = System.currentTimeMillis();
        SmartLog.d("TimeConsuming","init "+ callType +" begin\ttime\t"+startTime);
        PlayTimings.setStartInitTime(startTime);
        initErrorMsg = null;
        // 检查参数是否合法
        if (map == null || map.isEmpty()) {
            onInitFail("The initialization parameters cannot be empty");
            if (sdkCallback != null)
                sdkCallback.onInitFail(60501001, "The initialization parameters cannot be empty");
            return;
        }

        protocolMode = SdkUtils.getLogLevel();

        // A wrong-typed sdkCallback is only a soft error, so any failure after it goes to the log
        // and initErrorMsg but not to a callback.
        if (map.containsKey("sdkCallback")) {
            if (map.get("sdkCallback") instanceof SdkCallback) {
                sdkCallback = (SdkCallback) map.get("sdkCallback");
            } else {
                onInitFail("参数sdkCallback的类型不是YsSdkCallback.");
            }
        }
        if (map.containsKey("useLinkInfoCache") && map.get("useLinkInfoCache") instanceof Boolean) {
            usePassinfoCache = (boolean) map.get("useLinkInfoCache");
        }

        if (map.containsKey("sdkStreamLevel") && map.get("sdkStreamLevel") instanceof String) {
            sdkStreamLevel = (String) map.get("sdkStreamLevel");
        }
        if (map.containsKey("customPermission") && map.get("customPermission") instanceof Boolean) {
            customPermission = (boolean) map.get("customPermission");
        }
        GlobalParams.put("customPermission", customPermission);

        if (map.containsKey("pauseTimeout") && map.get("pauseTimeout") instanceof Long) {
            pauseTimeout = (long) map.get("pauseTimeout");
        }
        if (map.containsKey("routeAutoSwitchEnabled") && map.get("routeAutoSwitchEnabled") instanceof Boolean) {
            routeAutoSwitchEnabled = (boolean) map.get("routeAutoSwitchEnabled");
        }
        GlobalParams.put("routeAutoSwitchEnabled", routeAutoSwitchEnabled);

        if (map.containsKey("routeAutoSwitchTime") && map.get("routeAutoSwitchTime") instanceof Integer) {
            routeAutoSwitchTime = (int) map.get("routeAutoSwitchTime");
        }
        GlobalParams.put("routeAutoSwitchTime", routeAutoSwitchTime);

        // uid is cleared first so that a value from an earlier init cannot satisfy the emptiness
        // check that follows.
        uid = null;
        if (map.containsKey("uid")) {
            boolean b1 = map.get("uid") instanceof String;
            if (b1) {
                uid = (String) map.get("uid");
            } else {
                onInitFail("参数uid的类型不是String");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数uid的类型不是String");
                }
                return;
            }
        }

        if (TextUtils.isEmpty(uid)) {
            onInitFail("参数uid的值为空");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数uid的值为空");
            }
            return;
        }

        // 检查uid的合法性
        if (!TextUtils.isEmpty(uid) && uid.length() <= 64) {
            SdkUtils.checkUid(uid, true);
        } else {
            onInitFail("参数uid的值长度大于64");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数uid的值长度大于64");
            }
            return;
        }

        if ("CloudProg".equals(callType)) {
            playMode = 1;
        }

        // CloudGame needs onlineDuration of at least 1 and appNo above 0. If the appNo key is
        // absent, the field keeps its earlier value, which starts at 0, so a first init without
        // appNo fails.
        if ("CloudGame".equals(callType)) {
            playMode = 1;
            if (map.containsKey("onlineDuration")) {
                boolean b1 = map.get("onlineDuration") instanceof Integer;
                if (b1) {
                    onlineDuration = (int) map.get("onlineDuration");
                }

            }
            if (onlineDuration < 1) {
                onInitFail("参数onlineDuration的值小于等于0");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数onlineDuration的值小于等于0");
                }
                return;
            }
            if (map.containsKey("appNo")) {
                boolean b2 = map.get("appNo") instanceof Integer;
                if (b2) {
                    appNo = (int) map.get("appNo");
                } else {
                    onInitFail("参数appNo的类型不是int");
                    if (sdkCallback != null) {
                        sdkCallback.onInitFail(60501001, "参数appNo的类型不是int");
                    }
                    return;
                }
            }
            if (appNo <= 0) {
                onInitFail("参数appNo的值小于等于0");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数appNo的值小于等于0");
                }
                return;
            }
        }

        // errStr collects the first problem found for width, height, bitrate and fps. Each block
        // returns before the next runs, so an earlier message is never overwritten. The
        // GlobalParams put runs before the return, so a rejected negative value is stored as the
        // reset default.
        String errStr = null;
        if (map.containsKey("width")) {
            if (map.get("width") instanceof Integer) {
                width = (int) map.get("width");
                if (width < 0) {
                    errStr = "参数width的值" + width + "小于0";
                    width = 720;
                }
            } else {
                errStr = "参数width的类型不是int";
            }
        } else {
            errStr = "参数width的值为null";
        }
        GlobalParams.put("width", width);
        if (!TextUtils.isEmpty(errStr)) {
            onInitFail(errStr);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errStr);
            }
            return;
        }
        if (map.containsKey("height")) {
            if (map.get("height") instanceof Integer) {
                height = (int) map.get("height");
                if (height < 0) {
                    errStr = "参数height的值" + height + "小于0";
                    height = 1280;
                }
            } else {
                errStr = "参数height的类型不是int";
            }
        } else {
            errStr = "参数height的值为null";
        }
        GlobalParams.put("height", height);
        if (!TextUtils.isEmpty(errStr)) {
            onInitFail(errStr);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errStr);
            }
            return;
        }

        if (map.containsKey("bitrate")) {
            if (map.get("bitrate") instanceof Integer) {
                bitrate = (int) map.get("bitrate");
                if (bitrate < 0) {
                    errStr = "参数bitrate的值" + bitrate + "小于0";
                    bitrate = 4096;
                }
            } else {
                errStr = "参数bitrate的类型不是int";
            }
        } else {
            errStr = "参数bitrate的值为null";
        }
        // In protocol mode 1 a bitrate above 10240 is capped. For example, 20000 becomes 10240,
        // while 8000 is kept.
        if (protocolMode == 1) {
            if (bitrate > 1024 * 10) {
                bitrate = 1024 * 10;
            }
        }
        GlobalParams.put("bitrate", bitrate);
        // minBitrate is optional and is parsed before the bitrate error is acted on. A negative
        // value becomes 128 and a non-Integer value is ignored. onInfo uses it when automatic
        // quality control lowers the stream.
        if (map.containsKey("minBitrate")) {
            if (map.get("minBitrate") instanceof Integer) {
                minBitrate = (int) map.get("minBitrate");
                if (minBitrate < 0) {
                    minBitrate = 128;
                }
            }
        }
        GlobalParams.put("minBitrate", minBitrate);

        if (!TextUtils.isEmpty(errStr)) {
            onInitFail(errStr);
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, errStr);
            }
            return;
        }

        // fps must be 0 to 120, and a failing value is reset to 30. minFps is optional and is
        // raised to at least 20, for example 15 becomes 20. onInfo falls back to minFps when it
        // lowers quality.
        if (map.containsKey("fps")) {
            if (map.get("fps") instanceof Integer) {
                fps = (int) map.get("fps");
                if (fps < 0) {
                    errStr = "参数fps的值" + fps + "小于0";
                    fps = 30;
                }
                if (fps > 120) {
                    errStr = "参数fps的值" + fps + "大于120";
                    fps = 30;
                }
            } else {
                errStr = "参数fps的类型不是int";
            }
        } else {
            errStr = "参数fps值为null";
        }
        GlobalParams.put("fps", fps);
        if (map.containsKey("minFps")) {
            if (map.get("minFps") != null) {
                if (map.get("minFps") instanceof Integer) {
                    minFps = (int) map.get("minFps");
                    if (minFps < 20) {
                        minFps = 20;
                    }
                }
            }
        }
        GlobalParams.put("minFps", minFps);
        if (!TextUtils.isEmpty(errStr)) {
            if (sdkCallback != null) {
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, errStr);
                }
                return;
            }
        }

        // Drops any view kept from an earlier init so that the null check below depends only on
        // this map's sdkView.
        if (display != null && display.get() != null) {
            display.clear();
            display = null;
        }
        if (map.containsKey("sdkView")) {
            if (map.get("sdkView") instanceof SdkView) {
                display = new WeakReference<>((SdkView) map.get("sdkView"));
            } else {
                onInitFail("参数sdkView的类型不是SdkView");
                if (sdkCallback != null) {
                    sdkCallback.onInitFail(60501001, "参数sdkView的类型不是SdkView");
                }
                return;
            }
        }

        if (display == null || display.get() == null) {
            onInitFail("参数sdkView的值为null");
            if (sdkCallback != null) {
                sdkCallback.onInitFail(60501001, "参数sdkView的值为null");
            }
            return;
        }
        // Runs after the view is stored because initInputMode registers this object on the view's
        // EditText listener and needs the context to fetch the InputMethodManager.
        if (map.containsKey("inputMode") && map.get("inputMode") instanceof Integer) {
            inputMode = (int) map.get("inputMode");
            if (inputMode == 1) {
                initInputMode();
            }
        }
        GlobalParams.put("inputMode", inputMode);

        // An empty instanceNo is only a soft error. The value still goes to InstanceInfo, and the
        // H265 check runs with the static autoCheckH265 set by preLoad.
        if (map.containsKey("instanceNo")) {
            if (map.get("instanceNo") instanceof String) {
                instanceNo = (String) map.get("instanceNo");
                if (TextUtils.isEmpty(instanceNo)) {
                    onInitFail("参数instanceNo的值为null");
                }

                InstanceInfo.setInstanceNo(instanceNo);
                H265Support.checkH265(autoCheckH265);
            } else {
                onInitFail("参数instanceNo的类型不是String");
            }
        }
        LogReporter.uploadLogFile(context.get(), instanceNo);

        // For group control the list is merged with instanceNo at the front and deduplicated in
        // first-seen order. For example, instanceNo C with [B, B] becomes [C, B], and A with [B,
        // A, B] becomes [B, A]. More than 200 distinct entries ends init through the callback.
        if (CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {
            if (map.containsKey("instanceNos")) {
                if (map.get("instanceNos") instanceof String[]) {
                    instanceNos = (String[]) map.get("instanceNos");
                    if (instanceNos == null) {
                        onInitFail("instanceNos参数不能为空");
                        if (sdkCallback != null) {
                            sdkCallback.onInitFail(60501001, "instanceNos参数不能为空");
                        }
                        return;
                    }
                    List<String> list = new ArrayList<>(Arrays.asList(instanceNos));
                    if (!TextUtils.isEmpty(instanceNo) && !list.contains(instanceNo)) {
                        list.add(0, instanceNo);
                    }
                    // 使用 LinkedHashSet 去重并保持顺序
                    Set<String> uniqueSet = new LinkedHashSet<>(list);
                    int size = uniqueSet.size();
                    if (size < 1 || size > 200) {
                        if (sdkCallback != null) {
                            sdkCallback.onInitFail(60501001, "instanceNos参数的值长度小于1或大于200");
                        }
                        return;
                    }
                    instanceNos = uniqueSet.toArray(new String[0]);

                    // Picture settings are read only here, so they take effect only in
                    // group-control mode and only when instanceNos is a valid String array.
                    if (map.containsKey("pictureQuality")) {
                        if (map.get("pictureQuality") instanceof Integer) {
                            int quality = (int) map.get("pictureQuality");
                            if (quality >= 1 && quality <= 100) {
                                pictureQuality = quality;
                            }
                        }
                    }
                    if (map.containsKey("pictureScale")) {
                        if (map.get("pictureScale") instanceof Integer) {
                            int scale = (int) map.get("pictureScale");
                            if (scale >= 1 && scale <= 5) {
                                pictureScale = scale;
                            }
                        }
                    }
                    if (map.containsKey("pictureCycle")) {
                        if (map.get("pictureCycle") instanceof Integer) {
                            int cycle = (int) map.get("pictureCycle");
                            if (cycle >= 200 && cycle <= 5000) {
                                pictureCycle = cycle;
                            }
                        }
                    }
                    if (map.containsKey("autoScreenshot")) {
                        if (map.get("autoScreenshot") instanceof Boolean) {
                            autoScreenshot = (boolean) map.get("autoScreenshot");
                        }
                    }
                } else {
                    onInitFail("参数instanceNos的类型不是String数组");
                }
            }
        }

        if (map.containsKey("instanceGroupNo")) {
            boolean b1 = map.get("instanceGroupNo") instanceof Integer;
            if (b1) {
                instanceGroupNo = (int) map.get("instanceGroupNo");
                if (instanceGroupNo < 0) {
                    onInitFail("参数instanceGroupNo的值" + instanceGroupNo + "小于0");
                }
            } else {
                onInitFail("参数instanceGroupNo的类型不是int");
            }
        }

        if (map.containsKey("useSSL")) {
            boolean b1 = map.get("useSSL") instanceof Boolean;
            if (b1) {
                useSSL = (boolean) map.get("useSSL");
            } else {
                onInitFail("参数useSSL的类型不是boolean");
            }
        }
        if (map.containsKey("noVideoDataTimeout")) {
            boolean b1 = map.get("noVideoDataTimeout") instanceof Integer;
            if (b1) {
                if ((int) map.get("noVideoDataTimeout") < 0) {
                    onInitFail("参数noVideoDataTimeout的值小于0");
                } else {
                    noVideoDataTimeout = (int) map.get("noVideoDataTimeout");
                }
            } else {
                onInitFail("参数noVideoDataTimeout的类型不是int");
            }
        }
        if (map.containsKey("gameScreenRotate")) {
            boolean b1 = map.get("gameScreenRotate") instanceof Boolean;
            if (b1) {
                gameScreenRotate = (boolean) map.get("gameScreenRotate");
            } else {
                onInitFail("参数gameScreenRotate的类型不是boolean");
            }
        }
        if (map.containsKey("autoSwitchDecodeMode")) {
            boolean b1 = map.get("autoSwitchDecodeMode") instanceof Boolean;
            if (b1) {
                autoSwitchDecodeMode = (boolean) map.get("autoSwitchDecodeMode");
            } else {
                onInitFail("参数autoSwitchDecodeMode的类型不是boolean");
            }
        }
        // Only a Boolean is accepted, and it is converted to 1 or 0. Any other type records a soft
        // error and keeps the previous value.
        if (map.containsKey("defaultRotation")) {
            boolean b1 = map.get("defaultRotation") instanceof Boolean;
            if (b1) {
                defaultRotation = (boolean) map.get("defaultRotation") ? 1 : 0;
            } else {
                onInitFail("参数defaultRotation的类型不是boolean");
            }
        }
        if (map.containsKey("useSdkCollectVideo")) {
            boolean b1 = map.get("useSdkCollectVideo") instanceof Boolean;
            if (b1) {
                useSdkCollectVideo = (boolean) map.get("useSdkCollectVideo");
            } else {
                onInitFail("参数useSdkCollectVideo的类型不是boolean");
            }
        }
        if (map.containsKey("useSdkCollectAudio")) {
            boolean b1 = map.get("useSdkCollectAudio") instanceof Boolean;
            if (b1) {
                useSdkCollectAudio = (boolean) map.get("useSdkCollectAudio");
            } else {
                onInitFail("参数useSdkCollectAudio的类型不是boolean");
            }
        }
        if (map.containsKey("autoControlQuality")) {
            boolean b1 = map.get("autoControlQuality") instanceof Boolean;
            if (b1) {
                autoControlQuality = (boolean) map.get("autoControlQuality");
                if (autoControlQuality) {
                    // VideoLevelParser.parse returns either an error String or a StreamProfile
                    // array. Anything else is treated as a parse failure. An error only records a
                    // soft message, and videoLevels keeps its previous value.
                    Object obj = VideoLevelParser.parse(map);
                    String levelErr;
                    if (obj instanceof String) {
                        levelErr = (String) obj;
                    } else if (obj instanceof PlayInfo2.StreamProfile[]) {
                        videoLevels = (PlayInfo2.StreamProfile[]) obj;
                        levelErr = null;
                    } else {
                        levelErr = "解析videoLevels失败";
                    }
                    if (!TextUtils.isEmpty(levelErr)) {
                        onInitFail(levelErr);
                    }
                }
            } else {
                onInitFail("参数autoControlQuality的类型不是boolean");
            }
        }
        if (map.containsKey("foregroundTimeOut")) {
            boolean b1 = map.get("foregroundTimeOut") instanceof Integer;
            if (b1) {
                foregroundTimeOut = (int) map.get("foregroundTimeOut");
                if (foregroundTimeOut < 0) {
                    onInitFail("参数foregroundTimeOut的值" + foregroundTimeOut + "小于0");
                    foregroundTimeOut = 0;
                }
            } else {
                onInitFail("参数foregroundTimeOut的类型不是int");
            }
        }
        if (map.containsKey("backgroundTimeOut")) {
            boolean b1 = map.get("backgroundTimeOut") instanceof Integer;
            if (b1) {
                backgroundTimeOut = (int) map.get("backgroundTimeOut");
                if (backgroundTimeOut < 0) {
                    onInitFail("参数backgroundTimeOut的值" + backgroundTimeOut + "小于0");
                    backgroundTimeOut = 0;
                }
            } else {
                onInitFail("参数backgroundTimeOut的类型不是int");
            }
        }
        if (map.containsKey("forceEncodeType")) {
            boolean b1 = map.get("forceEncodeType") instanceof Integer;
            if (b1) {
                forceEncodeType = (int) map.get("forceEncodeType");
            } else {
                onInitFail("参数forceEncodeType的类型不是int");
            }
        }
        InstanceInfo.setOpenApiHost(openApiHost);
        // The system property "smart.sdk.api.host" points the SDK at another OpenAPI server.
        openApiHost = System.getProperty("smart.sdk.api.host", SDK_API_HOST);
        mPckName = null;
        if (map.containsKey("packageName")) {
            boolean b1 = map.get("packageName") instanceof String;
            if (b1) {
                mPckName = (String) map.get("packageName");
                if (TextUtils.isEmpty(mPckName)) {
                    onInitFail("参数packageName值为空");
                }
            } else {
                onInitFail("参数packageName的类型不是String");
            }
        }

        if (map.containsKey("sdkHandleNotSupportVideo")) {
            boolean b1 = map.get("sdkHandleNotSupportVideo") instanceof Boolean;
            if (b1) {
                sdkHandleNotSupportVideo = (boolean) map.get("sdkHandleNotSupportVideo");
            } else {
                onInitFail("参数sdkHandleNotSupportVideo的类型不是boolean");
            }
        }
        if (map.containsKey("isAudioPlay")) {
            boolean b1 = map.get("isAudioPlay") instanceof Boolean;
            if (b1) {
                isAudioPlay = (boolean) map.get("isAudioPlay");
            } else {
                onInitFail("参数isAudioPlay的类型不是boolean");
            }
        }
        if (map.containsKey("autoTcp")) {
            boolean b1 = map.get("autoTcp") instanceof Boolean;
            if (b1) {
                autoTcp = (boolean) map.get("autoTcp");
            } else {
                onInitFail("参数autoTcp的类型不是oolean");
            }
        }
        if (map.containsKey("evaData")) {
            boolean b1 = map.get("evaData") instanceof Boolean;
            if (b1) {
                evaData = (boolean) map.get("evaData");
            } else {
                onInitFail("参数evaData的类型不是Boolean");
            }
        }
        if (map.containsKey("notScreenRotation")) {
            boolean b1 = map.get("notScreenRotation") instanceof Boolean;
            if (b1) {
                notScreenRotation = (boolean) map.get("notScreenRotation");
            } else {
                onInitFail("参数notScreenRotation的类型不是Boolean");
            }
        }

        // Reaching this point means init succeeded even if soft errors were recorded. initErrorMsg
        // then holds the first of them.
        Log.w(TAG, "init success.");
        intSuccess = true;
        if (sdkCallback != null) {
            sdkCallback.onInitSuccess();
        }
        long endTime = System.currentTimeMillis();
        PlayTimings.setEndInitTime(endTime);
        SmartLog.d("TimeConsuming","init end\ttime\t"+endTime+"\ttotal="+(endTime-startTime));
    }

    /**
     * Keeps only the first message of an init run. For example, an unknown sdkCallback type
     * followed by a bad useSSL leaves the sdkCallback message stored, although both are logged.
     */
    private void onInitFail(String errStr) {
        if (TextUtils.isEmpty(this.initErrorMsg)) {
            this.initErrorMsg = errStr;
        }
        Log.w(TAG, "init " + errStr);
    }

    /**
     * Sets the business type before taking the lock, then runs baseInit under the same lock used
     * by baseStop and changeNetwork.
     */
    public void initGame(HashMap<String, Object> map) {
        LogReporter.onLogDebug("CLOUD_APP");
        InstanceInfo.setSdkType(SdkType.BusinessType.CLOUD_GAME);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_GAME, map);
        }
    }

    public void initProg(HashMap map) {
        LogReporter.onLogDebug("CLOUD_PROG");
        InstanceInfo.setSdkType(SdkType.BusinessType.CLOUD_PROG);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PROG, map);
        }
    }

    public void initPhone(HashMap map) {
        LogReporter.onLogDebug("CLOUD_PHONE");
        InstanceInfo.setSdkType(SdkType.BusinessType.CLOUD_PHONE);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PHONE, map);
        }
    }

    /**
     * Group control also records ctrlType in GlobalParams before init, in addition to its business
     * type.
     */
    public void initPhoneControl(HashMap map) {
        LogReporter.onLogDebug("CLOUD_PHONE");
        GlobalParams.put("ctrlType", "CLOUD_PHONE_CONTROL");
        InstanceInfo.setSdkType(SdkType.BusinessType.CLOUD_PHONE_CONTROL);
        synchronized (lock) {
            baseInit(CALL_TYPE_CLOUD_PHONE_CONTROL, map);
        }
    }

    public void startGame(String accessKey, String accessSecretKey) {
        baseStart(CALL_TYPE_CLOUD_GAME, accessKey, accessSecretKey);
    }

    public void startPhone(String accessKey, String accessSecretKey) {
        baseStart(CALL_TYPE_CLOUD_PHONE, accessKey, accessSecretKey);
    }

    /**
     * Checks the global stop flag and both keys, stores credentials and a new client ticket, then
     * either plays from an unexpired cached connect response or posts a fresh connect request.
     * Without a successful init it only reports 60502001.
     */
    protected void baseStart(String callType, String accessKey, String accessSecretKey) {
        startTime = System.currentTimeMillis();
        SmartLog.d("TimeConsuming","sdk start\ttime\t"+startTime);
        PlayTimings.setStartTime(startTime);
        connected = false;
        // isStoped is static, so a start is refused while any instance's stream is still running,
        // not only this one's. The flag is cleared only after the key and init checks pass.
        if (!isStoped) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502007, "当前推流未停止");
            }
            return;
        }

        if (TextUtils.isEmpty(accessKey)) {
            Log.e(TAG, "accessKey为空");
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60501001, "accessKey为空");
            }
            LogReporter.reportError(60501001, "accessKey为空");
            return;
        }
        if (TextUtils.isEmpty(accessSecretKey)) {
            Log.e(TAG, "accessSecretKey为空");
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60501001, "accessSecretKey为空");
            }
            LogReporter.reportError(60501001, "accessSecretKey为空");
            return;
        }
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        this.callType = callType;
        // getClientTicket reports its own failure when init has not succeeded and returns null.
        // baseStart still stores the keys before reaching its own intSuccess check.
        this.clientTicket = getClientTicket(callType);
        GlobalParams.put("accessKey", accessKey);
        GlobalParams.put("accessSecretKey", accessSecretKey);

        if (intSuccess) {
            isStoped = false;
            connectInstanceNum = 0;
            // The cache is never used for group control. playInfo and paasInfo are replaced by the
            // cached value even when it has expired, and the fresh connect that follows then
            // overwrites them.
            if (usePassinfoCache && !callType.equals(CALL_TYPE_CLOUD_PHONE_CONTROL)) {
                Log.i(TAG, "开始获取链接缓存信息");
                String key = getPassCacheKey();
                String value = LinkCache.getCachedValue(context.get(), key);
                if (value != null && !value.isEmpty()) {
                    playInfo = value;
                    paasInfo = new ConnectInfo(value);
                    if (paasInfo.getSessionSignExpireTime() > System.currentTimeMillis()) {
                        Log.i(TAG, "获取链接缓存信息未过期");
                        playByCache();
                        return;
                    } else {
                        Log.i(TAG, "获取链接缓存信息已过期");
                    }
                }
            }
            connectInstance(callType, null);
        } else {
            Log.e(TAG, "sdk未初始化");
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502001, "sdk未初始化");
            }
            LogReporter.reportError(60502001, "sdk未初始化");
        }
    }

    /**
     * CloudPhone forces appNo to -1 before the token is generated. The appNo is also stored
     * through InstanceInfo.setPid, which replaces the process id recorded in preLoad.
     */
    protected String getClientTicket(String callType) {
        if (!intSuccess) {
            Log.e(TAG, "必须先调用init初始化");
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502001, "必须先调用init初始化");
            }
            LogReporter.reportError(60502001, "必须先调用init初始化");
            return null;
        }
        if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
            appNo = -1;
        }
        String ticket = TokenGenerator.generateToken(appNo);
        InstanceInfo.setClientTicket(ticket);
        InstanceInfo.setPid(appNo);
        return ticket;
    }

    protected SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * Replays a cached connect response: CloudProg takes package and session from it, the network
     * lines go to the callback, and playback starts. refreshConnectInfo then fetches a new
     * response in the background so the next cached start has fresh data.
     */
    private void playByCache() {
        if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
            mPckName = paasInfo.getAppPackage();
            sessionId = paasInfo.getSessionId();
        }
        if (paasInfo.getInstanceNo() != null) {
            if (sdkCallback != null) {
                sdkCallback.onNetworkConfig(paasInfo.getNetLines());
            }
        }
        PlayInfo2 playInfo2 = PlayInfo2.parse(playInfo);
        playCloudPhone(playInfo2);
        refreshConnectInfo();
    }

    /**
     * Used when the streaming protocol changes. Mode 2 selects WEBRTC and any other value selects
     * TCP. The key encode type is read from shared preferences, and the running stream is stopped
     * before the new info is set and restart is called.
     */
    private void rePlayCloudPhone(PlayInfo2 playInfo, int protocolMode) {
        if (playSdkManager != null && playInfo != null) {
            if (protocolMode == 2) {
                playInfo.setTransportType(TransportType.WEBRTC);
            } else {
                playInfo.setTransportType(TransportType.TCP);
            }
            playInfo.setKeyEncodeType(SdkUtils.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType"));
            playSdkManager.stopForChange();
            playSdkManager.setPlayInfo(playInfo);
            playSdkManager.setSessionId(playInfo.getSessionId());
            playSdkManager.setSharedEncodeType(protocolMode);
            playSdkManager.restart();
        }
    }

    private static boolean autoCheckH265 = true;

    /**
     * Pushes every init setting into the play manager, then calls setParams with the view and
     * listener. Settings after setParams apply only when it returns 0. A 0 from getState starts
     * group control, unless the play is the result of a main-control switch.
     */
    private void playCloudPhone(PlayInfo2 playInfo) {
        if (playSdkManager != null && playInfo != null) {
            playSdkManager.setNoVideoDataTimeout(noVideoDataTimeout);
            playSdkManager.setAudioProcessing(gameScreenRotate);
            playSdkManager.setSoftDecode(autoSwitchDecodeMode);
            playSdkManager.setUseSharedFlag(Boolean.valueOf(forcePortrait));
            playSdkManager.setDefaultRotation(defaultRotation);
            playSdkManager.setMicEnabled(useSdkCollectAudio);
            playSdkManager.setLogEnabled(useSdkCollectVideo);
            if (!TextUtils.isEmpty(logSource)) {
                PlaySdkManager.setLogPath(logSource);
            }
            playSdkManager.setDataSourceListener(mDataSourceListener);
            playSdkManager.setCustomPermission(customPermission);
            playSdkManager.setStreamProfile(width, height, fps, bitrate);
            playSdkManager.setForceEncodeType(forceEncodeType);
            playSdkManager.setSharedEncodeType(protocolMode);
            playSdkManager.setLowLatency(evaData);
            playSdkManager.setRecordFlag(notScreenRotation);
            playSdkManager.setBufferMode(playMode);
            if (pauseTimeout != 0) {
                playSdkManager.setPauseTimeout(pauseTimeout);
            }
            int result = playSdkManager.setParams(playInfo, useSWDecode, mPckName, 3,
                    useSSL ? 1 : 0, display.get(), mDataSourceListener);
            // A result of -2 reports 60504006 only. Any other non-zero result reports 60502009 and
            // also calls the listener's onDisconnect. That goes through handleDisconnect, which
            // does not stop the session because 60502009 starts with 605 and is not in its stop
            // list.
            if (result != START_PLAY_SUCCESS) {
                if (-2 == result) {
                    Log.e(TAG, result + " : connectFail.");
                    if (sdkCallback != null) {
                        sdkCallback.onConnectFail(60504006, "connectFail.");
                    }
                    String msg = "playCloudPhone error:" + result + ", setParams res:" + result;
                    SmartLog.i(TAG, msg);
                    LogReporter.reportError(60504006, msg);
                } else {
                    Log.e(TAG, result + " : connectFail.");
                    if (sdkCallback != null) {
                        if (result != -2) {
                            sdkCallback.onConnectFail(60502009, "connectFail.");
                        }
                    }
                    String msg = "playCloudPhone error:" + result + ", playInfo:" + playInfo.getSourceInfo();
                    SmartLog.i(TAG, msg);
                    LogReporter.reportError(60502009, msg);
                    if (mDataSourceListener != null) {
                        mDataSourceListener.onDisconnect(false, 60502009);
                    }
                }
                return;
            }
            playSdkManager.setBusinessType(businessType);
            playSdkManager.setAudioMode(autoControlQuality);
            playSdkManager.setNoOpsTimeout(foregroundTimeOut, backgroundTimeOut);
            playSdkManager.setVideoLevels(videoLevels);
            playSdkManager.setCommonFlag(checkYuvCut);
            playSdkManager.setAudioEnabled(isAudioPlay);
            playSdkManager.setAutoTcp(autoTcp);
            InstanceInfo.setPlayStartTime(System.currentTimeMillis());
            isStartPlay = true;
            LogReporter.reportStat("START_PLAY");
            PlaySdkManager.setAutoRotation(sdkHandleNotSupportVideo);
            startQuestProgExecutor();
            int result1 = playSdkManager.getState();
            SmartLog.i(TAG, "playCloudPhone result =" + result1);
            // switchControl is consumed here: a play caused by switchMainCtrl keeps the existing
            // control manager and clears the flag instead of calling startCtrl.
            if (result1 == START_PLAY_SUCCESS) {
                if (switchControl) {
                    switchControl = false;
                } else {
                    startCtrl(playInfo);
                }
            }
        }
    }

    /**
     * Only acts in group-control mode with a manager created by connectInstance. It packs
     * credentials, host, SSL flag, group layout from the connect response and screenshot settings
     * into a CtrlConfig, then registers the manager as the play manager's input listener so
     * touches reach it.
     */
    private void startCtrl(PlayInfo2 playInfo) {
        if (phoneCtrlManager != null && CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {
            CtrlConfig config = new CtrlConfig();
            config.setCallback(sdkCallback);
            config.setBaseUrl(openApiHost);
            config.setAppKey(accessKey);
            config.setAppSecret(accessSecretKey);
            config.setSecure(useSSL);
            config.setMaxRetries(width);
            config.setRetryDelay(height);

            config.setSelectedInstance(playInfo.getSelectedInstance());
            config.setInstanceGroups(playInfo.getInstanceGroups());
            config.setInstanceServerMap(playInfo.getInstanceServerMap());

            config.setPictureQuality(pictureQuality);
            config.setPictureScale(pictureScale);
            config.setIntervalTime(pictureCycle);
            config.setAuthToken(getVersion());
            config.setScreenshotEnabled(autoScreenshot);

            phoneCtrlManager.start(config);
            if (playSdkManager != null) {
                playSdkManager.setInputListener(phoneCtrlManager);
            }
        }
    }

    /**
     * Requests connect info only for instances that are not already keys in the manager's
     * instance-to-server map. For example, with A known and [A, B] requested, only B is posted.
     * Parsed groups are added to the manager, and a non-zero transport code is ignored.
     */
    protected void getInstanceConnectInfo(List<String> instances) {
        if (instances == null || instances.isEmpty()) {
            SmartLog.i(TAG, "instances is null");
            if (sdkCallback != null) {
                sdkCallback.onCtrlError(60503004, "实例列表为空");
            }
            return;
        }
        if (phoneCtrlManager == null) {
            SmartLog.i(TAG, "phoneCtrlManager is null");
            return;
        }
        Map<String, String> mapInstanceToIp = phoneCtrlManager.getInstanceServerMap();
        if (mapInstanceToIp == null) {
            SmartLog.i(TAG, "mapInstanceToIp is null");
            return;
        }
        List<String> newInstances = new ArrayList<>();//待连接的实例
        for (int i = 0; i < instances.size(); i++) {
            String instance = instances.get(i);
            if (!mapInstanceToIp.containsKey(instance)) {
                newInstances.add(instance);
            }
        }
        if (newInstances.isEmpty()) {
            SmartLog.i(TAG, "newInstances is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }
            String url = openApiHost + PHONE_GROUP_CONNECT_URL;
            JSONArray jsonArray = new JSONArray();
            for (String instance : newInstances) {
                jsonArray.put(instance);
            }
            jsonObject.put("instanceNos", jsonArray);
            String content = jsonObject.toString();

            HttpClient.post(url, accessKey, accessSecretKey, content, 5 * 1000, new HttpCallback() {
                @Override
                public void onResult(int responseCode, String result) {
                    if (responseCode == 0) {
                        try {
                            JSONObject json = new JSONObject(result);
                            PlayInfo2 playInfo = PlayInfo2.parseGroupInfo(json);
                            if (playInfo.getGroupParseErrorMsg() != null) {
                                SmartLog.i(TAG, "playInfo.getGroupParseErrorMsg()!=null");
                                if (sdkCallback != null) {
                                    sdkCallback.onCtrlError(60503002, playInfo.getGroupParseErrorMsg());
                                }
                                return;
                            }
                            Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> instances = playInfo.getInstanceGroups();
                            if (phoneCtrlManager != null) {
                                phoneCtrlManager.addInstances(instances);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502003, "connectFail");
            }
        }
    }

    // paas相关操作
    private void connectInstance(final String callType, final Integer protocolMode) {
        try {
            String url;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            boolean useJsonArrayFormat = false;

            if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                jsonObject.put("instanceNo", instanceNo);
            }
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }
            StringBuilder urlBuilder = new StringBuilder(openApiHost);
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                urlBuilder.append(PROG_CONNECT_URL);
            } else if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                urlBuilder.append(PHONE_CONNECT_URL);
            } else if (CALL_TYPE_CLOUD_PHONE_CONTROL.equals(callType)) {
                urlBuilder.append(PHONE_GROUP_CONNECT_URL);
                useJsonArrayFormat = true;
                if (instanceNos != null) {
                    if (instanceNos.length > 0) {
                        if (phoneCtrlManager == null) {
                            phoneCtrlManager = new CtrlSdkManager();
                        }
                        JSONArray jsonArray = new JSONArray();
                        for (String instance : instanceNos) {
                            jsonArray.put(instance);
                        }
                        jsonObject.put("instanceNos", jsonArray);
                    }
                }
            } else {
                urlBuilder.append(GAME_CONNECT_URL);
            }
            url = urlBuilder.toString();
            // Counted before the post so the failure branch compares the number of attempts made
            // so far with CONNECT_INSTANCE_MAX_NUM.
            connectInstanceNum++;
            startConnectInstanceTime = System.currentTimeMillis();
            SmartLog.i(TAG, "connectInstance connectInstanceNum: " + connectInstanceNum);
            InstanceInfo.logConnectUrl(url);
            long start = System.currentTimeMillis();
            SmartLog.d("TimeConsuming","paas req\ttime\t"+start);
            PlayTimings.setStartGetInstanceInfoTime(start);
            // Copied into a final local because the anonymous callback cannot read the non-final
            // useJsonArrayFormat.
            final boolean groupConnect = useJsonArrayFormat;
            HttpClient.post(url, accessKey, accessSecretKey, jsonObject.toString(), 5 * 1000, new HttpCallback() {
                @Override
                public void onResult(int responseCode, String result) {
                    long end = System.currentTimeMillis();
                    PlayTimings.setEndGetInstanceInfoTime(end);
                    SmartLog.d("TimeConsuming","paas rsp\ttime\t"+end+"\ttotal="+(end-start)+"\ttimes="+connectInstanceNum);
                    InstanceInfo.logResult("result:" + responseCode);
                    if (responseCode == 0) {
                        connectInstanceNum = 0;
                        PlayInfo2 playInfo = null;
                        ConnectInfo connectInfo = null;
                        if (groupConnect) {
                            try {
                                // The group response is parsed with the main instanceNo, and the
                                // field playInfo becomes PlayInfo2's serialized single-instance
                                // string, so ConnectInfo and the cache see the same format as a
                                // plain connect.
                                playInfo = PlayInfo2.parseGroup(instanceNo, new JSONObject(result));
                                if (playInfo.getGroupParseErrorMsg() != null) {
                                    if (sdkCallback != null) {
                                        sdkCallback.onCtrlError(60503002, playInfo.getGroupParseErrorMsg());
                                    }
                                    return;
                                }
                                BaseSdk.this.playInfo = playInfo.getPlayInfoStr();
                                connectInfo = new ConnectInfo(BaseSdk.this.playInfo);
                            } catch (JSONException e) {
                                if (sdkCallback != null) {
                                    sdkCallback.onCtrlError(60503002, "BaseSdk playInfo为空");
                                }
                                return;
                            }
                        } else {
                            BaseSdk.this.playInfo = result;
                            connectInfo = new ConnectInfo(result);
                        }
                        if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                            mPckName = connectInfo.getAppPackage();
                            sessionId = connectInfo.getSessionId();
                            SmartLog.v(TAG, "mPckName=" + mPckName);
                        }
                        SmartLog.i(TAG, "connectInfo: " + connectInfo.toString());
                        // paasInfo is replaced only when the response names an instance. Otherwise
                        // changeNetwork and route switching keep using the previous connect info.
                        if (connectInfo.getInstanceNo() != null) {
                            if (sdkCallback != null) {
                                sdkCallback.onNetworkConfig(connectInfo.getNetLines());
                            }
                            paasInfo = connectInfo;
                        }
                        // A non-zero result returns before the cache write, so rejected responses
                        // are not stored. Group responses are never cached.
                        int error = checkDeviceInfo(playInfo, BaseSdk.this.playInfo, protocolMode);
                        if (error != START_PLAY_SUCCESS) {
                            return;
                        }
                        if (!groupConnect) {
                            savePassInfoCache(BaseSdk.this.playInfo);
                        }
                    } else {
                        LogReporter.reportErrorMessage(60502004, responseCode + ":" + result);
                        // Transport failures are retried after reconnectInstance's pacing delay.
                        // The fourth failure reports 60502003 with the raw response text.
                        if (connectInstanceNum <= CONNECT_INSTANCE_MAX_NUM) {
                            reconnectInstance(callType, protocolMode);
                        } else {
                            LogReporter.reportErrorMessage(60502003, result);
                            if (sdkCallback != null) {
                                sdkCallback.onConnectFail(60502003, result);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (connectInstanceNum > CONNECT_INSTANCE_MAX_NUM) {
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(60502003, "connectInstance error");
                }
                SmartLog.i(TAG, "connectInstance Exception:" + e.getMessage());
                LogReporter.reportErrorMessage(60502003, "exception: " + e.getMessage());
            } else {
                reconnectInstance(callType, protocolMode);
            }
        }
    }

    /**
     * Repeats the non-group connect request with the same body and endpoint choice, but only
     * stores a successful response in the cache. It does not play it. Serialization errors are
     * ignored.
     */
    private void refreshConnectInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientTicket", clientTicket);
            jsonObject.put("userId", uid);
            if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                jsonObject.put("instanceNo", instanceNo);
            }
            if (sdkStreamLevel != null) {
                if (sdkStreamLevel.equals("NO_APPLY") || sdkStreamLevel.equals("APPLY_FOR_MANIPULATE")) {
                    jsonObject.put("sdkStreamLevel", sdkStreamLevel);
                } else {
                    jsonObject.put("sdkStreamLevel", "NO_APPLY");
                }
            }
            StringBuilder urlBuilder = new StringBuilder(openApiHost);
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                urlBuilder.append(PROG_CONNECT_URL);
            } else if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
                urlBuilder.append(PHONE_CONNECT_URL);
            } else {
                urlBuilder.append(GAME_CONNECT_URL);
            }
            String url = urlBuilder.toString();
            HttpClient.post(url, accessKey, accessSecretKey, jsonObject.toString(), 5 * 1000,
                    new HttpCallback() {
                        @Override
                        public void onResult(int responseCode, String result) {
                            if (responseCode == 0) {
                                savePassInfoCache(result);
                            }
                        }
                    });
        } catch (JSONException ignored) {
        }
    }

    /**
     * Key is accessKey followed by instanceNo, or followed by the package name when there is no
     * instanceNo. For example, access key AK1 with instance ins7 gives AK1ins7.
     */
    private String getPassCacheKey() {
        if (instanceNo != null && !instanceNo.isEmpty()) {
            return accessKey + instanceNo;
        } else {
            return accessKey + mPckName;
        }
    }

    private void savePassInfoCache(String info) {
        if (usePassinfoCache) {
            String key = getPassCacheKey();
            LinkCache.putCachedValue(context.get(), key, info);
            SmartLog.i(TAG, "保存缓存成功");
        }
    }

    /**
     * Reports true when there is no play manager, and otherwise asks whether its data source is
     * ready.
     */
    public boolean isEnableSendCommand() {
        if (null != playSdkManager) {
            return playSdkManager.isDataSourceReady();
        }
        return true;
    }

    public int enableSendCommand(boolean isLong) {
        if (null != playSdkManager) {
            return playSdkManager.getConnectStatus(isLong);
        }
        return -1;
    }

    /**
     * Turns a connect response into playback. A missing code gives 60502002, a non-zero code is
     * reported with the server msg, and 60309012 goes to onAccessKeyExp when a callback exists.
     * The text must contain webSocketDomain. Group parse errors go to onCtrlError. A null playInfo
     * is parsed from the text and, when route switching is on, given sub-stream configs.
     */
    private int checkDeviceInfo(PlayInfo2 playInfo, String redesult, Integer protocolMode) {
        if (TextUtils.isEmpty(redesult)) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502006, "api return empty");
            }
            LogReporter.reportError(60502006, "api return empty");
            return -1;
        }
        JSONObject jsonObject = new JSONObject();
        int resultCode = -1;
        try {
            jsonObject = new JSONObject(redesult);
            resultCode = 60502002;
            if (!jsonObject.has("code")) {
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(resultCode, "投屏参数解析失败");
                }
                LogReporter.reportErrorMessage(60502005, "PaaS result parsing error");
                return resultCode;
            }
            resultCode = jsonObject.getInt("code");
            if (resultCode != 0) {
                // Without a callback the expired-key code falls through to the generic path below
                // and is reported as an ordinary connect failure.
                if (jsonObject.getInt("code") == 60309012) {
                    if (sdkCallback != null) {
                        sdkCallback.onAccessKeyExp(60309012, "AK/AS过期");
                        return resultCode;
                    }
                }
                String errStr = "paas参数异常";
                if (jsonObject.has("msg")) {
                    errStr = jsonObject.getString("msg");
                }
                if (sdkCallback != null) {
                    sdkCallback.onConnectFail(resultCode, errStr);
                }
                LogReporter.reportErrorMessage(resultCode, "PaaS result err");
                return resultCode;
            }
        } catch (JSONException e) {
            SmartLog.e(TAG, "checkDeviceInfo JSONException json:" + jsonObject);
            e.printStackTrace();
        }

        if (!redesult.contains("webSocketDomain")) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502008, "connectFail");
            }
            LogReporter.reportError(60502008, "PaaS result err");
            return resultCode;
        }

        if (playInfo != null) {
            if (!TextUtils.isEmpty(playInfo.getGroupParseErrorMsg())) {
                if (sdkCallback != null) {
                    sdkCallback.onCtrlError(60503002, playInfo.getGroupParseErrorMsg());
                }
                return resultCode;
            }
        } else {
            // Each sub stream in paasInfo becomes a SubStreamConfig with its ISP code, domain and
            // port. For example, two sub streams give a two-element array, with routing turned on
            // using routeAutoSwitchTime.
            if (routeAutoSwitchEnabled && paasInfo != null) {
                playInfo = PlayInfo2.parse(redesult);
                if (playInfo != null) {
                    List<SubStreamInfo> subStreamInfoList = paasInfo.getSubStreamInfoList();
                    if (subStreamInfoList != null && subStreamInfoList.size() > 0) {
                        SubStreamConfig[] subStreamConfigs = new SubStreamConfig[subStreamInfoList.size()];
                        for (int i = 0; i < subStreamInfoList.size(); i++) {
                            SubStreamInfo subStreamInfo = subStreamInfoList.get(i);
                            subStreamConfigs[i] = new SubStreamConfig(
                                    subStreamInfo.getIspCode(),
                                    subStreamInfo.getWebSocketDomain(),
                                    subStreamInfo.getWebSocketPort()
                            );
                        }
                        playInfo.setSubStreamConfigs(subStreamConfigs);
                        playInfo.setRouteEnabled(true);
                        playInfo.setRouteTime(routeAutoSwitchTime);
                    }
                }
            } else {
                playInfo = PlayInfo2.parse(redesult);
            }
        }

        if (protocolMode == null) {
            playCloudPhone(playInfo);
        } else {
            rePlayCloudPhone(playInfo, protocolMode);
        }
        return resultCode;
    }

    /**
     * Waits out the rest of 2000 ms since the last attempt started, then connects again. For
     * example, a failure after 600 ms sleeps 1400 ms, and one after 2500 ms retries at once. The
     * sleep blocks whichever thread delivered the failure.
     */
    private void reconnectInstance(final String callType, Integer protocolMode) {
        long l = 2000 - (System.currentTimeMillis() - startConnectInstanceTime);
        if (l > 0) {
            try {
                Thread.sleep(l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        InstanceInfo.setReconnectTime(System.currentTimeMillis());
        connectInstance(callType, protocolMode);
    }

    /**
     * Synchronized on this so that the progress callback, the first frame and stop can all shut
     * the poller down without racing on the field.
     */
    private void stopQuestProgExecutor() {
        synchronized (this) {
            if (questProgExecutor != null) {
                questProgExecutor.shutdown();
                questProgExecutor = null;
            }
        }
    }

    /**
     * CloudProg only. It shuts down any previous poller, then issues a GET every 500 ms, after a
     * first 500 ms delay, carrying the session id body. Results go to progProgressCall.
     */
    private void startQuestProgExecutor() {
        try {
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                if (null != questProgExecutor) {
                    questProgExecutor.shutdown();
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    String url = openApiHost + PROG_QUEST_PROGRESS_URL;
                    jsonObject.put("sessionId", sessionId);
                    String mBody = jsonObject.toString();

                    questProgExecutor = Executors.newSingleThreadScheduledExecutor();
                    questProgExecutor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            HttpClient.get(url, accessKey, accessSecretKey, mBody, 5 * 1000, progProgressCall);
                        }
                    }, 500, 500, TimeUnit.MILLISECONDS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            SmartLog.e("startQuestProgExecutor error" + e.getMessage());
        }
    }

    /**
     * progCount only moves upward. Reports of 30, 20 and 60 produce callbacks for 30 and 60.
     * Reaching 100 stops the poller, and the first frame also forces 100.
     */
    private final AtomicInteger progCount = new AtomicInteger(0);
    private final HttpCallback progProgressCall = new HttpCallback() {
        @Override
        public void onResult(int responseCode, String result) {
            if (responseCode == 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        int progress = data.getInt("progress");
                        if (progCount.get() < progress) {
                            progCount.set(progress);
                            if (progress == 100) {
                                stopQuestProgExecutor();
                            }
                            if (sdkCallback != null) {
                                sdkCallback.onProgress(progCount.get());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Runs under the shared lock. It stops polling and the stream, stops the control manager,
     * clears handler tasks and weak references, and reports END_PLAY or a no-frame error. The
     * finally block always sends onStop once, drops the callback and manager, and sets the global
     * isStoped so any object may start again.
     */
    protected void baseStop() {
        SmartLog.i(TAG, "baseStop");
        GlobalParams.put("exit", "proactively");
        synchronized (lock) {
            try {
                stopQuestProgExecutor();
                connected = false;
                if (playSdkManager != null) {
                    playSdkManager.stop();
                    // Shared encode type goes back to the default 2 before the manager is
                    // released.
                    playSdkManager.setSharedEncodeType(2);
                    playSdkManager.setInputListener((CtrlEventSink) null);
                }
                if (null != phoneCtrlManager) {
                    phoneCtrlManager.stop();
                    phoneCtrlManager = null;
                }
                if (null != handler) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (null != imm) {
                    imm.clear();
                    imm = null;
                }
                videoLevels = null;
                if (null != context) {
                    context.clear();
                    context = null;
                }

                // The edit listener is removed before the view reference is cleared, because the
                // view cannot be reached afterwards.
                if (inputMode == 1) {
                    if (display != null && display.get() != null) {
                        display.get().setEditTextChangeListener(null);
                    }
                }
                if (null != display) {
                    display.clear();
                    display = null;
                }
                // If play started but no frame ever rendered and the frame count is at most 0,
                // error 60504006 is reported with type 1 when hardware decoding is supported and 2
                // otherwise.
                if (isStartPlay) {
                    InstanceInfo.setPlayStopTime(System.currentTimeMillis());
                    if (receiveFirstFrame) {
                        LogReporter.reportStat("END_PLAY");
                    } else {
                        if (InstanceInfo.getFrameCount() <= 0) {
                            LogReporter.reportErrorCodeWithType(60504006, PlaySdkManager.isHardwareSupported() ? 1 : 2);
                        }
                    }
                    isStartPlay = false;
                }
                receiveFirstFrame = false;
            } catch (Exception e) {
                SmartLog.d(TAG, "stopped call exception: " + e);
            } finally {
                if (sdkCallback != null) {
                    SmartLog.i(TAG, "onStop");
                    sdkCallback.onStop();
                    sdkCallback = null;
                }
                playSdkManager = null;
                RESTART_FLAG = false;
                isStoped = true;
                paasInfo = null;
            }
        }

    }

    /**
     * Forces the global isStoped to true so baseStart's running-stream guard passes, and reuses
     * the call type from the last start. callType must therefore have been set by an earlier
     * start.
     */
    public void reconnect(String accessKey, String accessSecretKey) {
        if (!intSuccess) {
            if (sdkCallback != null) {
                sdkCallback.onConnectFail(60502001, "初始化未完成，无法重连");
                return;
            }
        }
        isStoped = true;
        RESTART_FLAG = true;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        baseStart(callType, accessKey, accessSecretKey);
    }

    /**
     * Switches the single stream to another instance. It resets timings, optionally replaces uid
     * with the first vararg, and then uses the unexpired cache or a fresh connect. The cache
     * branch reads callType, so a start must already have run.
     */
    public void changeInstance(String accessKey, String accessSecretKey, String instanceNo, String... instanceId) {
        hideSoftKeyboard();
        startTime = System.currentTimeMillis();
        PlayTimings.getInstance().reset();
        PlayTimings.setChangeInstanceTime(startTime);

        Log.i(TAG, "changeInstance ,instanceNo=" + instanceNo);
        RESTART_FLAG = true;
        this.instanceNo = instanceNo;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        if (instanceId != null && instanceId.length > 0) {
            this.uid = instanceId[0];
        }
        if (usePassinfoCache && !callType.equals(CALL_TYPE_CLOUD_PHONE_CONTROL)) {
            String key = getPassCacheKey();
            Log.i(TAG, "开始获取链接缓存信息");
            String value = LinkCache.getCachedValue(context.get(), key);
            if (value != null && !value.isEmpty()) {
                playInfo = value;
                paasInfo = new ConnectInfo(value);
                if (paasInfo.getSessionSignExpireTime() > System.currentTimeMillis()) {
                    Log.i(TAG, "获取链接缓存信息未过期");
                    stopForChangeByCache();
                } else {
                    Log.i(TAG, "获取链接缓存信息已过期");
                    stopForChange();
                }
            } else {
                stopForChange();
            }
        } else {
            stopForChange();
        }
    }

    /**
     * Group-control variant: it replaces instanceNos with the given list and always reconnects
     * without the cache.
     */
    protected void changeInstance(String accessKey, String accessSecretKey, String instanceNo, List<String> instances) {
        hideSoftKeyboard();
        startTime = System.currentTimeMillis();
        Log.i(TAG, "changeInstance ,mainInstanceNo=" + instanceNo);
        RESTART_FLAG = true;
        this.accessKey = accessKey;
        this.accessSecretKey = accessSecretKey;
        this.instanceNo = instanceNo;
        this.instanceNos = instances.toArray(new String[0]);
        stopForChange();
    }

    /**
     * Stops the stream but keeps the play manager, reapplies protocolMode, uploads logs for the
     * new instance and rechecks H265. It drops the control manager so that a group connect creates
     * a new one, then connects fresh with a null protocol.
     */
    private void stopForChange() {
        if (playSdkManager != null) {
            playSdkManager.stopForChange();
            playSdkManager.setSharedEncodeType(protocolMode);
        }
        try {
            Thread.sleep(10);
            LogReporter.uploadLogFile(context.get(), instanceNo);
            SmartLog.d(TAG, "changeInstance insNo=" + instanceNo);
            H265Support.checkH265(autoCheckH265);
            if (null != phoneCtrlManager) {
                phoneCtrlManager.stop();
                phoneCtrlManager = null;
            }
            connectInstance(callType, null);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GlobalParams.put("exit", "changeIns");
        LogReporter.reportStat("END_PLAY");
    }

    /**
     * Same sequence as stopForChange, but replays the cached connect response through playByCache
     * instead of posting a connect request.
     */
    private void stopForChangeByCache() {
        if (playSdkManager != null) {
            playSdkManager.stopForChange();
            playSdkManager.setSharedEncodeType(protocolMode);
        }
        try {
            Thread.sleep(10);
            LogReporter.uploadLogFile(context.get(), instanceNo);
            SmartLog.d(TAG, "changeInstance insNo=" + instanceNo);
            H265Support.checkH265(autoCheckH265);
            if (null != phoneCtrlManager) {
                phoneCtrlManager.stop();
                phoneCtrlManager = null;
            }
            playByCache();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GlobalParams.put("exit", "changeIns");
        LogReporter.reportStat("END_PLAY");
    }

    /**
     * pause and resume do nothing until init has succeeded, or after stop has released the play
     * manager.
     */
    public void pause() {
        SmartLog.i(TAG, "pause");
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.pause();
            }
        }
    }

    public void resume() {
        startTime = System.currentTimeMillis();
        SmartLog.i(TAG, "resume");
        if (intSuccess) {
            if (playSdkManager != null) {
                playSdkManager.resume();
            }
        }
    }

    public void stopGame() {
        baseStop();
    }

    public void stopPhone() {
        baseStop();
    }

    public void home() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(-1, 172);
        }
    }

    public void back() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(-1, 158);
        }
    }

    public void menu() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(-1, 139);
        }
    }

    public void openCamera() {
        if (playSdkManager != null) {
            playSdkManager.initAudio();
        }
    }

    public void openMic() {
        if (playSdkManager != null) {
            playSdkManager.openMic();
        }
    }


    /**
     * Sends the same key code twice, first with action 0 and then with action 1. volumeDown uses
     * the same pattern.
     */
    public void volumeUp() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(0, 115);
            playSdkManager.sendKeyAction(1, 115);
        }
    }

    public void volumeDown() {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(0, 114);
            playSdkManager.sendKeyAction(1, 114);
        }
    }

    public void volumeOff() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(false);
        }
    }

    public void volumeOn() {
        if (playSdkManager != null) {
            playSdkManager.setAudioEnabled(true);
        }
    }

    /**
     * Reports true when there is no play manager.
     */
    public boolean isVolumeOn() {
        if (playSdkManager != null) {
            return playSdkManager.isAudioEnabled();
        }
        return true;
    }

    /**
     * While the remote GPS switch is off, the coordinates are kept so handleSensor can send them
     * again when it turns on. They are still sent now. Only the latest pair is kept, and -1 means
     * there is no play manager.
     */
    public int sendGps(float latitude, float longitude) {
        if (playSdkManager != null) {
            if (!gpsFlag) {
                coordinate = new float[]{latitude, longitude};
                SmartLog.i(TAG, "sendGps 云机GPS开关未打开，坐标:" + latitude + "," + longitude + "等候发送");
            }
            return playSdkManager.sendLocationData(latitude, longitude, 0f, 0f, 0f, 0f, 0f, 0f, "");
        }
        return -1;
    }

    public int sendSensor(int sensorType, float x, float y, float z) {
        if (playSdkManager != null) {
            return playSdkManager.sendSensorData(sensorType, x, y, z);
        }
        return -1;
    }

    /**
     * The arguments are width, height, fps and bitrate, in that order. Before the first frame they
     * are cached for onRenderFirstFrame to replay. Once connected, the cache is emptied. The
     * return is the manager's result, or -1 without a manager.
     */
    public int setStreamProfile(int i, int i1, int i2, int i3) {
        if (!connected) {
            SmartLog.i(TAG, "setStreamProfile 连接未成功，视频设置延迟发送，width=" + i + ",height=" + i1 + " ,fps=" + i2 + " ,bitrate=" + i3);
            videoProfileCache = new int[]{i, i1, i2, i3};
        } else {
            videoProfileCache = new int[]{};
        }
        if (playSdkManager != null) {
            return playSdkManager.setStreamProfile(i, i1, i2, i3);
        }
        return -1;
    }

    public void setStreamProfileAndIframe(int i, int i1, int i2, int i3) {
        setStreamProfile(i, i1, i2, i3);
        if (playSdkManager != null) {
            playSdkManager.requestIframe();
        }
    }

    public void setRotation(int autoRotation, int userRotation) {
        SmartLog.i(TAG, "setRotation,autoRotation=" + autoRotation + ",userRotation=" + userRotation);
        if (playSdkManager != null) {
            playSdkManager.setRotation(autoRotation, userRotation);
        }
    }

    public int getBottomBarVisibility() {
        if (display != null && display.get() != null) {
            return display.get().getBottomBarVisibility();
        }
        return View.GONE;
    }

    /**
     * The view returns the new width and height as a two-element array, and the stream profile is
     * resent with those values and the current fps and bitrate.
     */
    public void setBottomBarVisibility(int visibility) {
        if (display != null && display.get() != null) {
            int[] out = display.get().setBottomBarVisibility(visibility);
            Log.d(TAG, "setBottomBarVisibility width=" + out[0] + ", height=" + out[1]);
            int width = out[0];
            int height = out[1];
            Log.d(TAG, "setBottomBarVisibility setStreamProfile width=" + width + ", height=" + height + ", fps=" + fps + ", bitrate=" + bitrate);
            setStreamProfile(width, height, fps, bitrate);
        }
    }

    public void sendString(String msg) {
        SmartLog.i(TAG, "sendString,data=" + msg);
        if (playSdkManager != null) {
            playSdkManager.sendString(msg);
        }
    }

    public void sendCopy(String copy) {
        SmartLog.i(TAG, "sendCopy,data=" + copy);
        if (playSdkManager != null) {
            playSdkManager.sendCopy(copy);
        }
    }

    public int sendTransMsg(String service, String msg) {
        Log.i(TAG, "sendTransMsg,service=" + service + ",msg=" + msg);
        if (playSdkManager != null) {
            return playSdkManager.sendTransparentMsg(0, msg, service);
        }
        return -1;
    }

    /**
     * Lists longer than 200 are cut to the first 200. The apply endpoint is called with a 15
     * second timeout, and a non-zero server code is passed to sdkCallback.onDisconnect. The length
     * check skips the request if serialization put nothing into the body.
     */
    private void applyCtrl(List<String> instances) {
        if (instances == null || instances.isEmpty()) {
            SmartLog.e(TAG, "applyCtrl 无有效入参，无法发起请求");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if (instances.size() > 200) {
            instances = instances.subList(0, 200);
        }
        try {
            jsonObject.put("instanceNos", new JSONArray(instances));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject.length() > 0) {
            HttpClient.post(SDK_API_HOST + APPLY_CTRL_URL, accessKey, accessSecretKey, jsonObject.toString(),
                    15 * 1000, new HttpCallback() {
                        @Override
                        public void onResult(int responseCode, String result) {
                            if (responseCode == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.optInt("code") == 0) {
                                        SmartLog.d(TAG, "applyCtrl 请求成功");

                                    } else {
                                        SmartLog.e(TAG, "applyCtrl paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                                        sdkCallback.onDisconnect(jsonObject.getInt("code"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SmartLog.e(TAG, "applyCtrl 请求失败");
                            }
                        }
                    });
        } else {
            SmartLog.e(TAG, "applyCtrl 参数序列化异常");
        }
    }

    @Override
    public void sendApplyCtrlAnswer(String applyUserId, boolean agreeOrDisagree, CallBack callBack) {
        if (applyUserId == null || "".equals(applyUserId)) {
            callBack.error("用户ID不能为空");
            SmartLog.e(TAG, "applyUserId is null or empty");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(instanceNo);
            jsonObject.put("applyUserId", applyUserId);
            if (agreeOrDisagree) {
                jsonObject.put("acceptList", jsonArray);
            } else {
                jsonObject.put("rejectList", jsonArray);
            }
        } catch (Exception e) {
            callBack.error("参数序列化异常,参数异常，无法发起请求");
            e.printStackTrace();
            SmartLog.e(TAG, "参数序列化异常,参数异常，无法发起请求");
        }

        if (jsonObject.length() > 0) {
            HttpClient.post(SDK_API_HOST + APPLY_CTRL_ANSWER_URL, accessKey, accessSecretKey, jsonObject.toString(),
                    15 * 1000, new HttpCallback() {
                        @Override
                        public void onResult(int responseCode, String result) {
                            if (responseCode == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.optInt("code") == 0) {
                                        SmartLog.d(TAG, "sendApplyCtrlAnswer 请求成功");
                                        callBack.success();
                                    } else {
                                        SmartLog.e(TAG, "sendApplyCtrlAnswer paas接口返回失败, code=" + jsonObject.getInt("code") + ",msg=" + jsonObject.optString("msg"));
                                        callBack.error(jsonObject.optString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SmartLog.e(TAG, "applyCtrlAnswer 请求成功");
                            } else {
                                SmartLog.e(TAG, "applyCtrlAnswer 请求失败");
                            }
                        }
                    });
        } else {
            SmartLog.e(TAG, "参数序列化异常,无有效入参，无法发起请求");
        }

    }

    /**
     * Receives every stream event from SdkPlayManager. The two timestamps rate-limit onInfo:
     * quality adjustments at most once per 5 seconds and forwarded info at most once per second.
     */
    private DataSourceListener mDataSourceListener = new DataSourceListener() {
        private long lastQualityCheckTime = System.currentTimeMillis();
        private long lastInfoReportTime = System.currentTimeMillis();

        @Override
        public void onConnect() {
            SmartLog.i(TAG, "onConnect");
            if (playSdkManager != null) {
                playSdkManager.setInputMode(inputMode);
            }
            if (sdkCallback != null) {
                sdkCallback.onConnectSuccess();
            }
        }

        @Override
        public void onChangeNetwork(String ispCode) {
            SmartLog.i(TAG, "onChangeNetwork,ispCode=" + ispCode);
            if (sdkCallback != null) {
                sdkCallback.onChangeNetwork(ispCode);
            }
        }

        private long lastMoveTime = 0;

        @Override
        public void onTouch(int type, int action, int pointerCount, int[] xs, int[] ys, float[] pressures, int[] sizes, MotionEvent motionEvent) {
            super.onTouch(type, action, pointerCount, xs, ys, pressures, sizes, motionEvent);
            //若 自定义输入，已开启键盘，点击画面 则将键盘attach
            if (autoShowKeyBoard && type == 1) {
                if (display != null && display.get() != null && display.get().getInputView().getVisibility() == View.VISIBLE) {
                    if (inputMode == InputMode.UseRealityKeyboard.getValue()) {
                        if (handler == null) {
                            initMainHandler();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean focus = false;
                                    if (display != null && display.get() != null && display.get().getInputView() != null) {
                                        focus = display.get().getInputView().hasFocus();
                                    }
                                    Log.i(TAG, "onMotionEventRes  focus=" + focus + ",inputState=" + inputState);
                                    if (inputState && focus) {
                                        showSoftKeyboard();
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "onMotionEventRes postDelayed err" + e.getMessage());
                                }
                            }
                        }, 200);
                    }
                }
            }

            dispatchTouch(type, action, pointerCount, xs, ys);

            if (sdkCallback == null) {
                return;
            }
            final long currentTime = System.currentTimeMillis();
            sdkCallback.onTouch(action, pointerCount, xs, ys, pressures, sizes[0], sizes[1], motionEvent, currentTime);
        }

        // Only runs in group control. Action -2 is dropped and pointers are capped at 8. Type 0 or
        // 2 with no pointers is skipped. Moves pass only when more than 20 ms have elapsed: sends
        // at 1000 ms, 1015 ms and 1021 ms give 1000 and 1021.
        private void dispatchTouch(int type, int action, int pointerCount,
                                   int[] xs, int[] ys) {
            if (phoneCtrlManager == null || action == -2) {
                return;
            }
            // 最多8指
            if (pointerCount > 8) {
                pointerCount = 8;
            }
            if (pointerCount <= 0 && (type == 0 || type == 2)) {
                return;
            }
            try {  // 移动事件20ms内只发送一次
                long currentTime = System.currentTimeMillis();
                if (type == 2) {
                    if ((currentTime - lastMoveTime) <= 20) {
                        return;
                    } else {
                        lastMoveTime = currentTime;
                    }
                }
                phoneCtrlManager.sendTouchEvent(type, pointerCount, xs, ys);
            } catch (Exception e) {
                SmartLog.i(TAG, "onMotionEventRes error: " + e);
            }
        }

        @Override
        public void onCloudNotify(int notifyType, String notifyContent) {
            SmartLog.i(TAG, "onCloudNotify，type=" + notifyType + ",msg=" + notifyContent);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onCloudNotify(notifyType, notifyContent);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onCloudNotify err", e);
                }
            }
        }

        // Does nothing without a callback. Sensor type 12 sets gpsFlag from action 1. When the
        // flag turns on and a coordinate pair is waiting, it is sent and cleared before the
        // callback is told.
        public void handleSensor(int sensorType, int action, String extra) {
            if (sdkCallback != null) {
                if (sensorType == 12) {
                    gpsFlag = (action == 1);
                    if (gpsFlag) {
                        if (coordinate.length == 2) {
                            SmartLog.i(TAG, "onSensor 云机GPS开关打开，发送滞留的坐标:" + coordinate[0] + "," + coordinate[1]);
                            sendGps(coordinate[0], coordinate[1]);
                            coordinate = new float[]{};
                        }
                    }
                }
                sdkCallback.onSensor(sensorType, action);
            }
        }

        @Override
        public void onSensor(int sensorType, int action) {
            handleSensor(sensorType, action, "");
        }

        // Stops the whole session for codes 60504008, 60504009, 60504001 and 60309014, and for any
        // code whose decimal text does not start with 605. For example, -1 and 60309014 stop,
        // while 60502009 only notifies the callback.
        private void handleDisconnect(final int errCode, String errMsg) {
            connected = false;
            if (sdkCallback != null) {
                try {
                    sdkCallback.onDisconnect(errCode);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback handDisconnect err", e);
                }
            }
            if (errCode == 60504008 || errCode == 60504009 || errCode == 60504001
                    || errCode == 60309014 || !String.valueOf(errCode).startsWith("605")) {
                baseStop();
                SmartLog.i(TAG, "handDisconnect and stop");
            }
        }

        @Override
        public void onDisconnect(boolean isDtls, final int errCode) {
            SmartLog.i(TAG, "onDisconnect,useWebRtc=" + isDtls + ",errCode=" + errCode);
            connected = false;
            //自动协议模式下降级重连
            if (SdkUtils.getLogLevel() == 2) {
                if (errCode == 60504001) {
                    onStreamingProtocolChange(1);
                    return;
                }
            }
            handleDisconnect(errCode, "");

        }

        @Override
        public void onDisconnect(boolean isDtls, final int errCode, String errMsg) {
            super.onDisconnect(isDtls, errCode, errMsg);
            SmartLog.i(TAG, "onDisconnect,useWebRtc=" + isDtls + ",errCode=" + errCode + ",errMsg=" + errMsg);

            if (switchControl) {
                if (errCode == 60309009) {
                    SmartLog.i(TAG, "onDisconnect 切换主控");
                    return;
                }
            }
            //自动协议模式下降级重连
            if (SdkUtils.getLogLevel() == 2) {
                if (errCode == 60504001) {
                    onStreamingProtocolChange(1);
                    return;
                }
            }
            handleDisconnect(errCode, errMsg);

        }

        @Override
        public void onReconnect(int count) {
            SmartLog.i(TAG, "onReconnect,nthTime=" + count);
            connected = false;
            if (sdkCallback != null) {
                sdkCallback.onReconnect(count);
            }
        }

        @Override
        public void onDisconnectCode(int code) {
            SmartLog.i(TAG, "onDisconnect,errCode=" + code);
            connected = false;
            isStoped = true;
            //自动协议模式下降级重连
            if (SdkUtils.getLogLevel() == 2) {
                if (code == 60504001) {
                    onStreamingProtocolChange(1);
                    return;
                }
            }
            handleDisconnect(code, "");
        }

        @Override
        public void onRequestPermission(String result) {
            SmartLog.i(TAG, "onRequestPermission,type=" + result);

            if (sdkCallback != null) {
                sdkCallback.onRequestPermission(result);
            }
        }

        // 回复申请的第三方控制 应答
        @Override
        public void onApplyCtrlAnswer(final String url, boolean isAccept) {
            SmartLog.i(TAG, "onApplyCtrlAnswer msg=" + url + ",accept=" + isAccept);
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrlAnswer(url, isAccept);
            }
        }

        // 自动申请第三方控制
        @Override
        public void onApply() {
            SmartLog.i(TAG, "onApply");
            List<String> instances = new ArrayList<String>();
            instances.add(instanceNo);
            applyCtrl(instances);
        }

        // 第三方申请控制
        @Override
        public void onApplyCtrl(String userName) {
            SmartLog.i(TAG, "onApplyCtrl");
            if (sdkCallback != null) {
                sdkCallback.onApplyCtrl(userName);
            }
        }

        // 外部-剪切板内容改变
        @Override
        public void onOutCopy(String content) {
            SmartLog.i(TAG, "onOutCopy,data=" + content);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onOutCopy(content);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onOutCopy err", e);
                }
            }
        }

        // 外部-唤起键盘
        @Override
        public void onInputCursor(int action) {
            Log.i(TAG, "onInputCursor = " + action + ",inputState=" + inputState);
            inputState = action == 1;
            if (inputMode == 1) {
                if (action == 1) {
                    showSoftKeyboard();
                } else {
                    hideSoftKeyboard();
                }
            } else {
                try {
                    InputMethodManager inputMethodManager = imm.get();
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(display.get().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
        }

        // 有数据传出
        @Override
        public void onTransMsg(int type, String message, String serviceName) {
            SmartLog.i(TAG, "onTransMsg,type=" + type + ",msg=" + message + ",service=" + serviceName);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onTransMsg(serviceName, message);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onTransMsg err", e);
                }
            }
        }

        // 透传发送结果回调
        @Override
        public void onTransMsgRes(int status, String transactionId, String service) {
            SmartLog.i(TAG, "onTransMsgRes,code=" + status + ",msg=" + transactionId + ",service=" + service);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onSendTransMsgRes(service);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onTransMsgRes err", e);
                }
            }
        }

        @Override
        public void onRenderFirstFrame(BasePlayer player, int width, int height) {
            SmartLog.i(TAG, "onRenderFirstFrame,width=" + width + ",height=" + height);
            long onFirstFrameTime = System.currentTimeMillis();
            SmartLog.d("TimeConsuming","onRenderFirstFrame\ttime\t"+onFirstFrameTime);
            PlayTimings.setOnFirstFrameTime(onFirstFrameTime);
            InstanceInfo.setFirstFrameTime(onFirstFrameTime);
            LogReporter.reportStat("FIRST_FRAME");
            if (CALL_TYPE_CLOUD_PROG.equals(callType)) {
                if (sdkCallback != null && progCount.get() < 100) {
                    progCount.set(100);
                    sdkCallback.onProgress(progCount.get());
                }
            }
            stopQuestProgExecutor();
            connected = true;
            if (videoProfileCache.length == 4) { // 如果在连接期间 调用了视频设置，则第一帧回来之后，主动调用一次，
                SmartLog.i(TAG, "setStreamProfile 存在未发送指令,连接已经建立,重新发送,width=" + videoProfileCache[0] +
                        ",height=" + videoProfileCache[1] + " ,fps=" + videoProfileCache[2] +
                        " ,bitrate=" + videoProfileCache[3]);
                setStreamProfile(videoProfileCache[0], videoProfileCache[1], videoProfileCache[2], videoProfileCache[3]);
            }

            receiveFirstFrame = true;
            if (sdkCallback != null) {
                try {
                    sdkCallback.onFirstFrame(width, height);
                } catch (Exception e) {
                    SmartLog.ex("BaseSdk" + "onFirstFrame success! But there was something abnormal with the APP", e);
                }
            }
        }

        @Override
        public void onPlayError(BasePlayer player, int errorCode, String errorMsg) {
            SmartLog.i(TAG, "onPlayError errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            // Play errors follow the same path as onDisconnectCode, including the global stop flag
            // and the protocol fallback.
            onDisconnectCode(errorCode);
        }

        @Override
        public void onStreamingProtocolChange(int type) {
            SmartLog.i(TAG, "onStreamingProtocolChange,protocolType=" + type);
            startTime = System.currentTimeMillis();
            if (playSdkManager != null) {
                playSdkManager.setUseSharedFlag(true);
                connectInstance(callType, type);
            } else {
                baseStop();
            }
        }

        @Override
        public void onChangeResolution(int width, int height) {
            SmartLog.i(TAG, "onChangeResolution,width=" + width + ",height=" + height);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onChangeResolution(width, height);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onChangeResolution err", e);
                }
            }
        }

        @Override
        public void onChangeResolution(BasePlayer player, int width, int height) {
            SmartLog.i(TAG, "onChangeResolution,width=" + width + ",height=" + height);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onChangeResolution(width, height);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onChangeResolution err", e);
                }
            }
        }

        @Override
        public void onPhoneRotation(int rotation) {
            SmartLog.i(TAG, "onPhoneRotation,rotation=" + rotation);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onPhoneRotation(rotation);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onPhoneRotation err", e);
                }
            }
        }

        @Override
        public void onPhoneRotation(BasePlayer player, int rotation) {
            SmartLog.i(TAG, "onPhoneRotation,rotation=" + rotation);
            if (sdkCallback != null) {
                try {
                    sdkCallback.onPhoneRotation(rotation);
                } catch (Exception e) {
                    SmartLog.ex("SDK callback onPhoneRotation err", e);
                }
            }
        }

        // 重新设置旋转角度
        @Override
        public void onSetRotationRes(int code) {
            if (sdkCallback != null) {
                sdkCallback.setRotationRes(code);
            }
        }


        @Override
        public void onInfo(String info) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(info);
                jsonObject.put("netDelay", delayTime);
                jsonObject.put("lastDelayTime", lastDelayTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                LogReporter.uploadLogLine(jsonObject.toString());
            }
            if (sdkCallback != null) {
                try {
                    JSONObject info2 = new JSONObject(info);
                    info2.put("netDelay", delayTime);
                    info2.put("lastDelayTime", lastDelayTime);
                    SmartLog.i("onInfo", "onInfo=" + info2);
                    if (autoControlQuality && info2.has("fps") && info2.getInt("fps") == 0) {
                        if (System.currentTimeMillis() - lastQualityCheckTime > 5000) {
                            Log.i("onInfo", "autoControlQuality");
                            pause();
                            setStreamProfile(width, height, minFps, minBitrate);
                            if (playSdkManager != null) {
                                playSdkManager.requestIframe();
                            }
                            resume();
                            lastQualityCheckTime = System.currentTimeMillis();
                            sdkCallback.onAutoControlQuality(width, height, minFps, minBitrate);
                        }
                    }
                    long current = System.currentTimeMillis();
                    if (current - lastInfoReportTime > 1000) {
                        sdkCallback.onInfo(info2.toString());
                        lastInfoReportTime = current;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 网络延迟
        @Override
        public void onDelayTime(int delayTime) {
            if (sdkCallback != null) {
                BaseSdk.delayTime = delayTime;
                lastDelayTime = System.currentTimeMillis();
                sdkCallback.onDelayTime(delayTime);
            }
        }

        @Override
        public void onDataTimeout(int state, long time) {
            if (sdkCallback != null) {
                int errCode;
                if (state == 1) {
                    errCode = 60504004;
                } else {
                    errCode = 60504003;
                }
                sdkCallback.onDisconnect(errCode);
            }
        }

        @Override
        public void onCameraOpen() {
            SmartLog.i(TAG, "Camera on open, inputState=" + inputState);
            hideSoftKeyboard();
            inputState = false;
        }

        @Override
        public void onAccessKeyExp() {
            SmartLog.i(TAG, "onAccessKeyExp");
            sdkCallback.onAccessKeyExp(60509012, "会话过期");
        }
    };


    public void setAutoShowKeyBoard(boolean isAuto) {
        autoShowKeyBoard = isAuto;
    }

    /**
     * Creates the handler lazily on the main looper, so keyboard work posted from stream callback
     * threads runs on the UI thread. The check is repeated inside the lock to avoid creating two
     * handlers.
     */
    private void initMainHandler() {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
    }

    /**
     * Fetches the InputMethodManager from the context when none is held. This object is registered
     * as the view's edit listener only if the view has none, so an existing listener is left in
     * place.
     */
    private void initInputMode() {
        if (imm == null || imm.get() == null) {
            InputMethodManager inputManager = (InputMethodManager) context.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm = new WeakReference<>(inputManager);
        }
        if (display != null && display.get() != null) {
            SdkView.EditTextChangeListener textChangeListener = display.get().getEditTextChangeListener();
            if (textChangeListener == null) {
                SdkView.EditTextChangeListener changeListener = this;
                display.get().setEditTextChangeListener(changeListener);
            }
        }
    }

    /**
     * After 100 ms on the main thread it makes the input view visible and requests focus. The
     * keyboard is forced up only if focus was granted, and errors are logged.
     */
    private void showSoftKeyboard() {
        Log.i(TAG, "showSoftKeyboard");
        if (display == null || display.get() == null) {
            Log.i(TAG, "showSoftKeyboard display is null");
            return;
        }
        View inputView = display.get().getInputView();
        if (handler == null) {
            initMainHandler();
        }
        if (inputView != null) {
            handler.postDelayed(() -> {
                try {
                    inputView.setVisibility(View.VISIBLE);
                    boolean requestFocus = inputView.requestFocus();
                    initInputMode();
                    if (requestFocus && imm != null) {
                        imm.get().showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "showSoftKeyboard error =" + e.getMessage());
                }
            }, 100);
        } else {
            Log.i(TAG, "showSoftKeyboard view is null");
        }
    }

    /**
     * Hides the input view and the keyboard after the same 100 ms delay on the main thread.
     */
    private void hideSoftKeyboard() {
        Log.i(TAG, "hideSoftKeyboard");
        if (display == null || display.get() == null) {
            Log.i(TAG, "hideSoftKeyboard display is null");
            return;
        }
        View inputView = display.get().getInputView();
        if (handler == null) {
            initMainHandler();
        }
        if (inputView != null) {
            handler.postDelayed(() -> {
                inputView.setVisibility(View.GONE);
                initInputMode();
                imm.get().hideSoftInputFromWindow(display.get().getWindowToken(), 0);
            }, 100);
        }
    }

    /**
     * Works only while connected with a play manager. Otherwise the request is logged and
     * inputMode stays unchanged. Mode 1 attaches this object as the edit listener, and other modes
     * detach it. GlobalParams receives the enum here, whereas baseInit stored an int.
     */
    public void changeInputMode(InputMode mode) {
        if (inputMode == mode.getValue()) {
            return;
        }
        if (connected && playSdkManager != null) {
            inputMode = mode.getValue();
            GlobalParams.put("inputMode", mode);
            if (inputMode == 1) {
                initInputMode();
            } else {
                if (display != null && display.get() != null) {
                    display.get().setEditTextChangeListener(null);
                }
            }
            playSdkManager.setInputMode(inputMode);
        } else {
            Log.i(TAG, "changeInputMode connected" + connected + "--->playSdkManager = " + playSdkManager);
        }
    }

    /**
     * The flag is read by onInfo to decide whether to lower quality when fps drops to 0.
     */
    public void setAutoControlQuality(boolean isAutoQuality) {
        this.autoControlQuality = isAutoQuality;
        if (playSdkManager != null) {
            playSdkManager.setAudioMode(isAutoQuality);
        }
    }

    @Override
    public void onKeyChange(int keyCode, int keyAction) {
        if (playSdkManager != null) {
            playSdkManager.sendKeyAction(keyAction, keyCode);
        }
    }

    @Override
    public void onTextChange(String text) {
        sendString(text);
    }

    /**
     * Makes another group member the main stream. Its connect info comes from the control
     * manager's device list, and a missing entry reports 60503003. switchControl is set so that
     * playCloudPhone keeps the control manager and the old stream's 60309009 disconnect is
     * ignored. The stream is then stopped, replayed and selected in the manager.
     */
    protected void switchMainCtrl(String instanceNo) {
        SmartLog.i(TAG, "switchMainCtrl ,instanceNo=" + instanceNo);
        switchDeviceInfo = null;
        switchControl = false;
        // Returns without change when the target is already the main instance or no group list or
        // control manager exists. The switch flags have already been cleared at that point.
        if (instanceNo == null || instanceNo.equals(getInstanceNo()) || instanceNos == null
                || phoneCtrlManager == null) {
            return;
        }
        List<InstanceDevice> instanceDevices = phoneCtrlManager.getInstances();
        for (int i = 0; i < instanceDevices.size(); i++) {
            InstanceDevice instanceDevice = instanceDevices.get(i);
            if (instanceDevice.getInstanceNo().equals(instanceNo)) {
                switchDeviceInfo = instanceDevice.getDeviceInfo();
                break;
            }
        }
        if (switchDeviceInfo == null || switchDeviceInfo.isEmpty()) {
            if (sdkCallback != null) {
                sdkCallback.onCtrlError(60503003, "切换失败，主控实例不在群控列表中");
            }
            return;
        }
        if (phoneCtrlManager != null) {
            SmartLog.i(TAG, "switchMainCtrl content =" + switchDeviceInfo);
            switchControl = true;
            this.instanceNo = instanceNo;
            playInfo = switchDeviceInfo;
            paasInfo = new ConnectInfo(switchDeviceInfo);
            PlayInfo2 playInfo2 = PlayInfo2.parse(switchDeviceInfo);
            try {
                playSdkManager.stopForChange();
                Thread.sleep(20);
                LogReporter.uploadLogFile(context.get(), instanceNo);
                playCloudPhone(playInfo2);
                phoneCtrlManager.selectInstance(instanceNo);
            } catch (InterruptedException e) {
            }
        }
    }

    // 切换线路
    public void changeNetwork(NetLine netLine) {
        Log.i(TAG, "当前线路=" + currentNetLine + ",切换线程=" + netLine);
        synchronized (lock) {
            if (isStoped) {
                if (sdkCallback != null) {
                    sdkCallback.onNetworkChangeError(NetLineErr.IS_STOP.getCode());
                }
                Log.e(TAG, "切换不成功，" + NetLineErr.IS_STOP.getMsg());
                return;
            }
            if (netLine == currentNetLine && sdkCallback != null) {
                sdkCallback.onNetworkChangeError(NetLineErr.CONF_NOT_CHANGE.getCode());
                return;
            }
            currentNetLine = netLine;
            // A line not listed in paasInfo is rejected only when sub streams exist. When there
            // are no sub streams, the switch goes ahead with the stored stream settings.
            if (paasInfo != null && paasInfo.getNetLines() != null
                    && !paasInfo.getNetLines().contains(netLine)) {
                if (paasInfo.getSubStreamInfoList() != null && !paasInfo.getSubStreamInfoList().isEmpty()) {
                    sdkCallback.onNetworkChangeError(NetLineErr.NOT_EXIST_ERR.getCode());
                    return;
                }
            }
            startTime = System.currentTimeMillis();
            if (playSdkManager != null) {
                playSdkManager.stopForChange();
                GlobalParams.put("exit", "changeNet");
                LogReporter.reportStat("END_PLAY");
                PlayInfo2 playInfo2 = PlayInfo2.parse(playInfo);
                if (playInfo2 == null) {
                    sdkCallback.onNetworkChangeError(NetLineErr.NOT_EXIST_ERR.getCode());
                    return;
                }
                if (netLine == NetLine.DEFAULT) {
                    playInfo2.setWebSocketDomain(paasInfo.getStreamInfo().getWebSocketDomain());
                    playInfo2.setSessionId(paasInfo.getSessionId());
                    playInfo2.setWebSocketPort(paasInfo.getStreamInfo().getWebSocketPort());
                } else {
                    try {
                        SubStreamInfo subStreamInfo = paasInfo.getSubStreamInfo(netLine);
                        if (subStreamInfo != null) {
                            playInfo2.setWebSocketDomain(subStreamInfo.getWebSocketDomain());
                            playInfo2.setSessionId(paasInfo.getSessionId());
                            playInfo2.setWebSocketPort(subStreamInfo.getWebSocketPort());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "获取信息失败：", e);
                        if (sdkCallback != null) {
                            sdkCallback.onNetworkChangeError(NetLineErr.CONF_ERR.getCode());
                        }
                        return;
                    }
                }
                playSdkManager.setPlayInfo(playInfo2);
                playSdkManager.setSessionId(paasInfo.getSessionId());
                playSdkManager.setSharedEncodeType(protocolMode);
                playSdkManager.setAudioEnabled(isAudioPlay);
                playSdkManager.restart();
            }
        }
    }

    /**
     * Returns the play manager's stream key, not the instanceNo field, and null after stop.
     * switchMainCtrl compares against this value to detect a switch to the current instance.
     */
    public String getInstanceNo() {
        if (null != playSdkManager) {
            return playSdkManager.getStreamKey();
        } else {
            return null;
        }
    }

}
