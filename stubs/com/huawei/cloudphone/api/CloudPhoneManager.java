// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * The client, one per process. The stand-in reports the session states from the calls it gets, on the main
 * thread: {@link #startCloudPhone} reports {@link #STATE_START_SUCCESS} when the connection parameters (ip,
 * port, session_id, ticket) are all given and {@link #STATE_CONNECT_FAILED} when one is missing, and
 * {@link #resume} of a started session reports {@link #STATE_START_SUCCESS} again. No stream runs, so no frames,
 * rotations, clipboard text, app data or permission requests come from the cloud phone, the round-trip time is
 * 0, and the keys, volume, mute, clipboard and permission results that are sent change nothing.
 */
public class CloudPhoneManager implements ICloudPhone {
    public static final int STATE_CONNECT_FAILED = 771;
    public static final int STATE_START_SUCCESS = 6144;
    private static final String[] CONNECTION_PARAMS = {"ip", "port", "session_id", "ticket"};
    private static CloudPhoneManager instance;

    private CloudPhoneStateListener stateListener;
    private boolean inited;
    private boolean started;

    public static synchronized CloudPhoneManager createCloudPhoneInstance() {
        if (instance == null) instance = new CloudPhoneManager();
        return instance;
    }

    @Override
    public void init(Activity activity, CloudPhoneParas.DevType devType) {
        if (activity == null) throw new IllegalArgumentException("activity is null");
        inited = true;
    }

    @Override
    public void deinit() {
        inited = false;
        started = false;
        stateListener = null;
    }

    @Override
    public void setDisplayMode(CloudPhoneParas.DisplayMode displayMode) {
    }

    @Override
    public void setMediaConfig(HashMap<String, String> mediaConfig) {
    }

    @Override
    public void startCloudPhone(Activity activity, ViewGroup view, HashMap<String, String> params) {
        if (!inited) throw new IllegalStateException("init has not been called");
        for (String key : CONNECTION_PARAMS) {
            if (TextUtils.isEmpty(params.get(key))) {
                notifyState(STATE_CONNECT_FAILED, "connect failed: " + key + " is empty");
                return;
            }
        }
        started = true;
        notifyState(STATE_START_SUCCESS, "start success");
    }

    @Override
    public void exitCloudPhone() {
        started = false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        if (started) notifyState(STATE_START_SUCCESS, "start success");
    }

    @Override
    public void registerCloudPhoneStateListener(CloudPhoneStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void registerOnOrientationChangeListener(CloudPhoneOrientationChangeListener listener) {
    }

    @Override
    public void registerCloudAppDataListener(CloudAppDataListener listener) {
    }

    @Override
    public void registerPermissionRequestListener(CloudPhonePermissionRequestListener listener) {
    }

    @Override
    public void registerClipboardListener(CloudPhoneClipboardListener listener) {
    }

    @Override
    public void sendClipboardData(byte[] data) {
    }

    @Override
    public void sendPermissionResult(int requestCode, int result) {
    }

    @Override
    public int getRtt() {
        return 0;
    }

    @Override
    public void enableMute() {
    }

    @Override
    public void disableMute() {
    }

    @Override
    public void setVolume(int step) {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void goHome() {
    }

    @Override
    public void menu() {
    }

    /** Data for a virtual device (camera, microphone, sensors) of the cloud phone, by device type. */
    public void sendVirtualDeviceData(byte type, byte[] data) {
    }

    private void notifyState(int code, String msg) {
        CloudPhoneStateListener listener = stateListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onNotify(code, msg));
    }
}
