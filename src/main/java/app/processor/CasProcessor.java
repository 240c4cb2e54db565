/*
 * Connects the app service to the JNI layer. init registers a callback that forwards bitrate and
 * command events to the CasStateListener. startReceiving builds a PacketDispatcher, registers
 * listeners for channels 9, 2, 4, 20 and 14, and starts the receiving threads; stopReceiving tears
 * them down again. setConnectorInfo pushes connection settings into the JNI configuration,
 * including a SHA-256 verify value and an AES-GCM encrypted JSON value. start2 hands the JNI layer
 * the surface set earlier by setSurface.
 */
package app.processor;

import app.crypto.CryptoUtils;
import app.service.CasService.CasStateListener;

import android.os.RemoteException;
import android.view.Surface;

import app.audio.AudioPlayer;
import app.dispatch.PacketDispatcher;
import app.dispatch.PacketListener;
import app.dispatch.PacketReceiver;
import app.util.ConnectInfo;
import app.util.Logger;

import com.huawei.cloudphone.api.CloudAppDataListener;
import com.huawei.cloudphone.jniwrapper.JNIWrapper;
import com.huawei.cloudphone.service.CasInteractiveStateCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CasProcessor {
    private static final String TAG = "CasProcessor";
    /**
     * Created by startReceiving and set back to null by stopReceiving, so null means receiving is
     * not running.
     */
    public PacketDispatcher dispatcher = null;
    public app.audio.AudioPlayer audioPlayer = null;
    public ChannelDataListener channelHandler = null;
    public RotationListener rotationHandler;

    public VirtualDevListener virtualDevHandler;

    public ImeMsgListener imeHandler;

    public Surface surface = null;

    private static final String USER_ID = "user_id";
    private static final String SESSION_ID = "session_id";
    private static final String BACKGROUNDTIMEOUT = "backgroundTimeout";
    private static final String AVAILABLE_PLAYTIME = "available_playtime";
    private static final String PORT = "port";
    private static final String TICKET = "ticket";
    private static final String AES_IV = "aes_iv";
    private static final String AUTH_TS = "auth_ts";
    private static final String SDK_VERSION = "sdk_version";
    private static final String PROTOCOL_VERSION = "protocol_version";
    private static final String VERIFY_DATA = "verify_data";
    private static final String REGION_ID = "region_id";
    private static final String CLIENT_MODE = "client_mode";
    private static final String SERVER_TOKEN = "server_token";
    private static final String ENCRYPTED_DATA = "encrypted_data";
    private static final String TOUCH_TIMEOUT = "touch_timeout";

    /**
     * Target of every forwarded event; each forwarding path checks it for null and logs a
     * RemoteException instead of throwing.
     */
    public CasStateListener listener = null;

    // prepare jni module
    public void init() {
        Logger.logInfo(TAG, "init....");
        // register callback to jni.
        CasInteractiveStateCallback jniCallback = new CasInteractiveStateCallback() {
            @Override
            public void onBitrateCallback(int bitrateKbps) {
                Logger.logInfo(TAG,
                        "Recieve bitrate call back from jni, m_trans send bitrate is: " + bitrateKbps);
                if (listener != null) {
                    try {
                        listener.onBitrateChanged(bitrateKbps);
                    } catch (RemoteException e) {
                        Logger.logError(TAG, "onBitrateCallback::failed to notify cas state.");
                    }
                }
            }

            @Override
            public void onCmdReceive(int cmd, String dataInfo) {
                if (listener != null) {
                    try {
                        listener.onCmdReceived(cmd, dataInfo);
                    } catch (RemoteException e) {
                        Logger.logError(TAG, "onCmdReceive::failed to notify cas state.");
                    }
                }
            }
        };
        JNIWrapper.registerCasJNICallback(jniCallback);
    }

    // start receiving from jni to cloudphone

    public boolean startReceiving() {
        Logger.logInfo(TAG, "startJniRecv... ");
        // Each call builds a fresh dispatcher and fresh listener objects and starts new threads;
        // stopping an earlier set is left to stopReceiving.
        dispatcher = new PacketDispatcher();
        audioPlayer = new app.audio.AudioPlayer();
        rotationHandler = new RotationListener();
        channelHandler = new ChannelDataListener();
        virtualDevHandler = new VirtualDevListener();
        imeHandler = new ImeMsgListener();
        // Keys used here: 9 rotation, 2 audio, 4 app data, 20 virtual device, 14 input method;
        // stopReceiving unregisters the same five.
        dispatcher.register((byte) 9, rotationHandler);
        dispatcher.register((byte) 2, audioPlayer);
        dispatcher.register((byte) 4, channelHandler);
        dispatcher.register((byte) 20, virtualDevHandler);
        dispatcher.register((byte) 14, imeHandler);
        // channels 2 and 11 get their own receiving threads, the rest share one
        PacketListener audioListener = PacketDispatcher.listeners.get((byte) 2);
        if (audioListener != null) {
            new Thread(dispatcher.new ChannelReceiver((byte) 2, audioListener)).start();
        }
        PacketListener auxListener = PacketDispatcher.listeners.get((byte) 11);
        if (auxListener != null) {
            new Thread(dispatcher.new ChannelReceiver((byte) 11, auxListener)).start();
        }
        // The shared thread that polls every other key in the map.
        new Thread(new PacketReceiver(dispatcher)).start();
        return true;
    }

    public class RotationListener implements PacketListener {

        @Override
        public void onPacket(byte[] packet) {
            // The first byte, read unsigned (0 to 255), is the only value passed on, so the packet
            // must hold at least one byte.
            int flags = packet[0] & 0xFF;
            Logger.logInfo(TAG, "rotation change " + flags);
            if (listener != null) {
                try {
                    listener.onRotationDirectionChange(flags);
                } catch (RemoteException e) {
                    Logger.logError(TAG, "call onRotationDirectionChange failed.");
                }
            }
        }
    }

    public class VirtualDevListener implements PacketListener {

        @Override
        public void onPacket(byte[] packet) {
            if (listener != null) {
                try {
                    listener.onVirtualDevDataRecv(packet);
                } catch (RemoteException e) {
                    Logger.logError(TAG, "call onVirtualDevDataRecv failed." + e.getMessage());
                }
            }
        }
    }

    public class ImeMsgListener implements PacketListener {

        @Override
        public void onPacket(byte[] packet) {
            if (listener != null) {
                try {
                    listener.onImeMsgRecv(packet);
                } catch (RemoteException e) {
                    Logger.logError(TAG, "call onImeMsgRecv failed.");
                }
            }
        }
    }

    public class ChannelDataListener implements PacketListener {

        @Override
        public void onPacket(byte[] packet) {
            if (listener != null) {
                try {
                    // App data goes to the CloudAppDataListener of the listener's owner and is
                    // dropped when none is set.
                    CloudAppDataListener callback = listener.owner.cloudAppDataListener;
                    if (callback != null) {
                        callback.onRecvCloudAppData(packet);
                    }
                } catch (RemoteException e) {
                    Logger.logError(TAG, "call onChannelDataRecv failed." + e.getMessage());
                }
            }
        }
    }

    // stop receiving
    public void stopReceiving() {
        Logger.logInfo(TAG, "stopJniRecv... ");
        if (dispatcher != null) {
            dispatcher.unregister((byte) 2);
            dispatcher.unregister((byte) 9);
            dispatcher.unregister((byte) 4);
            dispatcher.unregister((byte) 20);
            dispatcher.unregister((byte) 14);
            // The PacketReceiver loop reads this flag and sets finished once it exits.
            dispatcher.stopRequested = true;
            // wait until the shared receiving thread has finished
            while (!dispatcher.finished) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    Logger.logInfo("CasRecvPktDispatcher", "sleep interrupted");
                }
            }
            dispatcher = null;
            // audioPlayer is non-null here because startReceiving creates it together with
            // dispatcher.
            audioPlayer.destroy();
            audioPlayer = null;
        }
    }

    // set cas connector info
    public void setConnectorInfo(ConnectInfo cloudConnectInfo) {
        // Starts empty, so the empty string is configured if building the encrypted data throws.
        String encryptedData = "";
        Logger.logInfo(TAG, "setCasConnectorInfo...");
        // Each value goes into the JNI configuration under its key; the verify and encrypted
        // values are derived from the same ConnectInfo.
        JNIWrapper.setJniConf("ip", cloudConnectInfo.ip);
        JNIWrapper.setJniConf(PORT, cloudConnectInfo.port);
        JNIWrapper.setJniConf(TICKET, cloudConnectInfo.ticket);
        JNIWrapper.setJniConf(SESSION_ID, cloudConnectInfo.sessionId);
        JNIWrapper.setJniConf(AES_IV, cloudConnectInfo.aesIv);
        JNIWrapper.setJniConf(AUTH_TS, cloudConnectInfo.authTs);
        JNIWrapper.setJniConf(SDK_VERSION, cloudConnectInfo.sdkVersion);
        JNIWrapper.setJniConf(BACKGROUNDTIMEOUT, cloudConnectInfo.backgroundTimeout);
        JNIWrapper.setJniConf(PROTOCOL_VERSION, cloudConnectInfo.protocolVersion);
        JNIWrapper.setJniConf(VERIFY_DATA, buildVerifyDataInfo(cloudConnectInfo));
        JNIWrapper.setJniConf(REGION_ID, cloudConnectInfo.regionId);
        JNIWrapper.setJniConf(CLIENT_MODE, cloudConnectInfo.clientMode);
        JNIWrapper.setJniConf(SERVER_TOKEN, cloudConnectInfo.serverToken);
        try {
            encryptedData = buildEncryptedDataInfo(cloudConnectInfo);
        } catch (JSONException e) {
            Logger.logError(TAG, "failed to build encrypted data info.");
        }
        JNIWrapper.setJniConf(ENCRYPTED_DATA, encryptedData);
    }

    // get current jni status
    public int getState() {
        Logger.logInfo(TAG, "getState....");
        return JNIWrapper.getJniStatus();
    }

    public void registerListener(CasStateListener l) {
        Logger.logInfo(TAG, "registerListener....");
        // Replaces any earlier listener; passing null stops all event forwarding.
        listener = l;
    }

    public void sendData(byte channelId, byte[] data) {
        // data must be non-null; its full length is sent on the given channel.
        JNIWrapper.sendData(channelId, data, data.length);
    }

    // send key event to jni platform

    public boolean sendKeyEvent(int keycode, int action) {
        Logger.logInfo(TAG, "sendKeyEvent, keycode:" + keycode + "action:" + action);
        return JNIWrapper.sendKeyEvent(keycode, action);
    }

    public void setSurface(Surface s) {
        Logger.logInfo(TAG, "setSurface....");
        // Only stored here; start2 passes this surface to the JNI layer, so set it before
        // starting.
        surface = s;
    }

    public void setVolume(float volume) {
        // Has no effect while no player exists, that is, before startReceiving or after
        // stopReceiving.
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume);
        }
    }

    public boolean start2(boolean backgroundQos) {
        Logger.logInfo(TAG, "start....");
        // Uses the surface field as it is at call time, which is null unless setSurface has run.
        return JNIWrapper.start(surface, backgroundQos);
    }

    public void stop(boolean backgroundQos) {
        Logger.logInfo(TAG, "stop....");
        JNIWrapper.stop(backgroundQos);
    }

    public final String buildEncryptedDataInfo(ConnectInfo connectInfo) throws JSONException {
        // The JSON holds seven connection fields; the ticket, server token and region are not part
        // of it.
        JSONObject jb = new JSONObject();
        jb.put("ip", connectInfo.ip);
        jb.put(PORT, connectInfo.port);
        jb.put(SESSION_ID, connectInfo.sessionId);
        jb.put(BACKGROUNDTIMEOUT, connectInfo.backgroundTimeout);
        jb.put(AVAILABLE_PLAYTIME, connectInfo.availablePlaytime);
        jb.put(USER_ID, connectInfo.userId);
        jb.put(TOUCH_TIMEOUT, connectInfo.touchTimeout);
        String data = jb.toString();
        String aesKey = connectInfo.aesKey;
        String aesIv = connectInfo.aesIv;
        String result = "";
        // encrypt with AES-GCM, only when both key and iv are given
        if (aesKey != null && aesKey.length() != 0 && aesIv != null && aesIv.length() != 0) {
            byte[] keyBytes = CryptoUtils.decodeHex(aesKey);
            // The key must decode to exactly 16 bytes (AES-128); any other length only logs a
            // warning and leaves the result empty.
            if (keyBytes.length != 16) {
                Logger.logWarn("CasAESUtils", "encryptWithAESGCM aes key length illegal.");
            } else {
                byte[] ivBytes = CryptoUtils.decodeHex(aesIv);
                try {
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
                    // In GCM mode doFinal returns the ciphertext with the authentication tag
                    // appended, and both are hex-encoded together.
                    result = CryptoUtils.encodeHex(cipher.doFinal(data.getBytes("UTF-8")));
                } catch (Exception e) {
                    // Any cipher failure is logged and leaves the result as the empty string.
                    Logger.logError("CasAESUtils", "AESBaseEncrypt Exception", e);
                }
            }
        }
        return result;
    }

    private String buildVerifyDataInfo(ConnectInfo connectInfo) {
        String result = "";
        // The six fields are appended with no separator; for example, ip "a" and port "1" start
        // the string as "a1".
        StringBuffer buffer = new StringBuffer();
        buffer.append(connectInfo.ip);
        buffer.append(connectInfo.port);
        buffer.append(connectInfo.sessionId);
        buffer.append(connectInfo.backgroundTimeout);
        buffer.append(connectInfo.availablePlaytime);
        buffer.append(connectInfo.userId);
        try {
            // The SHA-256 digest of the UTF-8 bytes is hex-encoded; on either exception the empty
            // string is returned.
            MessageDigest digest = MessageDigest.getInstance("sha-256");
            digest.update(buffer.toString().getBytes("utf-8"));
            byte[] temp = digest.digest();
            result = CryptoUtils.encodeHex(temp);
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG, "failed to build verify data info.");
        } catch (UnsupportedEncodingException e) {
            Logger.logError(TAG, "failed to build verify data info.");
        }
        return result;
    }
}
