/*
 * Keeps process-wide static state for remote requests that start or stop microphone and camera
 * capture, and forwards them to AVUtils. handlerOutput is the entry point: it records the
 * request's callback and builds capture parameters from the latest encode settings plus
 * per-request overrides. It then either asks the callback to obtain the runtime permission or
 * opens the device at once. openMic and openCamera recheck the stored state, so they can be called
 * again after the permission is granted. Screen brightness is switched to a cloud value while the
 * camera runs and restored on close. setContext, setWindow, setPreviewTextureView and
 * setAVEncodeParams must be called before a request for their values to take effect.
 */
package com.nortetec.base.av;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.TextureView;
import android.view.Window;

import com.baidu.armvm.av.AVUtils;
import com.baidu.armvm.av.IAVcallback;
import com.baidu.armvm.av.audio.AudioParamsBean;
import com.baidu.armvm.av.camera2.Camera2ParamsBean;
import com.baidu.armvm.log.SWLog;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.bean.AVResponseBean;
import com.nortetec.base.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 音视频处理类
 *
 */
public class HandlerAV {

    public static final int SENSOR_TYPE_AUDIO = 211;
    public static final int SENSOR_TYPE_FRONT_VIDEO = 199;
    public static final int SENSOR_TYPE_BACK_VIDEO = 212;
    private static final String TAG = "HandlerAV";
    private static final float BRIGHT_MAX = 255.0f;
    private static final float BRIGHT_MIN = 0.001f;
    /**
     * -1 means unset; setBright(float) never applies any value at or below BRIGHT_MIN.
     */
    private static float sLocalBright = -1;
    private static float sCloudBright = -1;
    //是否采集了语音、视频数据
    private static boolean isSdkCollectAudio = false;
    private static boolean isSdkCollectVideo = false;
    /**
     * Held as Object and cast to AudioParamsBean or Camera2ParamsBean where used; null whenever
     * the matching device is closed or released.
     */
    private static Object sAudioParamsBean;
    private static Object sCamera2ParamsBean;
    /**
     * Set when an open request is accepted, even while permission is still pending; openMic and
     * openCamera require it.
     */
    private static boolean sIsOpenCamera = false, sIsOpenAudio = false;
    private static boolean hasControlPermission = true;
    /**
     * Weak references keep these static fields from holding a view or context alive, so get() can
     * return null, which openCamera and setBright check.
     */
    private static WeakReference<TextureView> sPreviewTextureView;
    private static WeakReference<Context> sContext;
    private static AVEncodeParamsBean sAvEncodeParamsBean;
    private static Object sCameraIAVCallback;
    private static Object sMicIAVCallback;
    private static boolean sSaveEAV;
    private static Window sWindow;

    public static void setPreviewTextureView(TextureView textureView) {
        sPreviewTextureView = new WeakReference<>(textureView);
    }

    public static void setWindow(Window window) {
        sWindow = window;
    }

    public static void setContext(Context context) {
        sContext = new WeakReference<>(context);
        AVUtils.clearState();
    }

    public static boolean isSdkCollectAudio() {
        return isSdkCollectAudio;
    }

    public static void setSdkCollectAudio(boolean sdkCollectAudio) {
        isSdkCollectAudio = sdkCollectAudio;
    }

    public static boolean isSdkCollectVideo() {
        return isSdkCollectVideo;
    }

    public static void setSdkCollectVideo(boolean sdkCollectVideo) {
        isSdkCollectVideo = sdkCollectVideo;
    }

    /**
     * Revoking control stops all capture, and while false handlerOutput rejects every request;
     * granting again restarts nothing.
     */
    public static void setHasControlPermission(boolean hasControlPermission) {
        HandlerAV.hasControlPermission = hasControlPermission;
        if (!hasControlPermission) {
            stop();
        }
    }

    /**
     * Applied at once even when no camera is open; openCamera applies it again after saving the
     * local brightness.
     */
    public static void setCloudBright(float cloudBright) {
        sCloudBright = cloudBright;
        setBright(sCloudBright);
    }

    /**
     * Read only when a request builds its parameter beans, so a change does not affect a device
     * that is already open.
     */
    public static void setAVEncodeParams(AVEncodeParamsBean avEncodeParamsBean) {
        HandlerAV.sAvEncodeParamsBean = avEncodeParamsBean;
    }

    /**
     * @param sensorType 如SENSOR_TYPE_BACK_VIDEO
     * @param state      0为关闭， 非0为开启
     * @param extra      AVResponseBean json字符串
     * @param callback   IAVcallback对象
     */
    public static boolean handlerOutput(int sensorType, int state, String extra, Object callback) {
        // A null parse result makes open requests fail while close requests still proceed, since
        // closing never reads the bean.
        AVResponseBean avResponseBean = AVResponseBean.parse(extra);
        return handlerOutput(sensorType, state, avResponseBean, callback);
    }

    /**
     * @param sensorType      如SENSOR_TYPE_BACK_VIDEO
     * @param state           0为关闭， 非0为开启
     * @param avResponseBean  AVResponseBean对象
     * @param callback IAVcallback对象
     */
    public static boolean handlerOutput(int sensorType, int state, AVResponseBean avResponseBean, Object callback) {
        SWLog.i(TAG, "handlerOutput isSdkCollectVideo: " + isSdkCollectVideo() + ", isSdkCollectAudio: " + isSdkCollectAudio()
                + ", type: " + sensorType + ", state: " + state + ", hasControlPermission: " + hasControlPermission);
        //未申请码控权限
        switch (sensorType) {
            case SENSOR_TYPE_AUDIO:
                // Returns false when the SDK is not collecting audio or control was revoked; close
                // requests are refused too, so capture keeps its current state.
                if (!isSdkCollectAudio() || !hasControlPermission) {
                    return false;
                }
                // Dropping the params and callback means a later openMic call does nothing until a
                // new open request arrives.
                if (state == 0) {
                    sAudioParamsBean = null;
                    sMicIAVCallback = null;
                    AVUtils.stopAudio();
                    sIsOpenAudio = false;
                } else {
                    if (null == avResponseBean) {
                        SWLog.i(12, "AVResponseBean parse fail");
                        return false;
                    }
                    sIsOpenAudio = true;
                    sMicIAVCallback = callback;
                    AudioParamsBean paramsBean = (AudioParamsBean) getAudioParamsBean();
                    // Only a positive sample count overrides, e.g. 48000 replaces the rate while 0
                    // keeps the value from the encode params or the bean's default.
                    if (avResponseBean.getSamples() > 0) {
                        paramsBean.sampleRate = avResponseBean.getSamples();
                    }
                    // Saving can only be forced on here; with sSaveEAV false, the flag copied from
                    // the encode params stays.
                    if (sSaveEAV) {
                        paramsBean.isSaveAudioData = true;
                    }
                    sAudioParamsBean = paramsBean;
                    // Without RECORD_AUDIO the callback is asked to request it, and the method
                    // still returns true. A callback that is not an IAVcallback gets no request,
                    // and openMic would ignore it as well.
                    if (CommonUtils.sApplication.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (sMicIAVCallback instanceof IAVcallback) {
                            ((IAVcallback) sMicIAVCallback).onRequestPermission(Manifest.permission.RECORD_AUDIO);
                        }
                    } else {
                        openMic();
                    }
                }
                return true;
            case SENSOR_TYPE_FRONT_VIDEO:
            case SENSOR_TYPE_BACK_VIDEO:
                if (!isSdkCollectVideo() || !hasControlPermission) {
                    return false;
                }
                if (state == 0) {
                    sCamera2ParamsBean = null;
                    sCameraIAVCallback = null;
                    // The restart count is reset before stopping, and the brightness saved when
                    // the camera opened is restored; if none was saved it is still -1 and nothing
                    // changes.
                    AVUtils.setReStartNum(0);
                    AVUtils.stopCamera();
                    setBright(sLocalBright);
                    sIsOpenCamera = false;
                } else {
                    if (null == avResponseBean) {
                        SWLog.i(12, "AVResponseBean parse fail");
                        return false;
                    }
                    sCameraIAVCallback = callback;
                    sIsOpenCamera = true;
                    Camera2ParamsBean paramsBean = (Camera2ParamsBean) getCamera2ParamsBean();
                    // Both dimensions must be positive to override, e.g. 1280x720 replaces the
                    // size while 1280x0 keeps the encode-param size.
                    if (avResponseBean.getWidth() > 0 && avResponseBean.getHeight() > 0) {
                        paramsBean.width = avResponseBean.getWidth();
                        paramsBean.height = avResponseBean.getHeight();
                    }
                    if (sensorType == SENSOR_TYPE_FRONT_VIDEO) {
                        paramsBean.isFacingFront = false;
                    }
                    if (sSaveEAV) {
                        paramsBean.isSaveVideoData = true;
                    }
                    sCamera2ParamsBean = paramsBean;
                    // Same permission handling as audio, using CAMERA.
                    if (CommonUtils.sApplication.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (sCameraIAVCallback instanceof IAVcallback) {
                            ((IAVcallback) sCameraIAVCallback).onRequestPermission(Manifest.permission.CAMERA);
                        }
                    } else {
                        openCamera();
                    }
                }
                return true;
        }
        // Unknown sensor types are rejected.
        return false;
    }

    public static void resume() {
        AVUtils.resume();
    }

    public static void pause() {
        AVUtils.pause();
    }

    /**
     * 停止媒体流
     */
    public static void stop() {
        AVUtils.setReStartNum(0);
        AVUtils.stopAudio();
        AVUtils.stopCamera();
        AVUtils.stopAudio();
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Resets capture state, callbacks and brightness values. The preview view, the save flag,
        // the collection flags and the control permission are left as they are.
        stop();
        AVUtils.releaseAV();
        sCameraIAVCallback = null;
        sMicIAVCallback = null;
        sAvEncodeParamsBean = null;
        sLocalBright = -1;
        sCloudBright = -1;
        sIsOpenCamera = false;
        sIsOpenAudio = false;
        sContext = null;
        sWindow = null;
        sCamera2ParamsBean = null;
        sAudioParamsBean = null;
    }

    public static void openMic() {
        // The guard passes only after an accepted open request with an IAVcallback. Otherwise the
        // call does nothing, so it can follow any permission result without effect unless a
        // request is pending.
        if (sIsOpenAudio && sAudioParamsBean != null && sMicIAVCallback != null && sMicIAVCallback instanceof IAVcallback) {
            IAVcallback iavCallback = (IAVcallback) sMicIAVCallback;
            AVUtils.startAudio(CommonUtils.sApplication, (AudioParamsBean) sAudioParamsBean, iavCallback);
        }
    }

    public static void openCamera() {
        // Also needs a live preview view; if setPreviewTextureView was never called or the view
        // was collected, the camera stays closed without any report.
        if (sIsOpenCamera && sCamera2ParamsBean != null && sCameraIAVCallback != null
                && sPreviewTextureView != null && sPreviewTextureView.get() != null && sCameraIAVCallback instanceof IAVcallback) {
            IAVcallback iavCallback = (IAVcallback) sCameraIAVCallback;
            // Brightness is saved and switched before opening, so the restore on close has a
            // value.
            setBright();
            AVUtils.setReStartNum(0);
            AVUtils.openCamera(CommonUtils.sApplication, (Camera2ParamsBean) sCamera2ParamsBean, sPreviewTextureView.get(), iavCallback);
        }
    }

    public static void setSaveEncodeAV(boolean isSaveEncodeAV) {
        HandlerAV.sSaveEAV = isSaveEncodeAV;
    }

    /**
     * Returns a fresh bean on each call, so one request's overrides never carry into the next.
     * Without encode params the bean keeps its own defaults.
     */
    private static Object getAudioParamsBean() {
        AudioParamsBean audioParamsBean = new AudioParamsBean();
        if (sAvEncodeParamsBean != null) {
            audioParamsBean.bitRate = sAvEncodeParamsBean.audioBitrate;
            audioParamsBean.sampleRate = sAvEncodeParamsBean.sampleRate;
            audioParamsBean.channelCount = sAvEncodeParamsBean.channelCount;
            audioParamsBean.isSaveAudioData = sAvEncodeParamsBean.isSaveAudioData;
            audioParamsBean.audioSource = sAvEncodeParamsBean.audioSource;
        }
        return audioParamsBean;
    }

    private static Object getCamera2ParamsBean() {
        Camera2ParamsBean camera2ParamsBean = new Camera2ParamsBean();
        if (sAvEncodeParamsBean != null) {
            camera2ParamsBean.width = sAvEncodeParamsBean.width;
            camera2ParamsBean.height = sAvEncodeParamsBean.height;
            camera2ParamsBean.bitrate = sAvEncodeParamsBean.videoBitrate;
            camera2ParamsBean.fps = sAvEncodeParamsBean.fps;
            camera2ParamsBean.iFrameInterval = sAvEncodeParamsBean.iFrameInterval;
            camera2ParamsBean.repeatPreviousFrameAfter = sAvEncodeParamsBean.repeatPreviousFrameAfter;
            camera2ParamsBean.isSaveVideoData = sAvEncodeParamsBean.isSaveVideoData;
        }
        return camera2ParamsBean;
    }

    /**
     * Uses the Window when one is set, otherwise the Context. A value of -1, or any value at or
     * below BRIGHT_MIN, is ignored, so restoring an unsaved local brightness has no effect.
     */
    private static void setBright(float birghtessValue) {
        if (birghtessValue > BRIGHT_MIN) {
            SWLog.i(12, "setAppScreenBrightness birghtessValue: " + birghtessValue);
            if (sWindow != null) {
                CommonUtils.setAppScreenBrightness(sWindow, birghtessValue);
            } else {
                try {
                    if (sContext != null && sContext.get() != null) {
                        Context context = sContext.get();
                        CommonUtils.setAppScreenBrightness(context, birghtessValue);
                    }
                } catch (Exception e) {
                    SWLog.ex("setBright error: ", e);
                }
            }
        }
    }

    /**
     * Acts only when a cloud brightness is set and the camera is open. The 0–255 system setting is
     * scaled to 0..1, e.g. 125/255 ≈ 0.49, and kept in sLocalBright for the restore on close. If
     * reading it fails, the previous value stays.
     */
    private static void setBright() {
        if (sCloudBright > BRIGHT_MIN && sIsOpenCamera) {
            try {
                if (sContext != null && sContext.get() != null) {
                    Context context = sContext.get();
                    sLocalBright = getScreenBrightness(context) / BRIGHT_MAX;
                }
            } catch (Exception e) {
                SWLog.ex("setBright error: ", e);
            }
            SWLog.i(12, "setBright sLocalBright: " + sLocalBright + ", sCloudBright: " + sCloudBright);
            setBright(sCloudBright);
        }
    }

    public static float getScreenBrightness(Context context) {
        // Falls back to 125 when the setting is absent.
        return Settings.System.getFloat(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                125);
    }

    public static void releaseView() {
        // Only the preview reference is cleared; a camera that is already open is not stopped.
        sPreviewTextureView = null;
    }

}
