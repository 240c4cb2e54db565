/*
 * Defines the session surface that callers use: abstract write methods that a concrete driver
 * implements, plus send, set and request methods that forward to them. The base class keeps two
 * pieces of state. A ready flag is driven by the events passed through the listener wrapper, by
 * connect and by close. The last requested play type is remembered so a key-frame request can
 * resend it. connectWithRoutes turns a JSON route list into the ordered backup map that
 * connectWithBackups receives.
 */
package com.garritor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network driver of a play session. The data source calls the send/request methods; a driver
 * (StreamSessionDriver) implements the write methods that put them on the wire.
 */
public abstract class BaseDriver {
    /**
     * True from a successful authentication until the connection is lost or closed.
     */
    private volatile boolean ready = false;
    /**
     * Last audio/video play type asked for (bit 2 video, bit 1 audio).
     */
    private int playType = 3;

    public abstract int connect(String url, String token, String sessionId, String deviceId, String authKey,
                                int version, int os, int flag);

    public abstract int connectWithBackups(String url, Map<String, String> backups, int timeoutMs, String token, String sessionId,
                                           String deviceId, String authKey, int version, int os, int flag);

    public abstract int writeVideoSize(int width, int height, int videoQuality, int bitrate, int fps);

    public abstract boolean isInputEnabled();

    public abstract int setInputEnabled(boolean enable);

    public abstract int writeKey(int keyValue, boolean isDown);

    public abstract int writeTouch(int action, int pos, int[] x, int[] y);

    public abstract int writeCandidate(String candiate, String mid, int mlineIndex, int completed);

    public abstract int writeOffer(String payLoad);

    public abstract int writeAnswer(String payLoad);

    public abstract int writeMsgTrans(String msgId, String msg);

    public abstract int writeAvPlayType(int type);

    public abstract int writeClipboard(String payLoad);

    public abstract int writeString(String payLoad);

    public abstract int writeLocation(float lon, float lat, float alt, float floor, float hACC, float vACC, float speed, float course);

    public abstract int writeSensor(int type, float x, float y, float z);

    public abstract void writeDelay(long time);

    public abstract int writeMicHead(int type, int sampleRate, int channels);

    public abstract int writeMicData(byte[] payLoad);

    public abstract int writeCameraHead(int type, int width, int height, byte[] payLoad);

    public abstract int writeCameraData(byte[] payLoad);

    public abstract void setListener(PacketSender eventListener);

    public abstract int setPlayParams(int codec, int width, int height, int rate, int maxbps, int dpi, String package_name, String verName);

    public abstract int setSessionId(String id);

    public abstract void pause();

    public abstract void resume();

    public abstract int restart();

    public abstract int start();

    public abstract void stop2();

    public abstract void writeFlag(int token, int session);

    public abstract void writeStatus(int state);

    public abstract void sendPing();

    /**
     * Hands the listener to the driver and follows its events: authenticated (sendIntPair) makes
     * the driver ready, a disconnect code (sendInt) makes it not ready.
     */
    public void setSocketListener(final PacketSender listener) {
        // Each event is forwarded unchanged. For the two state events, ready is updated before
        // forwarding, so a listener that calls isReady inside its handler already sees the new
        // value.
        setListener(new PacketSender() {
            @Override
            public void sendInt(int val) {
                ready = false;
                listener.sendInt(val);
            }

            @Override
            public void sendIntPair(int val1, int val2) {
                ready = true;
                listener.sendIntPair(val1, val2);
            }

            @Override
            public void sendCommand(int type, FlatBufferTable value) {
                listener.sendCommand(type, value);
            }

            @Override
            public void sendIntString(int val1, String val2) {
                listener.sendIntString(val1, val2);
            }

            @Override
            public void sendBytes(int cmdType, byte[] val) {
                listener.sendBytes(cmdType, val);
            }

            @Override
            public void sendString(String text) {
                listener.sendString(text);
            }

            @Override
            public void sendFlag(boolean flag) {
                listener.sendFlag(flag);
            }
        });
    }

    /**
     * Connects again to the last address.
     */
    public int connect() {
        // isReady stays false until the driver reports authentication again through sendIntPair.
        ready = false;
        return restart();
    }

    /**
     * routes is the JSON array made by SubStreamConfig.buildRouteConfig: objects with "ispCode"
     * and "url". They become the backup lines tried, in order, after the main url.
     */
    public int connectWithRoutes(String url, String routes, int interval, String token, String sessionId, String deviceId,
                                 String authKey, int version, int os, int flag) {
        // A LinkedHashMap keeps the array order. A repeated ispCode replaces the earlier url but
        // keeps the earlier position in that order.
        Map<String, String> backups = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(routes);
            for (int i = 0; i < array.length(); i++) {
                JSONObject route = array.getJSONObject(i);
                backups.put(route.getString("ispCode"), route.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The interval argument is passed on as the backup timeout in milliseconds.
        return connectWithBackups(url, backups, interval, token, sessionId, deviceId, authKey, version, os, flag);
    }

    public void close() {
        // The flag is cleared before stop2, so isReady is already false while the driver shuts
        // down.
        ready = false;
        stop2();
    }

    public boolean isReady() {
        return ready;
    }

    public void updateTime(long time) {
        // This is a direct pass-through to writeDelay.
        writeDelay(time);
    }

    public int setAudioEnabled(boolean enable) {
        // Only bit 1 is toggled. From the initial 3, disabling gives 3 & ~1 = 2 (video only), and
        // enabling from 2 gives 2 | 1 = 3.
        return requestTransport(enable ? (playType | 1) : (playType & ~1));
    }

    public int requestTransport(int type) {
        // The type is stored before the write and even when the write reports failure, so
        // requestIframe repeats the type requested last, not the type last delivered.
        playType = type;
        return writeAvPlayType(type);
    }

    /**
     * Asks the server to play again the streams last asked for, which starts with a key frame.
     */
    public int requestIframe() {
        // playType is left unchanged; the same type is simply written again.
        return writeAvPlayType(playType);
    }

    /**
     * This method and the send/set methods after it forward to one abstract write each and return
     * the driver's result unchanged.
     */
    public int sendAudioHead(int type, int sampleRate, int channels) {
        return writeMicHead(type, sampleRate, channels);
    }

    public int sendAudioData(byte[] data) {
        return writeMicData(data);
    }

    public int sendVideoHead(int type, int width, int height, byte[] data) {
        return writeCameraHead(type, width, height, data);
    }

    public int sendVideoData(byte[] data) {
        return writeCameraData(data);
    }

    public int sendCandidate(String candidate, String mid, int mLineIndex, int completed) {
        return writeCandidate(candidate, mid, mLineIndex, completed);
    }

    public int sendOffer(String payLoad) {
        return writeOffer(payLoad);
    }

    public int sendSdp(String sdp) {
        // An SDP sent from this side goes out as an answer; offers use sendOffer.
        return writeAnswer(sdp);
    }

    public void setInputChange(int mode) {
        // The input mode is written as a status value.
        writeStatus(mode);
    }

    public int sendLocation(float lon, float lat, float alt, float floor, float hACC, float vACC, float speed, float course) {
        return writeLocation(lon, lat, alt, floor, hACC, vACC, speed, course);
    }

    public int sendKey(int keyCode, boolean isDown) {
        return writeKey(keyCode, isDown);
    }

    public int sendSensor(int type, float x, float y, float z) {
        return writeSensor(type, x, y, z);
    }

    public int sendString(String text) {
        return writeString(text);
    }

    public int sendCopy(String text) {
        return writeClipboard(text);
    }

    public int sendTransparent(String service, String msg) {
        return writeMsgTrans(service, msg);
    }

    public int sendTouch(int action, int count, int[] x, int[] y) {
        // The point count is passed in the write method's pos parameter.
        return writeTouch(action, count, x, y);
    }

    public int setVideoLevel(int width, int height, int videoQuality, int bitrate, int fps) {
        return writeVideoSize(width, height, videoQuality, bitrate, fps);
    }

    public void setRotation(int rotation, int displayRotation) {
        // The rotation goes in writeFlag's token slot and the display rotation in its session
        // slot.
        writeFlag(rotation, displayRotation);
    }
}
