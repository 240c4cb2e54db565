package com.garritor;

/**
 * What is known of one play: its session, stream settings, connection times and decoder.
 */
public class PlayerBaseInfo {

    public static class DecoderInfo {
        private String codecName;

        public void setCodecName(String codecName) {
            this.codecName = codecName;
        }
    }

    public static class StreamInfo {
        private String decoderImplementation;

        public void setDecoderImplementation(String decoderImplementation) {
            this.decoderImplementation = decoderImplementation;
        }
    }

    private final DecoderInfo decoderInfo = new DecoderInfo();
    private final StreamInfo streamInfo = new StreamInfo();
    private long startTime;
    private long endTime;
    private long playDuration;
    private long firstFrameTime;
    private long firstFrameDuration;
    private String logFile;
    private String soVersion;
    private String resolution;
    private String decodeType;
    private boolean decodeChanged;
    private String decoderName;
    private String videoFormat;
    private String appId;
    private String sessionId;
    private String token;
    private String protocol;
    private long keyFrameInterval;
    private int fps;
    private int bitrate;
    private int webrtcState = -1;
    private long webrtcConnectTime;
    private int tcpState = -1;
    private long tcpConnectTime;
    private int resultCode = -1;
    private long iceConnectCost;

    public DecoderInfo getDecoderInfo() {
        return decoderInfo;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public void setFirstFrameDuration(long firstFrameDuration) {
        this.firstFrameDuration = firstFrameDuration;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDecodeType(String decodeType) {
        this.decodeType = decodeType;
    }

    public void setDecodeChanged(boolean decodeChanged) {
        this.decodeChanged = decodeChanged;
    }

    public void setDecoderName(String decoderName) {
        this.decoderName = decoderName;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setKeyFrameInterval(long keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setWebrtcState(int webrtcState) {
        this.webrtcState = webrtcState;
    }

    public void setWebrtcConnectTime(long webrtcConnectTime) {
        this.webrtcConnectTime = webrtcConnectTime;
    }

    public void setTcpState(int tcpState) {
        this.tcpState = tcpState;
    }

    public void setTcpConnectTime(long tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setIceConnectCost(long iceConnectCost) {
        this.iceConnectCost = iceConnectCost;
    }
}
