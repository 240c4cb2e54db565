/*
 * Collects one playback session's metrics and serializes them to JSON through toString. Most
 * setters are write-once: they store only while the field still holds its unset value (0 or less
 * for numbers, -1 for link results, empty for strings), so the first real value wins and later
 * calls are ignored. The plain string setters from sdkVersion to logFile, decodeChangeInfo,
 * playStartMark and the last three setters overwrite freely, and stopPlayTime and playTime can be
 * cleared by passing 0 or less. sdkType, cloudPhoneType and videoStreamingType keep their initial
 * values since nothing sets them.
 */
package com.garritor;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackReport {

        private String sdkType = "Android";
        private String sdkVersion;
        private String soVersion;
        private String cloudPhoneType = "android";
        private String sessionId;
        /**
         * Taken from AndroidOsInfo.getInstance() when the report is created and has no setter;
         * toString nests its JSON under clientOsInfo.
         */
        private AndroidOsInfo clientInfo = AndroidOsInfo.getInstance();
        private String packageName;
        private String instanceNo;
        private String logFile;
        private long startPlayTime;
        /**
         * -1 marks a link result as not yet reported; the same holds for the signal and WebRTC
         * results below.
         */
        private int tcpLinkConnectResult = -1;
        private long tcpConnectTime;
        private int signalLinkConnectResult = -1;
        private long signalConnectTime;
        private int webrtcLinkConnectResult = -1;
        private long webrtcLinkConnectTime;
        private long firstFrameTime;
        private long firstFrameReceiveTime;
        private long cloudEncodeType;
        private String sdkDecodeType;
        private int fps;//帧率
        private int bitrate;//码率
        private String resolution;//分辨率
        private String videoStreamingType = "VideoStreaming";
        private String streamingProtocol;

        private String outputFormat;//输出格式
        private ChangeRecord decodeChangeInfo;//解码变更信息
        private String surfaceResolution;//渲染分辨率
        private long stopPlayTime;//停止播放时间
        private long playTime;//播放时长
        private long playStartMark;//当前连接_playTime开始时间标记
        private long keyFrameInterval;
        private String token;
        private String decoderName;

    public String getSdkType() {
        return sdkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSoVersion() {
        return soVersion;
    }

    public void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    public String getCloudPhoneType() {
        return cloudPhoneType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AndroidOsInfo getClientInfo() {
        return clientInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        // Only a stored value of 0 or less can be replaced: setStartPlayTime(100) then
        // setStartPlayTime(200) keeps 100, while a stored -5 would still give way to 200.
        if (this.startPlayTime <= 0){
            this.startPlayTime = startPlayTime;
        }
    }

    public int getTcpLinkConnectResult() {
        return tcpLinkConnectResult;
    }

    public void setTcpLinkConnectResult(int tcpLinkConnectResult) {
        // Any value other than -1 locks the field, including 0; passing -1 leaves it open for the
        // next call.
        if (this.tcpLinkConnectResult == -1){
            this.tcpLinkConnectResult = tcpLinkConnectResult;
        }
    }

    public long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public void setTcpConnectTime(long tcpConnectTime) {
        if (this.tcpConnectTime <= 0){
            this.tcpConnectTime = tcpConnectTime;
        }
    }

    public int getSignalLinkConnectResult() {
        return signalLinkConnectResult;
    }

    public void setSignalLinkConnectResult(int signalLinkConnectResult) {
        if (this.signalLinkConnectResult == -1){
            this.signalLinkConnectResult = signalLinkConnectResult;
        }
    }

    public long getSignalConnectTime() {
        return signalConnectTime;
    }

    public void setSignalConnectTime(long signalConnectTime) {
        if (this.signalConnectTime <= 0){
            this.signalConnectTime = signalConnectTime;
        }
    }

    public int getWebrtcLinkConnectResult() {
        return webrtcLinkConnectResult;
    }

    public void setWebrtcLinkConnectResult(int webrtcLinkConnectResult) {
        if (this.webrtcLinkConnectResult == -1) {
            this.webrtcLinkConnectResult = webrtcLinkConnectResult;
        }
    }

    public long getWebrtcLinkConnectTime() {
        return webrtcLinkConnectTime;
    }

    public void setWebrtcLinkConnectTime(long webrtcLinkConnectTime) {
        if (this.webrtcLinkConnectTime <= 0){
            this.webrtcLinkConnectTime = webrtcLinkConnectTime;
        }
    }

    public long getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        if (this.firstFrameTime <= 0){
            this.firstFrameTime = firstFrameTime;
        }
    }

    public long getFirstFrameReceiveTime() {
        return firstFrameReceiveTime;
    }

    public void setFirstFrameReceiveTime(long firstFrameReceiveTime) {
        if (this.firstFrameReceiveTime <= 0) {
            this.firstFrameReceiveTime = firstFrameReceiveTime;
        }
    }

    public long getCloudEncodeType() {
        return cloudEncodeType;
    }

    public void setCloudEncodeType(long cloudEncodeType) {
        if (this.cloudEncodeType <= 0){
            this.cloudEncodeType = cloudEncodeType;
        }
    }

    public String getSdkDecodeType() {
        return sdkDecodeType;
    }

    public void setSdkDecodeType(String sdkDecodeType) {
        // Kept from the first non-empty call; a null or empty argument is stored but leaves the
        // field open, since TextUtils.isEmpty still treats it as unset.
        if (TextUtils.isEmpty(this.sdkDecodeType)) {
            this.sdkDecodeType = sdkDecodeType;
        }
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        // A zero or negative fps is stored but does not lock the field, so setFps(0) then
        // setFps(30) ends at 30.
        if (this.fps <= 0) {
            this.fps = fps;
        }
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        if (this.bitrate <= 0) {
            this.bitrate = bitrate;
        }
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        if (TextUtils.isEmpty(this.resolution)) {
            this.resolution = resolution;
        }
    }

    public String getVideoStreamingType() {
        return videoStreamingType;
    }

    public String getStreamingProtocol() {
        return streamingProtocol;
    }

    public void setStreamingProtocol(String streamingProtocol) {
        if (TextUtils.isEmpty(this.streamingProtocol)) {
            this.streamingProtocol = streamingProtocol;
        }
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        if (TextUtils.isEmpty(this.outputFormat)) {
            this.outputFormat = outputFormat;
        }
    }

    public ChangeRecord getDecodeChangeInfo() {
        return decodeChangeInfo;
    }

    public void setDecodeChangeInfo(ChangeRecord decodeChangeInfo) {
        // Replaced on every call, unlike the write-once fields; toString emits it only when
        // non-null.
        this.decodeChangeInfo = decodeChangeInfo;
    }

    public String getSurfaceResolution() {
        return surfaceResolution;
    }

    public void setSurfaceResolution(String surfaceResolution) {
        if (TextUtils.isEmpty(this.surfaceResolution)) {
            this.surfaceResolution = surfaceResolution;
        }
    }

    public long getStopPlayTime() {
        return stopPlayTime;
    }

    public void setStopPlayTime(long stopPlayTime) {
        // Writes when no positive stop time is held yet, or whenever the argument is 0 or less, so
        // setStopPlayTime(0) clears a recorded time and lets the next positive value in.
        if (this.stopPlayTime <= 0 || stopPlayTime <= 0){
            this.stopPlayTime = stopPlayTime;
        }
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        // Same gate as setStopPlayTime: a positive playTime is locked until a call with 0 or less
        // clears it.
        if (this.playTime <= 0 || playTime <= 0) {
            // A positive argument above playStartMark becomes a duration: mark 1000 and argument
            // 6000 store 5000. An argument not above the mark, or any non-positive one, is stored
            // as given, so mark 7000 and argument 6000 store 6000.
            if (playTime > 0 && playTime > playStartMark) {
                this.playTime = playTime - playStartMark;
            } else {
                this.playTime = playTime;
            }
        }
    }

    public long getPlayStartMark() {
        return playStartMark;
    }

    public void setPlayStartMark(long playStartMark) {
        // Read only by setPlayTime, so it must be set before the playTime value it is meant to
        // offset; changing it later does not alter a stored playTime.
        this.playStartMark = playStartMark;
    }

    public void setKeyFrameInterval(long keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDecoderName(String decoderName) {
        this.decoderName = decoderName;
    }

    @Override
    public String toString() {
            // Builds a new JSONObject on every call. org.json's put removes a key when given null,
            // so unset strings such as sessionId are left out instead of written as null, while
            // numbers always appear, with -1 or 0 when unset. keyFrameInterval, token and
            // decoderName are not written.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sdkType", getSdkType());
                jsonObject.put("sdkVersion", getSdkVersion());
                jsonObject.put("soVersion", getSoVersion());
                jsonObject.put("cloudPhoneType", getCloudPhoneType());
                jsonObject.put("sessionId", getSessionId());
                // Re-parsing the OS info string nests it as an object rather than a quoted string;
                // a malformed string throws JSONException, caught below.
                jsonObject.put("clientOsInfo", new JSONObject(getClientInfo().toJsonStr()));
                jsonObject.put("packageName", getPackageName());
                jsonObject.put("instanceNo", getInstanceNo());
                jsonObject.put("logFile", getLogFile());
                jsonObject.put("startPlayTime", getStartPlayTime());
                jsonObject.put("tcpLinkConnectResult", getTcpLinkConnectResult());
                jsonObject.put("tcpConnectTime", getTcpConnectTime());
                jsonObject.put("signalLinkConnectResult", getSignalLinkConnectResult());
                jsonObject.put("signalConnectTime", getSignalConnectTime());
                jsonObject.put("webrtcLinkConnectResult", getWebrtcLinkConnectResult());
                jsonObject.put("webrtcLinkConnectTime", getWebrtcLinkConnectTime());
                jsonObject.put("firstFrameTime", getFirstFrameTime());
                jsonObject.put("firstFrameReceiveTime", getFirstFrameReceiveTime());
                jsonObject.put("cloudEncodeType", getCloudEncodeType());
                jsonObject.put("sdkDecodeType", getSdkDecodeType());
                jsonObject.put("bitrate", getBitrate());
                jsonObject.put("fps", getFps());
                jsonObject.put("resolution", getResolution());
                jsonObject.put("videoStreamingType", getVideoStreamingType());
                jsonObject.put("streamingProtocol", getStreamingProtocol());
                jsonObject.put("outputFormat", getOutputFormat());
                if(getDecodeChangeInfo()!=null){
                    // Same re-parse for the change record, skipped entirely when it is null.
                    jsonObject.put("decodeChangeInfo",new JSONObject(getDecodeChangeInfo().toString()));
                }
                jsonObject.put("surfaceResolution", getSurfaceResolution());
                jsonObject.put("stopPlayTime", getStopPlayTime());
                jsonObject.put("playTime", getPlayTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = jsonObject.toString();
            return result;
        }
}
