/*
 * Collects playback and connection details into a shared data object and sends error and statistic
 * reports through LogReporter. setParams merges a LogParam into the object returned by
 * SdkType.getInstance().getData(). It copies only the fields that carry a value, so several
 * partial calls can build up one record. upLog chooses between upErrInfo and upStatInfo by
 * MetricType and passes the CollectType on as a string. The two enums at the end name the kind of
 * report and where it came from.
 */
package com.smart.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.garritor.LogReporter;
import com.garritor.SdkType;
import com.garritor.StringUtils2;

import java.io.Serializable;

/**
 * 日志上传辅助类
 */
public class SmartLogHelper {

    /**
     * 1、设置参数 2、调用上传日志接口，参考upLog
     */
    public static void setParams(LogParam logParam) {
        // A null LogParam is ignored and leaves the shared record untouched.
        if (logParam != null) {

            // Each field is copied only when it has a value, so a blank field never clears a value
            // set by an earlier call. TextUtils.isEmpty treats both null and "" as empty, so a
            // sessionId of "" keeps the old session id.
            if (!TextUtils.isEmpty(logParam.getSessionId())) {
                SdkType.getInstance().getData().setSessionId(logParam.getSessionId());
            }
            if (!TextUtils.isEmpty(logParam.getClientTicket())) {
                SdkType.getInstance().getData().setClientTicket(logParam.getClientTicket());
            }

            if (!TextUtils.isEmpty(logParam.getInstanceNo())) {
                SdkType.getInstance().getData().setInstanceNo(logParam.getInstanceNo());
            }

            // Boxed numbers such as appId use a null check, so an unset field is skipped while an
            // explicit 0L is still copied.
            if (logParam.getAppId() != null) {
                SdkType.getInstance().getData().setAppId(logParam.getAppId());
            }
            // These string fields use StringUtils2.isNotEmpty rather than TextUtils.isEmpty, and
            // that check alone decides which values are skipped here.
            if (StringUtils2.isNotEmpty(logParam.getAppPackage())) {
                SdkType.getInstance().getData().setAppPackage(logParam.getAppPackage());
            }
            if (StringUtils2.isNotEmpty(logParam.getAppName())) {
                SdkType.getInstance().getData().setAppName(logParam.getAppName());
            }
            if (StringUtils2.isNotEmpty(logParam.getProtocolType())) {
                SdkType.getInstance().getData().setProtocolType(logParam.getProtocolType());
            }
            if (StringUtils2.isNotEmpty(logParam.getControlIp())) {
                SdkType.getInstance().getData().setControlIp(logParam.getControlIp());
            }
            if (StringUtils2.isNotEmpty(logParam.getPort())) {
                SdkType.getInstance().getData().setPort(logParam.getPort());
            }
            if (StringUtils2.isNotEmpty(logParam.getSdkType())) {
                SdkType.getInstance().getData().setSdkType(logParam.getSdkType());
            }
            if (StringUtils2.isNotEmpty(logParam.getSdkVersion1())) {
                SdkType.getInstance().getData().setSdkVersion1(logParam.getSdkVersion1());
            }
            if (StringUtils2.isNotEmpty(logParam.getSdkVersion2())) {
                SdkType.getInstance().getData().setSdkVersion2(logParam.getSdkVersion2());
            }

            // Timestamps and the reconnect count are boxed, so null means "not provided" and keeps
            // the earlier shared value, while 0L is copied like any other number.
            if (logParam.getStartPlayTime() != null) {
                SdkType.getInstance().getData().setStartPlayTime(logParam.getStartPlayTime());
            }

            if (logParam.getFirstFrameTime() != null) {
                SdkType.getInstance().getData().setFirstFrameTime(logParam.getFirstFrameTime());
            }
            if (logParam.getEndPlayTime() != null) {
                SdkType.getInstance().getData().setEndPlayTime(logParam.getEndPlayTime());
            }
            if (logParam.getReconnectCount() != null) {
                SdkType.getInstance().getData().setReconnectCount(logParam.getReconnectCount());
            }
            if (logParam.getReconnectStartTime() != null) {
                SdkType.getInstance().getData().setReconnectStartTime(logParam.getReconnectStartTime());
            }
            if (logParam.getReconnectFailTime() != null) {
                SdkType.getInstance().getData().setReconnectFailTime(logParam.getReconnectFailTime());
            }
            if (logParam.getReconnectSuccessTime() != null) {
                SdkType.getInstance().getData().setReconnectSuccessTime(logParam.getReconnectSuccessTime());
            }
            // reconnectResult is a primitive int with no unset state, so it is copied on every
            // call. A LogParam that never set it writes 0 over whatever an earlier call stored.
            SdkType.getInstance().getData().setReconnectResult(logParam.getReconnectResult());
            // requestUrl and responseBody follow the same skip-if-empty rule, so a body stored by
            // an earlier call stays until a non-empty one replaces it.
            if (StringUtils2.isNotEmpty(logParam.getRequestUrl())) {
                SdkType.getInstance().getData().setRequestUrl(logParam.getRequestUrl());
            }
            if (StringUtils2.isNotEmpty(logParam.getResponseBody())) {
                SdkType.getInstance().getData().setResponseBody(logParam.getResponseBody());
            }
        }
    }

    /**
     * 含业务模块的错误码
     */
    public static void upErrInfo(int errorCode, String responseBody, CollectType collectType) {
        // collectType.toString() is called directly, so a null collectType throws
        // NullPointerException before anything is reported. upStatInfo uses String.valueOf instead
        // and would pass "null".
        LogReporter.reportApiError(errorCode, responseBody, collectType.toString());
    }

    /**
     * metricType={@link MetricType}, collectType={@link CollectType},
     * errorCode=错误码, responseBody=错误信息;
     * 当metricType==MetricType.ERROR_INFO时，collectType表示错误信息的消息来源；
     * 当metricType==MetricType.STAT_INFO时，collectType表示统计信息的消息来源。
     */
    public static void upLog(MetricType metricType, CollectType collectType, int errorCode, String responseBody) {
        // Enum constants are compared by identity. A null metricType matches neither branch and
        // falls through to the info log, which prints "实际类型=null".
        if (metricType == MetricType.ERROR_INFO) {
            upErrInfo(errorCode, responseBody, collectType);
        } else if (metricType == MetricType.STAT_INFO) {
            // errorCode and responseBody are ignored on the statistics path; only the collect type
            // is passed on.
            upStatInfo(collectType);
        } else {
            // An unmatched type is only logged locally and nothing is reported, so the call
            // neither throws nor signals failure to the caller.
            Log.i("SmartLogHelper", "日志上传类型不正确，期望使用MetricType，实际类型=" + metricType);
        }
    }

    /**
     * 通用的业务数据统计
     */
    public static void upStatInfo(CollectType metricName) {
        // String.valueOf turns CollectType.RECONNECT into "RECONNECT", and turns a null argument
        // into the text "null" instead of throwing.
        LogReporter.reportStat(String.valueOf(metricName));
    }

    /**
     * Plain holder with paired getters and setters. Every field starts as null except
     * reconnectResult, which starts at 0. setParams relies on those null defaults to tell set
     * fields from unset ones.
     */
    public static class LogParam implements Serializable {
        private String instanceNo;//实例编号
        private Long appId;//应用ID
        private String appPackage;//应用包名
        private String appName;//应用名称
        private String errorCode;//错误码
        private String pauseErrCode;//app后台暂停时的错误码
        private String omxMode;//omx软硬解码情况
        private String controlIp;//控制ip
        private String port;//控制端口
        private String protocolType;//协议类型
        private String sdkType;//sdk类型
        private String sdkVersion1;//sdk版本1
        private String sdkVersion2;//sdk版本2
        private String clientTicket;//ticket
        private Long startPlayTime;//开始启动时间
        private Long firstFrameTime;//第一帧的到达时间
        private Long endPlayTime;//结束时间
        private Integer reconnectCount;//重连次数
        private Long reconnectStartTime;//重连开始时间
        private Long reconnectFailTime;//单次重连失败的时间
        private Long reconnectSuccessTime;//重连成功时间
        /**
         * Unlike the other numeric fields this one is a primitive, so it cannot be left unset and
         * always reaches the shared record through setParams.
         */
        private int reconnectResult;//重连结果
        private String sessionId;
        private String requestUrl;
        private String responseBody;

        public String getInstanceNo() {
            return instanceNo;
        }


        public Long getAppId() {
            return appId;
        }


        public String getAppPackage() {
            return appPackage;
        }


        public String getControlIp() {
            return controlIp;
        }


        public String getPort() {
            return port;
        }

        public String getProtocolType() {
            return protocolType;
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

        public String getClientTicket() {
            return clientTicket;
        }


        public Long getStartPlayTime() {
            return startPlayTime;
        }


        public Long getEndPlayTime() {
            return endPlayTime;
        }


        public Integer getReconnectCount() {
            return reconnectCount;
        }


        public Long getReconnectStartTime() {
            return reconnectStartTime;
        }


        public Long getReconnectFailTime() {
            return reconnectFailTime;
        }


        public Long getReconnectSuccessTime() {
            return reconnectSuccessTime;
        }

        public void setInstanceNo(String instanceNo) {
            this.instanceNo = instanceNo;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setControlIp(String controlIp) {
            this.controlIp = controlIp;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setProtocolType(String protocolType) {
            this.protocolType = protocolType;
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

        public void setClientTicket(String clientTicket) {
            this.clientTicket = clientTicket;
        }

        public void setStartPlayTime(Long startPlayTime) {
            this.startPlayTime = startPlayTime;
        }

        public void setEndPlayTime(Long endPlayTime) {
            this.endPlayTime = endPlayTime;
        }

        public void setReconnectCount(Integer reconnectCount) {
            this.reconnectCount = reconnectCount;
        }

        public void setReconnectStartTime(Long reconnectStartTime) {
            this.reconnectStartTime = reconnectStartTime;
        }

        public void setReconnectFailTime(Long reconnectFailTime) {
            this.reconnectFailTime = reconnectFailTime;
        }

        public void setReconnectSuccessTime(Long reconnectSuccessTime) {
            this.reconnectSuccessTime = reconnectSuccessTime;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getPauseErrCode() {
            return pauseErrCode;
        }

        public void setPauseErrCode(String pauseErrCode) {
            this.pauseErrCode = pauseErrCode;
        }

        public String getOmxMode() {
            return omxMode;
        }

        public void setOmxMode(String omxMode) {
            this.omxMode = omxMode;
        }

        public Long getFirstFrameTime() {
            return firstFrameTime;
        }


        public void setFirstFrameTime(Long firstFrameTime) {
            this.firstFrameTime = firstFrameTime;
        }

        public int getReconnectResult() {
            return reconnectResult;
        }

        public void setReconnectResult(int reconnectResult) {
            this.reconnectResult = reconnectResult;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public String getResponseBody() {
            return responseBody;
        }

        public void setResponseBody(String responseBody) {
            this.responseBody = responseBody;
        }
    }

    /**
     * Selects the branch in upLog. ERROR_INFO goes to upErrInfo with the error code and body, and
     * STAT_INFO goes to upStatInfo with only the collect type.
     */
    public enum MetricType {
        ERROR_INFO,//异常信息
        STAT_INFO//统计信息
    }

    /**
     * The constant's name, taken through toString or String.valueOf, is the string handed to
     * LogReporter, so renaming a constant changes the reported value.
     */
    public enum CollectType {
        SDK_ERROR,//sdk接口错误信息
        RECONNECT,//重连信息
        API_ERROR//接口请求错误信息
    }
}
