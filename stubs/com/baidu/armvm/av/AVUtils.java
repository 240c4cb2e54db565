// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.av;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.TextureView;

import com.baidu.armvm.av.audio.AudioParamsBean;
import com.baidu.armvm.av.camera2.Camera2ParamsBean;

/**
 * Local microphone and camera capture for the cloud phone. Starting checks the permission and asks the callback
 * for it when missing; the captured media would go up the stream, which the stand-in does not have, so nothing
 * is captured and the other calls change nothing.
 */
public class AVUtils {

    public static void startAudio(Context context, AudioParamsBean params, IAVcallback callback) {
        requirePermission(context, Manifest.permission.RECORD_AUDIO, callback);
    }

    public static void openCamera(Context context, Camera2ParamsBean params, TextureView preview, IAVcallback callback) {
        requirePermission(context, Manifest.permission.CAMERA, callback);
    }

    public static void stopAudio() {
    }

    public static void stopCamera() {
    }

    public static void setReStartNum(int num) {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void releaseAV() {
    }

    public static void clearState() {
    }

    private static void requirePermission(Context context, String permission, IAVcallback callback) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && callback != null) {
            callback.onRequestPermission(permission);
        }
    }
}
