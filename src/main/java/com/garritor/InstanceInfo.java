/*
 * Static, process-wide record of the current play: identity and connect target, SDK versions and
 * report hosts, timing, error codes, reconnect count, decode and stream figures, and per-node
 * network state lists. Callers push values through setters as the play goes on and read them back
 * when building logs and reports. reset clears only the per-play fields between plays. Nothing is
 * instance state, so every caller reads and overwrites the same values.
 */
package com.garritor;

import com.smart.base.PlayInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the current play session for logs and reports: what was played, where, with which
 * settings, and how it went.
 */
public class InstanceInfo {
    /**
     * Set once when the class is initialised and never changed, so reset leaves it alone. It marks
     * when this class loaded, not when a play started.
     */
    private static final long initTime = System.currentTimeMillis();

    private static int appId;
    private static String appPackage;
    /**
     * Stays CLOUD_PHONE until setSdkType is called. setSdkType(null) makes getSdkType return null.
     */
    private static SdkType.BusinessType businessType = SdkType.BusinessType.CLOUD_PHONE;
    private static String clientTicket;
    private static String instanceNo;
    private static String sessionId;
    private static String userId;
    private static String token;
    private static String controlIp;
    private static int port;
    private static String appKey;
    private static int connectType;
    private static String playUrl;
    private static String protocolType;
    private static String requestUrl;
    private static String responseBody;
    private static String statHost;
    private static String logUploadHost;
    private static String openApiHost;
    private static int collectMode;
    private static int logLevel;
    private static String sdkVersion;
    private static String sdkVersionName;
    private static int sdkVersionCode;
    private static String sdkPlatform;
    /**
     * These are boxed Longs so that null can mean "not reached yet". reset returns all three to
     * null, and the getters return null rather than 0.
     */
    private static Long startPlayTime;
    private static Long endPlayTime;
    private static Long firstFrameTime;
    /**
     * -1 means no error has been recorded. reset restores -1 for both codes, while serverErrorCode
     * and disconnectCode go back to 0.
     */
    private static int lastErrorCode = -1;
    private static int pauseErrCode = -1;
    private static int serverErrorCode;
    private static int disconnectCode;
    private static String lastErrorMessage;
    private static int reconnectTimes;
    private static long reconnectStartTime;
    private static int frameCount;
    private static int dropFrameCount;
    private static long decodeTime;
    private static long renderTime;
    private static long delayTime;
    private static int netState;
    private static int bitrate;
    private static int fps;
    private static int videoQuality;
    private static int videoWidth;
    private static int videoHeight;
    private static String resolution;
    private static PlayInfo2.StreamProfile[] videoLevels;
    private static String decoderInfo;
    private static String decoderName;
    private static String message;
    /**
     * reset and the list setters replace these lists rather than clearing them, so a list already
     * returned by a getter keeps its old entries.
     */
    private static List<UdpNodeInfo> udpNetState = new ArrayList<>();
    private static List<WebSocketNodeInfo> wsNetState = new ArrayList<>();

    /**
     * Clears what belongs to one play; the SDK's own settings (versions, hosts) are kept.
     */
    public static synchronized void reset() {
        // Besides the SDK settings, reset also leaves clientTicket, instanceNo, userId, appKey,
        // connectType, requestUrl, responseBody, message and the stream figures (netState,
        // bitrate, fps, quality, width, height, resolution, levels). These carry over into the
        // next play until set again. Only this method and the other compound updates lock the
        // class; single-field setters and getters do not.
        sessionId = null;
        token = null;
        controlIp = null;
        port = 0;
        playUrl = null;
        protocolType = null;
        startPlayTime = null;
        endPlayTime = null;
        firstFrameTime = null;
        lastErrorCode = -1;
        pauseErrCode = -1;
        serverErrorCode = 0;
        disconnectCode = 0;
        lastErrorMessage = null;
        reconnectTimes = 0;
        reconnectStartTime = 0;
        frameCount = 0;
        dropFrameCount = 0;
        decodeTime = 0;
        renderTime = 0;
        delayTime = 0;
        decoderInfo = null;
        decoderName = null;
        udpNetState = new ArrayList<>();
        wsNetState = new ArrayList<>();
    }

    public static long getInitTime() {
        return initTime;
    }

    /**
     * The id goes into appId and is read back through getAppId.
     */
    public static void setPid(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppPackage() {
        return appPackage;
    }

    public static void setSdkType(SdkType.BusinessType type) {
        businessType = type;
    }

    public static SdkType.BusinessType getBusinessType() {
        return businessType;
    }

    /**
     * Returns the enum constant's name, for example CLOUD_PHONE by default.
     */
    public static String getSdkType() {
        return businessType != null ? businessType.name() : null;
    }

    public static void setClientTicket(String ticket) {
        clientTicket = ticket;
    }

    public static String getClientTicket() {
        return clientTicket;
    }

    public static void setInstanceNo(String no) {
        instanceNo = no;
    }

    public static String getInstanceNo() {
        return instanceNo;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Where the stream connection goes and who for.
     */
    public static synchronized void setConnectInfo(String user, String connectToken, String host, int hostPort, String key, int type) {
        // The only place userId, appKey and connectType are set. Locking the class makes all six
        // fields change together with respect to reset and the other synchronized methods.
        userId = user;
        token = connectToken;
        controlIp = host;
        port = hostPort;
        appKey = key;
        connectType = type;
    }

    public static String getControlIp() {
        return controlIp;
    }

    public static int getPort() {
        return port;
    }

    public static void setPlayUrl(String url) {
        playUrl = url;
    }

    public static void setProtocolInfo(String protocol) {
        protocolType = protocol;
    }

    public static String getProtocolType() {
        return protocolType;
    }

    /**
     * Only stores the URL for getRequestUrl; this method writes nothing to a log.
     */
    public static void logConnectUrl(String url) {
        requestUrl = url;
    }

    public static String getRequestUrl() {
        return requestUrl;
    }

    public static void logResult(String result) {
        responseBody = result;
    }

    public static String getResponseBody() {
        return responseBody;
    }

    public static void setStatHost(String host) {
        statHost = host;
    }

    public static String getStatHost() {
        return statHost;
    }

    /**
     * Also overwrites statHost. A different statistics host must therefore be set with setStatHost
     * after this call, or it is lost.
     */
    public static void setLogUploadHost(String host) {
        logUploadHost = host;
        statHost = host;
    }

    public static void setOpenApiHost(String host) {
        openApiHost = host;
    }

    public static void setCollectMode(int mode) {
        collectMode = mode;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static void setSdkVersionName(String versionName) {
        sdkVersionName = versionName;
    }

    /**
     * The version name wins when it is set; sdkVersion is returned only while sdkVersionName is
     * null.
     */
    public static String getSdkVersion1() {
        return sdkVersionName != null ? sdkVersionName : sdkVersion;
    }

    public static void setSdkVersionCode(int versionCode) {
        sdkVersionCode = versionCode;
    }

    /**
     * Returns the numeric code stored by setSdkVersionCode, which is 0 until that is called.
     */
    public static int getSdkVersion2() {
        return sdkVersionCode;
    }

    public static void setSdkPlatform(String platform) {
        sdkPlatform = platform;
    }

    /**
     * The primitive is boxed on storing, so the value is non-null from here until reset.
     */
    public static void setPlayStartTime(long time) {
        startPlayTime = time;
    }

    public static Long getStartPlayTime() {
        return startPlayTime;
    }

    public static void setPlayStopTime(long time) {
        endPlayTime = time;
    }

    public static Long getEndPlayTime() {
        return endPlayTime;
    }

    public static void setFirstFrameTime(long time) {
        firstFrameTime = time;
    }

    public static Long getFirstFrameTime() {
        return firstFrameTime;
    }

    /**
     * Changes only the code and leaves lastErrorMessage as it was. recordError sets the code and
     * message together under the class lock.
     */
    public static void setLastErrorCode(int code) {
        lastErrorCode = code;
    }

    public static int getErrorCode() {
        return lastErrorCode;
    }

    public static int getPauseErrCode() {
        return pauseErrCode;
    }

    public static void setServerErrorCode(int code) {
        serverErrorCode = code;
    }

    public static void setDisconnectCode(int code) {
        disconnectCode = code;
    }

    public static synchronized void recordError(int code, String msg) {
        lastErrorCode = code;
        lastErrorMessage = msg;
    }

    public static void reportMessage(String msg) {
        message = msg;
    }

    /**
     * Called when a reconnect starts: counts it and notes the time.
     */
    public static synchronized void setReconnectTime(long time) {
        // The counter only grows here and goes back to 0 on reset. For example, two reconnects in
        // one play give getReconnectTimes() == 2, with the later start time kept.
        reconnectTimes++;
        reconnectStartTime = time;
    }

    public static int getReconnectTimes() {
        return reconnectTimes;
    }

    public static long getReconnectStartTime() {
        return reconnectStartTime;
    }

    /**
     * Overwrites the stored count; nothing in this class adds to it.
     */
    public static void setFrameCount(int count) {
        frameCount = count;
    }

    public static int getFrameCount() {
        return frameCount;
    }

    public static void setDropFrameCount(int count) {
        dropFrameCount = count;
    }

    public static void setDecodeTime(long time) {
        decodeTime = time;
    }

    public static void setRenderTime(long time) {
        renderTime = time;
    }

    public static void setDelayTime(long time) {
        delayTime = time;
    }

    public static void setNetState(int state) {
        netState = state;
    }

    public static void setBitrate(int value) {
        bitrate = value;
    }

    public static void setFps(int value) {
        fps = value;
    }

    public static void setVideoQuality(int value) {
        videoQuality = value;
    }

    public static void setVideoWidth(int value) {
        videoWidth = value;
    }

    public static void setVideoHeight(int value) {
        videoHeight = value;
    }

    public static void setResolution(String value) {
        resolution = value;
    }

    public static void setVideoLevels(PlayInfo2.StreamProfile[] levels) {
        videoLevels = levels;
    }

    public static void setDecoderInfo(String info) {
        decoderInfo = info;
    }

    public static void setDecoderName(String name) {
        decoderName = name;
    }

    /**
     * The decoder in use.
     */
    public static String getOmxMode() {
        // Returns decoderName, not decoderInfo; reset clears both to null.
        return decoderName;
    }

    /**
     * The device and OS the SDK runs on, as JSON.
     */
    public static String getDeviceInfo() {
        // Pushes the current GlobalParams JSON into the shared AndroidOsInfo before serialising
        // it, so each call reflects the parameters put so far.
        AndroidOsInfo.getInstance().setSdkConfig(GlobalParams.toJson());
        return AndroidOsInfo.getInstance().toJsonStr();
    }

    public static void setUdpNetStateList(List<UdpNodeInfo> list) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up in
        // getUdpNetState. A null list is stored as null.
        udpNetState = list;
    }

    public static List<UdpNodeInfo> getUdpNetState() {
        return udpNetState;
    }

    public static void setWsNetStateList(List<WebSocketNodeInfo> list) {
        wsNetState = list;
    }

    public static List<WebSocketNodeInfo> getWsNetState() {
        return wsNetState;
    }
}
