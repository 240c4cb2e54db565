// Stand-in for the Nortetec play SDK (com.nortetec.commonplaysdk, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.nortetec.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.armvm.api.SdkView;
import com.nortetec.base.util.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One cloud-phone session. The stand-in reports the session states from the calls it gets, on the main thread:
 * {@link #initPhone} checks its parameters (after {@link #preLoad}) and reports init success or failure;
 * {@link #startPhone} reports the connection, the first frame at the configured size and the lines it offers
 * (the one in use marked), or a connect failure; {@link #switchBackupServer} of a connected session reports the
 * lines again with the new one marked; {@link #stopPhone} reports the stop. Pause/resume, stream, input, sensor,
 * clipboard and media calls would go to the device and its stream, which the stand-in does not have: they are
 * accepted and change nothing.
 */
public class BgsSdk {
    private static final int ERR_NOT_PRELOADED = 1001;
    private static final int ERR_BAD_PARAMS = 1002;
    private static final int ERR_NOT_INITED = 2001;
    private static final int ERR_NO_TOKEN = 2002;
    /** The lines the stand-in offers, by the names the "backupServer" parameter and the reports use. */
    private static final String[] LINES = {"default", "cuLine", "ctLine", "cmccLine"};
    private static boolean preLoaded;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BgsSdkCallback callback;
    private int width;
    private int height;
    private boolean inited;
    private boolean connected;
    private String backupServer = "default";

    public BgsSdk(Activity activity) {
    }

    /** Loads the SDK for the application and tells the "preLoadListener" of the params how it went. */
    public static void preLoad(Context context, HashMap<String, Object> params) {
        int code = 0;
        String msg = "success";
        if (context == null) {
            code = ERR_NOT_PRELOADED;
            msg = "context is null";
        } else {
            CommonUtils.sApplication = (Application) context.getApplicationContext();
            preLoaded = true;
        }
        Object listener = params.get("preLoadListener");
        if (listener instanceof PreLoadListener) ((PreLoadListener) listener).onPreLoad(code, msg);
    }

    public void initPhone(HashMap<String, Object> params) {
        Object sdkCallback = params.get("sdkCallback");
        if (!(sdkCallback instanceof BgsSdkCallback)) {
            throw new IllegalArgumentException("sdkCallback must be a BgsSdkCallback");
        }
        callback = (BgsSdkCallback) sdkCallback;
        Object uuid = params.get("uuid");
        Object w = params.get("width");
        Object h = params.get("height");
        if (!preLoaded) {
            post(() -> callback.onInitFail(ERR_NOT_PRELOADED, "preLoad has not succeeded"));
        } else if (!(params.get("sdkView") instanceof SdkView)) {
            post(() -> callback.onInitFail(ERR_BAD_PARAMS, "sdkView must be a SdkView"));
        } else if (!(uuid instanceof String) || ((String) uuid).isEmpty()) {
            post(() -> callback.onInitFail(ERR_BAD_PARAMS, "uuid is empty"));
        } else if (!(w instanceof Integer) || !(h instanceof Integer) || (Integer) w <= 0 || (Integer) h <= 0) {
            post(() -> callback.onInitFail(ERR_BAD_PARAMS, "width and height must be positive"));
        } else {
            width = (Integer) w;
            height = (Integer) h;
            Object line = params.get("backupServer");
            if (line instanceof String && Arrays.asList(LINES).contains(line)) backupServer = (String) line;
            inited = true;
            post(() -> callback.onInitSuccess());
        }
    }

    public void startPhone(String serverToken) {
        if (callback == null) return;
        if (!inited) {
            post(() -> callback.onConnectFail(ERR_NOT_INITED, "initPhone has not succeeded"));
        } else if (serverToken == null || serverToken.isEmpty()) {
            post(() -> callback.onConnectFail(ERR_NO_TOKEN, "serverToken is empty"));
        } else {
            connected = true;
            int w = width;
            int h = height;
            post(() -> callback.onConnectSuccess());
            post(() -> callback.onRenderedFirstFrame(w, h));
            reportLines();
        }
    }

    public void stopPhone() {
        if (!inited) return;
        inited = false;
        connected = false;
        BgsSdkCallback stopped = callback;
        post(stopped::onStopped);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setStreamConfig(int width, int height, int bitrate, int fps) {
    }

    public void switchBackupServer(String backupServer) {
        if (!connected || !Arrays.asList(LINES).contains(backupServer)) return;
        this.backupServer = backupServer;
        reportLines();
    }

    /** The lines as JSON, e.g. {"default":0,"cuLine":1,...}: 1 marks the line in use. */
    private void reportLines() {
        StringBuilder json = new StringBuilder("{");
        for (String line : LINES) {
            if (json.length() > 1) json.append(',');
            json.append('"').append(line).append("\":").append(line.equals(backupServer) ? 1 : 0);
        }
        String lines = json.append('}').toString();
        BgsSdkCallback callback = this.callback;
        post(() -> callback.onBackupServer(lines));
    }

    public void audioPauseOrResume(boolean play) {
    }

    public void openCamera() {
    }

    public void openMic() {
    }

    public void sendKeyEvent(int action, int keyCode) {
    }

    /** Returns 0 when the data goes to a connected session, -1 when there is none. */
    public int sendSensorData(int sensorType, float[] data) {
        return connected ? 0 : -1;
    }

    public void copyToRemote(byte[] data, boolean paste) {
    }

    public void setRemoteKeyboardActive(boolean active) {
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
