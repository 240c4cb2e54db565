// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.jniwrapper;

import android.view.Surface;

import com.huawei.cloudphone.service.CasInteractiveStateCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The native client's Java face. The native transport to the cloud phone is not rebuilt: the stand-in keeps
 * the configuration and the started state; nothing is sent anywhere and nothing arrives ({@link #recvData}
 * returns 0, "no packet").
 */
public class JNIWrapper {
    /** {@link #getJniStatus} values. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_STARTED = 1;

    private static final Map<String, String> config = new HashMap<>();
    private static boolean started;

    /** The native side would report bitrates and commands here; without a transport it reports none. */
    public static void registerCasJNICallback(CasInteractiveStateCallback casCallback) {
    }

    public static synchronized void setJniConf(String key, String value) {
        config.put(key, value);
    }

    public static synchronized int getJniStatus() {
        return started ? STATUS_STARTED : STATUS_IDLE;
    }

    /** Starts the session when the connection is configured (ip and port); returns whether it runs. */
    public static synchronized boolean start(Surface surface, boolean backgroundQos) {
        started = config.get("ip") != null && config.get("port") != null;
        return started;
    }

    public static synchronized void stop(boolean backgroundQos) {
        started = false;
    }

    /** Returns the number of bytes taken for sending: all of them while started, else 0. */
    public static synchronized int sendData(byte channelId, byte[] data, int length) {
        return started ? length : 0;
    }

    /** Returns the size of the packet copied into {@code buffer}: 0, since no packet arrives. */
    public static int recvData(byte channelId, byte[] buffer, int bufferSize) {
        return 0;
    }

    /** Returns whether the key event was taken: true while started. */
    public static synchronized boolean sendKeyEvent(int keyCode, int action) {
        return started;
    }
}
