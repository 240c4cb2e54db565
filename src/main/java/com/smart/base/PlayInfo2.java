/*
 * Builds a session's play parameters from a JSON connect answer and exposes them to the player.
 * parse handles one session; parseGroupInfo splits a group-control answer into per-instance
 * connect answers grouped by server, and parseGroup then reads the main instance's answer through
 * the same read step. Values missing from the answer keep their defaults, and video levels, backup
 * lines and route settings are filled in later through setters. The size, rate and flag getters
 * read the first video level.
 */
package com.smart.base;

import com.garritor.SdkUtils;
import com.garritor.TransportType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play parameters of a session, read from the OpenAPI connect answer (the stream token is the
 * session id unless the answer gives one)
 * ({"code":0,"data":{"sessionId","instanceNo","userId","appId","token","sessionSignExpireTime",
 * "preemption","streamInfo":{"webSocketDomain","webSocketPort","tcpDomain","tcpPort","udpDomain",
 * "udpPort"}}}). A group-control answer lists one such "connectInfo" per instance in "instanceList".
 */
public class PlayInfo2 {

    /**
     * A media address the server offers for P2P.
     */
    public static class Address {
        public String ip;
        public int port;
        public boolean available;
    }

    /**
     * A TCP route to the stream server.
     */
    public static class Route {
        public String host;
        public int port;
    }

    /**
     * A stream endpoint.
     */
    public static class StreamInfo {
        public String host;
        public int port;
    }

    /**
     * A video level: size, rate and codec of the stream.
     */
    public static class StreamProfile {
        public int id;
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        public int encodeType;
        public int latencyLevel;
        /**
         * Defaults to 1, while every other field starts at 0.
         */
        public int quality = 1;
        public int rotation;
        public int flags;
        public int sampleCount;
        public int delay;
        public int timestamp;
        public int upperLimit;
        public int lowerLimit;

        public int getId() {
            return id;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFps() {
            return fps;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getEncodeType() {
            return encodeType;
        }

        public void setEncodeType(int encodeType) {
            this.encodeType = encodeType;
        }

        public int getLatencyLevel() {
            return latencyLevel;
        }

        public int getQuality() {
            return quality;
        }

        public int getRotation() {
            return rotation;
        }

        public int getFlags() {
            return flags;
        }

        public int getSampleCount() {
            return sampleCount;
        }

        public int getDelay() {
            return delay;
        }
    }

    /**
     * The raw JSON this object was read from: the whole answer for parse, or the main instance's
     * wrapped answer for parseGroup.
     */
    private String sourceInfo;
    /**
     * Stays -1 until read finishes, then becomes 0; an object built by parseGroupInfo alone stays
     * at -1.
     */
    private int status = -1;
    private int errorCode;
    private String sessionId;
    private String streamKey;
    private String userId;
    private String appId;
    private String token;
    private String url;
    private boolean preemption;
    /**
     * Boxed so that an answer without an expiry can be told apart: null means none was given.
     */
    private Long sessionSignExpireTime;
    private String host;
    private int port;
    /**
     * Never null: empty unless the answer has both tcpDomain and tcpPort, and then it holds
     * exactly one route.
     */
    private Route[] routes = new Route[0];
    /**
     * Likewise empty unless both udpDomain and udpPort are present.
     */
    private Address[] addresses = new Address[0];
    private TransportType transportType;
    private int encodeType;
    private int keyEncodeType;
    private int videoCodec;
    private StreamProfile[] videoLevels;
    private SubStreamConfig[] subStreamConfigs;
    private boolean routeEnabled;
    private int routeTime;

    /**
     * Set when group parsing fails; parseGroup and parseGroupInfo report errors through this field
     * instead of returning null.
     */
    private String groupParseErrorMsg;
    private String selectedInstance;
    /**
     * Insertion-ordered, so groups keep the order in which their first instance appears in
     * instanceList.
     */
    private final Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> instanceGroups = new LinkedHashMap<>();
    /**
     * Maps an instance number to its server id; a repeated instance number keeps the server of its
     * last entry.
     */
    private final Map<String, String> instanceServerMap = new LinkedHashMap<>();

    /**
     * Null when the answer is not JSON, has no data, or failed (code other than 0). The transport
     * follows the protocol mode: 1 is TCP, otherwise WebRTC is tried first.
     */
    public static PlayInfo2 parse(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            // A missing code reads as -1, so it fails this check like any non-zero code.
            if (json.optInt("code", -1) != 0 || !json.has("data")) {
                return null;
            }
            PlayInfo2 info = new PlayInfo2();
            // Keeps the whole answer, not only its data object.
            info.sourceInfo = result;
            info.read(json.getJSONObject("data"));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the session fields from a data object and marks the object ready; it throws when
     * sessionSignExpireTime, tcpPort or udpPort is not a number.
     */
    private void read(JSONObject data) throws JSONException {
        sessionId = data.optString("sessionId", null);
        streamKey = data.optString("instanceNo", null);
        userId = data.optString("userId", null);
        // appId defaults to an empty string, unlike the other strings, which default to null.
        appId = data.optString("appId", "");
        // Falls back to the session id: a data object {"sessionId":"s1"} without a token gives
        // token "s1"; when sessionId is also missing the token is null.
        token = data.optString("token", sessionId);
        url = data.optString("url", null);
        preemption = data.optBoolean("preemption", false);
        if (data.has("sessionSignExpireTime")) {
            sessionSignExpireTime = data.getLong("sessionSignExpireTime");
        }
        JSONObject stream = data.optJSONObject("streamInfo");
        if (stream != null) {
            host = stream.optString("webSocketDomain", null);
            // A missing port reads as 0.
            port = stream.optInt("webSocketPort");
            // A TCP route is kept only when both domain and port are present; having only one of
            // them leaves routes empty.
            if (stream.has("tcpDomain") && stream.has("tcpPort")) {
                Route route = new Route();
                route.host = stream.getString("tcpDomain");
                route.port = stream.getInt("tcpPort");
                routes = new Route[]{route};
            }
            if (stream.has("udpDomain") && stream.has("udpPort")) {
                Address address = new Address();
                address.ip = stream.getString("udpDomain");
                address.port = stream.getInt("udpPort");
                address.available = true;
                addresses = new Address[]{address};
            }
        }
        // TCP is chosen only when SdkUtils.getLogLevel() returns 1; any other value gives WEBRTC.
        transportType = SdkUtils.getLogLevel() == 1 ? TransportType.TCP : TransportType.WEBRTC;
        // Set last, so an exception thrown above leaves status at -1.
        status = 0;
    }

    /**
     * A group-control connect answer; the main instance's connect info becomes this play info.
     */
    public static PlayInfo2 parseGroup(String mainInstanceNo, JSONObject json) throws JSONException {
        // Group parsing errors come back inside the object, so they are returned as they are,
        // without searching.
        PlayInfo2 info = parseGroupInfo(json);
        if (info.groupParseErrorMsg != null) {
            return info;
        }
        for (List<InstanceDevice> devices : info.instanceGroups.values()) {
            for (InstanceDevice device : devices) {
                // The first match wins; the search runs through the groups in insertion order.
                if (device.getInstanceNo().equals(mainInstanceNo)) {
                    info.sourceInfo = device.getDeviceInfo();
                    info.selectedInstance = mainInstanceNo;
                    // Reads the wrapped {"code":0,"data":...} answer that parseGroupInfo built, so
                    // the result carries the main instance's session fields as well as all the
                    // groups.
                    info.read(new JSONObject(device.getDeviceInfo()).getJSONObject("data"));
                    return info;
                }
            }
        }
        // Example: main instance "m2" missing from a list of m1 and m3 gives "instance m2 not in
        // group", and the groups stay filled.
        info.groupParseErrorMsg = "instance " + mainInstanceNo + " not in group";
        return info;
    }

    /**
     * The instances of a group-control answer, grouped by their control server.
     */
    public static PlayInfo2 parseGroupInfo(JSONObject json) throws JSONException {
        PlayInfo2 info = new PlayInfo2();
        if (json.optInt("code", -1) != 0) {
            // Uses the answer's msg when present, otherwise text such as "code 500" built from the
            // code, or "code -1" when the code is missing.
            info.groupParseErrorMsg = json.optString("msg", "code " + json.optInt("code", -1));
            return info;
        }
        // A missing data object throws JSONException to the caller instead of being reported in
        // groupParseErrorMsg.
        JSONArray list = json.getJSONObject("data").optJSONArray("instanceList");
        if (list == null || list.length() == 0) {
            info.groupParseErrorMsg = "instanceList is empty";
            return info;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // Each entry must have serverId, ip, port, instanceNo and connectInfo; any one missing
            // throws and aborts the whole parse.
            InstanceDevice.InstanceGroup group = new InstanceDevice.InstanceGroup(item.getString("serverId"),
                    item.getString("ip"), item.getString("port"));
            // Wraps each connectInfo as a success answer so that it can later be read like a
            // single-session answer.
            JSONObject connectInfo = new JSONObject();
            connectInfo.put("code", 0);
            connectInfo.put("data", item.getJSONObject("connectInfo"));
            String instanceNo = item.getString("instanceNo");
            // The lookup compares serverId only, so an entry that repeats a serverId with another
            // ip or port joins the first group and keeps that group's address.
            List<InstanceDevice> devices = info.instanceGroups.get(group);
            if (devices == null) {
                devices = new ArrayList<>();
                info.instanceGroups.put(group, devices);
            }
            devices.add(new InstanceDevice(instanceNo, connectInfo.toString()));
            info.instanceServerMap.put(instanceNo, group.getServerId());
        }
        return info;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getPlayInfoStr() {
        return sourceInfo;
    }

    public String getGroupParseErrorMsg() {
        return groupParseErrorMsg;
    }

    public Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> getInstanceGroups() {
        return instanceGroups;
    }

    public Map<String, String> getInstanceServerMap() {
        return instanceServerMap;
    }

    public String getSelectedInstance() {
        return selectedInstance;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPreemption() {
        return preemption;
    }

    public Long getSessionSignExpireTime() {
        return sessionSignExpireTime;
    }

    /**
     * The session may be played until its signature expires.
     */
    public long getTimeoutTime() {
        // Without an expiry this returns Long.MAX_VALUE, so the session has no time limit; with an
        // expiry the stored number is returned unchanged.
        return sessionSignExpireTime != null ? sessionSignExpireTime : Long.MAX_VALUE;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setWebSocketDomain(String domain) {
        this.host = domain;
    }

    public void setWebSocketPort(Integer port) {
        // A null port becomes 0, the same as a missing webSocketPort.
        this.port = port != null ? port : 0;
    }

    public Route[] getRoutes() {
        return routes;
    }

    public Address[] getAddresses() {
        return addresses;
    }

    public StreamInfo[] getStreams() {
        // Built fresh on each call from the WebSocket host and port, so it reflects
        // setWebSocketDomain and setWebSocketPort; it always holds one entry, even when host is
        // null.
        StreamInfo stream = new StreamInfo();
        stream.host = host;
        stream.port = port;
        return new StreamInfo[]{stream};
    }

    public TransportType getTransportType() {
        return transportType;
    }

    public TransportType getProtocolType() {
        return transportType;
    }

    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setKeyEncodeType(int keyEncodeType) {
        this.keyEncodeType = keyEncodeType;
    }

    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public StreamProfile[] getVideoLevels() {
        return videoLevels;
    }

    public void setVideoLevels(StreamProfile[] videoLevels) {
        this.videoLevels = videoLevels;
    }

    public StreamProfile[] getProfiles() {
        return videoLevels;
    }

    private StreamProfile firstProfile() {
        // With no levels, or a null first level, a fresh default profile is used, so the size,
        // rate and flag getters return 0 instead of failing.
        return videoLevels != null && videoLevels.length > 0 && videoLevels[0] != null ? videoLevels[0] : new StreamProfile();
    }

    public int getVideoWidth() {
        return firstProfile().width;
    }

    public int getVideoHeight() {
        return firstProfile().height;
    }

    public int getFps() {
        return firstProfile().fps;
    }

    public int getBitrate() {
        return firstProfile().bitrate;
    }

    public int getTimestamp() {
        return firstProfile().timestamp;
    }

    public int getDelay() {
        return firstProfile().delay;
    }

    public int getFlags() {
        return firstProfile().flags;
    }

    public int getReset() {
        return 0;
    }

    public int getResetFlag() {
        return 0;
    }

    /**
     * 1 when the stream is a screen recording.
     */
    public int getDecodeFlag() {
        return 0;
    }

    public void setSubStreamConfigs(SubStreamConfig[] subStreamConfigs) {
        this.subStreamConfigs = subStreamConfigs;
    }

    public void setRouteEnabled(boolean routeEnabled) {
        this.routeEnabled = routeEnabled;
    }

    public void setRouteTime(int routeTime) {
        this.routeTime = routeTime;
    }

    /**
     * Backup lines are switched automatically.
     */
    public boolean hasGateway() {
        // Example: routeEnabled true with an empty config array still gives false; both the switch
        // and at least one line are needed.
        return routeEnabled && subStreamConfigs != null && subStreamConfigs.length > 0;
    }

    public SubStreamConfig[] getRouteConfigs() {
        return subStreamConfigs;
    }

    public int getRouteSwitchInterval() {
        return routeTime;
    }

    public String getGateWayControlKey() {
        return null;
    }

    public int getGateWayControlValue() {
        return 0;
    }
}
