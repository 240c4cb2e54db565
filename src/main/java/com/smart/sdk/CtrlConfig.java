/*
 * Holds the settings that CtrlSdkManager.start reads: the app credentials and base URL for the
 * HTTP screenshot endpoint, the ws/wss choice, the instance groups keyed by server, the
 * instance-to-server map, the screenshot quality, scale and interval, the SDK callback and the
 * socket listener. The fields are plain and unchecked. Setters store the given references as they
 * are, so the maps set here are the same objects that the manager later reads and changes.
 */
package com.smart.sdk;

import com.smart.base.InstanceDevice;

import java.util.List;
import java.util.Map;

public class CtrlConfig {
    /** 应用Key */
    private String appKey;
    /** 应用密钥 */
    private String appSecret;
    /** SDK API 基础地址 */
    private String baseUrl;
    /** 授权码 */
    private String authToken;
    /** 最大重连次数 */
    private int maxRetries;
    /** 重连延迟 */
    private int retryDelay;
    /** 是否开启定时截屏 */
    private boolean screenshotEnabled;
    /** 是否启用安全连接（true=wss, false=ws） */
    private boolean secure;
    /** 所有实例组的实例列表 */
    private Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> instanceGroups;
    /** 定时截屏质量 */
    private int pictureQuality = 25;
    /** 定时截屏缩放 */
    private int pictureScale = 2;
    /** 定时截屏频率（毫秒） */
    private int intervalTime = 500;
    /** SDK回调 */
    private SdkCallback callback;
    /** WebSocket事件监听器 */
    private WsEventListener socketListener;
    /** 实例到服务器ID的映射关系 */
    private Map<String,String> instanceServerMap;
    /** 当前所选的云机实例ID */
    private String selectedInstance;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * CtrlSdkManager.selectInstance compares against this value and returns early when it is
     * equal; otherwise it stores the new number here.
     */
    public void setSelectedInstance(String selectedInstance) {
        this.selectedInstance = selectedInstance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> getInstanceGroups() {
        return instanceGroups;
    }

    public Map<String,String> getInstanceServerMap(){
        return instanceServerMap;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public WsEventListener getSocketListener() {
        return socketListener;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getPictureQuality() {
        return pictureQuality;
    }

    public int getPictureScale() {
        return pictureScale;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public String getSelectedInstance() {
        return selectedInstance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Each key supplies the serverId, ip and port of one group; CtrlSdkManager opens one socket
     * connection per key.
     */
    public void setInstanceGroups(Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> instanceGroups) {
        this.instanceGroups = instanceGroups;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setPictureQuality(int pictureQuality) {
        this.pictureQuality = pictureQuality;
    }

    public void setPictureScale(int pictureScale) {
        this.pictureScale = pictureScale;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    /**
     * CtrlSdkManager keeps this same map object, adds and removes entries in it, and clears it on
     * stop.
     */
    public void setInstanceServerMap(Map<String,String> instanceServerMap){
        this.instanceServerMap = instanceServerMap;
    }

    /**
     * CtrlSdkManager.start overwrites this with its own listener, so a value set beforehand is
     * replaced.
     */
    public void setSocketListener(WsEventListener listener) {
        socketListener = listener;
    }

    /**
     * Besides being sent in the screenshot request, this is the executor's fixed delay, so zero or
     * a negative value makes scheduleWithFixedDelay throw IllegalArgumentException.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * The manager reads this once in start, so changing it later does not reach a running manager.
     */
    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    public void setScreenshotEnabled(boolean screenshotEnabled) {
        this.screenshotEnabled = screenshotEnabled;
    }
}
