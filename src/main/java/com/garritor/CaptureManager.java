/*
 * Coordinates camera and microphone capture through static state. handleOutput receives start or
 * stop requests by sensor type and builds a CameraInfo or AudioInfo from mediaConfig plus the
 * request's values. It then either starts capture or asks the listener for permission. startVideo
 * and startAudio open a device only once the matching active flag, stream and PermissionCallback
 * listener are all set, so they can be called again after a permission grant. Starting video swaps
 * in the cloud screen brightness, and stopping video restores the saved level. reset stops capture
 * and clears every field, so init must run again before reuse.
 */
package com.garritor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.TextureView;
import android.view.Window;

import com.smart.log.SmartLog;

import java.lang.ref.WeakReference;

/**
 * 音视频采集处理
 *
 */
public class CaptureManager {
    /**
     * Source of capture defaults; when it is null, new CameraInfo and AudioInfo objects keep their
     * own field defaults.
     */
    private static MediaConfig mediaConfig;
    /**
     * Held weakly so the preview view can be collected; startVideo passes previewRef.get(), which
     * is null once the view is gone.
     */
    private static WeakReference<TextureView> previewRef;

    private static boolean sdkCollectVideo;
    private static boolean sdkCollectAudio;
    private static boolean saveData;
    /**
     * When true, a permission that is already granted still goes to the listener's
     * requestPermission instead of starting capture directly.
     */
    public static boolean customPermissions = false;
    private static boolean audioActive;
    private static boolean videoActive;
    private static WeakReference<Context> contextRef;
    private static Window window;
    /**
     * Both use the 0 to 1 window brightness scale; -1 marks unset, and setScreenBrightness ignores
     * any value at or below 0.001.
     */
    private static float localBrightness = -1.0F;
    private static float cloudBrightness = -1.0F;

    /**
     * Typed as Object; they are only used after an instanceof PermissionCallback check.
     */
    private static Object audioListener;
    private static Object videoListener;

    /**
     * Hold the AudioInfo and CameraInfo built by handleOutput, which startAudio and startVideo
     * cast back.
     */
    private static Object audioStream;
    private static Object videoStream;

    /**
     * Stores a weak reference to the context, used later for brightness reads and the activity
     * fallback, then initialises AVCapture.
     */
    public static void init(Context application) {
        contextRef = new WeakReference<>(application);
        AVCapture.init();
    }

    public static boolean isSdkCollectAudio() {
        return sdkCollectAudio;
    }

    public static void setSdkCollectAudio(boolean collectAudio) {
        sdkCollectAudio = collectAudio;
    }

    public static boolean isSdkCollectVideo() {
        return sdkCollectVideo;
    }

    public static void setSdkCollectVideo(boolean collectVideo) {
        sdkCollectVideo = collectVideo;
    }

    public static void startVideo() {
        // The call does nothing unless all of these hold. For example, if handleOutput stored the
        // stream but setPreviewView was never called, the camera does not open.
        if (videoActive && videoStream != null && previewRef != null && videoListener != null && videoListener instanceof PermissionCallback) {
            SmartLog.i(12, "openCamera");
            PermissionCallback permissionCallback = (PermissionCallback) videoListener;
            // Brightness is synced before the camera opens, so localBrightness holds the
            // pre-capture level that a later stop request restores.
            syncBrightness();
            AVCapture.setVideoState(0);
            AVCapture.openCamera(SdkUtils.application, (CameraInfo) videoStream, previewRef.get(), permissionCallback);
        }
    }

    public static void startAudio() {
        // Same no-op rule as startVideo, without the preview requirement.
        if (audioActive && audioStream != null && audioListener != null && audioListener instanceof PermissionCallback) {
            PermissionCallback permissionCallback = (PermissionCallback) audioListener;
            AVCapture.openAudio((AudioInfo) audioStream, permissionCallback);
        }
    }

    public static void release() {
        AVCapture.release();
    }

    public static void reset() {
        // Capture is stopped and AVCapture destroyed before the fields are cleared; clearing
        // contextRef also turns off later brightness reads.
        stopCapture();
        AVCapture.destroy();
        videoListener = null;
        audioListener = null;
        mediaConfig = null;
        localBrightness = -1.0F;
        cloudBrightness = -1.0F;
        audioActive = false;
        videoActive = false;
        contextRef = null;
        window = null;
        videoStream = null;
        audioStream = null;
        if (previewRef != null) {
            previewRef.clear();
            previewRef = null;
        }
    }

    public static void resume() {
        AVCapture.resume();
    }

    private static void syncBrightness() {
        // Acts only when a cloud brightness above 0.001 is present and video is active.
        if (cloudBrightness > 0.001F && videoActive) {
            if (contextRef != null) {
                // The system setting runs from 0 to 255, so dividing by 255 maps it onto the
                // window scale; the fallback 125 gives about 0.49.
                localBrightness = CaptureManager.getSystemBrightness(contextRef.get()) / 255.0F;
            }

            SmartLog.i(12, "setBright sLocalBright: " + localBrightness + ", sCloudBright: " + cloudBrightness);
            setScreenBrightness(cloudBrightness);
        }
    }

    /**
     * Stops both devices but keeps streams, listeners and active flags, so startVideo or
     * startAudio can reopen them.
     */
    public static void stopCapture() {
        AVCapture.setVideoState(0);
        AVCapture.stopAudio();
        AVCapture.stopCamera();
        AVCapture.stopAudio();
    }

    /**
     * A null parse result matters only for start requests, because stop requests (status 0) never
     * read the response.
     */
    public static boolean handleOutput(int type, int status, String response, Object callback) {
        AvResponseBean avResponseBean = AvResponseBean.parse(response);
        return handleOutput(type, status, avResponseBean, callback);
    }

    public static boolean handleOutput(int type, int status, AvResponseBean response, Object listener) {
        boolean isSuccess;
        SmartLog.i(12, "handlerOutput isSdkCollectVideo: " + isSdkCollectVideo() + ", isSdkCollectAudio: " + isSdkCollectAudio() + ", type: " + type + ", state: " + status);
        // The method returns false for any other type, for media the SDK does not collect, and for
        // an unparsable start request. Every other path returns true, even when capture still
        // waits on a permission.
        isSuccess = true;
        // 211: 麦克风；199、212: 摄像头（199 使用后置摄像头）
        if (type != 199 && type != 211 && type != 212) {
            return false;
        } else if (type == 211) {
            if (isSdkCollectAudio()) {
                // Status 0 means stop; the stream and listener are cleared so that a later
                // startAudio call cannot reopen the microphone.
                if (status == 0) {
                    audioStream = null;
                    audioListener = null;

                    AVCapture.stopAudio();
                    audioActive = false;
                } else {
                    if(response == null){
                        SmartLog.i(12, "AVResponseBean parse fail");
                        return false;
                    }
                    // State is stored before startAudio runs, because startAudio reads
                    // audioActive, audioStream and audioListener instead of taking arguments.
                    audioActive = true;
                    audioListener = listener;
                    AudioInfo audio = (AudioInfo) createAudioStream();

                    // Only a positive sample rate from the request overrides the config; 0 or a
                    // negative value keeps mediaConfig's rate (8000 by default).
                    if (response.getSampleRate() > 0) {
                        audio.sampleRate = response.getSampleRate();
                    }

                    // saveData can only switch saving on; a true config flag stays true even when
                    // saveData is false.
                    if (saveData) {
                        audio.isSaveAudioData = true;
                    }

                    audioStream = audio;

                    // Without the permission, the listener is asked to request it; if the listener
                    // is not a PermissionCallback, nothing starts.
                    if (SdkUtils.application.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        if (customPermissions) {
                            SmartLog.d(12, "Customize mic permissions");
                            if (audioListener != null && audioListener instanceof PermissionCallback) {
                                PermissionCallback permissionCallback = (PermissionCallback) audioListener;
                                permissionCallback.requestPermission("android.permission.RECORD_AUDIO");
                            }
                        } else {
                            startAudio();
                        }
                    } else if (audioListener != null && audioListener instanceof PermissionCallback) {
                        PermissionCallback permissionCallback = (PermissionCallback) audioListener;
                        permissionCallback.requestPermission("android.permission.RECORD_AUDIO");
                    }
                }
            } else {
                return false;
            }
        } else if (isSdkCollectVideo()) {
            if (status == 0) {
                videoStream = null;
                videoListener = null;
                AVCapture.setVideoState(0);
                AVCapture.stopCamera();
                // Restores the level saved by syncBrightness; if that level is still -1, the
                // window is left unchanged.
                setScreenBrightness(localBrightness);
                videoActive = false;
            } else {
                if(response == null){
                    SmartLog.i(12, "AVResponseBean parse fail");
                    return false;
                }
                videoListener = listener;
                videoActive = true;

                CameraInfo videoInfo = (CameraInfo) createVideoStream();

                // Both dimensions must be positive to override. For example, 1920x1080 replaces
                // the default 1280x720, but 1920x0 keeps the configured size.
                if (response.getWidth() > 0 && response.getHeight() > 0) {
                    videoInfo.width = response.getWidth();
                    videoInfo.height = response.getHeight();
                }

                if (type == 199) {
                    videoInfo.isFacingFront = false;
                }

                if (saveData) {
                    videoInfo.isSaveVideoData = true;
                }
                SmartLog.i(12, "SENSOR_TYPE_CAMERA, width=" + response.getWidth());
                SmartLog.i(12, "SENSOR_TYPE_CAMERA, height=" + response.getHeight());

                videoStream = videoInfo;
                // Same permission flow as the audio branch, applied to the camera.
                if (SdkUtils.application.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    if (customPermissions) {
                        SmartLog.d(12, "Customize camera permissions");
                        if (videoListener != null && videoListener instanceof PermissionCallback) {
                            PermissionCallback permissionCallback = (PermissionCallback) videoListener;
                            permissionCallback.requestPermission("android.permission.CAMERA");
                        }
                    } else {
                        startVideo();
                    }
                } else if (videoListener != null && videoListener instanceof PermissionCallback) {
                    PermissionCallback permissionCallback = (PermissionCallback) videoListener;
                    permissionCallback.requestPermission("android.permission.CAMERA");
                }
            }
        } else {
            return false;
        }
        return isSuccess;
    }

    /**
     * Copies every video field from mediaConfig when it is set; handleOutput casts the returned
     * Object back to CameraInfo.
     */
    private static Object createVideoStream() {
        CameraInfo info = new CameraInfo();

        if (mediaConfig != null) {
            info.width = mediaConfig.width;
            info.height = mediaConfig.height;
            info.bitrate = mediaConfig.videoBitrate;
            info.fps = mediaConfig.fps;
            info.iFrameInterval = mediaConfig.iFrameInterval;
            info.repeatPreviousFrameAfter = mediaConfig.repeatPreviousFrameAfter;
            info.isSaveVideoData = mediaConfig.isSaveVideoData;
        }

        return info;
    }

    private static Object createAudioStream() {
        AudioInfo info = new AudioInfo();

        if (mediaConfig != null) {
            info.bitRate = mediaConfig.audioBitrate;
            info.sampleRate = mediaConfig.sampleRate;
            info.channelCount = mediaConfig.channelCount;
            info.isSaveAudioData = mediaConfig.isSaveAudioData;
        }

        return info;
    }


    /**
     * Prefers the stored window; otherwise it targets the context's activity, which SdkUtils skips
     * when the context is not an Activity.
     */
    private static void setScreenBrightness(float birghtessValue) {
        if (birghtessValue > 0.001F) {
            SmartLog.i(12, "setAppScreenBrightness birghtessValue: " + birghtessValue);
            if (window != null) {
                SdkUtils.setWindowBrightness(window, birghtessValue);
            } else {
                SdkUtils.setBrightnessOnActivity(contextRef.get(), birghtessValue);
            }
        }
    }

    /**
     * Reads the system brightness setting, returning 125 when the setting is absent.
     */
    public static float getSystemBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        return Settings.System.getFloat(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Replaces any earlier preview reference; call it before a video start request so that
     * startVideo's guard passes.
     */
    public static void setPreviewView(TextureView textureView) {
        previewRef = new WeakReference<TextureView>(textureView);
    }
}
