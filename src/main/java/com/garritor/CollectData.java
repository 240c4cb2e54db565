/*
 * Holds one process-wide set of playback, error, reconnect, session and network-probe values, plus
 * a lazily created PlayerData holding device details, and turns them into JSON strings for
 * reporting. Callers reach the single object through getInstance and fill fields through the
 * setters as a session goes on. initAndroidInfo copies device, memory, screen, battery and app
 * details from DeviceInfo2 into the PlayerData, and one of the three toJson methods serialises a
 * snapshot. The JSON is built by hand: string fields sit inside quotes, numeric fields are written
 * bare, and a null comes out as the text null, inside quotes for string fields.
 */
package com.garritor;

import android.app.Application;
import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class CollectData implements Serializable {
    /**
     * Created when the class loads. The constructor is private, so getInstance hands out this
     * object unless code reassigns this public field.
     */
    public static CollectData collectData = new CollectData();
    /**
     * Created by getData on first use. initAndroidInfo goes through getData, so running it sets
     * this field before any toJson method reads it directly.
     */
    private PlayerData data;
    //播放及网络请求相关信息
    private Long startPlayTime;
    /**
     * The play times are boxed Longs, so an unset time serialises as a bare null.
     */
    private Long endPlayTime;
    private Long firstFrameTime;
    private String errorCode;
    private String pauseErrCode;
    private String requestUrl;
    private String responseBody;
    /**
     * In toJsonStrLink each element writes itself through its own toJson, and a null list and an
     * empty list both serialise as null.
     */
    private List<WebSocketNodeInfo> wsNetState;
    private List<UdpNodeInfo> udpNetState;
    // 重连部分
    private Integer reconnectCount = 0;
    private Long reconnectStartTime;
    private Long reconnectFailTime;
    private Long reconnectSuccessTime;
    /**
     * Primitive, so it serialises as 0 before being set. reconnectCount also starts at 0, unlike
     * the other boxed reconnect fields, which stay null.
     */
    private int reconnectResult;
    // 列表数据
    private Long appId;
    private String instanceNo;
    private String sessionId;
    private String clientTicket;
    private String controlIp;
    private String port;
    private String appPackage;
    private String appName;

    private String protocolType;
    private String omxMode;
    private String sdkType;
    private String sdkVersion1;
    private String sdkVersion2;
    /**
     * Only toJsonStrFirstFrame writes this list, and no getter reads it back.
     */
    private List<String> timeCost;

    private CollectData() {
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public static CollectData getInstance() {
        return collectData;
    }

    /**
     * Fills the shared PlayerData from DeviceInfo2, each value written straight into its nested
     * info object. Density, screen size and refresh rate are boxed as Float, and last update time
     * as Long. Battery capacity and version code are cast to int before boxing.
     */
    public static void initAndroidInfo(Application application) {
        Context context = application.getApplicationContext();
        getInstance().getData().setNetworkInfo(DeviceInfo2.getNetworkInfo(context));
        // Reads back the network info stored on the line above, so it must stay after
        // setNetworkInfo.
        getInstance().getData().getDeviceInfo().setMacAddress(getInstance().getData().getNetworkInfo().getMacAddress());
        getInstance().getData().getDeviceInfo().setImei(DeviceInfo2.getImei(context));
        getInstance().getData().getDeviceInfo().setMeid(DeviceInfo2.getMeid(context));
        getInstance().getData().getDeviceInfo().setOaid(DeviceInfo2.getOaid(context));
        getInstance().getData().getDeviceInfo().setSerialNumber(DeviceInfo2.getSerialNumber());
        getInstance().getData().getCpuInfo().setFrequencies(DeviceInfo2.getCpuFrequencies());
        getInstance().getData().getMemoryInfo().setAvailableMemory(DeviceInfo2.getAvailableMemory(context));
        getInstance().getData().getMemoryInfo().setAvailableStorage(DeviceInfo2.getAvailableStorage(context));
        getInstance().getData().getMemoryInfo().setTotalMemory(DeviceInfo2.getTotalMemory(context));
        getInstance().getData().getMemoryInfo().setTotalStorage(DeviceInfo2.getTotalStorage(context));
        getInstance().getData().getSystemInfo().setKernelVersion(DeviceInfo2.getKernelVersion());
        getInstance().getData().getScreenInfo().setResolution(DeviceInfo2.getScreenResolution(context));
        getInstance().getData().getScreenInfo().setDensityDpi(Float.valueOf(DeviceInfo2.getDensityDpi(context)));
        getInstance().getData().getScreenInfo().setScreenSize(Float.valueOf(DeviceInfo2.getScreenSize(context)));
        getInstance().getData().getScreenInfo().setRefreshRate(Float.valueOf(DeviceInfo2.getRefreshRate2(context)));
        getInstance().getData().getBatteryInfo().setCapacity(Integer.valueOf((int) DeviceInfo2.getBatteryCapacity(context)));
        getInstance().getData().getBatteryInfo().setLevel(Integer.valueOf(DeviceInfo2.getBatteryLevel(context)));
        getInstance().getData().getAppInfo().setPackageName(DeviceInfo2.getPackageName(context));
        getInstance().getData().getAppInfo().setAppName(DeviceInfo2.getAppName(context));
        getInstance().getData().getAppInfo().setVersionName(DeviceInfo2.getVersionName(context));
        getInstance().getData().getAppInfo().setVersionCode(Integer.valueOf((int)DeviceInfo2.getVersionCode(context)));
        getInstance().getData().getAppInfo().setLastUpdateTime(Long.valueOf(DeviceInfo2.getLastUpdateTime(context)));
    }

    /**
     * The getters and setters below read and write fields directly, with no copying or checks. The
     * list setters keep the caller's list object, so later changes to it show up in the next
     * serialisation.
     */
    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getClientTicket() {
        return clientTicket;
    }

    public String getControlIp() {
        return controlIp;
    }

    /**
     * Creates PlayerData through PlayerData.create on the first call. Later calls return the same
     * object until setData replaces it.
     */
    public PlayerData getData() {
        if (this.data == null) {
            this.data = PlayerData.create();
        }
        return this.data;
    }

    public Long getEndPlayTime() {
        return endPlayTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Long getFirstFrameTime() {
        return firstFrameTime;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public String getOmxMode() {
        return omxMode;
    }

    public String getPauseErrCode() {
        return pauseErrCode;
    }

    public String getPort() {
        return port;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public Integer getReconnectCount() {
        return reconnectCount;
    }

    public Long getReconnectFailTime() {
        return reconnectFailTime;
    }

    public int getReconnectResult() {
        return reconnectResult;
    }

    public Long getReconnectStartTime() {
        return reconnectStartTime;
    }

    public Long getReconnectSuccessTime() {
        return reconnectSuccessTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getSdkVersion1() {
        return sdkVersion1;
    }

    public String getSdkVersion2() {
        return sdkVersion2;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Long getStartPlayTime() {
        return startPlayTime;
    }

    public List<UdpNodeInfo> getUdpNetState() {
        return udpNetState;
    }

    public List<WebSocketNodeInfo> getWsNetState() {
        return wsNetState;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setClientTicket(String clientTicket) {
        this.clientTicket = clientTicket;
    }

    public void setControlIp(String controlIp) {
        this.controlIp = controlIp;
    }

    /**
     * Passing null makes the next getData create a fresh PlayerData.
     */
    public void setData(PlayerData data) {
        this.data = data;
    }

    public void setEndPlayTime(Long endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFirstFrameTime(Long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public void setOmxMode(String omxMode) {
        this.omxMode = omxMode;
    }

    public void setPauseErrCode(String pauseErrCode) {
        this.pauseErrCode = pauseErrCode;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setReconnectCount(Integer reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public void setReconnectFailTime(Long reconnectFailTime) {
        this.reconnectFailTime = reconnectFailTime;
    }

    public void setReconnectResult(int reconnectResult) {
        this.reconnectResult = reconnectResult;
    }

    public void setReconnectStartTime(Long reconnectStartTime) {
        this.reconnectStartTime = reconnectStartTime;
    }

    public void setReconnectSuccessTime(Long reconnectSuccessTime) {
        this.reconnectSuccessTime = reconnectSuccessTime;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion1(String sdkVersion1) {
        this.sdkVersion1 = sdkVersion1;
    }

    public void setSdkVersion2(String sdkVersion2) {
        this.sdkVersion2 = sdkVersion2;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartPlayTime(Long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setTimeCost(List<String> timeCost) {
        this.timeCost = timeCost;
    }

    public void setUdpNetState(List<UdpNodeInfo> udpNetState) {
        this.udpNetState = udpNetState;
    }

    public void setWsNetState(List<WebSocketNodeInfo> wsNetState) {
        this.wsNetState = wsNetState;
    }

    //生成上报用的 JSON
    public String toJsonStr() {

        // Writes the session, playback, error and reconnect fields, then data as a nested object
        // from PlayerData.toJson; the probe lists and timeCost are left out. Only responseBody
        // goes through escapeJson, and every other string is appended as stored.
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"sessionId\":\"").append(sessionId).append("\",");
        json.append("\"clientTicket\":\"").append(clientTicket).append("\",");
        json.append("\"instanceNo\":\"").append(instanceNo).append("\",");
        // appId and the time and reconnect fields are written without quotes, so an unset value
        // appears as a bare null.
        json.append("\"appId\":").append(appId).append(",");
        json.append("\"appPackage\":\"").append(appPackage).append("\",");
        json.append("\"protocolType\":\"").append(protocolType).append("\",");
        json.append("\"controlIp\":\"").append(controlIp).append("\",");
        json.append("\"port\":\"").append(port).append("\",");
        json.append("\"errorCode\":\"").append(errorCode).append("\",");
        json.append("\"pauseErrCode\":\"").append(pauseErrCode).append("\",");
        json.append("\"omxMode\":\"").append(omxMode).append("\",");
        json.append("\"sdkType\":\"").append(sdkType).append("\",");
        json.append("\"sdkVersion1\":\"").append(sdkVersion1).append("\",");
        json.append("\"sdkVersion2\":\"").append(sdkVersion2).append("\",");
        json.append("\"startPlayTime\":").append(startPlayTime).append(",");
        json.append("\"firstFrameTime\":").append(firstFrameTime).append(",");
        json.append("\"endPlayTime\":").append(endPlayTime).append(",");
        json.append("\"reconnectCount\":").append(reconnectCount).append(",");
        json.append("\"reconnectStartTime\":").append(reconnectStartTime).append(",");
        json.append("\"reconnectFailTime\":").append(reconnectFailTime).append(",");
        json.append("\"reconnectSuccessTime\":").append(reconnectSuccessTime).append(",");
        json.append("\"reconnectResult\":").append(reconnectResult).append(",");
        json.append("\"requestUrl\":\"").append(requestUrl).append("\",");
        json.append("\"responseBody\":\"").append(escapeJson(responseBody)).append("\",");
        json.append("\"appName\":\"").append(appName).append("\",");
        // data is the last key here, so no comma comes before the closing brace.
        json.append("\"data\":").append(data.toJson()).append("").append("}");

        return json.toString();
    }

    /**
     * Writes the same keys in the same order as toJsonStr, then adds timeCost after data as an
     * array of quoted strings. For entries a and b it writes "timeCost":["a","b"].
     */
    public String toJsonStrFirstFrame() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"sessionId\":\"").append(sessionId).append("\",");
        json.append("\"clientTicket\":\"").append(clientTicket).append("\",");
        json.append("\"instanceNo\":\"").append(instanceNo).append("\",");
        json.append("\"appId\":").append(appId).append(",");
        json.append("\"appPackage\":\"").append(appPackage).append("\",");
        json.append("\"protocolType\":\"").append(protocolType).append("\",");
        json.append("\"controlIp\":\"").append(controlIp).append("\",");
        json.append("\"port\":\"").append(port).append("\",");
        json.append("\"errorCode\":\"").append(errorCode).append("\",");
        json.append("\"pauseErrCode\":\"").append(pauseErrCode).append("\",");
        json.append("\"omxMode\":\"").append(omxMode).append("\",");
        json.append("\"sdkType\":\"").append(sdkType).append("\",");
        json.append("\"sdkVersion1\":\"").append(sdkVersion1).append("\",");
        json.append("\"sdkVersion2\":\"").append(sdkVersion2).append("\",");
        json.append("\"startPlayTime\":").append(startPlayTime).append(",");
        json.append("\"firstFrameTime\":").append(firstFrameTime).append(",");
        json.append("\"endPlayTime\":").append(endPlayTime).append(",");
        json.append("\"reconnectCount\":").append(reconnectCount).append(",");
        json.append("\"reconnectStartTime\":").append(reconnectStartTime).append(",");
        json.append("\"reconnectFailTime\":").append(reconnectFailTime).append(",");
        json.append("\"reconnectSuccessTime\":").append(reconnectSuccessTime).append(",");
        json.append("\"reconnectResult\":").append(reconnectResult).append(",");
        json.append("\"requestUrl\":\"").append(requestUrl).append("\",");
        json.append("\"responseBody\":\"").append(escapeJson(responseBody)).append("\",");
        json.append("\"appName\":\"").append(appName).append("\",");
        // A comma follows data here, unlike in toJsonStr, because timeCost comes after it.
        json.append("\"data\":").append(data.toJson()).append(",");
        json.append("\"timeCost\":");
        // A null list and an empty list both produce null rather than an empty array.
        if (timeCost == null || timeCost.isEmpty()) {
            json.append("null");
        } else {
            json.append("[");
            for (int i = 0; i < timeCost.size(); i++) {
                if (i > 0) {
                    json.append(",");
                }
                json.append("\"").append(timeCost.get(i)).append("\"");
            }
            json.append("]");
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Leaves out the error, play-time and reconnect fields and data. In their place it adds
     * wsNetState and udpNetState as arrays built from each node's own toJson output.
     */
    public String toJsonStrLink() {

        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"sessionId\":\"").append(sessionId).append("\",");
        json.append("\"clientTicket\":\"").append(clientTicket).append("\",");
        json.append("\"instanceNo\":\"").append(instanceNo).append("\",");
        json.append("\"appId\":").append(appId).append(",");
        json.append("\"appPackage\":\"").append(appPackage).append("\",");
        json.append("\"protocolType\":\"").append(protocolType).append("\",");
        json.append("\"controlIp\":\"").append(controlIp).append("\",");
        json.append("\"port\":\"").append(port).append("\",");
        json.append("\"omxMode\":\"").append(omxMode).append("\",");
        json.append("\"sdkType\":\"").append(sdkType).append("\",");
        json.append("\"sdkVersion1\":\"").append(sdkVersion1).append("\",");
        json.append("\"sdkVersion2\":\"").append(sdkVersion2).append("\",");
        json.append("\"requestUrl\":\"").append(requestUrl).append("\",");
        json.append("\"responseBody\":\"").append(escapeJson(responseBody)).append("\",");
        json.append("\"appName\":\"").append(appName).append("\",");
        json.append("\"wsNetState\":");
        if (wsNetState == null || wsNetState.isEmpty()) {
            json.append("null");
        } else {
            json.append("[");
            for (int i = 0; i < wsNetState.size(); i++) {
                if (i > 0) {
                    json.append(",");
                }
                json.append(wsNetState.get(i).toJson());
            }
            json.append("]");
        }
        // This single comma separates the two arrays whichever branch wrote wsNetState, and no
        // comma follows udpNetState before the closing brace.
        json.append(",");

        json.append("\"udpNetState\":");
        if (udpNetState == null || udpNetState.isEmpty()) {
            json.append("null");
        } else {
            json.append("[");
            for (int i = 0; i < udpNetState.size(); i++) {
                if (i > 0) {
                    json.append(",");
                }
                json.append(udpNetState.get(i).toJson());
            }
            json.append("]");
        }
        json.append("}");

        return json.toString();
    }

    /**
     * Meant for logs, not reports: responseBody is printed raw, and the two lists appear as their
     * toString output inside single quotes. data and timeCost are not included.
     */
    @Override
    public String toString() {
        return "CollectData{" +
                "sessionId='" + sessionId + '\'' +
                ", clientTicket='" + clientTicket + '\'' +
                ", instanceNo='" + instanceNo + '\'' +
                ", appId=" + appId +
                ", appPackage='" + appPackage + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", controlIp='" + controlIp + '\'' +
                ", port='" + port + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", pauseErrCode='" + pauseErrCode + '\'' +
                ", omxMode='" + omxMode + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", sdkVersion1='" + sdkVersion1 + '\'' +
                ", sdkVersion2='" + sdkVersion2 + '\'' +
                ", startPlayTime=" + startPlayTime +
                ", firstFrameTime=" + firstFrameTime +
                ", endPlayTime=" + endPlayTime +
                ", reconnectCount=" + reconnectCount +
                ", reconnectStartTime=" + reconnectStartTime +
                ", reconnectFailTime=" + reconnectFailTime +
                ", reconnectSuccessTime=" + reconnectSuccessTime +
                ", reconnectResult=" + reconnectResult +
                ", requestUrl='" + requestUrl + '\'' +
                ", responseBody='" + responseBody + '\'' +
                ", appName='" + appName + '\'' +
                ", wsNetState='" + wsNetState + '\'' +
                ", udpNetState='" + udpNetState + '\'' +
                '}';
    }
}
