/*
 * Runs one cloud-phone playback session: it builds a WebRTC or TCP data source for the display
 * view, attaches it to an SdkPlayer, forwards user input to the data source, and drives pause,
 * resume, reconnect, stop and release. The usual order is a constructor, then setParams or
 * setPlayParams, then start3, with pause and resume in between and stop and release at the end.
 * Teardown and decoder rebuilds run on a private HandlerThread through MessageHandler, keyed by
 * message codes 20 to 27, while the other calls run on the caller's thread. Both sides share the
 * codec fields, the stopped flag and commonStates, whose frame stats carry the pause, resume, stop
 * and release states that later steps check.
 */
package com.smart.play;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.garritor.SdkRuntime;
import com.garritor.WebrtcDataSource;
import com.garritor.SdkTrackingData;
import com.garritor.InstanceInfo;
import com.garritor.TrackingUtil;
import com.garritor.HandlerUtil;
import com.garritor.LogFiles;
import com.garritor.LogReporter;
import com.garritor.DelayTimeHelper;
import com.garritor.LogUploadHelper;
import com.garritor.TransportType;
import com.garritor.CaptureManager;
import com.garritor.AppHolder;
import com.garritor.CommonStateHolder;
import com.garritor.PlaybackReport;
import com.garritor.H265Support;
import com.smart.log.ILogTypes;
import com.smart.log.SmartLog;
import com.smart.log.SmartLogHandler;
import com.smart.base.DataSourceListener;
import com.smart.base.InternalListener;
import com.smart.base.PlayInfo2;
import com.smart.base.InitCallback;
import com.smart.base.ErrorDialogs;
import com.smart.play.api.SdkView;
import com.smart.videorender.TcpVideoRender;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;
import com.smart.webrtc.SdkHandlerException;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放器 SDK 管理类
 *
 */
public class PlaySdkManager implements ILogTypes {
    private static final String TAG = "PlaySdkManager";
    /**
     * Static and shared by every instance; once initSdkInternal sets it, later init calls only
     * report success to their callback.
     */
    private static boolean sdkInitialized = false;
    private static boolean hardwareSupported = false;
    /**
     * Receives a copy of each string, key, sensor, location, transparent message and clipboard
     * event that is forwarded.
     */
    private CtrlEventSink inputListener;
    /**
     * Replaced by setSoftDecode, by setPlayParams for WebRTC and by switchToSoftDecode; set to
     * null by stopHardDecode(true) and internalRelease, so each use is null-checked.
     */
    private SdkPlayer player;
    private HandlerThread handlerThread;
    private String url;
    /**
     * setPlayParams overwrites the caller's value with 3 for WebRTC and 4 otherwise; reconnect
     * only asks the data source to reconnect in place when it is 3 or 4.
     */
    private int apiLevel;
    private int reconnectState;
    private DataSourceListener callback;
    private SdkView view;
    private SmartPlayDataSource dataSource;
    /**
     * A value of 0 turns on useWs for the data source built in setPlayParams.
     */
    private int streamType = 0;
    private int firstFrameFlag = 0;
    /**
     * Codec as 264 or 265; -1 means not chosen yet, and the first of setPlayParams,
     * applyStreamProfile or setVideoLevels that runs fills it from prefs or stream levels.
     */
    private int encodeType = -1;
    /**
     * Holds a codec value, not a mode: the hard-decode error listener sets it to 264 and
     * setPlayParams then lets it override encodeType; internalRelease resets it to -1.
     */
    private int decodeType = -1;
    /**
     * One-shot flag: set by the error listener, handed to the next data source in setPlayParams,
     * then cleared.
     */
    private boolean changeDecodeType = false;
    /**
     * Kept across rebuilds; setPlayParams copies it back into a new PlayInfo2 only when it has
     * more than two entries.
     */
    private PlayInfo2.StreamProfile[] videoLevels = null;
    private PlayInfo2.StreamProfile streamProfile = null;
    private PlayInfo2 playInfo;
    /**
     * 1 selects soft decoding (soft render, forced H.264) and 2 hard decoding; restart puts it
     * back to 2.
     */
    private int decodeMode = 2;
    /**
     * -1 means nothing saved; stopForChange saves the view's value and onFirstFrame puts it back
     * on the UI thread.
     */
    private int bottomBarVisibility = -1;
    private int businessType = 0;
    private MessageHandler messageHandler;
    /**
     * Snapshot of commonStates.isEnded() taken in pause; while true, resume skips its timeout
     * error.
     */
    public boolean needRestart = false;
    /**
     * Volatile because stopPlayback sets it on the caller's thread and internalStop on the handler
     * thread. Once true, pause, resume, setPlayParams, initialize and the teardown in
     * stopHardDecode bail out, and no shown code sets it back to false.
     */
    protected volatile boolean stopped = false;
    /**
     * Selects which branch of the hard-decode error listener runs: fall back to another decoder,
     * or report the error to the callback.
     */
    private boolean hard2SoftEnabled = false;
    private boolean logEnabled = false;
    private boolean micEnabled = false;
    /**
     * Lets the fallback in the error listener run at most once per initialize call; initialize
     * clears it.
     */
    private AtomicBoolean hardDecodeErrorHandled = new AtomicBoolean(false);
    /**
     * Only positive values are kept; the error listener resets it to -1 when it forces H.264.
     */
    private int forceEncodeType = -1;
    /**
     * Shared with the data source; internalRelease sets it to null, which is why every access
     * checks for null.
     */
    private CommonStateHolder commonStates = new CommonStateHolder();
    /**
     * Set to true when streamType is 0 and never set back to false, so it stays on for later data
     * sources of this instance.
     */
    private boolean useWs = false;
    private boolean autoTcp = false;
    /**
     * Makes the WebRTC exception hook report only the first exception after each setPlayParams
     * call.
     */
    boolean webrtcErrorReported = false;
    /**
     * Stored by setBufferMode and only read when setPlayParams calls startPlay.
     */
    int bufferMode = 0;
    private boolean customPermission = false;

    /**
     * Weak so the manager does not keep the activity alive; it is set only when the Context is an
     * Activity, and without it no new SdkPlayer can be created.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Defaults to hard decoding (decodeMode 2).
     */
    public PlaySdkManager(Context activity) {
        this(activity, false);
    }

    /**
     * A true type selects soft decoding; a null type throws NullPointerException when it is
     * unboxed below. The handler thread is started before message 22 (old log cleanup) is sent to
     * it, and the player is built last with the chosen decodeMode.
     */
    public PlaySdkManager(Context activity, Boolean type) {
        this.sdkTracking = new SdkTrackingData();
        this.trackingData = this.sdkTracking.getBaseInfo();
        this.trackingData.setPlayStartMark(InstanceInfo.getInitTime());
        this.trackingData.setSoVersion(SdkEnv.getInstance().getVersion());
        // Records the newest log under the SDK tag as "tag/name", and only when both parts are
        // non-empty.
        if (!TextUtils.isEmpty(SdkEnv.sdkTag)) {
            String logName = LogFiles.latestLogName(SdkEnv.sdkTag);
            if (!TextUtils.isEmpty(logName)) {
                logName = SdkEnv.sdkTag + "/" + logName;
                this.trackingData.setLogFile(logName);
            }
        }

        SdkRuntime.getInstance().onCreate();

        InstanceInfo.reset();
        CaptureManager.init(activity);
        if (commonStates != null && commonStates.getFrameStats() != null) {
            commonStates.getFrameStats().setReleaseState(0);
        }
        InstanceInfo.reset();
        InstanceInfo.setSdkVersionName("2.2.6");
        InstanceInfo.setSdkVersionCode(226002);
        InstanceInfo.setSdkPlatform("android-sdk");

        if (type) {
            this.decodeMode = 1;
        } else {
            this.decodeMode = 2;
        }

        if ((activity != null) && (activity instanceof Activity)) {
            this.activityRef = new WeakReference<>((Activity) activity);
        }

        this.handlerThread = new HandlerThread("PlaySdkManager");
        this.handlerThread.start();
        this.messageHandler = new MessageHandler(this.handlerThread.getLooper());
        HandlerUtil.send(this.messageHandler, 22);

        this.player = SdkPlayer.create(activity, this.decodeMode);

        // Leaves the session ended, with pause state 2 and resume state 1, so resume returns early
        // until pause has set the pause state to 1.
        ErrorDialogs.setEnabled(false);
        this.forceEncodeType = -1;
        if (commonStates != null) {
            commonStates.setEnded(true);
        }
        if (commonStates != null && commonStates.getFrameStats() != null) {
            commonStates.getFrameStats().setPauseState(2);
            commonStates.getFrameStats().setResumeState(1);
        }
    }

    public static boolean isHardwareSupported() {
        return hardwareSupported;
    }

    public static void setLogPath(String logPath) {
        LogReporter.onInit(logPath);
    }

    public static void setAutoRotation(boolean autoRotation) {
        PlayerConfig.setAutoRotation(autoRotation);
    }

    public static void setAuthKey(String base) {
        H265Support.setBaseUrl(base);
    }

    /**
     * With no data source built yet it reports ready (true).
     */
    public boolean isDataSourceReady() {
        return this.dataSource != null ? this.dataSource.isSocketReady() : true;
    }

    /**
     * setSoftDecode runs before the null check, so the player may be recreated even when -1 is
     * returned.
     */
    public int setParams(PlayInfo2 playInfo, boolean isSoftDecode, String url, int apiLevel, int streamType, SdkView displayView, DataSourceListener callback) {
        this.setSoftDecode(isSoftDecode);
        if (playInfo == null) {
            Log.e(TAG, "setParams swPlayInfo param value is null.");
            return -1;
        }
        return this.setPlayParams(playInfo, url, apiLevel, streamType, displayView, callback);
    }

    public void setDataSourceListener(DataSourceListener listener) {
        this.callback = listener;
    }

    /**
     * 0 when commands can be sent to the cloud phone, -1 when not.
     */
    public int getConnectStatus(boolean isLong) {
        return isDataSourceReady() ? 0 : -1;
    }

    public void setPlayInfo(PlayInfo2 playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Returns -4 when stopped, -5 when the transport is unknown, -2 when the status is not 0 or
     * the data source cannot be set up, otherwise 0. The apiLevel argument is saved as
     * initialApiLevel for onReconnect before it is overwritten.
     */
    public int setPlayParams(PlayInfo2 playInfo, String url, int apiLevel, int streamType, SdkView displayView, final DataSourceListener callback) {
        if (this.stopped) {
            return -4;
        }

        this.playInfo = playInfo;
        this.url = url;
        this.initialApiLevel = apiLevel;
        this.apiLevel = apiLevel;
        this.streamType = streamType;
        if (streamType == 0) {
            this.useWs = true;
        }

        TransportType transportType = playInfo.getTransportType();
        if (transportType == null) {
            return -5;
        }

        int result = 0;
        this.webrtcErrorReported = false;
        // The hook is installed only for WebRTC and captures this call's callback, so it reports
        // to that listener even if the callback field is replaced later.
        if (transportType == TransportType.WEBRTC) {
            SdkHandlerException.sWebrtcException = (exception, message) -> {
                if (!PlaySdkManager.this.webrtcErrorReported) {
                    PlaySdkManager.this.webrtcErrorReported = true;
                    LogReporter.reportErrorDetail(60504008, message, 1);
                    SmartLog.ex("JNICallJavaException", exception);
                    if (PlaySdkManager.this.internalListener != null) {
                        PlaySdkManager.this.internalListener.onError(60504008);
                    }
                    if (callback != null) {
                        callback.onWebrtcError(60504008);
                    }
                }
            };
        }

        // WebRTC needs a hard-mode player, so a soft player is swapped for a decodeMode 2 player
        // while the activity is still alive.
        if (TransportType.WEBRTC == transportType) {
            this.apiLevel = 3;
            displayView.setUsingSoftDecode(2);
            if (this.player instanceof SdkPlayerSoftImpl) {
                if ((this.activityRef != null) && (this.activityRef.get() != null)) {
                    this.player = SdkPlayer.create(this.activityRef.get(), 2);
                }
            }
        } else {
            this.apiLevel = 4;
            displayView.setUsingSoftDecode(1);
        }

        this.view = displayView;
        View ysDisplay = displayView.getYsDisplay();
        this.callback = callback;
        // Starts the session as not ended, with no error and no start time, which resume reads
        // later.
        if (this.commonStates != null) {
            this.commonStates.setEnded(false);
            this.commonStates.setErrCode(-1);
            this.commonStates.setStartTime(-1L);
        }

        // A non-empty URL inside playInfo replaces the url argument.
        if (!TextUtils.isEmpty(playInfo.getUrl())) {
            InstanceInfo.setPlayUrl(this.url = playInfo.getUrl());
        }

        // Only status 0 builds the pipeline; any other status returns -2 with nothing built.
        if (playInfo.getStatus() == 0) {
            this.streamKey = playInfo.getStreamKey();
            if (this.videoLevels != null && this.videoLevels.length > 2) {
                playInfo.setVideoLevels(this.videoLevels);
            }

            // Codec precedence, lowest to highest: the existing encodeType, the shared pref, the
            // first level's encodeType, then 264; a positive shared pref, a forced type,
            // decodeType and finally soft mode each override. Example: encodeType 265 from a prior
            // run and decodeType 264 set by the fallback give 264.
            if (this.encodeType < 0) {
                int codecFromPref = AppHolder.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType");
                if (codecFromPref < 0) {
                    if (playInfo.getVideoLevels() != null && playInfo.getVideoLevels().length > 0
                            && playInfo.getVideoLevels()[0] != null && playInfo.getVideoLevels()[0].encodeType > 0) {
                        codecFromPref = playInfo.getVideoLevels()[0].encodeType;
                    } else {
                        codecFromPref = 264;
                    }
                }
                this.encodeType = codecFromPref;
            }

            int sharedEncodeType = AppHolder.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType");
            if (sharedEncodeType > 0) {
                this.encodeType = sharedEncodeType;
            }

            if (this.forceEncodeType > 0) {
                this.encodeType = this.forceEncodeType;
            }

            if (this.decodeType > 0) {
                this.encodeType = this.decodeType;
            }

            if (this.decodeMode == 1) {
                this.encodeType = 264;
                if (this.trackingData != null) {
                    this.trackingData.setSdkDecodeType("H264SoftDecode");
                }
            }

            SmartLog.i("setParams decodeType: " + this.encodeType + ", mForceUseEncodeType: " + this.forceEncodeType + ", mDecodeType: " + this.decodeMode);

            // Every non-null level is stamped with the chosen codec so that the data source
            // requests the same codec at each level.
            if (playInfo.getVideoLevels() != null) {
                playInfo.setEncodeType(this.encodeType);
                for (PlayInfo2.StreamProfile profile : playInfo.getVideoLevels()) {
                    if (profile != null) {
                        profile.setEncodeType(this.encodeType);
                    }
                }
            }

            if (this.streamProfile != null) {
                this.streamProfile.encodeType = this.encodeType;
            }
            playInfo.setEncodeType(this.encodeType);

            // The view's class decides the transport: a WebRtcViewRender gets a WebRTC source and
            // any other view is used as a TcpVideoRender.
            if (ysDisplay instanceof WebRtcViewRender) {
                Log.d(TAG, "setParams, new SdkDataSourceWebrtc");
                this.dataSource = new WebrtcDataSource((WebRtcViewRender) ysDisplay, this.player.getId(), this.callback);
            } else {
                Log.d(TAG, "setParams, new SmartDataSource");
                this.dataSource = new TcpDataSource(this.player.getId(), (TcpVideoRender) ysDisplay, this.callback);
            }

            // The source is fully configured before startPlay; on any exception the partly
            // configured source is stopped and -2 returned.
            try {
                this.dataSource.setChangeVideoDecodeType(this.changeDecodeType);
                // Cleared right after handing it over, so a decoder change affects only this one
                // data source.
                this.changeDecodeType = false;
                this.dataSource.setSdkTrackingData(this.sdkTracking);
                this.dataSource.setAutoTcp(this.autoTcp);
                this.dataSource.setInternalListener(this.internalListener);
                this.dataSource.setYSPlayInfo(playInfo);
                this.dataSource.setCommonStates(this.commonStates);
                this.dataSource.setTouchMode(this.businessType);
                this.dataSource.setUseWs(this.useWs);
                this.dataSource.startPlay(playInfo, this.url, this.apiLevel, streamType, this.streamProfile, this.bufferMode);
                this.dataSource.setCustomPermission(this.customPermission);
                this.player.setDataSource(this.dataSource);
            } catch (Exception e) {
                Log.e(TAG, "setParams error, dataSource or mYSPlayer is null");
                if (this.dataSource != null) {
                    this.dataSource.stop();
                }
                return -2;
            }

            // A TCP view gets a soft display in mode 1 and a hard display otherwise; for a WebRTC
            // view the view's TCP surface, if any, gets a hard display, and with none no display
            // is attached.
            TcpVideoRender render;
            SdkDisplay display;
            if (ysDisplay instanceof TcpVideoRender) {
                render = (TcpVideoRender) ysDisplay;
                if (this.decodeMode == 1) {
                    SmartLog.i("useSoftDecode");
                    render.setSoftRender(true);
                    display = new SdkViewDisplay();
                } else {
                    SmartLog.i("useHardDecode");
                    render.setSoftRender(false);
                    display = new HardDisplay();
                }
            } else {
                render = (TcpVideoRender) displayView.getTcpView();
                if (render != null) {
                    render.setSoftRender(false);
                    display = new HardDisplay();
                } else {
                    display = null;
                }
            }

            if (display != null) {
                display.setSurfaceView(render);
                this.player.setDisplay(display);
            }

            this.player.setOnVideoSizeChangedListener(this.callback);
            // The player error listener is wired only in soft mode.
            if (this.decodeMode == 1) {
                this.player.setOnPlayerErrorListener(this.callback);
            }

            // Saved so the next rebuild can restore the levels.
            this.videoLevels = playInfo.getVideoLevels();
        } else {
            result = -2;
        }

        SmartLog.i("setParams end ret: " + result);
        return result;
    }


    /**
     * Receives events from each data source through setInternalListener; resume and the error
     * paths also call onError directly.
     */
    private InternalListener internalListener = new InternalListener() {
        @Override
        public void onFirstFrame(final String type, String url) {
            if (PlaySdkManager.this.trackingData != null) {
                long lastTime = System.currentTimeMillis();
                PlaySdkManager.this.trackingData.setFirstFrameTime(lastTime);
                PlaySdkManager.this.trackingData.setFirstFrameReceiveTime(lastTime - PlaySdkManager.this.trackingData.getPlayStartMark());
                if (PlaySdkManager.this.view != null) {
                    PlaySdkManager.this.trackingData.setResolution(PlaySdkManager.this.view.getWidth() + "x" + PlaySdkManager.this.view.getHeight());

                    // The saved bottom bar visibility is reapplied on the UI thread, and only
                    // while the activity is still reachable.
                    if ((PlaySdkManager.this.bottomBarVisibility != -1) && (PlaySdkManager.this.activityRef != null) && (PlaySdkManager.this.activityRef.get() != null)) {
                        ((Activity) PlaySdkManager.this.activityRef.get()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PlaySdkManager.this.view.setBottomBarVisibility(PlaySdkManager.this.bottomBarVisibility);
                            }
                        });
                    }
                }
            }

            PlaySdkManager.this.firstFrameFlag = 0;

            if (PlaySdkManager.this.player != null) {
                PlaySdkManager.this.player.removeFirstFrameTimeout();
            }
        }

        @Override
        public void onReconnect(String type, String url) {
            PlaySdkManager.this.reconnectState = 2;
            PlaySdkManager.this.apiLevel = PlaySdkManager.this.initialApiLevel;
            PlaySdkManager.this.reconnect();
        }

        @Override
        public void onVideoCodec(String type) {
            if (PlaySdkManager.this.callback != null) {
                int encodeType = 264;
                if ("video/hevc".equals(type)) {
                    encodeType = 265;
                } else {
                    encodeType = 264;
                }
                PlaySdkManager.this.encodeType = encodeType;
                PlaySdkManager.this.callback.onEncodeType(encodeType);
            }
        }

        @Override
        public void onError(int errorCode) {
            TrackingUtil.reportError(PlaySdkManager.this.sdkTracking, errorCode);
            if (PlaySdkManager.this.player != null) {
                PlaySdkManager.this.player.removeFirstFrameTimeout();
            }
        }
    };
    private String streamKey;
    public boolean audioEnabled = true;
    private SdkTrackingData sdkTracking;
    /**
     * Base info of sdkTracking; playStartMark is reset by start3 and used for first-frame and
     * play-time values.
     */
    private PlaybackReport trackingData;
    private int initialApiLevel;

    /**
     * Does nothing after stop. It snapshots needRestart, sets pause state 1 (which resume
     * requires) and records the pause time that resume measures against.
     */
    public void pause() {
        if (this.stopped) {
            return;
        }

        SmartLog.i("pause");

        if (this.dataSource != null) {
            this.dataSource.netPause();
        }

        if (this.commonStates != null) {
            this.needRestart = this.commonStates.isEnded();
        }

        if (this.commonStates != null && commonStates.getFrameStats() != null) {
            commonStates.getFrameStats().setPauseState(1);
        }
        if (this.dataSource != null) {
            this.dataSource.resetTime(false);
            // Capture release, aAVTransReq(0) and disabling reconnect run when no activity was
            // ever given, or the activity is alive and not finishing; a collected or finishing
            // activity skips them.
            if (this.activityRef == null || (this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isFinishing())) {
                CaptureManager.release();
                this.dataSource.aAVTransReq(0);
                this.dataSource.setReconnectable(false);
            }
        }

        PlayerConfig.setLastVideoTime(System.currentTimeMillis());

        if (this.player != null) {
            this.player.pause();
        }

        SmartLog.i("pause end");
    }

    public void requestIframe() {
        if (this.dataSource != null) {
            this.dataSource.sendIframe();
        }
    }

    /**
     * After the first success it only reports code 0 and the message; later calls do not touch
     * AppHolder or SdkEnv again.
     */
    private static void initSdkInternal(final Application application, final String authKey, final int environment, final Boolean privatization, final InitCallback initCallback, String authUser, String authPwd, String authKey2, final Boolean debug, String logPath, int skipGetComData, boolean isSC) {
        if (sdkInitialized) {
            if (initCallback != null) {
                initCallback.onResult(0, "Already initialized!");
            }
            return;
        }

        AppHolder.application = application;

        SmartLog.e(15, "initCallBack num: " + skipGetComData);

        SdkEnv.getInstance().init(application, environment, privatization.booleanValue(), logPath);

        sdkInitialized = true;
        if (initCallback != null) {
            initCallback.onResult(0, "Already initialized!");
        }
    }

    /**
     * Wraps the caller's callback: code 0 loads WebRTC and passes the caller's callback on, any
     * other code goes straight to the caller. The internal call reports 0 on every path, so
     * initWebrtc runs on each initSdk call, repeated ones included.
     */
    public static void initSdk(final Application application, final String authKey, final int environment, final Boolean privatization, final InitCallback initCallback, String authUser, String authPwd, String authKey2, final Boolean debug, String logPath) {
        LogReporter.onLogTrace(logPath);
        PlaySdkManager.setPlatform(3);

        initSdkInternal(application, authKey, environment, privatization, new InitCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0) {
                    SmartLog.setSoLoadSuccess(true);
                    WebrtcDataSource.initWebrtc(application, initCallback);
                } else {
                    if (initCallback != null) {
                        initCallback.onResult(code, message);
                    }
                }
            }
        }, authUser, authPwd, authKey2, debug, logPath, 1, false);
    }

    /**
     * Failures to start audio capture are logged and swallowed.
     */
    public void openMic() {
        try {
            CaptureManager.startAudio();
        } catch (Exception e) {
            Log.e(TAG, "open mic error", e);
        }
    }


    /**
     * Does nothing without a data source; null or empty text is rejected, and the listener is told
     * only after sending.
     */
    public void sendString(String data) {
        Log.e(TAG, "sendString data is[" + data + "]");

        if (this.dataSource != null) {
            if ((data == null) || (data.length() == 0)) {
                Log.e(TAG, "sendString data param value is empty.");
                return;
            }

            this.dataSource.sendString(data);
            if (this.inputListener != null) {
                this.inputListener.onString(data);
            }
        }
    }

    public void setInputMode(int mode) {
        Log.e(TAG, "setInputChange data is[" + mode + "]");
        if (this.dataSource != null) {
            this.dataSource.setInputChange(mode);
        }
    }

    /**
     * Stores the flag as commonStates' autoPlay value.
     */
    public void setCommonFlag(boolean flag) {
        if (commonStates != null) {
            commonStates.setAutoPlay(flag);
        }
    }

    /**
     * Stores the flag as commonStates' paused value.
     */
    public void setRecordFlag(boolean flag) {
        if (commonStates != null) {
            commonStates.setPaused(flag);
        }
    }

    /**
     * Only 0 and 1 are accepted; both go to PlayerConfig.setStatLimit.
     */
    public void setDefaultRotation(int rotation) {
        if ((rotation != 0) && (rotation != 1)) {
            Log.e(TAG, "setDefaultRotation rotation param value " + rotation + " is not equal 0 or 1.");
            return;
        }

        PlayerConfig.setStatLimit(rotation);
    }

    public void setRotation(int rorationParam, int direction) {
        if (this.dataSource != null) {
            Log.e(TAG, "setRotation autoRotation:" + rorationParam + " ,userRotation:" + direction);
            this.dataSource.setRotation(rorationParam, direction);
        }
    }

    public void setInputListener(CtrlEventSink listener) {
        this.inputListener = listener;
    }

    /**
     * Stores the value as AppHolder's log level, which initialize passes to callback.onLogLevel
     * and start3 copies into InstanceInfo.
     */
    public void setSharedEncodeType(int type) {
        AppHolder.setLogLevel(type);
    }

    /**
     * Saved for data sources built later and also applied to the current one.
     */
    public void setAutoTcp(boolean autoTcp) {
        this.autoTcp = autoTcp;
        if (this.dataSource != null) {
            this.dataSource.setAutoTcp(autoTcp);
        }
    }

    /**
     * The session id is kept in playInfo even without a data source; in that case -4 is returned.
     */
    public int setSessionId(String sessionId) {
        if (this.playInfo != null) {
            this.playInfo.setSessionId(sessionId);
        }

        if (this.dataSource != null) {
            return this.dataSource.setSessionId(sessionId);
        }

        return -4;
    }

    public void initAudio() {
        CaptureManager.startVideo();
    }

    public void setAudioProcessing(boolean processing) {
        ErrorDialogs.setAudioProcessing(processing);
    }

    /**
     * A null argument throws when unboxed. A new player is created for the new mode only while the
     * activity is reachable; otherwise only decodeMode changes.
     */
    public void setSoftDecode(Boolean isSoftDecode) {
        SmartLog.i(TAG, "raw isSoftDecode: " + isSoftDecode);
        if (isSoftDecode) {
            this.decodeMode = 1;
        } else {
            this.decodeMode = 2;
        }

        if ((this.activityRef != null) && (this.activityRef.get() != null)) {
            this.player = SdkPlayer.create(this.activityRef.get(), this.decodeMode);
        }
    }

    public void setHard2SoftEnabled(boolean enabled) {
        this.hard2SoftEnabled = enabled;
    }

    /**
     * Width, height and bitrate may be zero but not negative; fps must be between 0 and 120
     * inclusive. Rejects return -1.
     */
    public int setStreamProfile(int width, int height, int fps, int bitrate) {
        if (width < 0) {
            Log.e(TAG, "setStreamProfile width param value " + width + " is less than 0.");
            return -1;
        }

        if (height < 0) {
            Log.e(TAG, "setStreamProfile height param value " + height + " is less than 0.");
            return -1;
        }

        if (bitrate < 0) {
            Log.e(TAG, "setStreamProfile bitrate param value " + bitrate + " is less than 0.");
            return -1;
        }

        if ((fps < 0) || (fps > 120)) {
            Log.e(TAG, "setStreamProfile fps param value " + fps + " is less than 0 or greater than 120.");
            return -1;
        }

        PlayInfo2.StreamProfile info = new PlayInfo2.StreamProfile();
        info.width = width;
        info.height = height;
        info.bitrate = bitrate;
        info.fps = fps;

        return this.applyStreamProfile(info);
    }

    /**
     * Returns -1 for null or when no data source exists, yet the profile is still saved, so
     * initialize can apply it later when reporting is enabled.
     */
    public int applyStreamProfile(PlayInfo2.StreamProfile newPro) {
        if (newPro != null) {
            if (encodeType < 0) {
                int codecFromPref = AppHolder.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType");
                if (codecFromPref < 0) {
                    int codecValue = newPro != null ? newPro.encodeType : 264;
                    if (codecValue <= 0) {
                        codecValue = 264;
                    }
                    codecFromPref = codecValue;
                }
                encodeType = codecFromPref;
            }
            newPro.setEncodeType(encodeType);
            streamProfile = newPro;

            if (this.dataSource != null) {
                // Low latency is turned on with the profile's latency level before the level
                // switch, and tracking marks that the profile was switched.
                DelayTimeHelper.setLowLatency(true, streamProfile.latencyLevel);
                if (this.sdkTracking != null) {
                    this.sdkTracking.setProfileSwitched(true);
                }

                return dataSource.setVideoLevelCompat(newPro.getWidth(), newPro.getHeight(), newPro.getLatencyLevel(), newPro.getFps(), newPro.getQuality(), newPro.getEncodeType(), newPro.getBitrate());
            }
        }

        return -1;
    }

    /**
     * Remembered in audioEnabled so resume can reapply it to the player.
     */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        if (player != null) {
            player.audioPauseResume(enabled);
        }
        if (dataSource != null) {
            dataSource.audioPauseOrResume(enabled);
        }
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * isUmp true sends stream event 1 and false sends 0.
     */
    public void setAudioMode(boolean isUmp) {
        if (this.dataSource != null) {
            this.dataSource.onStreamEvent(isUmp ? 1 : 0);
        }
    }

    public int switchVideo(boolean enable) {
        if (this.dataSource != null) {
            return this.dataSource.switchVideo(enable);
        }
        return -1;
    }

    /**
     * Saved even without a data source so setPlayParams can use it; an empty or null array is
     * saved but not sent.
     */
    public void setVideoLevels(PlayInfo2.StreamProfile[] profiles) {
        videoLevels = profiles;
        if (dataSource == null) {
            return;
        }

        if ((profiles != null) && (profiles.length > 0)) {
            int type = -1;
            // Same fallback as setPlayParams: the shared pref, else the first level's positive
            // encodeType, else 264.
            if (encodeType < 0) {
                int codecType = AppHolder.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType");
                if (codecType < 0) {
                    if ((profiles[0] != null) && (profiles[0].encodeType > 0)) {
                        type = profiles[0].encodeType;
                    } else {
                        type = 264;
                    }
                } else {
                    type = codecType;
                }
                encodeType = type;
            }
            SmartLog.i(TAG, "setVideoLevels decodeType: " + encodeType);
            for (PlayInfo2.StreamProfile profile : profiles) {
                if (profile == null) {
                    continue;
                }

                profile.setEncodeType(encodeType);
            }
            this.dataSource.packParamArray(profiles);
        }
    }

    /**
     * Negative values are rejected; zero is passed on.
     */
    public void setNoVideoDataTimeout(long times) {
        if (times < 0L) {
            Log.e(TAG, "setNoVideoDataTimeout times param value " + times + " is less than 0.");
            return;
        }

        PlayerConfig.setNoVideoTimeoutSeconds(times);
    }

    /**
     * Both timeouts must be non-negative, and they only take effect on an existing data source.
     */
    public void setNoOpsTimeout(long foregroundTimeOut, long backgroundTimeOut) {
        if (foregroundTimeOut < 0L) {
            Log.e(TAG, "setNoOpsTimeOut foregroundTimeOut param value " + foregroundTimeOut + " is less than 0.");
            return;
        }

        if (backgroundTimeOut < 0L) {
            Log.e(TAG, "setNoOpsTimeOut backgroundTimeOut param value " + backgroundTimeOut + " is less than 0.");
            return;
        }

        if (this.dataSource != null) {
            this.dataSource.setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);
        }
    }

    /**
     * Event -1 means a full press. Back, menu and home become dedicated requests; any other key is
     * sent as 1 then 2, and the listener sees a press and a release.
     */
    public void sendKeyAction(int event, int keyCode) {
        SmartLog.d(TAG, "sendKeyEvent action : " + event + ", keyCode: " + keyCode);
        if (this.dataSource == null)
            return;

        switch (event) {
            case -1: {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: { //返回键
                        dataSource.requestBack();
                    }
                    break;
                    case KeyEvent.KEYCODE_MENU: { //Menu键
                        dataSource.requestMenu();
                    }
                    break;
                    case KeyEvent.KEYCODE_HOME: { //Home键
                        dataSource.requestHome();
                    }
                    break;
                    default: {
                        dataSource.sendKeyEvent(1, keyCode);
                        dataSource.sendKeyEvent(2, keyCode);
                    }
                }
                if (inputListener != null) {
                    inputListener.onKey(keyCode, true);
                    inputListener.onKey(keyCode, false);
                }
            }
            break;
            default: {
                // map to Linux input key codes
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        keyCode = 14;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        keyCode = 28;
                        break;
                }

                // ACTION_DOWN is sent as 1 and ACTION_UP as 2; for example ACTION_DOWN with
                // KEYCODE_ENTER sends (1, 28) and reports onKey(28, true). Any other event value
                // is sent unchanged.
                if (event == KeyEvent.ACTION_DOWN) {
                    dataSource.sendKeyEvent(1, keyCode);
                    if (inputListener != null) {
                        inputListener.onKey(keyCode, true);
                    }
                } else if (event == KeyEvent.ACTION_UP) {
                    dataSource.sendKeyEvent(2, keyCode);
                    if (inputListener != null) {
                        inputListener.onKey(keyCode, false);
                    }
                } else {
                    dataSource.sendKeyEvent(event, keyCode);
                    if (inputListener != null) {
                        inputListener.onKey(keyCode, event == 1 ? true : false);
                    }
                }
            }
        }
    }

    /**
     * Returns -2 without a data source; otherwise the listener is told first and the writeSensor
     * result is returned.
     */
    public int sendSensorData(int type, float x, float y, float z) {
        if (this.dataSource == null) {
            return -2;
        }
        if (inputListener != null) {
            inputListener.onSensor(type, x, y, z);
        }
        return this.dataSource.writeSensor(type, x, y, z);
    }

    /**
     * The listener gets the coordinates even when no data source exists and -2 is returned.
     */
    public int sendLocationData(float longitude, float latitude, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction, String timestamp) {
        SmartLog.d(11, "sendLocationData longitude: " + longitude + ", latitude: " + latitude + ", altitude: " + altitude + ", floor: " + floor + ", horizontalAccuracy: " + horizontalAccuracy + ", verticalAccuracy: " + verticalAccuracy + ", speed: " + speed + ", direction: " + direction + ", timestamp: " + timestamp);
        if (this.inputListener != null) {
            inputListener.onLocation(longitude, latitude);
        }
        return this.dataSource != null ? this.dataSource.sendInputLocation(longitude, latitude, altitude, floor, horizontalAccuracy, verticalAccuracy, speed, direction, timestamp) : -2;
    }

    /**
     * Returns -2 when there is no data source, the type is negative or appName is empty; otherwise
     * the request's result.
     */
    public int sendTransparentMsg(int type, String data, String appName) {
        if (this.dataSource != null) {
            if (type < 0) {
                Log.e(TAG, "sendTransparentMsgReq type param value " + type + " is less than 0.");
                return -2;
            }

            if ((TextUtils.isEmpty(appName))) {
                Log.e(TAG, "sendTransparentMsgReq binderService param value is empty.");
                return -2;
            }

            if (inputListener != null) {
                inputListener.onTransparentMsg(appName, data);
            }

            return this.dataSource.sendTransparentMsgReq(type, data, appName);
        }

        return -2;
    }

    public void setBufferMode(int type) {
        this.bufferMode = type;
    }

    public void setUseSharedFlag(Boolean flag) {
        AppHolder.setUseShared(flag.booleanValue());
        AppHolder.setUseShared(flag.booleanValue());
    }

    public String getStreamKey() {
        return this.streamKey;
    }

    /**
     * Negative types are ignored; the value becomes the touch mode now and for later data sources.
     */
    public void setBusinessType(int type) {
        if (type < 0) {
            Log.e(TAG, "setBusinessType type param value " + type + " is less than 0 ");
            return;
        }

        this.businessType = type;
        if (this.dataSource != null) {
            this.dataSource.setTouchMode(type);
        }
    }

    /**
     * Stored as PlayerConfig's buffer duration, the limit that resume compares the pause and error
     * gaps against.
     */
    public void setPauseTimeout(long pauseTimeout) {
        if (pauseTimeout < 0L) {
            Log.e(TAG, "setPauseTimeout pauseTimeout param value " + pauseTimeout + " is less than 0.");
            return;
        }

        PlayerConfig.setBufferDuration(pauseTimeout);
    }

    /**
     * Stored as commonStates' muted flag, which initialize passes to setReconnectable.
     */
    public void setLowLatency(boolean low) {
        if (commonStates != null) {
            commonStates.setMuted(low);
        }
    }

    /**
     * Null or empty content is rejected; the listener is told only when a data source sent it.
     */
    public void sendCopy(String content) {
        if ((content == null) || (content.length() == 0)) {
            Log.e(TAG, "sendCopy data param value is empty.");
            return;
        }

        if (dataSource != null) {
            dataSource.sendCopy(content);

            if (inputListener != null) {
                inputListener.onCopy(content);
            }
        }
    }

    public void setCustomPermission(boolean state) {
        this.customPermission = state;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        CaptureManager.setSdkCollectVideo(enabled);
    }

    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
        CaptureManager.setSdkCollectAudio(enabled);
    }

    public static void setPlatform(int platform) {
    }

    /**
     * With a live data source and apiLevel 3 or 4, the data source reconnects in place. Otherwise,
     * if not stopped, message 20 tears down the player, which then rebuilds itself through message
     * 21.
     */
    public void reconnect() {
        SmartLog.i(TAG, "reconnect isStoped：" + this.stopped + ", mApiLevel: " + this.apiLevel);
        if ((this.dataSource != null) && (!this.stopped) && ((this.apiLevel == 3) || (this.apiLevel == 4))) {
            TrackingUtil.reportReconnect(this.sdkTracking, this.trackingData);
            this.dataSource.requestReconnect();
            return;
        }

        if (!this.stopped) {
            TrackingUtil.reportReconnect(this.sdkTracking, this.trackingData);
            HandlerUtil.send(this.messageHandler, 20);

            SmartLog.i("reconnect end");
        }
    }


    public void restart() {
        SmartLog.i("reStart isStoped：" + this.stopped);

        // Runs even after stop, but the rebuild then stops early because setPlayParams returns -4
        // and initialize -3.
        TrackingUtil.reportReconnect(this.sdkTracking, this.trackingData);

        // Pending stop and restart messages are dropped first so that only one message 21 is
        // queued. decodeMode is set back to 2 here, and that message rebuilds the player.
        HandlerUtil.removeMessages(this.messageHandler, 20);
        this.decodeMode = 2;

        HandlerUtil.removeMessages(this.messageHandler, 21);
        HandlerUtil.send(this.messageHandler, 21);

        SmartLog.i("reStart end");
    }

    /**
     * The WebRTC hook is cleared first so late native exceptions no longer reach this instance;
     * internalRelease then runs on the handler thread through message 26.
     */
    public void release() {
        SmartLog.i(TAG, "psm release");
        SdkHandlerException.sWebrtcException = null;

        HandlerUtil.send(this.messageHandler, 26);
        AppHolder.setLogLevel(2);
    }

    /**
     * forceSoft is true from start3 and false from switchToSoftDecode; it picks the PlayerConfig
     * or DelayTimeHelper start step and the mute value. Returns -3 when stopped, -2 without a
     * player, otherwise the player.start() result.
     */
    private int initialize(boolean forceSoft) {
        if (this.stopped) {
            return -3;
        }
        SmartLog.i("PlaySdkManager", "start");

        if (forceSoft) {
            PlayerConfig.setNoVideo(false);
        } else {
            DelayTimeHelper.onPlayStart();
        }

        boolean mute = !forceSoft;
        DelayTimeHelper.setMuted(mute);

        // Clears every session flag, including connecting, which the error listener sets after
        // each error and which blocks its next run.
        if (this.commonStates != null) {
            this.commonStates.setEnded(false);

            this.commonStates.setConnecting(false);
            this.commonStates.setStreaming(false);

            this.commonStates.setErrCode(-1);
            this.commonStates.setStartTime(-1L);
            this.commonStates.setKeepAlive(false);
            this.commonStates.setEndTime(-1L);
        }

        this.hardDecodeErrorHandled.set(false);

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            this.commonStates.getFrameStats().reset();
        }

        CaptureManager.setSdkCollectVideo(logEnabled);
        CaptureManager.setSdkCollectAudio(micEnabled);

        int result = -2;
        if (this.player != null) {
            // The do/while(true) runs once and each break ends the handling early. After any
            // error, even when stopped, connecting is set to true, so later decode errors are
            // ignored until the next initialize.
            player.setOnHardDecodeErrorListener(
                    (errCode, errMsg) -> {
                        int status = 0;
                        if ((PlaySdkManager.this.commonStates != null) && (PlaySdkManager.this.commonStates.getFrameStats() != null)) {
                            status = PlaySdkManager.this.commonStates.getFrameStats().getPauseState();
                        }

                        if (!PlaySdkManager.this.stopped) {
                            do {
                                // Fallback path: only the first error of a session that has
                                // neither ended nor started connecting is handled; while paused
                                // (state 1) it only marks streaming, which makes resume reconnect.
                                if (PlaySdkManager.this.hard2SoftEnabled) {
                                    if (PlaySdkManager.this.hardDecodeErrorHandled.get()) {
                                        break;
                                    }

                                    if ((PlaySdkManager.this.commonStates == null) || (PlaySdkManager.this.commonStates.isEnded()) || (PlaySdkManager.this.commonStates.isConnecting())) {
                                        break;
                                    }

                                    PlaySdkManager.this.hardDecodeErrorHandled.set(true);

                                    if (status == 1) {
                                        if (PlaySdkManager.this.commonStates == null) {
                                            break;
                                        }

                                        PlaySdkManager.this.commonStates.setStreaming(true);
                                        break;
                                    }

                                    // HEVC falls back to hardware H.264, saved in the shared pref
                                    // so later sessions start with 264, and is reported as
                                    // 60520006; anything else switches to soft decoding by setting
                                    // decodeMode to 1.
                                    if ("video/hevc".equals(SmartPlayDataSource.videoCodec)) {
                                        PlaySdkManager.this.encodeType = 264;
                                        PlaySdkManager.this.forceEncodeType = -1;
                                        PlaySdkManager.this.decodeType = 264;
                                        AppHolder.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
                                        TrackingUtil.reportDecodeChange("H265HardDecode", "H264HardDecode", trackingData);
                                        errCode = 60520006;
                                    } else {
                                        PlaySdkManager.this.decodeMode = 1;
                                        PlaySdkManager.this.decodeType = 264;
                                        TrackingUtil.reportDecodeChange("H264HardDecode", "H264SoftDecode", trackingData);
                                    }
                                    LogReporter.reportErrorCode(errCode);

                                    PlaySdkManager.this.changeDecodeType = true;
                                    // Message 20 without a Boolean keeps reset true, so
                                    // stopHardDecode releases the player and queues message 21 to
                                    // rebuild it with the new settings.
                                    HandlerUtil.send(PlaySdkManager.this.messageHandler, 20);
                                } else {
                                    // Reporting path: needs a callback and a session that has
                                    // neither ended nor started connecting; the error is stored,
                                    // and while paused nothing more happens.
                                    if (PlaySdkManager.this.callback == null) {
                                        break;
                                    }

                                    if ((PlaySdkManager.this.commonStates == null) || (PlaySdkManager.this.commonStates.isEnded()) || (PlaySdkManager.this.commonStates.isConnecting())) {
                                        break;
                                    }

                                    if (PlaySdkManager.this.commonStates != null) {
                                        PlaySdkManager.this.commonStates.setErrCode(errCode);
                                    }

                                    if (status == 1) {
                                        break;
                                    }

                                    int reportCode = 60520006;
                                    // HEVC triggers the same H.264 rebuild and reports 60520006
                                    // without telling the callback; other codecs report the
                                    // original code to internalListener and to
                                    // callback.onPlayResult.
                                    if ("video/hevc".equals(SmartPlayDataSource.videoCodec)) {
                                        PlaySdkManager.this.encodeType = 264;
                                        PlaySdkManager.this.forceEncodeType = -1;
                                        PlaySdkManager.this.decodeType = 264;
                                        AppHolder.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);

                                        PlaySdkManager.this.changeDecodeType = true;
                                        TrackingUtil.reportDecodeChange("H265HardDecode", "H264HardDecode", trackingData);
                                        HandlerUtil.send(PlaySdkManager.this.messageHandler, 20);
                                    } else {
                                        reportCode = errCode;
                                    }

                                    LogReporter.reportErrorCode(reportCode);

                                    if (reportCode != errCode) {
                                        break;
                                    }

                                    if (PlaySdkManager.this.internalListener != null) {
                                        PlaySdkManager.this.internalListener.onError(errCode);
                                    }

                                    PlaySdkManager.this.callback.onPlayResult(false, errCode);
                                }
                                break;
                            } while (true);
                        }

                        if (PlaySdkManager.this.commonStates != null) {
                            PlaySdkManager.this.commonStates.setConnecting(true);
                        }
                    });

            if (this.dataSource != null) {
                if (this.commonStates != null) {
                    // Whether the data source may reconnect follows the muted flag set through
                    // setLowLatency.
                    this.dataSource.setReconnectable(this.commonStates.isMuted());
                }
                player.setDataSource(this.dataSource);
            }

            // When reporting is enabled, a saved profile is applied again; without one, preset 1
            // is requested.
            if (AppHolder.isReportEnabled()) {
                if (this.streamProfile == null) {
                    if (dataSource != null) {
                        dataSource.setVideoPreset(1);
                    }
                } else {
                    applyStreamProfile(streamProfile);
                }
            }

            PlayerConfig.setStatCount(0);
            PlayerConfig.setStatMax(0);
            PlayerConfig.setPaused(false);
            InstanceInfo.setVideoLevels(this.videoLevels);
            result = player.start();
        }

        if (this.callback != null) {
            this.callback.onLogLevel(AppHolder.getLogLevel());
        }

        SmartLog.i("end res: " + result);

        return result;
    }

    /**
     * Unlike stop it leaves stopped false, so later setPlayParams and start3 calls still work. It
     * records the play time (for example a start mark of 10000 and an end of 70000 give 60000 ms)
     * and saves the bottom bar visibility for the next first frame.
     */
    public void stopForChange() {
        SmartLog.i(TAG, "stopByChange");

        HandlerUtil.send(this.messageHandler, 27);
        /*******************
         * 关闭时，记录播放时长
         */
        if (this.trackingData != null) {
            long playEndTime = System.currentTimeMillis();
            this.trackingData.setStopPlayTime(playEndTime);
            this.trackingData.setPlayTime(playEndTime - this.trackingData.getPlayStartMark());
        }

        CaptureManager.stopCapture();

        if (this.player != null) {
            this.player.stopByChange();
        }

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setStopState(2);
        }
        if (this.dataSource != null) {
            dataSource.stopByChange();
        }

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setStopState(2);
        }

        if (this.view != null) {
            this.bottomBarVisibility = this.view.getBottomBarVisibility();
        }
    }

    /**
     * Marks the session stopped, queues internalStop (message 25), then queues log shutdown and
     * upload (message 27).
     */
    public void stop() {
        stopPlayback(false);
        HandlerUtil.send(this.messageHandler, 27);
    }

    /**
     * With isForce false, stopped is set at once so calls on this thread bail out before message
     * 25 runs internalStop. With isForce true, pending 20 and 21 messages are dropped and message
     * 20 with obj false releases the player without nulling it or queuing a rebuild.
     */
    public void stopPlayback(boolean isForce) {
        SmartLog.i(TAG, "stop");
        if (!isForce) {
            stopped = true;
        }
        if (this.trackingData != null) {
            long playEndTime = System.currentTimeMillis();
            this.trackingData.setStopPlayTime(playEndTime);
            this.trackingData.setPlayTime(playEndTime - this.trackingData.getPlayStartMark());
        }

        if (!isForce) {
            HandlerUtil.send(this.messageHandler, 25);
        } else {
            Message msg = new Message();
            msg.what = 20;
            msg.obj = false;
            HandlerUtil.removeMessages(this.messageHandler, 20);
            HandlerUtil.removeMessages(this.messageHandler, 21);
            HandlerUtil.sendMessage(this.messageHandler, msg);
        }
    }

    /**
     * Resets the start mark so first-frame and play-time values are measured from this call;
     * returns -1 without a player.
     */
    public int start3() {
        InstanceInfo.setLogLevel(AppHolder.getLogLevel());
        DelayTimeHelper.resetDelay();
        DelayTimeHelper.setHardwareDecode(true);
        if (this.trackingData != null) {
            this.trackingData.setPlayStartMark(System.currentTimeMillis());
        }

        if (this.player == null) {
            SmartLog.i(TAG, "start mYSPlayer is null");
            return -1;
        }

        return initialize(true);
    }

    /**
     * Does nothing after stop or when pause was not called since the last resume (pause state not
     * 1). An expired session signature ends the session with 60509012 instead.
     */
    public void resume() {
        if (this.stopped) {
            return;
        }

        int pauseLevel = 0;
        if ((this.commonStates != null) && (commonStates.getFrameStats() != null)) {
            pauseLevel = commonStates.getFrameStats().getPauseState();
        }

        SmartLog.i(TAG, "resume pauseState: " + pauseLevel);

        if (1 != pauseLevel) {
            SmartLog.i("resume don't call pause");
            return;
        }

        if ((this.playInfo != null) && (this.playInfo.getSessionSignExpireTime() != null) && (System.currentTimeMillis() > this.playInfo.getSessionSignExpireTime())) {
            SmartLog.i(TAG, "resume err session sign time out,SessionSignExpireTime： " + this.playInfo
                    .getSessionSignExpireTime() + ",current time:" + System.currentTimeMillis());
            commonStates.setEnded(true);
            commonStates.setErrCode(60509012);
            callback.onPlayResult(false, 60509012);
            InstanceInfo.setLastErrorCode(60509012);

            return;
        }

        // The network side resumes first, and the gaps are then measured from PlayerConfig's last
        // pause time and from commonStates' start and end times.
        if (dataSource != null) {
            dataSource.netResume();
            dataSource.resume();
        }

        long pauseTimeoutGap = 0L;
        long errorGap = 0L;
        long reconnecttingTimeoutGap = 0L;
        long startTime = -1;
        long reconnecttingTime = -1;
        long currentTime = System.currentTimeMillis();
        if (this.commonStates != null) {
            startTime = this.commonStates.getStartTime();
            reconnecttingTime = this.commonStates.getEndTime();
        }

        pauseTimeoutGap = currentTime - PlayerConfig.getLastVideoTime();
        errorGap = currentTime - startTime;
        if (reconnecttingTime > 0) {
            reconnecttingTimeoutGap = currentTime - reconnecttingTime;
            SmartLog.i(TAG, "resume currentTime： " + currentTime + ", reconnecttingTime: " + reconnecttingTime + ", reconnectGap: " + reconnecttingTimeoutGap);
        }

        int errCode = -1;
        if (this.commonStates != null) {
            errCode = this.commonStates.getErrCode();
        }

        InstanceInfo.setLastErrorCode(errCode);
        // paused too long or reconnecting too long: report a timeout instead of resuming
        if (!((reconnecttingTimeoutGap <= PlayerConfig.getBufferDuration() + PlayerConfig.getTimeoutMillis())
                && ((errorGap < PlayerConfig.getBufferDuration()) || (pauseTimeoutGap < PlayerConfig.getBufferDuration() + PlayerConfig.getTimeoutMillis()) || (startTime <= 0) || (pauseTimeoutGap <= errorGap)))
                && (callback != null) && needRestart == false) {
            InstanceInfo.setLastErrorCode(errCode);
            LogReporter.reportErrorCode(60504002);
            if (internalListener != null) {
                internalListener.onError(60504002);
            }
            callback.onPlayResult(false, 60504002);

            return;
        }

        boolean reset = false;
        // A restart is needed for a session that has not ended when its error code is a
        // PlayerConfig special code, or when the decode error listener marked it streaming during
        // the pause.
        if (commonStates != null && !commonStates.isEnded()) {
            if (PlayerConfig.isSpecialCodeString(String.valueOf(commonStates.getErrCode()))) {
                SmartLog.i(TAG, "resume restart, timeoutErrGap： " + errorGap + ", timeoutPauseGap: " + pauseTimeoutGap + ", errorCode: " + this.commonStates.getErrCode());
                reset = true;
            }
        }

        boolean ended = commonStates != null ? commonStates.isEnded() : false;
        if (!ended && commonStates != null && commonStates.isStreaming()) {
            SmartLog.i("resume restart, isReportErrCode: " + ended + ", isNeedRestartHardDecode() true");
            reset = true;
        }

        CaptureManager.resume();

        if (commonStates != null) {
            commonStates.setStartTime(-1L);
        }

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setPauseState(2);
            commonStates.getFrameStats().setResumeState(1);
        }

        if (this.player != null) {
            player.resume();
            player.audioPauseResume(audioEnabled);
        }

        // On restart, capture stops before reconnect and the error and ended flags are cleared;
        // otherwise the data source is re-armed with aAVTransReq(3), the counterpart of pause's
        // aAVTransReq(0).
        if (reset) {
            SmartLog.i(TAG, "resume reconnect");

            CaptureManager.stopCapture();

            reconnect();

            commonStates.setErrCode(-1);
            commonStates.setEnded(false);
        } else {
            if (dataSource != null) {
                dataSource.setReconnectable(true);
                dataSource.resetTime(true);
                dataSource.aAVTransReq(3);
            }

            if ((commonStates != null) && (commonStates.getFrameStats() != null)) {
                commonStates.getFrameStats().setResumeState(2);
            }

            SmartLog.i(TAG, "resume end");
        }
    }

    /**
     * Shares the instance lock with stopHardDecode. The decode error listener is removed before
     * player.stop() so an error during stop cannot queue a rebuild, and callback is nulled so that
     * later paths here skip the listener.
     */
    private synchronized void internalStop() {
        SmartLog.i(TAG, "psm internalStop");
        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            this.commonStates.getFrameStats().setStopState(1);
        }

        this.stopped = true;
        if (this.commonStates != null) {
            this.commonStates.setEnded(false);
            this.commonStates.setErrCode(-1);
        }

        if (this.player != null) {
            player.setOnHardDecodeErrorListener(null);
            this.player.stop();
        }

        this.callback = null;

        CaptureManager.stopCapture();

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setStopState(2);
        }

        SmartLog.i(TAG, "psm internalStop end");
    }

    /**
     * Runs on the handler thread through message 26. The data source is released before the
     * player; the handler and its thread are dropped, so messages sent afterwards are not handled,
     * and all session state is cleared.
     */
    private void internalRelease() {
        SmartLog.i(TAG, "psm internalRelease");

        CaptureManager.reset();

        if (this.dataSource != null) {
            this.dataSource.release();
            this.dataSource = null;
        }

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setReleaseState(1);
        }

        if (this.player != null) {
            this.player.detachDisplay();
            this.player.release();
        }

        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacks(null);
            this.messageHandler = null;
        }

        if (this.handlerThread != null) {
            this.handlerThread.quit();
            this.handlerThread = null;
        }

        this.commonStates = null;
        this.playInfo = null;
        this.decodeType = -1;
        this.streamProfile = null;
        this.videoLevels = null;
        if (this.view != null) {
            this.view.releaseRender();
            this.view = null;
        }

        this.player = null;


        this.activityRef = null;
        this.logEnabled = false;
        this.micEnabled = false;

        if ((this.commonStates != null) && (this.commonStates.getFrameStats() != null)) {
            commonStates.getFrameStats().setReleaseState(2);
        }

        if ((this.activityRef != null) && (this.activityRef.get() != null)) {
            this.activityRef.clear();
        }

        SdkRuntime.getInstance().onRelease();
        SmartLog.i(TAG, "internalRelease end");
    }

    /**
     * Non-positive values are ignored, so this method cannot clear a forced type; only the error
     * listener's fallback resets it to -1.
     */
    public void setForceEncodeType(int encodeType) {
        if (encodeType <= 0) {
            return;
        }

        forceEncodeType = encodeType;
    }

    /**
     * Builds a player for the current decodeMode, reruns setPlayParams with the stored arguments,
     * and starts it with initialize(false); without a reachable activity it only logs.
     */
    private void switchToSoftDecode() {
        SmartLog.i("hard decode change to soft start mDecodeType: " + this.decodeMode);

        if ((this.activityRef != null) && (this.activityRef.get() != null)) {
            this.player = SdkPlayer.create(this.activityRef.get(), this.decodeMode);
            this.setPlayParams(this.playInfo, this.url, this.apiLevel, this.streamType, this.view, this.callback);
            int ret = this.initialize(false);
            SmartLog.i("hard decode change to soft start ret: " + ret);
            return;
        }

        SmartLog.i("hard2softStart : mActivity is null");
    }

    /**
     * Always removes the error listener and stops capture. The player is torn down only while not
     * stopped, and the data source reference is dropped so setPlayParams builds a new one. reset
     * true releases and nulls the player and queues message 21 after 500 ms; false keeps the
     * object.
     */
    private synchronized void stopHardDecode(boolean reset) {
        if (this.player != null) {
            this.player.setOnHardDecodeErrorListener(null);
        }

        CaptureManager.stopCapture();

        if ((this.player != null) && (!this.stopped)) {
            SmartLog.i("hard decode change to soft stop restartNow: " + reset);

            dataSource = null;
            player.stop();
            player.detachDisplay();

            if (reset) {
                player.release();
                player = null;
            } else {
                player.release(false);
            }
        }

        if (reset) {
            HandlerUtil.sendDelayed(this.messageHandler, 21, 500L);
        }
    }

    /**
     * Runs on handlerThread: 20 tears down the player, 21 rebuilds it, 22 cleans old logs, 25
     * stops, 26 releases, and 27 stops the log handler and uploads logs.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 20 without a Boolean obj (error listener, reconnect) means a full teardown
            // and rebuild; stopPlayback(true) sends false to skip both.
            boolean reset = true;
            switch (msg.what) {
                case 20: {// decode error, stop config retry
                    if (msg.obj instanceof Boolean) {
                        reset = (boolean) msg.obj;
                    }
                    PlaySdkManager.this.stopHardDecode(reset);
                }
                break;
                // This rebuilds the player with the current decodeMode, keeping the soft-decode
                // value of 1 that the error listener may have set.
                case 21: {// soft decode
                    PlaySdkManager.this.switchToSoftDecode();
                }
                break;
                case 22: {
                    LogReporter.cleanOldLogs();
                }
                break;
                case 25: {
                    PlaySdkManager.this.internalStop();
                }
                break;
                case 26: {
                    PlaySdkManager.this.internalRelease();
                }
                break;
                case 27: {
                    SmartLogHandler.stop();
                    LogUploadHelper.uploadLogFiles();
                }
                break;
            }
        }
    }
}
