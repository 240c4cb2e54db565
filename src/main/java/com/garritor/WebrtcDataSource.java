/*
 * Connects a WebRTC client to the SmartPlayDataSource playback pipeline. It loads the native
 * library once per process, creates a WebrtcClient when asked, and holds remote SDP and ICE
 * candidates that arrive before that client exists. Keyed notifications from the client go to
 * handlers that parse stats JSON into a shared PlayStats and push net info to the listeners.
 * Disconnects, reconnect requests, pause and resume, and touch forwarding are handled here as
 * well. The fields webrtcClient, pendingSdp and pendingCandidate are shared and guarded by both
 * the instance lock and the class lock. initWebrtc or loadWebrtcSo must run before a client is
 * created, because creation reads AppHolder.application.
 */
package com.garritor;

import android.app.Application;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.smart.base.DataSourceListener;
import com.smart.base.InitCallback;
import com.smart.base.PlayInfo2;
import com.smart.log.PlayTimings;
import com.smart.log.SmartLog;
import com.smart.play.PlayerConfig;
import com.smart.play.SmartPlayDataSource;
import com.smart.videorender.webrtc.PlayInfo;
import com.smart.videorender.webrtc.drawer.SurfaceViewRenderer;
import com.smart.videorender.webrtc.widget.IView;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;
import com.smart.webrtc.IceCandidate;
import com.smart.webrtc.VideoDecoder;
import com.smart.webrtc.VideoDecoderWrapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives WebRTC client events through WebrtcCallback and touch input from the renderer through
 * IView.
 */
public class WebrtcDataSource extends SmartPlayDataSource implements WebrtcCallback, IView {
    private static final String LTAG = "SdkDataSourceWebrtc";
    /**
     * Set in the constructor. A client is only created while this is non-null, and it is released
     * on stop and stopByChange.
     */
    protected SurfaceViewRenderer surfaceRenderer;
    /**
     * Null until onCreateWebrtcClient builds a client, and null again after stopWebrtcClient.
     * Delivery of SDP and candidates depends on this check.
     */
    private WebrtcClient webrtcClient = null;
    /**
     * Process-wide flag set once the library loads, so later loadWebrtcSo calls return 0 at once.
     */
    private static boolean soLoaded = false;
    /**
     * When false, loadWebrtcSo returns without loading anything or calling the callback.
     */
    private static Boolean soLoadEnabled = true;
    /**
     * Starts at 1 and is sent as arg1 of each 10001 message. onReCreateWebrtcClient raises it by
     * one before each re-creation.
     */
    private int clientVersion = 1;
    /**
     * Holds only the latest remote candidate received while no client exists, because each call
     * overwrites it. It is replayed on client creation and cleared on delivery or stop.
     */
    private String pendingCandidate = null;
    /**
     * Works like pendingCandidate, but for the remote SDP.
     */
    private String pendingSdp = null;
    /**
     * Volatile so that the write in onFirstFrameRendered is seen by handleRtcStats on any thread.
     */
    private volatile boolean firstFrameRendered;
    /**
     * Remembered audio state, applied to each newly created client and to resume.
     */
    private boolean audioResumed = true;
    /**
     * Counts reconnects requested after ICE failure. Only a value of 0 allows a request, and it is
     * reset by a new local candidate, stop or stopByChange.
     */
    private int iceReconnectNum = 0;
    /**
     * Gates aAVTransReq. It is false after client creation and becomes true on the
     * iceConnectConnected notification.
     */
    private boolean iceConnected = false;
    /**
     * Supplies the address used for candidate rewriting and the stream check in handleDisconnect.
     * stop sets it to null.
     */
    private PlayInfo2 ysPlayInfo;
    private PlayStats playStats;
    private int decodeCounter = 10;
    private int logCounter = 1;
    /**
     * Time of the previous decoded frame. Zero or -1 means there is no previous frame, so no
     * interval is recorded.
     */
    private long lastFrameTime = 0l;

    /**
     * Posts event 10001 with clientVersion 1 as arg1. It clears isErrCodeReport so the first ICE
     * failure may request a reconnect.
     */
    public WebrtcDataSource(SurfaceViewRenderer svRenderer, int isH265, DataSourceListener l) {
        super(isH265, l);
        this.surfaceRenderer = svRenderer;
        this.isErrCodeReport = false;
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = clientVersion;
        this.sendEventMessage(true, msg);
        // Registers this source as the touch target, so touches on the renderer reach the
        // onTouchEvent overloads.
        if(svRenderer instanceof WebRtcViewRender) {
            ((WebRtcViewRender)svRenderer).setITouch(this);
        }
    }

    /**
     * Rounds half up at the given scale and returns 0 for NaN or infinity. BigDecimal.valueOf
     * starts from the double's shortest decimal string, so 1.005 at scale 2 gives 1.01, and -2.345
     * gives -2.35.
     */
    public static double roundToScale(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0.0D;
        }
        BigDecimal bd = BigDecimal.valueOf(value);
        BigDecimal scaled = bd.setScale(scale, RoundingMode.HALF_UP);
        return scaled.doubleValue();
    }

    /**
     * 保留2位小数，四舍五入
     */
    public static double round2(double value) {
        return roundToScale(value, 2);
    }

    static  {
        long lastTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 at once if the library is already loaded. Otherwise it stores the application,
     * then loads jingle_p2p_so and reports 0 on success. On failure it reports and returns
     * 60500001 and leaves soLoaded false, so a later call tries again.
     */
    public static void loadWebrtcSo(final Application application, final InitCallback initCallback) {
        if (soLoaded) {
            if (initCallback != null) {
                initCallback.onResult(0, "webrtc Already initialized!");
            }
            return;
        }

        AppHolder.application = application;
        if (soLoadEnabled) {
            boolean loadRes = false;
            ;
            try {
                System.loadLibrary("jingle_p2p_so");
                loadRes = true;
                Log.d("SdkDataSourceWebrtc", "loadSo, p2p_so ok!");
            }catch (Throwable t) {
                t.printStackTrace();
                InstanceInfo.reportMessage(StringRes.getString(8));
                LogReporter.reportError(60500001, "errCode：-12, info: can't find so");
                if(initCallback != null) {
                    initCallback.onResult(60500001, "errCode：-12, info: can't find so");
                }
                return;
            }
            if (loadRes) {
                soLoaded = true;
                if(initCallback != null) {
                    initCallback.onResult(0, "load webrtc so!");
                }
            }
        }
    }

    /**
     * Wraps the caller's callback so a result of 0 first runs WebrtcClient.initGlobal with the
     * application and then forwards the result. An already-loaded library also yields 0, so
     * initGlobal runs on every call.
     */
    public static void initWebrtc(Application application, final InitCallback initCallback) {
        AppHolder.application = application;
        final Application app = application;
        loadWebrtcSo(application, new InitCallback() {
            @Override
            public void onResult(int i, String s) {
                if(i == 0 && app != null) {
                    WebrtcClient.initGlobal(app);
                }
                if(initCallback != null) {
                    initCallback.onResult(i, s);
                }
            }
        });
    }

    @Override
    public int aAVTransReq(int playType) {
        SmartLog.i(LTAG, "aAVTransReq playtype: " + playType + ", isIceConnected: " + iceConnected);
        if (iceConnected) {
            return super.aAVTransReq(playType);
        }
        return -1;
    }

    @Override
    public void setYSPlayInfo(PlayInfo2 playInfo) {
        this.ysPlayInfo = playInfo;
    }

    @Override
    public void notify(String key, String data) {
        switch (key) {
            case "iceConnectState":
                SmartLog.i(LTAG, "TYPE_ICE_CONNECT_STATE, msg: " + data);
                if("iceConnectFailed".equals(data)) {
                    // Only the first ICE failure since the counter was last reset requests a
                    // reconnect, and only while no disconnect error has been reported.
                    if(iceReconnectNum <= 0 && !this.isErrCodeReport) {
                        iceReconnectNum ++;
                        SmartLog.i(LTAG, "TYPE_ICE_CONNECT_FAILED, iceReconnectNum: " + iceReconnectNum);
                        this.requestReconnect();
                    }
                }else if("iceConnectConnected".equals(data)) {
                    PlayTimings.setOnIceStateConnectedTime(System.currentTimeMillis());
                    if(this.baseInfo != null) {
                        this.baseInfo.setSignalLinkConnectResult(0);
                        // Connect time is now minus the play start mark. For example, a mark of
                        // 1000 and a current time of 3500 give 2500 ms.
                        this.baseInfo.setSignalConnectTime(System.currentTimeMillis() - this.baseInfo.getPlayStartMark());
                    }
                    this.iceConnected = true;
                }
                break;

            case "RTCStats":
                this.handleRtcStats(data);
                break;

            case "CRWI":
                this.handleCrwi(data);
                break;

            case "VideoReceiveStream":
                this.handleVideoReceiveStats(data);
                break;

            case "answerSdp":
                // escape line breaks of the answer for this network type
                if(connectMode == 4) {
                    // In mode 4, each CR or LF becomes a two-character escape. For example,
                    // "v=0\r\n" (5 chars) becomes v=0\r\n written out literally (7 chars), and the
                    // logged length is the escaped one.
                    StringBuilder answerSb = new StringBuilder();
                    for(int i=0; i<data.length(); i++) {
                        char c = data.charAt(i);
                        if(c == '\r') {
                            answerSb.append("\\r");
                        }else if(c == '\n') {
                            answerSb.append("\\n");
                        }else{
                            answerSb.append(c);
                        }
                    }
                    data = answerSb.toString();
                }
                SmartLog.d(LTAG, "onWebRtcCallBack type: " + key + ", msg:length: " + data.length());
                this.sendWebrtcSdp(data);
                break;
        }
    }

    @Override
    protected synchronized void onCreateWebrtcClient(int clientVersion) {
        synchronized (WebrtcDataSource.class) {
            SmartLog.d(LTAG, "onCreateWebrtcClient num: " + clientVersion);
            PlayTimings.setStartWithWebrtcTime(System.currentTimeMillis());
            if(surfaceRenderer != null && webrtcClient == null) {
                this.webrtcClient = new WebrtcClient(this);
                // Reset so the first frame of this client is not measured against a frame from an
                // earlier client.
                this.lastFrameTime = -1;
                this.webrtcClient.init(AppHolder.application, new VideoDecoder.ClientCallback() {
                    @Override
                    public void onDecodedFrame() {
                        long cTime = System.currentTimeMillis();
                        // The interval is measured between consecutive decoded frames; frames at
                        // 1000 and 1033 ms record 33.
                        if(lastFrameTime > 0) {
                            int delayMs = (int) (cTime - lastFrameTime);
                            TrackingUtil.addFrameInterval(sdkTrackingData, delayMs);
                        }
                        lastFrameTime = cTime;
                    }

                    @Override
                    public void onDecodedNotify(int s, String decoderName) {
                        // A status of 0 records the reported decoder name in baseInfo.
                        if(s == 0) {
                            if(baseInfo != null)
                                baseInfo.setDecoderName(decoderName);
                        }
                    }
                });
                if (surfaceRenderer != null) {
                    webrtcClient.setRenderer(surfaceRenderer);
                }
                // Applies the audio state saved by audioPauseOrResume before any media flows.
                webrtcClient.setAudioEnabled(audioResumed);
                this.iceConnected = false;
                // The buffered SDP is replayed before the buffered candidate, because WebRTC needs
                // the remote description set before candidates can be added.
                if (!TextUtils.isEmpty(pendingSdp)) {
                    this.onWebrtcSdp(pendingSdp);
                }
                if (!TextUtils.isEmpty(pendingCandidate)) {
                    this.onWebrtcCandidate(pendingCandidate);
                }
            }
        }
    }

    @Override
    public void onReCreateWebrtcClient() {
        this.stopWebrtcClient(false);
        SmartLog.i(LTAG, "onReCreateWebrtcClient start");
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = ++clientVersion;
        this.sendEventMessage(true, msg);
        SmartLog.i(LTAG, "onReCreateWebrtcClient end");
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Each new local candidate re-allows one reconnect on a later ICE failure. The candidate
        // is then sent over signaling and stats polling is started.
        this.iceReconnectNum = 0;
        SmartLog.i(LTAG, "sendWebrtcCandidate");
        this.sendWebrtcCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp);
        this.onGetWebrtcState();
    }

    @Override
    protected synchronized void onWebrtcCandidate(String candidate) {
        SmartLog.d(LTAG, "onWebrtcCandidate candidate: " + candidate);
        // Stored first so a candidate that arrives before the client exists is kept for replay. It
        // is cleared as soon as delivery is attempted.
        this.pendingCandidate = candidate;
        if (!TextUtils.isEmpty(candidate) && webrtcClient != null) {
            this.pendingCandidate = null;
            try {
                // Expects JSON with mid, mlineindex and candidate. A missing mid gives null, a
                // missing index gives -1, and in mode 3 the candidate address is rewritten.
                JSONObject ice = new JSONObject(candidate);
                String sdpMid = null;
                String sdp = null;
                int mlineIndex = -1;
                if(ice.has("mid"))
                    sdpMid = ice.getString("mid");
                if(ice.has("mlineindex"))
                    mlineIndex = ice.getInt("mlineindex");
                if(ice.has("candidate")) {
                    sdp = ice.getString("candidate");
                    if(connectMode == 3) {
                        sdp = replaceCandidateAddress(sdp);
                    }
                }
                IceCandidate iceCandidate = new IceCandidate(sdpMid, mlineIndex, sdp);
                webrtcClient.addIceCandidate(iceCandidate);
            } catch (Exception e) {
                // A parse failure here drops the candidate, since the buffer was already cleared.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected synchronized void onWebrtcSdp(String sdp) {
        // Same buffering as onWebrtcCandidate. An empty SDP is stored but never delivered.
        this.pendingSdp = sdp;
        SmartLog.d(LTAG, "onWebrtcSdp len: " + sdp.length());
        if (!TextUtils.isEmpty(sdp) && webrtcClient != null) {
            this.pendingSdp = null;
            webrtcClient.setRemoteSdp(sdp);
        }
    }

    @Override
    protected void onGetWebrtcPlayInfo(String playInfo) {
        if (!TextUtils.isEmpty(playInfo)) {
            try {
                JSONObject json = new JSONObject(playInfo);
                if(playStats == null) playStats = new PlayStats();
                if (json.has("upRate")) {
                    long upRate = json.getLong("upRate");
                    playStats.setUpRate(upRate);
                }
                if(json.has("delayTime")) {
                    int test = json.getInt("delayTime");
                    playStats.setDelayTime(test);
                    playStats.setRtt(test * 2);
                }
                if(json.has("lastDelayTime")) {
                    long test = json.getLong("lastDelayTime");
                    playStats.setLastDelayTime(test);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onGetWebrtcState() {
        if(webrtcClient != null) {
            // Requests a stats snapshot from the client, then posts message 10002 one second
            // later. It does nothing if no client exists.
            webrtcClient.requestStats();
            Message msg = Message.obtain();
            msg.what = 10002;
            sendEventMessageDelayed(false, msg, 1000);
        }
    }

    @Override
    public void onVideoResolutionChanged(int videoW, int videoH, int orientation) {
        SmartLog.i(LTAG, "onVideoResolutionChanged videoW: " + videoW + ", videoH: " + videoH + ", rotation: " + orientation);
        // Stores the resolution as "W x H" (for example "1280 x 720") and forwards it to the
        // listener. Orientation is only logged.
        InstanceInfo.setResolution(videoW + " x " + videoH);
        DataSourceListener l = this.eventListener;
        if(l != null) {
            l.onVideoSizeChanged(videoW, videoH);
        }
    }

    /**
     * Takes the digits between "rtt=" and the next comma. For "a, rtt=35, b", the text from "rtt="
     * is "rtt=35, b", the comma is at 6, "rtt=35" minus its 4-char prefix is "35", so rtt is 35. A
     * missing marker or comma throws, which is caught, and rtt stays unchanged.
     */
    private void handleCrwi(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            try{
                int pos = msg.indexOf("rtt=");
                msg = msg.substring(pos);
                pos = msg.indexOf(",");
                String res = msg.substring(0, pos).substring(4);
                int rtt = Integer.valueOf(res);
                if(playStats != null) {
                    playStats.setRtt(rtt);
                }
                SmartLog.d(LTAG, "handlerCRWI rtt: " + rtt);
            }catch(Exception e) {

            }
        }
    }

    /**
     * Parses one stats JSON object. It sets the decoder type, fills PlayStats for video or audio,
     * and for video derives average decode and jitter delays that go into the net info string
     * pushed to the listener.
     */
    private void handleRtcStats(String data) {
        if(playStats == null) playStats = new PlayStats();
        if(!TextUtils.isEmpty(data) && playStats != null) {
            try {
                if (!this.firstFrameRendered) {
                    decodeCounter++;
                    if (decodeCounter >= 3) {
                        decodeCounter = 0;
                    }
                }
                String lastPacketReceivedTimestamp = "lastPacketReceivedTimestamp";
                String packetsReceived = "packetsReceived";
                String packetsLost = "packetsLost";
                String framesReceived = "framesReceived";

                String framesDecoded = "framesDecoded";
                String framesDropped = "framesDropped";
                String frameWidth = "frameWidth";
                String frameHeight = "frameHeight";

                String bytesReceived = "bytesReceived";
                String decoderImplementation = "decoderImplementation";
                String mediaType = "mediaType";
                String video = "video";
                String audio = "audio";

                String framesPerSecond = "framesPerSecond";
                String jitterBufferDelay = "jitterBufferDelay";
                String totalDecodeTime = "totalDecodeTime";
                String jitterBufferEmittedCount = "jitterBufferEmittedCount";
                JSONObject json = new JSONObject(data);
                if(json.has(decoderImplementation)) {
                    String decoderName = json.getString(decoderImplementation);
                    if(baseInfo != null) {
                        baseInfo.setDecoderName(decoderName);
                        if(!TextUtils.isEmpty(decoderName)) {
                            final String codecName;
                            final String decoderType;
                            // "hevc" is matched case-sensitively and "h265" in any case.
                            // Everything else counts as H.264, so a name containing "HEVC" in
                            // capitals is treated as H.264.
                            if(decoderName.contains("hevc") || decoderName.toLowerCase().contains("h265")) {
                                decoderType = "H265HardDecode";
                                codecName = "video/hevc";
                            }else{
                                decoderType = "H264HardDecode";
                                codecName = "video/avc";
                            }
                            if(baseInfo != null)
                                baseInfo.setSdkDecodeType(decoderType);
                            if(internalListener != null)
                                internalListener.onDecoderMimeType(codecName);
                        }
                    }
                }
                if(json.has(mediaType)) {
                    // Only "video" and "audio" media types are handled; other types and a missing
                    // mediaType only update the decoder fields above.
                    String media = json.getString(mediaType);
                    if(video.equals(media)) {
                        if(json.has(packetsReceived)) {
                            long packets = json.getLong(packetsReceived);
                            playStats.setVideoPacketsReceived(packets);
                        }
                        if(json.has(packetsLost)) {
                            long packetsLost1 = json.getLong(packetsLost);
                            playStats.setPacketsLost(packetsLost1);
                        }
                        if(json.has(framesReceived)) {
                            long frameReceives = json.getLong(framesReceived);
                            playStats.setFramesReceived(frameReceives);

                            if(json.has(framesDecoded)) {
                                long frameDecodes = json.getLong(framesDecoded);
                                if(json.has(framesDropped)) {
                                    long frameDrops = json.getLong(framesDropped);

                                }
                            }

                        }
                        if(json.has(frameWidth)) {
                            int width = json.getInt(frameWidth);
                            playStats.setFrameWidth(width);
                        }
                        if(json.has(frameHeight)) {
                            int height = json.getInt(frameHeight);
                            playStats.setFrameHeight(height);
                        }
                        if(json.has(framesDropped)) {
                            long drops = json.getLong(framesDropped);
                            playStats.setFramesDropped(drops);
                        }
                        if(json.has(bytesReceived)) {
                            long bytes = json.getLong(bytesReceived);
                            playStats.setBytesReceived(bytes);
                        }

                        if(json.has(lastPacketReceivedTimestamp)) {
                            // The timestamp arrives as a double and is truncated toward zero to a
                            // long.
                            long time = (long)json.getDouble(lastPacketReceivedTimestamp);
                            playStats.setLastPacketReceivedTime(time);
                        }
                        if(json.has(jitterBufferDelay)) {
                            double time = json.getDouble(jitterBufferDelay);
                            playStats.setJitterBufferDelay(time);
                        }

                        if(json.has(framesPerSecond)) {
                            double fps = json.getDouble(framesPerSecond);
                            // The frame rate is truncated, so 29.97 becomes 29, and a missing
                            // value sets 0.
                            playStats.setFps((int)fps);
                        }else{
                            playStats.setFps(0);
                        }
                        if(json.has(decoderImplementation)) {
                            InstanceInfo.setDecoderInfo(json.getString(decoderImplementation));
                        }

                        // Derived metrics and net info are produced only while an event listener
                        // is attached.
                        if (eventListener != null && playStats != null) {
                            if (VideoDecoderWrapper.sDecodeNum > 0 && VideoDecoderWrapper.sDecodeTimeMs > 0) {
                                // Averages the decode time gathered by the static
                                // VideoDecoderWrapper counters, then resets them so the next
                                // report covers a new window. Integer division means 305 ms over
                                // 10 frames gives 30.
                                int avgDecodeTime = VideoDecoderWrapper.sDecodeTimeMs / VideoDecoderWrapper.sDecodeNum;
                                playStats.setDecodeTime(avgDecodeTime);
                                VideoDecoderWrapper.sDecodeNum = 0;
                                VideoDecoderWrapper.sDecodeTimeMs = 0;
                            }

                            // decode time
                            double tempDecTime = 0;
                            String keyTotalDecodeTime = totalDecodeTime;
                            String keyFramesDecoded = framesDecoded;
                            if (json.has(keyFramesDecoded) && json.has(keyTotalDecodeTime)) {
                                double decCount = json.optDouble(keyFramesDecoded, 0);  // frames decoded
                                double totalDecTime = json.optDouble(keyTotalDecodeTime, 0);  // total decode time
                                if (decCount > 0) {
                                    // Average per-frame decode time in ms. For example, a total of
                                    // 1.5 s over 300 frames gives 5.0. It stays 0 when no frames
                                    // were decoded.
                                    tempDecTime = totalDecTime / decCount * 1000;
                                    tempDecTime = round2(tempDecTime);  // average decode time per frame in ms
                                }
                            }

                            double tempDelayTime = 0;
                            String keyJitterBufferEC = jitterBufferEmittedCount;
                            String keyJitterBufferDelay = jitterBufferDelay;
                            if (json.has(keyJitterBufferEC) && json.has(keyJitterBufferDelay)) {
                                double countJitter = json.optDouble(keyJitterBufferEC, 0);
                                double timeJitter = json.optDouble(keyJitterBufferDelay, 0);
                                if (countJitter > 0) {
                                    // Average jitter buffer delay per emitted frame in ms. For
                                    // example, 6.0 s over 200 frames gives 30.0, rounded to 2
                                    // decimals.
                                    tempDelayTime = timeJitter / countJitter * 1000;
                                    tempDelayTime = round2(tempDelayTime);
                                }
                            }

                            // The net info string built from PlayStats and the two averages is
                            // also parsed by DelayTimeHelper to set the instance delay time.
                            String netInfo = playStats.buildNetInfo(tempDecTime, tempDelayTime);
                            logCounter++;
                            if(logCounter >= 1) {
                                SmartLog.i("performance", "BitRate:" + playStats.getBitRate() + ", UpRate:" + playStats.getUpRate() + ", Fps=" + playStats.getFps() + ", Rtt=" + (playStats.getRtt() / 2)
                                        + ", DecodeTime=" + playStats.getDecodeTime() + ", PacketLost=" + playStats.getPacketLost());
                                logCounter = 0;
                            }
                            int temp = DelayTimeHelper.parseDelayTime(netInfo);
                            InstanceInfo.setDelayTime(temp);
                            InstanceInfo.setNetState(this.playStats.getNetState());
                            InstanceInfo.setDecoderInfo(playStats.getDecoderInfo());
                            TrackingUtil.addPacketLost(sdkTrackingData, playStats.getPacketLost());
                            Log.d(LTAG, "handlerWebrtcStatus: netInfo="+netInfo);
                            // Listeners get net info only when the bitrate is positive, so reports
                            // before any media are not passed on.
                            if (playStats.getBitRate() > 0) {
                                eventListener.onNetInfo(netInfo);
                            }
                        }
                    }else if(audio.equals(media)) {
                        // Audio reports only update the audio packet count.
                        if(json.has(packetsReceived)) {
                            long packets = json.getLong(packetsReceived);
                            playStats.setAudioPacketsReceived(packets);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleVideoReceiveStats(String data) {
        // Drops any text before "{ssrc:" and parses the rest as JSON. org.json accepts unquoted
        // keys such as ssrc, and a present decode_ms overwrites the decode time.
        if(!TextUtils.isEmpty(data)) {
            int pos = data.indexOf("{ssrc:");
            if(pos > 0) {
                data = data.substring(pos);
                try{
                    JSONObject json = new JSONObject(data);
                    if(json.has("decode_ms")) {
                        int decodeMsVal = json.getInt("decode_ms");
                        if(playStats != null) {
                            playStats.setDecodeTime(decodeMsVal);
                        }
                    }
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onReconnect(int successCount, int failedCount) {
        DataSourceListener l = this.eventListener;
        if(l != null) {
            l.onReconnect(successCount, failedCount);
        }
    }

    @Override
    public void handleDisconnect(int i, String s) {
        if (this.autoTcp && PlayerConfig.isStreamAvailable(i, ysPlayInfo)) {
            InstanceInfo.setDisconnectCode(i);
            LogReporter.reportErrorCodeWithType(60504007, 1);
            SmartLog.i(LTAG, "P2pChangeTcp");
            if(this.internalListener != null) {
                this.internalListener.onChannelChange("p2pChangeP2pTcp", "P2pChangeTcp");
            }
        }else{
            isErrCodeReport = true;
            if(internalListener != null) {
                internalListener.onError(i);
            }
            DataSourceListener l = this.eventListener;
            if(l != null) {
                if(AppHolder.getLogLevel() == 1) {
                    l.onDisconnect(false, i, s);
                }else{
                    l.onDisconnect(true, i, s);
                }
            }
        }
    }

    @Override
    public void onFirstFrameRendered() {
        SmartLog.i(LTAG, "onFirstFrameRendered");
        this.firstFrameRendered = true;
        if (eventListener != null) {
            PlayInfo playInfo = PlayInfo.getInstance();
            eventListener.onFirstFrame(null, playInfo.getVideoW(), playInfo.getVideoH());
        }
        PlayerConfig.setNoVideo(true);
        if(internalListener != null) {
            internalListener.onStreamEvent("firstVideoStream", "first frame");
        }
    }

    @Override
    public void onTouchEvent(int touchType, int touchCount, int[] ids,
                             int[] actionPointIndexes, float[] xs, int[] ys, MotionEvent event) {
        // Passes per-pointer touch arrays from the renderer on to sendTouchEvent.
        sendTouchEvent(touchType, touchCount, ids, actionPointIndexes, xs, ys, event);
    }

    @Override
    public void onTouchEvent(MotionEvent event, boolean isCircuit) {
        // Hands the raw event to TouchHandler, which is given this source to dispatch through.
        TouchHandler.dispatchTouch(event, isCircuit, this);
    }

    @Override
    public void audioPauseOrResume(boolean isResume) {
        SmartLog.i(LTAG, "audioPauseOrResume isResume: " + isResume);
        // Saved so clients created later start in the same audio state.
        this.audioResumed = isResume;
        if(this.webrtcClient != null) {
            this.webrtcClient.setAudioEnabled(isResume);
        }
    }

    @Override
    protected synchronized void stopByChange() {
        synchronized (WebrtcDataSource.class) {
            super.stopByChange();
            this.stopWebrtcClient(true);
            iceReconnectNum = 0;
            this.isErrCodeReport = false;
            if (surfaceRenderer != null) {
                surfaceRenderer.release();
            }
        }
    }

    @Override
    protected synchronized void stop() {
        SmartLog.i(LTAG, "rtc stop");
        this.stopWebrtcClient(true);
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
        }
        this.ysPlayInfo = null;
        iceReconnectNum = 0;
        this.isErrCodeReport = false;
        super.stop();
    }

    @Override
    public void resume() {
        if (this.webrtcClient != null) {
            // Audio follows the saved state and video is always turned back on.
            this.webrtcClient.setMediaEnabled(this.audioResumed, true);
        }
        // Reset so the paused gap is not recorded as a frame interval.
        this.lastFrameTime = -1;
    }

    @Override
    public void pause() {
        if (this.webrtcClient != null) {
            // Turns off both audio and video without releasing the client.
            this.webrtcClient.setMediaEnabled(false, false);
        }
    }

    /**
     * Release errors are swallowed and the client reference is cleared anyway. The buffers are
     * cleared even when no client exists, so old remote data is not replayed to the next client.
     */
    private synchronized void stopWebrtcClient(boolean dispose) {
        synchronized (WebrtcDataSource.class) {
            if (this.webrtcClient != null) {
                SmartLog.i(LTAG, "stopWebrtcClient start,dispose-" + dispose);
                try {
                    this.webrtcClient.release(dispose);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.webrtcClient = null;
                SmartLog.i(LTAG, "stopWebrtcClient end");
            }
            this.pendingCandidate = null;
            this.pendingSdp = null;
        }
    }

    /**
     * <p>replace candidate address with  ysPlayInfo address</p>
     */
    private String replaceCandidateAddress(String sdp) {
        String oldCandidate = null;
        if(!TextUtils.isEmpty(sdp) && this.ysPlayInfo != null) {
            // Matches the first dotted IPv4 address followed by whitespace and a port number. A
            // priority field without dots cannot match.
            Pattern compile = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\s+\\d+");
            Matcher matcher = compile.matcher(sdp);
            if(matcher.find()) {
                oldCandidate = matcher.group();
            }
            if(!TextUtils.isEmpty(oldCandidate)) {
                if(this.ysPlayInfo != null) {
                    PlayInfo2.Address[] b2 = this.ysPlayInfo.getAddresses();
                    String ip = null;
                    int port = 0;
                    if (b2 != null && b2.length > 0) {
                        // Only the first listed address is used, and only if it is marked
                        // available with a non-empty ip and a positive port. Otherwise the
                        // candidate is returned unchanged.
                        if (b2[0] != null && b2[0].available && !TextUtils.isEmpty(b2[0].ip) && b2[0].port > 0) {
                            ip = b2[0].ip;
                            port = b2[0].port;
                        }
                    }
                    if(!TextUtils.isEmpty(ip) && port > 0) {
                        // String.replace swaps every occurrence of the matched "address port"
                        // text, not just the first.
                        sdp = sdp.replace(oldCandidate, ip + " " + port);
                    }
                }
            }
        }
        return sdp;
    }
}
