/*
 * Connects a player to a remote stream over a websocket driver and relays traffic both ways.
 * Driver callbacks arrive in socketListener, which turns most of them into numbered Messages for
 * EventHandler on a private HandlerThread. EventHandler then calls DataSourceListener,
 * PlayDispatcher and the inherited state objects. Over TCP, incoming video and Opus audio packets
 * are buffered in bounded static queues that popVideoFrame and popAudioFrame drain; over WebRTC,
 * only offer, answer and candidate signalling passes through here. Outgoing touch, key, sensor,
 * audio and video data goes through the single writeApi driver, mostly while holding lock, and
 * NoOpsTimer ends the session after idle periods. The expected order is construction, startPlay to
 * connect and send play parameters, start, and then stop, stopByChange or reStart, with release at
 * the end.
 */
package com.smart.play;

import android.media.video.opus.OpusApplication;
import android.media.video.opus.OpusDecoder;
import android.media.video.opus.OpusEncoder;
import android.media.video.opus.OpusPacketInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.garritor.Message4006Table;
import com.garritor.Message4005Table;
import com.garritor.BaseDriver;
import com.garritor.CandidateTable;
import com.garritor.CaptureCallback;
import com.garritor.CaptureManager;
import com.garritor.Message2013Table;
import com.garritor.CollectData;
import com.garritor.Message2011Table;
import com.garritor.DelayTimeHelper;
import com.garritor.DetectResultTable;
import com.garritor.Message2008Table;
import com.garritor.Message2007Table;
import com.garritor.FlatBufferTable;
import com.garritor.Message1005Table;
import com.garritor.GlobalParams;
import com.garritor.HandlerUtil;
import com.garritor.Message4008Table;
import com.garritor.Message4001Table;
import com.garritor.InstanceInfo;
import com.garritor.LogReporter;
import com.garritor.PageTable;
import com.garritor.PlayResultTable;
import com.garritor.ErrorCode;
import com.garritor.SdkType;
import com.garritor.SdkUtils;
import com.garritor.Message1099Table;
import com.garritor.Message4011Table;
import com.garritor.TrackingUtil;
import com.garritor.TransportType;
import com.garritor.Message4007Table;
import com.garritor.WebrtcSocketListener;
import com.smart.base.DataSourceListener;
import com.smart.base.PlayInfo2;
import com.smart.base.SubStreamConfig;
import com.smart.log.PlayTimings;
import com.smart.log.SmartLog;
import com.smart.socket.DriverFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields used here (started, mProtocolType, videoWidth, videoHeight, commonStates,
 * baseInfo, internalListener, isErrCodeReport) are not declared in this class, so they are
 * inherited from DataSource.
 */
public class SmartPlayDataSource extends DataSource {

    /**
     * Sample rates in descending order; notifyAudioStreamChanged looks up the position of the
     * source rate in this table, so 48000 maps to index 3 and 8000 to index 11.
     */
    private static final int[] sampleRates = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    /**
     * Created once in the constructor and never replaced. Every outgoing command and all data go
     * through this driver, and its listener is socketListener.
     */
    private final BaseDriver writeApi;
    /**
     * Returned by getRef; nothing in this class assigns it, so it keeps its initial 0.
     */
    private long refId = 0;

    /**
     * The connect methods use the override only when both a non-null host and a positive port are
     * set; otherwise the caller's host and port win.
     */
    private String overrideHost = null;
    private int overridePort = 0;

    /**
     * Runs on handlerThread. stopByChange sets it to null, which is why socket callbacks and
     * helpers check for null before posting to it.
     */
    private EventHandler eventHandler = null;
    /**
     * Bound to the main looper. It handles only message 10001, which creates the WebRTC client.
     * stop sets it to null and reStart builds it again.
     */
    private WebrtcClientHandler mainHandler = null;

    /**
     * Set from the code argument of startPlay; the value 4 makes startPlay also send the gateway
     * control key and value.
     */
    public int connectMode = -1;
    /**
     * Zero-length array used only as a monitor. Driver calls, queue pops, and changes to touchMode
     * and dataSourceId synchronize on it.
     */
    private final byte[] lock = new byte[0];

    private int dataSourceId = 0;

    private PlayInfo2 playParams = null;
    public DataSourceListener eventListener;
    private PlayDispatcher playDispatcher;

    /**
     * Static, so every instance shares the last MIME type chosen. Codec id 265 yields "video/hevc"
     * and any other id yields "video/avc".
     */
    public static String videoCodec;

    /**
     * Built only for TCP play results whose audio codec is 1. While it is null, popAudioFrame
     * returns -1 even when packets are queued.
     */
    private OpusDecoder opusDecoder = null;
    /**
     * Built lazily on the first encodeAndSendAudio call as a 16 kHz stereo VOIP encoder and reused
     * afterwards.
     */
    private OpusEncoder opusEncoder = null;
    /**
     * PCM bytes left over from the previous encodeAndSendAudio call, always fewer than 1280; null
     * when the last call consumed everything.
     */
    private byte[] pendingPcm;

    private HandlerThread handlerThread;
    /**
     * Static and shared by all instances. sendBytes creates it on the first audio packet after a
     * reset, and disconnect, stop and stopByChange set it back to null so the next packet
     * announces the format again.
     */
    private static Queue<DecoderInputBuffer> audioQueue;
    private static Queue<DecoderInputBuffer> videoQueue;
    /**
     * Set by the driver through sendFlag. requestReconnect refuses to run while it is true, and
     * sendDelayedCommands keeps rescheduling itself only while it is true.
     */
    private boolean connecting = false;
    public boolean reconnectable = false;
    /**
     * Static reconnect attempt counter. requestReconnect increments it, and start, reStart and a
     * successful connection reset it. Once it reaches 6, the disconnect callback stops scheduling
     * retries.
     */
    private static int reconnectCount;

    /**
     * Last known stream width, height, bitrate and fps. setPlayParams fills them and the TCP
     * type-4000 report refreshes them; buildStatsJson reports them.
     */
    private int streamWidth;
    private int streamHeight;
    private int streamBitrate;
    private int streamFps;

    /**
     * Static, so all instances share one reporter. startPlay creates it once, each connect updates
     * its host URL, and release closes it and clears it.
     */
    private static WsReporter wsReporter;

    /**
     * Codec of the previous video format, so notifyVideoStreamChanged can tell a real codec switch
     * from the first announcement.
     */
    private String lastCodec;
    private int audioCodec;
    /**
     * 0 by default. POINTER_UP is handled only in modes 0 and 2, and mode 1 makes startPlay take
     * the profile values from the play parameters again.
     */
    private int touchMode = 0;
    private NoOpsTimer foregroundTimer;
    private NoOpsTimer backgroundTimer;
    /**
     * Idle limits in milliseconds, converted from seconds by setNoOpsTimeOut; 0 disables the
     * matching timer.
     */
    private long foregroundTimeoutMs;
    private long backgroundTimeoutMs;
    /**
     * Created by setNoOpsTimeOut on handlerThread's looper only when an idle limit is positive;
     * until then resetTime does nothing.
     */
    private Handler timeoutHandler;

    /**
     * Starts the handler thread and creates eventHandler before the driver listener is registered,
     * so any early callback already has a handler to post to.
     */
    public SmartPlayDataSource(int mDataSourceId, DataSourceListener mListener) {
        this.dataSourceId = mDataSourceId;
        handlerThread = new HandlerThread("SmartDataSourceHandlerThread");
        handlerThread.start();
        eventHandler = new EventHandler(this, handlerThread.getLooper());
        playDispatcher = new PlayDispatcher();
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            mainHandler = new WebrtcClientHandler(mainLooper);
        }

        eventListener = mListener;
        synchronized (lock) {
            writeApi = DriverFactory.createDriver();
            writeApi.setSocketListener(socketListener);
        }
    }

    /**
     * Driver callbacks. Most of them post a numbered Message to eventHandler, so listener
     * callbacks and state changes run on the handler thread instead of the caller's thread.
     */
    WebrtcSocketListener socketListener = new WebrtcSocketListener() {
        @Override
        public void sendString(String ispCode) {
            // Message 29 carries the new ISP code to EventHandler, which passes it to
            // onIspChanged.
            SmartLog.i("sDataSource", "onChangeNetwork ispCode=" + ispCode);
            if (eventHandler == null) {
                return;
            }
            Message message = eventHandler.obtainMessage();
            message.what = 29;
            message.obj = ispCode;
            eventHandler.sendMessage(message);
        }

        // Marks the source started, which lets sendBytes start queueing media. Any times value
        // above 1 counts as a reconnect: message 1 with arg1 = 1 updates the frame state and, for
        // WebRTC, recreates the client.
        public void onAuthSuccess(int times) {
            started = true;
            if (times > 1) {
                Message message = eventHandler.obtainMessage();
                message.what = 1;
                message.arg1 = 1;
                message.arg2 = 0;
                eventHandler.sendMessage(message);
                CollectData.getInstance().setReconnectSuccessTime(System.currentTimeMillis());
            }

            // The preemption flag is cleared on every authentication. With preemption, onPlayStart
            // is called directly on the calling thread and message 2 is not posted, so onConnected
            // does not fire on this path.
            GlobalParams.put("isPreemption", Boolean.FALSE);
            if (playParams != null && playParams.isPreemption()) {
                GlobalParams.put("isPreemption", Boolean.valueOf(playParams.isPreemption()));
                eventListener.onPlayStart();
            } else {
                Message message = eventHandler.obtainMessage();
                message.what = 2;
                eventHandler.sendMessage(message);
            }
        }

        @Override
        public void sendFlag(boolean isConnecting) {
            // Mirrors the driver's connecting state; requestReconnect and the delay loop read it.
            connecting = isConnecting;
        }

        @Override
        public void sendIntPair(int times, int video_codes) {
            SmartLog.d("TimeConsuming", "websocket authR\ttime\t" + System.currentTimeMillis() + "\ttimes=" + times + "\tcodecs=" + video_codes);
            SmartLog.i("sDataSource", "onConnection times=" + times + ",codecs=" + video_codes);
            if (eventHandler == null) {
                return;
            }
            playParams.setVideoCodec(video_codes);
            onAuthSuccess(times);
            Message message = eventHandler.obtainMessage();
            message.what = 28;
            eventHandler.sendMessage(message);
        }

        @Override
        public void sendInt(int errCode) {
            // Called when the socket drops. Both media queues are discarded so stale frames are
            // not played, and the error code is recorded for collection.
            SmartLog.i("sDataSource", "onDisconnect errCode=" + errCode);
            Message message = eventHandler != null ? eventHandler.obtainMessage() : Message.obtain();
            CollectData.getInstance().setErrorCode("" + errCode);
            videoQueue = null;
            audioQueue = null;
            connecting = false;
            // After six counted reconnect attempts, the session is marked not ended and reported
            // as a retry failure through handleDisconnect instead of another retry.
            if (reconnectCount >= 6) {
                commonStates.setErrCode(errCode);
                commonStates.setEnded(false);
                handleDisconnect(ErrorCode.WS_NETWORK_STATE_RETRY_ERR.getCode(), ErrorCode.WS_NETWORK_STATE_RETRY_ERR.getMsg());
            } else {
                SmartLog.i("sDataSource", "onDisconnect reconnect times=" + reconnectCount);
                message.arg1 = 60510005;
                message.arg2 = errCode;
                message.obj = reconnectCount;
                message.what = 26;
                if (eventHandler != null) {
                    // The retry delay grows with the attempt count: count 0 or 1 waits 1000 ms and
                    // count 3 waits 3000 ms. Message 26 then calls requestReconnect, which raises
                    // the count.
                    eventHandler.sendMessageDelayed(message, reconnectCount != 0 ? 1000L * reconnectCount : 1000L);
                }
            }
        }

        @Override
        public void sendCommand(int type, FlatBufferTable info) {
            if (eventHandler == null) {
                return;
            }
            Message message = eventHandler.obtainMessage();
            switch (type) {
                case 4000: {
                    // The table's generic getters are mapped to named keys: count to rotation,
                    // type to fps, id to bitrate, status to width, and length to height.
                    // EventHandler case 14 reads those keys back.
                    DetectResultTable rInfo = (DetectResultTable) info;
                    Map<String, Object> params = new HashMap<>();
                    params.put("rotation", rInfo.getCount());
                    params.put("fps", rInfo.getType());
                    params.put("bitrate", rInfo.getId());
                    params.put("width", rInfo.getStatus());
                    params.put("height", rInfo.getLength());

                    // Updating the inherited video size here lets a later notifyVideoStreamChanged
                    // use the new dimensions.
                    videoWidth = rInfo.getStatus();
                    videoHeight = rInfo.getLength();

                    message.what = 14;
                    message.obj = new JSONObject(params).toString();
                    eventHandler.sendMessage(message);

                    // Only over TCP, the same report also refreshes the stream stats and posts
                    // message 204 with the stats JSON, which EventHandler hands to onPlayInfo.
                    if (TransportType.TCP == mProtocolType) {
                        streamWidth = rInfo.getStatus();
                        streamHeight = rInfo.getLength();
                        streamFps = rInfo.getType();
                        streamBitrate = rInfo.getId();

                        Message messageTcp = eventHandler.obtainMessage();
                        messageTcp.what = 204;
                        messageTcp.obj = buildStatsJson();
                        eventHandler.sendMessage(messageTcp);
                    }
                    break;
                }
                case 2007: {
                    // Message 15 carries arg1 = 1, the detail as obj and the text under "msg" in
                    // the Bundle; EventHandler passes all three to onMessage.
                    Message2007Table ex = (Message2007Table) info;
                    message.what = 15;
                    message.arg1 = 1;
                    message.obj = ex.getDetail();

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", ex.getMessage());
                    message.setData(bundle);
                    eventHandler.sendMessage(message);
                }
                break;
                case 2008: {
                    // Same layout as type 2007, but arg1 carries the notice code and the message
                    // is 16, which ends in onMessageData.
                    Message2008Table notice = (Message2008Table) info;
                    message.what = 16;
                    message.arg1 = notice.getCode();
                    message.obj = notice.getDetail();

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", notice.getMessage());
                    message.setData(bundle);
                    eventHandler.sendMessage(message);
                }
                break;
                case 1008: {
                    // Records when the candidate arrived and re-encodes it as JSON with keys mid,
                    // mlineindex (as a string) and candidate for onWebrtcCandidate through message
                    // 7.
                    long curTime = System.currentTimeMillis();
                    PlayTimings.setOnRecvCandidateTime(curTime);
                    SmartLog.d("TimeConsuming", "websocket candidate\ttime\t" + curTime);
                    CandidateTable icInfo = (CandidateTable) info;
                    Map<String, Object> params = new HashMap<>();
                    params.put("mid", icInfo.getMid());
                    params.put("mlineindex", String.valueOf(icInfo.getMLineIndex()));
                    params.put("candidate", icInfo.getCandidate());
                    JSONObject jsonObject = new JSONObject(params);
                    message.what = 7;
                    message.obj = jsonObject.toString();
                    eventHandler.sendMessage(message);
                    break;
                }

                case 1007: {
                    // The answer result is forwarded as message 6 with arg1 1007, which
                    // EventHandler passes to playDispatcher.onAnswer.
                    long curTime = System.currentTimeMillis();
                    PlayTimings.setEndAnswerTime(curTime);
                    SmartLog.d("TimeConsuming", "websocket answerR\ttime\t" + curTime);
                    message.what = 6;
                    message.arg1 = 1007;
                    eventHandler.sendMessage(message);
                    break;
                }
                case 2011: {
                    // When the text is an accepted APPLY_CTRL_ANSWER, message 2 is posted first so
                    // the connected path runs. The raw text is still sent as message 24 even when
                    // JSON parsing fails.
                    Message2011Table cInfo = (Message2011Table) info;
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(cInfo.getMessage());
                        String messageType = jobj.getString("messageType");
                        if ("APPLY_CTRL_ANSWER".equals(messageType)) {
                            boolean accept = jobj.getBoolean("accept");
                            if (accept) {
                                Message msgPlay = eventHandler.obtainMessage();
                                msgPlay.what = 2;
                                eventHandler.sendMessage(msgPlay);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.what = 24;
                    message.obj = cInfo.getMessage();
                    eventHandler.sendMessage(message);
                    break;
                }
                case 2013: {
                    // Message 25 carries the status object; EventHandler treats a null status as
                    // -1.
                    Message2013Table statusInfo = (Message2013Table) info;
                    message.what = 25;
                    message.obj = statusInfo.getStatus();
                    eventHandler.sendMessage(message);
                    break;
                }
                case 1005: {
                    // A non-zero id means the offer failed. The source then reports
                    // onOfferFailed(1), sets log level 1 and switches to TCP. Id 0 keeps WebRTC
                    // with log level 2 and forwards the SDP description as message 5.
                    // handleDisconnect later reads the log level, so this choice also decides the
                    // flag it reports.
                    long curTime = System.currentTimeMillis();
                    PlayTimings.setOnOfferResultTime(curTime);
                    Message1005Table msg = (Message1005Table) info;
                    SmartLog.d("TimeConsuming", "websocket offerR\ttime\t" + curTime + "\tcode=" + msg.getId());
                    SmartLog.i("sDataSource", "OfferR code=" + msg.getId() + ",msg=" + msg.getName());
                    if (msg.getId() != 0) {
                        eventListener.onOfferFailed(1);
                        SdkUtils.setLogLevel(1);
                        mProtocolType = TransportType.TCP;
                    } else {
                        SdkUtils.setLogLevel(2);
                        mProtocolType = TransportType.WEBRTC;

                        message.what = 5;
                        message.obj = msg.getDescription();
                        eventHandler.sendMessage(message);
                    }
                    break;
                }
                case 1099: {
                    // Message 3 is the fatal path: EventHandler marks the session ended, reports
                    // the code, disconnects and stops. The server code is also stored in
                    // InstanceInfo.
                    Message1099Table errInfo = (Message1099Table) info;
                    message.what = 3;
                    message.arg1 = errInfo.getCode();
                    message.obj = "推流服务异常，连接断开[1099:code=" + errInfo.getCode() + ",msg=" + errInfo.getMessage() + "]";
                    InstanceInfo.setServerErrorCode(errInfo.getCode());
                    eventHandler.sendMessage(message);
                    break;
                }
                case 1003: {
                    // Message 4 carries the current protocol; for WebRTC, EventHandler answers it
                    // by sending an offer. The reported size and codec are stored before any TCP
                    // decoding setup.
                    PlayResultTable rInfo = (PlayResultTable) info;
                    long curTime = System.currentTimeMillis();
                    PlayTimings.setOnPlayResultTime(curTime);
                    SmartLog.d("TimeConsuming", "websocket playR\ttime\t" + curTime + "\tvCodec=" + rInfo.getVideoCodec() + "\tprotocol=" + mProtocolType);
                    message.what = 4;
                    message.obj = mProtocolType;
                    eventHandler.sendMessage(message);

                    videoWidth = rInfo.getWidth();
                    videoHeight = rInfo.getHeight();

                    if (rInfo.getVideoCodec() == 265) {
                        videoCodec = "video/hevc";
                    } else {
                        videoCodec = "video/avc";
                    }
                    playParams.setVideoCodec(rInfo.getVideoCodec());
                    // For TCP with audio codec 1, an Opus decoder is built from the reported
                    // sample rate and channels. If construction throws, the decoder stays as it
                    // was and the error is only logged.
                    if (TransportType.TCP == mProtocolType) {
                        audioCodec = rInfo.getAudioCodec();
                        if (audioCodec == 1) {
                            int sampleRate = rInfo.getSampleRate();
                            int channel = rInfo.getChannels();
                            try {
                                opusDecoder = new OpusDecoder(sampleRate, channel);
                                SmartLog.i("TAG", "OpusDecoder init success");
                            } catch (Exception e) {
                                SmartLog.e("sDataSource", String.format("OpusDecoder init err,aCode:%d,sampleRate:%d,channel:%d", audioCodec, sampleRate, channel));
                                e.printStackTrace();
                            }
                        }
                        // Message 999 passes the play-result size to onVideoSize.
                        if (eventHandler != null) {
                            Message mVideoSize = eventHandler.obtainMessage();
                            mVideoSize.what = 999;
                            mVideoSize.arg1 = videoWidth;
                            mVideoSize.arg2 = videoHeight;
                            eventHandler.sendMessage(mVideoSize);
                        }
                    }
                    break;
                }
                case 4001: {
                    // Message 18 forwards the text to onInputText.
                    Message4001Table textInfo = (Message4001Table) info;
                    message.what = 18;
                    message.obj = textInfo.getText();
                    eventHandler.sendMessage(message);
                    break;
                }
                case 4003: {
                    // Message 20 passes the count as arg1 and the name as obj to onStatusInfo.
                    PageTable Info = (PageTable) info;
                    message.what = 20;
                    message.arg1 = Info.getCount();
                    message.obj = Info.getName();
                    eventHandler.sendMessage(message);
                    break;
                }
                case 4011:
                    // Stream changes are applied only over TCP. The new size and codec are stored,
                    // and notifyVideoStreamChanged rebuilds the video format, which may ask for a
                    // decoder refresh.
                    Message4011Table sInfo = (Message4011Table) info;
                    if (TransportType.TCP == mProtocolType) {
                        videoWidth = sInfo.getWidth();
                        videoHeight = sInfo.getHeight();
                        if (sInfo.getCodec() == 265) {
                            videoCodec = "video/hevc";
                        } else {
                            videoCodec = "video/avc";
                        }
                        playParams.setVideoCodec(sInfo.getCodec());
                        notifyVideoStreamChanged();
                    }
                    break;
                case 4005: {
                    // Message 11 carries type and state to onStateChanged.
                    Message4005Table aInfo = (Message4005Table) info;
                    message.what = 11;
                    message.arg1 = aInfo.getType();
                    message.arg2 = aInfo.getState();
                    eventHandler.sendMessage(message);
                }
                break;
                case 4006: {
                    // Message 12 carries type, state and sample rate as JSON so EventHandler can
                    // start or stop audio capture.
                    Message4006Table aInfo = (Message4006Table) info;

                    Map<String, Object> params = new HashMap<>();
                    params.put("type", aInfo.getType());
                    params.put("state", aInfo.getState());
                    params.put("samplerate", aInfo.getSampleRate());
                    message.what = 12;
                    message.obj = new JSONObject(params).toString();

                    eventHandler.sendMessage(message);
                }
                break;
                case 4007: {
                    // Message 13 carries type, state, width and height as JSON; EventHandler uses
                    // it for the video or sensor capture path.
                    Message4007Table vInfo = (Message4007Table) info;

                    Map<String, Object> params = new HashMap<>();
                    params.put("type", vInfo.getType());
                    params.put("state", vInfo.getState());
                    params.put("width", vInfo.getWidth());
                    params.put("height", vInfo.getHeight());
                    message.what = 13;
                    message.obj = new JSONObject(params).toString();
                    eventHandler.sendMessage(message);
                }
                break;
                case 4008:
                    // Message 27 carries the cursor state to onInputCursor.
                    Message4008Table iInfo = (Message4008Table) info;
                    message.what = 27;
                    message.arg1 = iInfo.getState();
                    eventHandler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void sendIntString(int what, String msg) {
            if (eventHandler == null) {
                return;
            }
            Message message = eventHandler.obtainMessage();
            if (what == 2009) {
                //获取网络延迟
                message.what = 22;
                message.arg2 = Integer.parseInt(msg);
                netDelay = message.arg2;
                if (eventHandler != null) {
                    eventHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void sendBytes(int dataType, byte[] data) {
            switch (dataType) {
                case 4009:
                    if (!started) {
                        return;
                    }
                    if (TransportType.TCP == mProtocolType) {
                        // The first video packet after a queue reset creates the queue and
                        // announces the video format, so every reconnect announces the format
                        // again.
                        if (videoQueue == null) {
                            videoQueue = new ConcurrentLinkedQueue<>();
                            notifyVideoStreamChanged();
                        }
                        // A packet starts with an 8-byte video part and an 8-byte audio part that
                        // are read and dropped; the rest is the frame. For example, a 1000-byte
                        // packet yields a 984-byte frame. Packets of 24 bytes or fewer are
                        // skipped.
                        if (data.length > 24) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
                            byteBuffer.order(ByteOrder.BIG_ENDIAN);
                            byte[] iVideoPart = new byte[8];
                            byte[] iAudioPart = new byte[8];
                            byte[] vData = new byte[data.length - 16];
                            byteBuffer.get(iVideoPart);
                            byteBuffer.get(iAudioPart);
                            byteBuffer.get(vData);

                            DecoderInputBuffer videoBuffer = new DecoderInputBuffer(vData);
                            videoQueue.offer(videoBuffer);
                        }
                        // Keeps the queue near 100 entries by dropping the oldest frame once the
                        // size goes over 100, so a slow consumer loses old frames instead of
                        // memory.
                        if (videoQueue.size() > 100) {
                            videoQueue.poll();
                        }
                    }
                    break;
                case 4010:
                    if (!started) {
                        return;
                    }
                    if (TransportType.TCP == mProtocolType) {
                        // The first audio packet announces a fixed format: profile 2, 48000 Hz, 2
                        // channels.
                        if (audioQueue == null) {
                            audioQueue = new ConcurrentLinkedQueue<>();
                            notifyAudioStreamChanged(2, 48000, 2);
                        }
                        // Audio packets longer than 20 bytes are queued whole as Opus payloads for
                        // popAudioFrame to decode.
                        if (data.length > 20) {
                            DecoderInputBuffer audioBuffer = new DecoderInputBuffer(data);
                            audioQueue.offer(audioBuffer);
                        }
                        if (audioQueue.size() > 100) {
                            audioQueue.poll();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds -1 until the first 2009 delay report arrives; buildStatsJson reports it.
     */
    private int netDelay = -1;

    /**
     * Returns early unless both dimensions are between 1 and 65535. It then records the size,
     * labels the decode type, detects codec switches, sets the TCP video format, posts message 999
     * and notifies the stream listener.
     */
    private void notifyVideoStreamChanged() {
        SmartLog.i("sDataSource", "id:" + dataSourceId + ", onVideoStreamChanged, videoWidth(" + videoWidth + ") or videoHeight(" + videoHeight + ") invalid");
        if (videoWidth <= 0 || videoWidth > 65535) {
            return;
        }
        if (videoHeight <= 0 || videoHeight > 65535) {
            return;
        }

        InstanceInfo.setVideoWidth(videoWidth);
        InstanceInfo.setVideoHeight(videoHeight);

        SmartLog.i("sDataSource", "videoStreamChanged spsType: 32, ppsType: 33");
        if (baseInfo != null) {
            if (Objects.equals(videoCodec, "video/avc")) {
                baseInfo.setSdkDecodeType("H264HardDecode");
            } else {
                baseInfo.setSdkDecodeType("H265HardDecode");
            }
        }
        // A one-shot flag: after the first valid stream announcement marks decoding as changed, it
        // is cleared so it is reported once.
        if (isChangeVideoDecodeType) {
            TrackingUtil.setDecodeFlag(baseInfo, true);
            isChangeVideoDecodeType = false;
        }
        // A decoder refresh is requested only when the codec differs from a non-empty previous
        // one. For example, avc then hevc gives true, while the first announcement gives false.
        boolean isRefreshDecoder = false;
        if (!videoCodec.equals(lastCodec)) {
            isRefreshDecoder = !TextUtils.isEmpty(lastCodec);
            lastCodec = videoCodec;
            if (internalListener != null) {
                internalListener.onCodecChanged(lastCodec);
            }
        }
        setTcpVideoFormat(StreamFormat.createVideoFormat(videoCodec, videoWidth, videoHeight, 0.0F, null));
        if (eventHandler != null) {
            Message mVideoSize = eventHandler.obtainMessage();
            mVideoSize.what = 999;
            mVideoSize.arg1 = videoWidth;
            mVideoSize.arg2 = videoHeight;
            eventHandler.sendMessage(mVideoSize);
        }
        // Landscape or square-wider streams use rotation 1. When height is at least the width, the
        // stored rotation from PlayInfo2Helper is used instead.
        int rotation = 1;
        if (videoWidth <= videoHeight) {
            rotation = PlayInfo2Helper.getRotation();
        }

        if (mOnVideoStreamChangedListener != null) {
            SmartLog.d(20, "nativeOnVideoStreamChanged videoWidth: " + videoWidth + ", videoHeight: " + videoHeight);
            mOnVideoStreamChangedListener.onVideoStreamChanged(this, rotation);
        }

        if (mOnVideoStreamChangedListener != null) {
            mOnVideoStreamChangedListener.onVideoStreamSizeChanged(this, videoWidth, videoHeight, isRefreshDecoder);
        }
    }

    /**
     * Rejects sample rates outside 8000–96000 and channel counts outside 1–2, then sets an
     * "audio/opus" format and notifies the audio listener.
     */
    private void notifyAudioStreamChanged(int profile, int srcSampleRate, int channelCount) {
        if (srcSampleRate < 8000 || srcSampleRate > 96000) {
            SmartLog.i("sDataSource", "id:" + dataSourceId + ", onAudioStreamChanged, sampleRate(" + srcSampleRate + ") or channelCount(" + channelCount + ") invalid");
            return;
        }
        if (channelCount <= 0 || channelCount > 2) {
            SmartLog.i("sDataSource", "id:" + dataSourceId + ", onAudioStreamChanged, sampleRate(" + srcSampleRate + ") or channelCount(" + channelCount + ") invalid");
            return;
        }
        // Index of the sample rate in the table; falls back to 4 when not listed
        int sampleRateIndex = 4;
        for (int i = 0; i < sampleRates.length; i++) {
            if (sampleRates[i] == srcSampleRate) {
                sampleRateIndex = i;
                break;
            }
        }
        byte b1 = (byte) ((profile + 1) << 3 | sampleRateIndex >> 1);
        byte b2 = (byte) ((byte) ((sampleRateIndex << 7) & 0x80) | (channelCount << 3));
        byte[] data = new byte[]{b1, b2};
        List<byte[]> initializationData = new ArrayList<>(1);
        initializationData.add(data);

        setAudioFormat(StreamFormat.createAudioFormat("audio/opus", channelCount, srcSampleRate, profile, null));

        if (mOnAudioStreamChangedListener != null) {
            mOnAudioStreamChangedListener.onAudioStreamChanged(this);
        }
    }

    @Override
    protected long getRef() {
        return refId;
    }

    @Override
    public void handleDisconnect(int code, String msg) {
        isErrCodeReport = true;
        if (internalListener != null) {
            internalListener.onDisconnect(code);
        }
        if (eventListener != null) {
            eventListener.onDisconnected(SdkUtils.getLogLevel() != 1, code, msg);
        }
    }

    @Override
    public void netPause() {
        if (writeApi != null) {
            writeApi.pause();
        }
    }

    @Override
    public void netResume() {
        if (writeApi != null) {
            writeApi.resume();
        }
    }

    @Override
    protected void onReconnect(int times, int error_code) {
        if (eventListener != null) {
            eventListener.onReconnect(times, error_code);
        }
    }

    @Override
    public void onTouchEvent(int action, int count, int[] x, int[] y, float[] pressure, int[] ids, MotionEvent event) {
        resetTime(true);
        SmartLog.d(16, "eventAction: " + action + ", x: " + x[0] + ", y: " + y[0]);
        switch (action) {
            case 0:
            case 5:
                sendTouchEvent(0, count, x, y, pressure, ids, event);
                break;
            // On UP or CANCEL, every pointer among the first count entries gets coordinates and
            // pressure set to -1 before action 1 is sent, so the remote side lifts all fingers.
            case 1:
            case 3:
                Arrays.fill(x, 0, count, -1);
                Arrays.fill(y, 0, count, -1);
                Arrays.fill(pressure, 0, count, -1.0F);
                sendTouchEvent(1, count, x, y, pressure, ids, event);
                break;
            case 2:
                sendTouchEvent(2, count, x, y, pressure, ids, event);
                break;
            // POINTER_UP is handled only in touch modes 0 and 2. Only the slot of the lifted
            // pointer id is set to -1, and only when that id is below count.
            case 6: {
                if (touchMode != 0 && touchMode != 2) {
                    break;
                }
                int pointerId = event.getPointerId(event.getActionIndex());
                if (pointerId >= 0 && pointerId < count) {
                    x[pointerId] = -1;
                    y[pointerId] = -1;
                    pressure[pointerId] = -1.0F;
                }
                sendTouchEvent(1, count, x, y, pressure, ids, event);
                break;
            }
            // Hover moves are only logged, and only when mouse input is enabled; nothing is sent
            // to the driver.
            case 7:
                if (PlayInfo2Helper.isMouseEnabled()) {
                    synchronized (lock) {
                        SmartLog.d(16, "mouse move x: " + x[0] + ", y: " + y[0]);
                    }
                }
                break;
            // Scroll reuses the arrays: pressure[0] and pressure[1] carry the step and count, and
            // the count argument becomes index 2 for a negative vertical axis value or 3
            // otherwise. The pressure array therefore needs at least two entries.
            case 8: {
                pressure[0] = PlayInfo2Helper.getScrollStep();
                pressure[1] = PlayInfo2Helper.getScrollNum();
                int index;
                if (event.getAxisValue(9) < 0.0F) {
                    index = 2;
                } else {
                    index = 3;
                }
                SmartLog.d(16, "ACTION_SCROLL step: " + pressure[0] + ", num: " + pressure[1] + ", index: " + index);
                sendTouchEvent(4, index, x, y, pressure, ids, event);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void release() {
        super.release();
        SmartLog.i("sDataSource", "id:" + dataSourceId + ", sDataSource release");
        if (wsReporter != null) {
            wsReporter.close();
            wsReporter = null;
        }
        synchronized (lock) {
            writeApi.close();
        }
    }

    public boolean isSocketReady() {
        // Reports whether the driver is ready for traffic.
        if (writeApi != null) {
            return writeApi.isReady();
        }
        return true;
    }

    public void sendDelayedCommands() {
        // Stamps the driver with the current time and reschedules itself through message 28 every
        // second while the driver reports it is still connecting.
        writeApi.updateTime(System.currentTimeMillis());
        if (connecting && eventHandler != null) {
            Message message = new Message();
            message.what = 28;
            eventHandler.sendMessageDelayed(message, 1000L);
        }
    }

    private static void resetDecodeStats() {
        // Clears the frame, drop and timing counters in InstanceInfo and resets the static
        // reconnect count.
        InstanceInfo.setFrameCount(0);
        InstanceInfo.setDropFrameCount(0);
        InstanceInfo.setDecodeTime(0L);
        InstanceInfo.setRenderTime(0L);
        InstanceInfo.setDelayTime(0L);
        reconnectCount = 0;
    }

    private String buildStatsJson() {
        // lastDelayTime is the wall-clock time at which the JSON is built, not a measured delay. A
        // JSONException only leaves the remaining keys out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", streamWidth);
            jsonObject.put("height", streamHeight);
            jsonObject.put("fps", streamFps);
            jsonObject.put("bitrate", streamBitrate);
            jsonObject.put("netDelay", netDelay);
            jsonObject.put("lastDelayTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Deprecated
    public void setTouchMode(int touchMode) {
        synchronized (lock) {
            this.touchMode = touchMode;
        }
    }

    @Override
    public int getId() {
        synchronized (lock) {
            return dataSourceId;
        }
    }

    @Override
    protected int start() {
        long curTime = System.currentTimeMillis();
        PlayTimings.setStartConnectTime(curTime);
        SmartLog.d("TimeConsuming", "websocket play\ttime\t" + curTime);
        synchronized (lock) {
            resetDecodeStats();
            reconnectCount = 0;
            resetTime(true);
            isErrCodeReport = false;
            return writeApi.start();
        }
    }

    static void resetStats() {
        // Package-level entry to resetDecodeStats, so it also clears the static reconnect count.
        resetDecodeStats();
    }

    public int setAudioEnabled(boolean enable) {
        // Returns -1 when no driver exists; otherwise returns the driver's result.
        if (writeApi != null) {
            return writeApi.setAudioEnabled(enable);
        }
        return -1;
    }

    @Override
    protected void stop() {
        writeApi.close();
        synchronized (lock) {
            started = false;
            audioQueue = null;
            videoQueue = null;
            SmartLog.ex("hard decode stop stack: ", new Exception("sds stop track"));
            if (mainHandler != null) {
                mainHandler.removeMessages(10001);
                mainHandler.removeMessages(10002);
                mainHandler = null;
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
            if (backgroundTimer != null) {
                backgroundTimer.cancel();
                backgroundTimer = null;
            }
            if (foregroundTimer != null) {
                foregroundTimer.cancel();
                foregroundTimer = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            if (eventHandler != null) {
                eventHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected int popVideoFrame(DecoderInputBuffer videoBuffer, Integer nowTimeUs) {
        synchronized (lock) {
            if (videoBuffer == null) {
                return -1;
            }
            DecoderInputBuffer buffer = null;
            if (videoQueue != null && !videoQueue.isEmpty()) {
                try {
                    buffer = videoQueue.poll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null) {
                videoBuffer.data = buffer.data;
                return 1;
            }
            return -1;
        }
    }

    @Override
    protected int popAudioFrame(DecoderInputBuffer audioBuffer, int nowTimeUs) {
        synchronized (lock) {
            if (audioBuffer == null) {
                return -1;
            }
            if (audioQueue != null && audioQueue.size() > 0) {
                DecoderInputBuffer buffer = null;
                try {
                    buffer = audioQueue.poll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (buffer != null && opusDecoder != null) {
                    try {
                        int samples = OpusPacketInfo.getNumSamples(opusDecoder, buffer.data, 0, buffer.data.length);
                        byte[] pcmBuf = new byte[samples * 4];
                        opusDecoder.decode(buffer.data, 0, buffer.data.length, pcmBuf, 0, pcmBuf.length / 4, false);
                        audioBuffer.data = pcmBuf;
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
    }

    @Override
    public int sendAudio(int dataType, byte[] cAudioData) {
        synchronized (lock) {
            if (dataType != 3) {
                if (dataType == 2) {
                    return encodeAndSendAudio(cAudioData);
                }
                return writeApi.sendAudioData(cAudioData);
            }
            return writeApi.sendAudioData(cAudioData);
        }
    }

    @Override
    public int sendAudioHead(int dataType, int frameFmt, int sampleRate) {
        synchronized (lock) {
            return writeApi.sendAudioHead(dataType, frameFmt, sampleRate);
        }
    }

    @Override
    public int sendVideoHead(int dataType, int width, int height, byte[] spsData, byte[] ppsData) {
        synchronized (lock) {
            byte[] data = new byte[spsData.length + ppsData.length];
            System.arraycopy(spsData, 0, data, 0, spsData.length);
            System.arraycopy(ppsData, 0, data, spsData.length, ppsData.length);
            return writeApi.sendVideoHead(dataType, width, height, data);
        }
    }

    @Override
    public int sendVideo(int dataType, byte[] cVideoData) {
        synchronized (lock) {
            return writeApi.sendVideoData(cVideoData);
        }
    }

    @Override
    public void sendWebrtcCandidate(String mid, int mLineIndex, String candidate) {
        SmartLog.d("TimeConsuming", "websocket send canditate\ttime\t" + System.currentTimeMillis());
        synchronized (lock) {
            this.writeApi.sendCandidate(candidate, mid, mLineIndex, 1);
        }
    }

    @Override
    public void sendWebrtcSdp(String sdp) {
        SmartLog.d("TimeConsuming", "websocket send answer\ttime\t" + System.currentTimeMillis());
        synchronized (lock) {
            this.writeApi.sendSdp(sdp);
        }
    }

    @Override
    public void setInputChange(int eventCode) {
        synchronized (lock) {
            writeApi.setInputChange(eventCode);
        }
    }

    @Override
    public int sendInputLocation(float longitude, float latitude, float altitude, float floor, float horizontalAccuracy, float verticalAccuracy, float speed, float direction, String timestamp) {

        SmartLog.i("sDataSource", String.format("input location:longitude:%s,latitude:%s,altitude:%s,floor:%s,horizontalaccuracy:%s,verticalaccuracy:%s,speed:%s,direction:%s,timestamp:%s", longitude, latitude, altitude, floor, horizontalAccuracy, verticalAccuracy, speed, direction, timestamp));
        if (writeApi != null) {
            return writeApi.sendLocation(longitude, latitude, altitude, floor, horizontalAccuracy, verticalAccuracy, speed, direction);
        }
        return -1;
    }

    @Override
    public int sendKeyEvent(int eventAction, int keyCode) {
        if (commonStates != null && !commonStates.isEnabled()) {
            return -5;
        }
        synchronized (lock) {
            SmartLog.i("sDataSource", "action : " + eventAction + ", scanCode : " + keyCode);
            resetTime(true);
            return writeApi.sendKey(keyCode, eventAction == 1);
        }
    }

    @Override
    protected void stopByChange() {
        synchronized (lock) {
            writeApi.close();
            started = false;
            audioQueue = null;
            videoQueue = null;
            if (backgroundTimer != null) {
                backgroundTimer.cancel();
            }
            if (foregroundTimer != null) {
                foregroundTimer.cancel();
            }
            if (mainHandler != null) {
                mainHandler.removeMessages(10001);
                mainHandler.removeMessages(10002);
            }
            if (eventHandler != null) {
                eventHandler.removeCallbacksAndMessages(null);
                eventHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
            }
        }
    }

    @Override
    void setId(int dataSourceId) {
        super.setId(dataSourceId);
        synchronized (lock) {
            this.dataSourceId = dataSourceId;
        }
    }

    @Override
    public int writeSensor(int sensorType, float rotate_x, float rotate_y, float rotate_z) {
        if (writeApi != null && started) {
            return writeApi.sendSensor(sensorType, rotate_x, rotate_y, rotate_z);
        }
        return -1;
    }

    @Override
    public int sendString(String msg) {
        synchronized (lock) {
            return this.writeApi.sendString(msg);
        }
    }

    @Override
    public int sendCopy(String info) {
        synchronized (lock) {
            return this.writeApi.sendCopy(info);
        }
    }

    @Override
    public int sendTransparentMsgReq(int token_id, String pagename, String tran_msg) {
        synchronized (lock) {
            return this.writeApi.sendTransparent(pagename, tran_msg);
        }
    }

    @Override
    public int sendTransparentMsgReq(int token_id, byte[] tran_msg, String string_byte) {
        synchronized (lock) {
            String base64 = Base64.encodeToString(tran_msg, Base64.DEFAULT);
            return this.writeApi.sendTransparent(string_byte, base64);
        }
    }

    @Override
    public int sendTransparentMsgRes(int token_id, int ret, String msg_res) {
        synchronized (lock) {
            return this.writeApi.sendTransparent("", msg_res);
        }
    }

    @Override
    public int screenSharing(int code) {
        synchronized (lock) {
            return -1;
        }
    }

    @Override
    public int requestBack() {
        sendKeyEvent(1, 158);
        return sendKeyEvent(2, 158);
    }

    @Override
    public int requestHome() {
        sendKeyEvent(1, 172);
        return sendKeyEvent(2, 172);
    }

    @Override
    public int requestMenu() {
        sendKeyEvent(1, 139);
        return sendKeyEvent(2, 139);
    }

    @Override
    public int requestReconnect() {
        SmartLog.i("sDataSource", "sds requestReconnect!connection=" + connecting + " reconnectAble=" + reconnectable);
        // In play mode 1, once the playParams timeout instant has passed, reconnects are refused
        // and the listener is told the reconnect is blocked.
        if (commonStates.getFrameStats().getPlayMode() == 1 && playParams.getTimeoutTime() < System.currentTimeMillis()) {
            eventListener.onReconnectBlocked();
            return -1;
        }
        // Refuses while the driver is already connecting, so overlapping connects do not pile up.
        if (connecting) {
            SmartLog.i("sDataSource", "sds websocket is connecting! Abandon the connection!");
            return -1;
        }
        // Proceeds only when reconnectable is false. EventHandler case 26 sets it to false just
        // before calling, so automatic retries always pass this gate.
        if (!reconnectable) {
            if (eventHandler != null) {
                eventHandler.removeMessages(10002, null);
            }

            if (mainHandler != null) {
                mainHandler.removeMessages(10002, null);
            }
            // The incremented count is pushed to SdkType and the listener before the driver
            // reconnects with its stored URL.
            reconnectCount++;
            SdkType.getInstance().getData().setReconnectCount(reconnectCount);
            eventListener.onReconnectCount(reconnectCount);
            return writeApi.connect();
        } else {
            return -1;
        }
    }

    @Override
    public void setReconnectable(boolean reconnectable) {
        Log.e("sDataSource", "setReconnectable: " + reconnectable);
        this.reconnectable = reconnectable;
    }

    @Override
    public int reStart() {
        synchronized (lock) {
            int ret = -3;
            // Returns -3 when the source was never started. Note that stop quits the handler
            // thread, so the handlers are created again here.
            if (started) {
                stop();
                handlerThread = new HandlerThread("SmartDataSourceHandlerThread");
                handlerThread.start();
                eventHandler = new EventHandler(this, handlerThread.getLooper());
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper != null) {
                    mainHandler = new WebrtcClientHandler(mainLooper);
                }
                // setNoOpsTimeOut expects seconds and multiplies them by 1000, so stored
                // milliseconds are divided first; for example, 30000 ms becomes 30 and then 30000
                // again.
                setNoOpsTimeOut(foregroundTimeoutMs / 1000, backgroundTimeoutMs / 1000);
                resetStats();
                reconnectCount = 0;
                resetTime(true);
                isErrCodeReport = false;
                ret = writeApi.connect();
            }
            return ret;
        }
    }

    @Override
    public int aAVTransReq(int req) {
        int ret;
        synchronized (lock) {
            ret = writeApi.requestTransport(req);
        }
        if (req == 3) {
            if (videoQueue != null) {
                videoQueue.clear();
            }
            if (audioQueue != null) {
                audioQueue.clear();
            }
        }
        return ret;
    }

    @Override
    public void resetTime(boolean isResume) {
        SmartLog.d(14, "resetTime isResume: " + isResume + ", mTimeOutHandler: " + timeoutHandler);
        if (timeoutHandler != null) {
            Message message = timeoutHandler.obtainMessage();
            message.what = 1;
            message.obj = isResume;
            timeoutHandler.sendMessage(message);
        }
    }

    @Override
    public void setNoOpsTimeOut(long foregroundTimeOut, long backgroundTimeOut) {
        foregroundTimeOut *= 1000;
        backgroundTimeOut *= 1000;
        this.foregroundTimeoutMs = foregroundTimeOut;
        this.backgroundTimeoutMs = backgroundTimeOut;
        SmartLog.d(14, "setNoOpsTimeOut mForeGroundTimeOut: " + foregroundTimeOut + ", mBackgroundTimeOut: mBackgroundTimeOut" + backgroundTimeOut);
        if (foregroundTimeOut > 0 || backgroundTimeOut > 0) {
            timeoutHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    SmartLog.d(14, "msg.what: " + msg.what + ", msg.obj： " + msg.obj + ", mForeGroundCountDownTimer: " + String.valueOf(foregroundTimer) + ", mBackgroundCountDownTimer: " + String.valueOf(backgroundTimer));
                    switch (msg.what) {
                        // what 0 builds the timers, with 1-second ticks, for each positive limit
                        // but does not start them; they start only when resetTime sends what 1.
                        case 0: {
                            if (foregroundTimeoutMs > 0) {
                                foregroundTimer = new NoOpsTimer(NoOpsTimer.TYPE_FOREGROUND, foregroundTimeoutMs, 1000L);
                            }
                            if (backgroundTimeoutMs > 0) {
                                backgroundTimer = new NoOpsTimer(NoOpsTimer.TYPE_BACKGROUND, backgroundTimeoutMs, 1000L);
                            }
                        }
                        break;
                        // cancel then start restarts a timer from its full duration, so each reset
                        // gives a full idle window.
                        case 1: {
                            boolean isForeground = (Boolean) msg.obj;
                            if (isForeground) {
                                if (foregroundTimer != null) {
                                    foregroundTimer.cancel();
                                    foregroundTimer.start();
                                }
                                if (backgroundTimer != null) {
                                    backgroundTimer.cancel();
                                }
                            } else {
                                if (foregroundTimer != null) {
                                    foregroundTimer.cancel();
                                }
                                if (backgroundTimer != null) {
                                    backgroundTimer.cancel();
                                    backgroundTimer.start();
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            };
            HandlerUtil.post(timeoutHandler, 0);
        }
    }

    /**
     * A CountDownTimer for one idle limit; its type is also used as the error code and the timeout
     * type passed to onTimeout.
     */
    private final class NoOpsTimer extends CountDownTimer {

        static final int TYPE_BACKGROUND = 1;
        static final int TYPE_FOREGROUND = 2;

        private int mType;

        public NoOpsTimer(int type, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mType = type;
        }

        @Override
        public void onFinish() {
            if (eventListener != null) {
                long milliSecond = foregroundTimeoutMs;
                if (mType == TYPE_BACKGROUND) {
                    milliSecond = backgroundTimeoutMs;
                }
                SmartLog.d(14, "MyCountDownTimer onFinish mType: " + mType + ", milliSecond: " + milliSecond);
                stop();
                if (commonStates != null && !commonStates.isEnded()) {
                    commonStates.setErrCode(mType);
                    eventListener.onTimeout(mType, milliSecond);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SmartLog.d(14, "MyCountDownTimer onTick mType: " + mType + ", millisUntilFinished: " + millisUntilFinished);
        }
    }

    /**
     * Static nested handler that reaches the source through owner. It also uses the static
     * mProtocolType and reconnectCount directly, so those values are shared rather than per
     * instance.
     */
    private static class EventHandler extends Handler {

        private final SmartPlayDataSource owner;
        /**
         * Shared by the capture callbacks of cases 12 and 13, so only the first capture error over
         * this handler's lifetime is reported to LogReporter; later ones are only logged.
         */
        int errorCount;

        EventHandler(SmartPlayDataSource owner, Looper looper) {
            super(looper);
            this.owner = owner;
            errorCount = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("sDataSource", "EventHandler handleMessage: " + msg.what + ";msg.obj" + msg.obj);
            Bundle obj = msg.getData();
            switch (msg.what) {
                // Reconnect success: frame status becomes 1, the end time is recorded when arg1 is
                // 1, delay output is muted, and for WebRTC the client is recreated.
                case 1: {
                    if (owner != null && owner.commonStates != null && owner.commonStates.getFrameStats() != null) {
                        owner.commonStates.getFrameStats().setStatus(1);
                    }
                    if (msg.arg1 == 1) {
                        if (owner != null && owner.commonStates != null) {
                            owner.commonStates.setEndTime(System.currentTimeMillis());
                        }
                    }
                    if (owner != null && owner.eventListener != null) {
                        DelayTimeHelper.setMuted(true);
                    }
                    if (mProtocolType == TransportType.WEBRTC) {
                        if (owner != null) {
                            owner.onReCreateWebrtcClient();
                        }
                    }
                }
                break;
                // Connected: the end time is cleared to -1, and any reconnect delay is recorded.
                // Frame status moves to 2 unless it is already 1. The listener is then told, and
                // stats and the reconnect count are reset.
                case 2: {
                    SmartLog.i("sDataSource", "handleMessage, DS_EVENT_ON_CONNECTED!!");
                    if (owner != null && owner.commonStates != null) {
                        owner.commonStates.setEndTime(-1L);
                    }
                    if (owner != null && InstanceInfo.getReconnectTimes() > 0) {
                        TrackingUtil.recordDelay(owner.sdkTrackingData, InstanceInfo.getReconnectTimes(), System.currentTimeMillis() - InstanceInfo.getReconnectStartTime());
                    }
                    int state = (owner != null && owner.commonStates != null && owner.commonStates.getFrameStats() != null) ? owner.commonStates.getFrameStats().getStatus() : 0;
                    if (state != 1) {
                        if (owner != null && owner.commonStates != null && owner.commonStates.getFrameStats() != null) {
                            owner.commonStates.getFrameStats().setStatus(2);
                        }
                    }
                    if (owner != null && owner.eventListener != null) {
                        owner.eventListener.onConnected();
                    }
                    resetStats();
                    if (owner != null) {
                        reconnectCount = 0;
                    }
                }
                break;
                // Fatal server error, handled only while the session has not ended. It sets the
                // error code and marks the session ended. The code is reported only when status is
                // not 1 and handleDisconnect has not already reported one; then the source
                // disconnects and stops.
                case 3:
                    if (owner.eventListener != null && owner.commonStates != null && !owner.commonStates.isEnded()) {
                        if (owner.isChangeVideoDecodeType) {
                            TrackingUtil.setDecodeFlag(owner.baseInfo, false);
                            owner.isChangeVideoDecodeType = false;
                        }
                        owner.commonStates.setErrCode(msg.arg1);
                        owner.commonStates.setEnded(true);
                        int frameState = owner.commonStates.getFrameStats() != null ? owner.commonStates.getFrameStats().getStatus() : 0;
                        if (frameState != 1 && !owner.isErrCodeReport) {
                            LogReporter.reportErrorCode(msg.arg1);
                        }
                        String reason = null;
                        if (msg.obj != null) {
                            reason = (String) msg.obj;
                        }

                        if (owner != null) {
                            owner.handleDisconnect(msg.arg1, reason);
                            owner.stop();
                        }
                    }
                    break;
                // For WebRTC, the play result triggers sending an offer with an empty string; TCP
                // needs no signalling.
                case 4: {
                    SmartLog.d("sDataSource", "DS_EVENT_ON_PLAY_RES msg=" + msg.obj);
                    if (TransportType.WEBRTC == msg.obj) {
                        long curTime = System.currentTimeMillis();
                        PlayTimings.setStartSendOfferTime(curTime);
                        SmartLog.d("TimeConsuming", "websocket send offer\ttime\t" + curTime);
                        owner.writeApi.sendOffer("");
                    }
                    break;
                }
                // On a WebRTC retry, the link result is recorded as 0 and, when arg1 is 0, the
                // time since play start is recorded, before the SDP is applied.
                case 5: {
                    int retry = (owner != null && owner.commonStates != null && owner.commonStates.getFrameStats() != null) ? owner.commonStates.getFrameStats().getRetries() : 0;
                    if (retry != 0 && mProtocolType == TransportType.WEBRTC && owner != null && owner.baseInfo != null) {
                        SmartLog.i("sDataSource", "DS_EVENT_ON_OFFER_RES state: 0, reconnectNum: 1");
                        owner.baseInfo.setWebrtcLinkConnectResult(0);
                        if (msg.arg1 == 0) {
                            owner.baseInfo.setWebrtcLinkConnectTime(System.currentTimeMillis() - owner.baseInfo.getPlayStartMark());
                        }
                    }
                    owner.onWebrtcSdp((String) msg.obj);
                    PlayTimings.setEndDealOfferTime(System.currentTimeMillis());
                    break;
                }
                // The answer result code from message 6 goes to the dispatcher.
                case 6:
                    SmartLog.d("sDataSource", "ANSWER_R");
                    owner.playDispatcher.onAnswer(msg.arg1);
                    break;
                case 7:
                    owner.onWebrtcCandidate((String) msg.obj);
                    break;
                // Audio or video state change from type 4005, passed on as type and state.
                case 11:
                    Log.e("sDataSource", "handleMessage: type:" + msg.arg1 + ",state:" + msg.arg2);
                    if (owner.eventListener != null) {
                        owner.eventListener.onStateChanged(msg.arg1, msg.arg2);
                    }
                    break;
                // Audio capture toggle. The JSON from type 4006 is parsed with zero defaults on
                // failure. The capture manager gets a callback that sends headers and frames back
                // through owner; when it does not handle the output, the dispatcher receives the
                // audio state instead.
                case 12: {
                    int type = 0, state = 0, samplerate = 0;
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        type = jsonObject.getInt("type");
                        state = jsonObject.getInt("state");
                        samplerate = jsonObject.getInt("samplerate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (owner.eventListener != null) {
                        if (!CaptureManager.handleOutput(211, state, (String) msg.obj, new CaptureCallback() {
                                    @Override
                                    public void sendString(byte[] objAudioFrame) {
                                        owner.sendAudio(3, objAudioFrame);
                                    }

                                    @Override
                                    public void onInfo(String info) {
                                        SmartLog.i("sDataSource", info);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        SmartLog.i("sDataSource", "onErr sErrNum: " + errorCount);
                                        if (errorCount == 0) {
                                            LogReporter.reportError(60520005, "sDataSource " + error);
                                        }
                                        errorCount++;
                                    }

                                    @Override
                                    public void onAudioHead(int type, int fmt, int sampleRate) {
                                        if (owner != null) {
                                            owner.sendAudioHead(type, fmt, sampleRate);
                                        }
                                    }

                                    @Override
                                    public void onVideoHead(int type, int width, int height, byte[] spsData, byte[] ppsData) {
                                        if (owner != null) {
                                            owner.sendVideoHead(type, width, height, spsData, ppsData);
                                        }
                                    }

                                    @Override
                                    public void onAvData(int type, int order, byte[] data) {
                                        SmartLog.d(12, "sendAVData avType: " + type + ", frameType: " + order + ", len: " + data.length);
                                        // Routes captured data by type: 211 goes out as audio with
                                        // its frame type, and 199 or 212 go out as video.
                                        if (type == 211) {
                                            if (owner != null) {
                                                owner.sendAudio(order, data);
                                            }
                                        } else if (type == 199 || type == 212) {
                                            if (owner != null) {
                                                owner.sendVideo(order, data);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e, String message) {
                                        SmartLog.ex("sDataSource " + message, e);
                                    }

                                    @Override
                                    public void onMessage(String info) {
                                        if (owner != null && owner.eventListener != null) {
                                            owner.eventListener.onSendMessage(info);
                                        }
                                    }
                                }
                        )) {
                            owner.playDispatcher.onAudio(type, state, samplerate);
                        }
                    } else if (owner.eventListener != null && !CaptureManager.handleOutput(211, 0, (String) msg.obj, null)) {
                        owner.playDispatcher.onAudio(type, state, samplerate);
                    }
                    break;
                }
                // Video or sensor toggle from type 4007. The dispatcher is told first, state 1
                // signals sensor ready, and the capture manager is asked to handle type 199 when
                // the reported type is 1 or 212 otherwise.
                case 13: {
                    int videoType = 0, videoState = 0, videoWidth = 0, videoHeight = 0;
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        videoType = jsonObject.getInt("type");
                        videoState = jsonObject.getInt("state");
                        videoWidth = jsonObject.getInt("width");
                        videoHeight = jsonObject.getInt("height");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    owner.playDispatcher.onVideo(212, videoState, videoWidth, videoHeight);
                    SmartLog.d(12, "PLAY_ONSENSORINPUT_ON type:" + msg.arg1 + " on param:" + msg.obj);
                    if (videoState == 1) {
                        if (owner.eventListener != null) {
                            owner.eventListener.onSensorReady();
                        }
                    }
                    if (owner.eventListener != null) {
                        if (!CaptureManager.handleOutput(videoType == 1 ? 199 : 212, videoState, (String) msg.obj, new CaptureCallback() {
                            @Override
                            public void sendString(byte[] objAudioFrame) {
                                owner.sendAudio(3, objAudioFrame);
                            }

                            @Override
                            public void onInfo(String info) {
                                SmartLog.i("sDataSource", info);
                            }

                            @Override
                            public void onError(String error) {
                                SmartLog.i("sDataSource", "onErr sErrNum: " + errorCount);
                                if (errorCount == 0) {
                                    LogReporter.reportError(60520005, "sDataSource " + error);
                                }
                                errorCount++;
                            }

                            @Override
                            public void onAudioHead(int type, int fmt, int sampleRate) {
                                if (owner != null) {
                                    owner.sendAudioHead(type, fmt, sampleRate);
                                }
                            }

                            @Override
                            public void onVideoHead(int type, int width, int height, byte[] spsData, byte[] ppsData) {
                                if (owner != null) {
                                    owner.sendVideoHead(type, width, height, spsData, ppsData);
                                }
                            }

                            @Override
                            public void onAvData(int type, int order, byte[] data) {
                                SmartLog.d(12, "sendAVData avType: " + type + ", frameType: " + order + ", len: " + data.length);
                                if (type == 211) {
                                    if (owner != null) {
                                        owner.sendAudio(order, data);
                                    }
                                } else if (type == 199 || type == 212) {
                                    if (owner != null) {
                                        owner.sendVideo(order, data);
                                    }
                                }
                            }

                            @Override
                            public void onException(Exception e, String message) {
                                SmartLog.ex("sDataSource " + message, e);
                            }

                            @Override
                            public void onMessage(String info) {
                                if (owner != null && owner.eventListener != null) {
                                    owner.eventListener.onSendMessage(info);
                                }
                            }
                        }
                        )) {
                            owner.playDispatcher.onVideo(212, videoState, videoWidth, videoHeight);
                        }
                    } else if (owner.eventListener != null && !CaptureManager.handleOutput(msg.arg1, videoState, (String) msg.obj, null)) {
                        owner.playDispatcher.onVideo(212, videoState, videoWidth, videoHeight);
                    }
                    break;
                }
                // Stream report from type 4000. The rotation is stored globally, and both the
                // stream-change listener and onVideoStreamChangedEvent get it before the
                // dispatcher receives all five values.
                case 14: {
                    int rotation = 0, fps = 0, bitrate = 0, width = 0, height = 0;
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        rotation = jsonObject.getInt("rotation");
                        fps = jsonObject.getInt("fps");
                        bitrate = jsonObject.getInt("bitrate");
                        width = jsonObject.getInt("width");
                        height = jsonObject.getInt("height");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PlayInfo2Helper.setRotation(rotation);
                    if (owner.mOnVideoStreamChangedListener != null) {
                        owner.mOnVideoStreamChangedListener.onVideoStreamChanged(owner, rotation);
                    }
                    if (owner.eventListener != null) {
                        owner.eventListener.onVideoStreamChangedEvent(rotation);
                    }
                    owner.playDispatcher.onVideoLevel(rotation, fps, bitrate, width, height);
                    break;
                }
                // The detail string travels in obj and the message text in the Bundle under "msg".
                case 15: {
                    String msgEx = msg.obj instanceof String ? (String) msg.obj : null;
                    String errMsg = obj.getString("msg", null);
                    int mInfo = msg.arg1;
                    if (owner.eventListener != null) {
                        owner.eventListener.onMessage(mInfo, errMsg, msgEx);
                    }
                    break;
                }
                // When obj is a String it replaces the Bundle text, so the Bundle "msg" is used
                // only when obj is not a String.
                case 16: {
                    String msgValues = msg.obj instanceof String ? (String) msg.obj : null;
                    String msgString = obj.getString("msg", null);
                    int mData = msg.arg1;

                    if (msg.obj instanceof String) {
                        msgString = (String) msg.obj;
                    }
                    if (owner.eventListener != null) {
                        owner.eventListener.onMessageData(mData, msgString, msgValues);
                    }
                    break;
                }
                // A non-String obj is passed on as null text.
                case 18:
                    if (owner.eventListener != null) {
                        String text = null;
                        if (msg.obj != null && msg.obj instanceof String) {
                            text = (String) msg.obj;
                        }
                        owner.eventListener.onInputText(text);
                    }
                    break;
                case 19:
                    if (owner.eventListener != null) {
                        owner.eventListener.onInputStatus(msg.arg1, msg.arg2);
                    }
                    break;
                case 20:
                    if (owner.eventListener != null) {
                        owner.eventListener.onStatusInfo(msg.arg1, (String) msg.obj);
                    }
                    break;
                // The delay goes to the listener. Over TCP it also updates netDelay and sends
                // fresh stats JSON through onPlayInfo.
                case 22:
                    if (owner.eventListener != null) {
                        owner.eventListener.onDelayChanged(msg.arg2);
                    }
                    if (TransportType.TCP == mProtocolType) {
                        owner.netDelay = msg.arg2;
                        String jsonStr = owner.buildStatsJson();
                        if (owner.eventListener != null) {
                            owner.eventListener.onPlayInfo(jsonStr);
                        }
                    }
                    break;
                // Only APPLY_CTRL and APPLY_CTRL_ANSWER are forwarded; other message types and
                // unparsable text are dropped after logging.
                case 24:
                    if (owner.eventListener != null) {
                        String objData = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(objData);
                            String messageType = jsonObject.getString("messageType");
                            if ("APPLY_CTRL".equals(messageType)) {
                                owner.eventListener.onApplyCtrl(objData);

                            } else if ("APPLY_CTRL_ANSWER".equals(messageType)) {
                                try {
                                    owner.eventListener.onApplyCtrlAnswer(objData, jsonObject.getBoolean("accept"));
                                } catch (Exception e) {
                                    Log.e("sDataSource", "paas msg convert err");
                                    e.printStackTrace();

                                }
                            }
                        } catch (Exception e) {
                            Log.e("sDataSource", "paas msg convert err");
                            e.printStackTrace();

                        }
                    }
                    break;
                // A missing status becomes -1.
                case 25: {
                    int clienStatus;
                    if (msg.obj == null) {
                        clienStatus = -1;
                    } else {
                        clienStatus = (Integer) msg.obj;
                    }
                    owner.eventListener.onClientStatus(clienStatus);
                }
                break;
                // Scheduled retry after a disconnect. When frame status is not 1, the source
                // clears reconnectable, reconnects and records the start time; otherwise it only
                // stores the error code and marks the session not ended.
                case 26:
                    SmartLog.d("sDataSource", "DS_WEBSOCKET_DISCONNECTED msg=" + msg.arg2);
                    if (owner != null && owner.commonStates.getFrameStats().getStatus() != 1) {
                        owner.setReconnectable(false);
                        owner.requestReconnect();
                        CollectData.getInstance().setReconnectStartTime(System.currentTimeMillis());
                    } else {
                        owner.commonStates.setErrCode(msg.arg1);
                        owner.commonStates.setEnded(false);
                    }
                    break;
                case 27: {
                    int state = msg.arg1;
                    Log.e("sDataSource", "DS_EVENT_ON_INPUT_CURSOR: state:" + state);
                    owner.eventListener.onInputCursor(state);
                }
                break;
                // One step of the loop started by sendIntPair; each step may post the next.
                case 28:
                    if (owner != null) {
                        Log.d("sDataSource", "Start sending delay commands");
                        owner.sendDelayedCommands();
                    }
                    break;
                case 29: {
                    String ispCode = msg.obj.toString();
                    if (owner != null && owner.eventListener != null) {
                        owner.eventListener.onIspChanged(ispCode);
                    }
                }
                break;
                // Stats JSON: the delay is parsed into InstanceInfo and tracking is updated.
                // WebRTC sessions hand it to onGetWebrtcPlayInfo, while TCP sessions pass it to
                // the listener.
                case 204: {
                    String tcpInfo = (String) msg.obj;
                    SmartLog.i("sDataSource", "tcp status info " + tcpInfo);
                    InstanceInfo.setDelayTime(DelayTimeHelper.parseDelayTime(tcpInfo));
                    if (owner != null) {
                        TrackingUtil.setStatusInfo(owner.sdkTrackingData, tcpInfo);
                        if (TransportType.TCP != mProtocolType) {
                            owner.onGetWebrtcPlayInfo(tcpInfo);
                        } else {
                            if (owner.eventListener != null) {
                                owner.eventListener.onPlayInfo(tcpInfo);
                            }
                        }
                    }
                    break;
                }
                case 250:
                    SmartLog.i("sDataSource", "PLAY_ONWSSHAKE_SUCCESSED" + msg.what);
                    break;
                // Records the TCP link result from arg1 and, on result 0, the time since play
                // start.
                case 253:
                    if (owner != null && owner.baseInfo != null) {
                        SmartLog.i("sDataSource", "PLAY_TCP_CONNECTED state: " + msg.arg1 + ", reconnectNum: " + msg.arg2);
                        owner.baseInfo.setTcpLinkConnectResult(msg.arg1);
                        if (msg.arg1 == 0) {
                            owner.baseInfo.setTcpConnectTime(System.currentTimeMillis() - owner.baseInfo.getPlayStartMark());
                        }
                    }
                    break;
                // Width and height arrive as arg1 and arg2.
                case 999:
                    if (owner.eventListener != null) {
                        owner.eventListener.onVideoSize(msg.arg1, msg.arg2);
                    }
                    break;
                // Asks the source for the WebRTC state; requestReconnect removes pending 10002
                // messages from both handlers.
                case 10002:
                    if (owner != null) {
                        owner.onGetWebrtcState();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Turns the video stream on or off; audio stays on.
     */
    public int switchVideo(boolean enable) {
        // Enabling maps to request 3, which also empties the buffered media queues; disabling maps
        // to request 1.
        return aAVTransReq(enable ? 3 : 1);
    }

    /**
     * Stream events are accepted and ignored.
     */
    public void onStreamEvent(int event) {

    }

    @Deprecated
    public int packParamArray(PlayInfo2.StreamProfile[] profiles) {
        synchronized (lock) {
            if (profiles != null) {
                int requiredCapacity = profiles.length * 11 * 4;
                ByteBuffer buf = ByteBuffer.allocate(requiredCapacity);
                buf.order(ByteOrder.nativeOrder());

                for (int i = 0; i < profiles.length; i++) {
                    PlayInfo2.StreamProfile p = profiles[i];
                    if (p == null) continue;
                    p.upperLimit = 150;
                    p.lowerLimit = 100;
                    buf.putInt(p.getWidth());
                    buf.putInt(p.getHeight());
                    buf.putInt(p.getFps());
                    buf.putInt(p.getBitrate());
                    buf.putInt(p.getBitrate());
                    buf.putInt(p.getId());
                    buf.putInt(p.getRotation());
                    buf.putInt(p.getFlags());
                    buf.putInt(p.getSampleCount());
                    buf.putInt(p.getDelay());
                    buf.putInt(p.lowerLimit);
                }
            }
            return -1;
        }
    }

    // Encodes PCM in 1280-byte chunks; the remainder is kept for the next call
    public int encodeAndSendAudio(byte[] originData) {
        // Splits PCM into 1280-byte chunks, which are 320 stereo 16-bit samples or 20 ms at 16
        // kHz. Each chunk is encoded and sent right away. For example, 500 pending bytes plus 2800
        // new ones make 3300 bytes: two chunks are sent and 740 bytes wait. It returns 0 whatever
        // the driver returns.
        synchronized (lock) {
            byte[] pcmData = originData;
            if (pendingPcm != null && pendingPcm.length > 0) {
                pcmData = new byte[pendingPcm.length + originData.length];
                System.arraycopy(pendingPcm, 0, pcmData, 0, pendingPcm.length);
                System.arraycopy(originData, 0, pcmData, pendingPcm.length, originData.length);
            }
            if (opusEncoder == null) {
                opusEncoder = new OpusEncoder(16000, 2, OpusApplication.OPUS_APPLICATION_VOIP);
            }
            int num = pcmData.length / 1280;
            byte[] chunk = new byte[1280];
            // The same output buffer is reused for every chunk, and only the encoded bytes are
            // sent each time.
            byte[] finalData = new byte[320 * num];
            int leftLen = pcmData.length % 1280;
            for (int i = 0; i < num; i++) {
                System.arraycopy(pcmData, i * 1280, chunk, 0, 1280);
                int encodedLen = opusEncoder.encode(chunk, 0, 320, finalData, 0, finalData.length);
                writeApi.sendAudioData(Arrays.copyOf(finalData, encodedLen));
            }
            if (leftLen > 0) {
                pendingPcm = new byte[leftLen];
                System.arraycopy(pcmData, num * 1280, pendingPcm, 0, leftLen);
            } else {
                pendingPcm = null;
            }
        }
        return 0;
    }

    /**
     * Routes a message to the main-looper handler or the event handler and drops it silently when
     * the chosen handler is null.
     */
    protected void sendEventMessage(boolean toMain, Message message) {
        if (toMain) {
            if (mainHandler != null) {
                mainHandler.sendMessage(message);
            }
        } else {
            if (eventHandler != null) {
                eventHandler.sendMessage(message);
            }
        }
    }

    /**
     * Same routing as sendEventMessage, with a delay.
     */
    protected void sendEventMessageDelayed(boolean toMain, Message message, long delayMillis) {
        if (toMain) {
            if (mainHandler != null) {
                mainHandler.sendMessageDelayed(message, delayMillis);
            }
        } else {
            if (eventHandler != null) {
                eventHandler.sendMessageDelayed(message, delayMillis);
            }
        }
    }

    /**
     * When control is disabled, the listener gets result -2 and nothing is sent. Otherwise only
     * action, count and coordinates go to the driver, and the driver's result is reported together
     * with the untouched pressure, ids and event.
     */
    protected void sendTouchEvent(int action, int count, int[] x, int[] y, float[] pressure, int[] ids, MotionEvent event) {
        if (commonStates != null && !commonStates.isEnabled()) {
            if (eventHandler != null && eventHandler.owner != null) {
                eventHandler.owner.eventListener.onTouchResult(action, -2, count, x, y, pressure, ids, event);
            }
            Log.e("sDataSource", "sendTouchEvent:ret== \u4e0d\u5141\u8bb8\u63a7\u5236");
            return;
        }
        if (writeApi == null) {
            SmartLog.e("sDataSource", "sendTouchEvent:writeApi is null");
            return;
        }
        int ret = writeApi.sendTouch(action, count, x, y);
        if (eventHandler != null && eventHandler.owner != null) {
            eventListener.onTouchResult(action, ret, count, x, y, pressure, ids, event);
        }
    }

    @Override
    protected void sendIframe() {
        writeApi.requestIframe();
    }

    @Override
    @Deprecated
    public int setSessionId(String sessionId) {
        synchronized (lock) {
            if (writeApi == null) {
                Log.e("sDataSource", "writeApi is null, setSessionId error: ");
                return -1;
            }
            return writeApi.setSessionId(sessionId);
        }
    }

    @Override
    public void setRotation(int rotation, int disPlayRotation) {
        synchronized (lock) {
            writeApi.setRotation(rotation, disPlayRotation);
        }
    }

    /**
     * The requested bitrate, fps and quality are stored in InstanceInfo before the driver is
     * asked, so they are recorded even if the driver rejects them.
     */
    public int setVideoLevel(int width, int height, int videoQuality, int bitrate, int fps) {
        SmartLog.d("sDataSource", "setVideoLevel: width=" + width + ", height= " + height + ",videoQuality=" + videoQuality + ",bitrate=" + bitrate + ",fps=" + fps);
        synchronized (lock) {
            InstanceInfo.setBitrate(bitrate);
            InstanceInfo.setFps(fps);
            InstanceInfo.setVideoQuality(videoQuality);
            return writeApi.setVideoLevel(width, height, videoQuality, bitrate, fps);
        }
    }


    @Deprecated
    public int setVideoPreset(int level) {
        int width = 720;
        int height = 1280;
        int bitrate = 2048;
        int fps = 30;
        switch (level) {
            case 0:
                break;
            case 1:
                width = 1080;
                height = 1920;
                bitrate = 8192;
                fps = 60;
                break;
            case 2:
                bitrate = 4096;
                break;
            case 3:
                bitrate = 1024;
                break;
            default:
                break;
        }
        return setVideoLevel(width, height, 1, bitrate, fps);
    }

    @Override
    @Deprecated
    protected void collectDecodeTime(int time) {
    }

    @Override
    @Deprecated
    protected void collectVideoRenderer() {
    }

    /**
     * Runs on the main looper; only message 10001 is handled, creating the WebRTC client with
     * arg1.
     */
    private class WebrtcClientHandler extends Handler {

        public WebrtcClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    onCreateWebrtcClient(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    public int connectWebsocket(final String mHost, final int mPort, final int mSocketType, final String appKey, final int sdkType, final String token,
                                final String userId, final String clientToken, final int rotation, final int displayRotate, final String extra, final int reportMode) {
        synchronized (lock) {
            String url;
            String newHost;
            int newPort;
            if (overrideHost != null && overridePort > 0) {
                newHost = overrideHost;
                newPort = overridePort;
            } else {
                newHost = mHost;
                newPort = mPort;
            }
            InstanceInfo.setConnectInfo(userId, token, newHost, newPort, appKey, sdkType);
            if (mSocketType == 1) {
                url = "wss://" + newHost + ":" + newPort;
            } else {
                url = "ws://" + newHost + ":" + newPort;
            }
            if (null != wsReporter) {
                wsReporter.setHost(url);
            }
            long curTime = System.currentTimeMillis();
            PlayTimings.setStartSendPlayTime(curTime);
            SmartLog.d("TimeConsuming", "websocket connect begin\ttime\t" + curTime + ",host-" + url);
            return writeApi.connect(url, userId, token, extra, clientToken, rotation, displayRotate, reportMode);
        }
    }

    /**
     * Same URL and bookkeeping as connectWebsocket, plus a route config built from the sub-stream
     * configs and passed to the driver with the switch interval.
     */
    public int connectWithRoutes(final String mHost, final int mPort, SubStreamConfig[] streamConfigs, final int interval, final int mSocketType, final String appKey, final int sdkType, final String token,
                                 final String userId, final String clientToken, final int rotation, final int displayRotate, final String extra, final int reportMode) {
        synchronized (lock) {
            String url;
            String newHost;
            int newPort;
            if (overrideHost != null && overridePort > 0) {
                newHost = overrideHost;
                newPort = overridePort;
            } else {
                newHost = mHost;
                newPort = mPort;
            }
            InstanceInfo.setConnectInfo(userId, token, newHost, newPort, appKey, sdkType);
            if (mSocketType == 1) {
                url = "wss://" + newHost + ":" + newPort;
            } else {
                url = "ws://" + newHost + ":" + newPort;
            }
            if (null != wsReporter) {
                wsReporter.setHost(url);
            }
            long curTime = System.currentTimeMillis();
            PlayTimings.setStartSendPlayTime(curTime);
            SmartLog.d("TimeConsuming", "routeAutoSwitchEnabled infos=" + streamConfigs.length + ",websocket connect begin\ttime\t" + curTime);
            String infos = SubStreamConfig.buildRouteConfig(mSocketType == 1, streamConfigs);
            return writeApi.connectWithRoutes(url, infos, interval, userId, token, extra, clientToken, rotation, displayRotate, reportMode);
        }
    }

    /**
     * Stores the encode type globally and the stream stats locally, so later stats JSON reports
     * these values until a TCP report replaces them.
     */
    public int setPlayParams(int encodeType, int width, int height, int fps, int bitrate, int screenMode, String appId, String extraInfo) {
        synchronized (lock) {
            Log.d("sDataSource", "set_PlayParams extraData : " + extraInfo);
            GlobalParams.put("encode", Integer.valueOf(encodeType));
            streamWidth = width;
            streamHeight = height;
            streamBitrate = bitrate;
            streamFps = fps;
            return writeApi.setPlayParams(encodeType, width, height, fps, bitrate, screenMode, appId, extraInfo);
        }
    }

    /**
     * latencyLevel and codeType are not forwarded; the other values go to setVideoLevel.
     */
    public int setVideoLevelCompat(int width, int height, int latencyLevel, int fps, int videoQuality, int codeType, int bitrate) {
        return this.setVideoLevel(width, height, videoQuality, bitrate, fps);
    }

    /**
     * Returns the parameters' own error code without connecting when it is non-zero. Otherwise it
     * stores the parameters, sets up the shared reporter, chooses host, port and socket type, and
     * connects. Only when the connect returns 0 does it work out the stream profile and send play
     * parameters, whose result becomes the return value.
     */
    public int startPlay(PlayInfo2 params, String appID, int code, int audioType, PlayInfo2.StreamProfile streamProfile, int reportMode) {
        int ret;
        if (params.getErrorCode() != 0) {
            return params.getErrorCode();
        }
        playParams = params;
        connectMode = code;
        if (wsReporter == null) {
            wsReporter = new WsReporter(commonStates.getFrameStats());
        }
        wsReporter.setStreamKey(params.getSessionId());
        wsReporter.setUserId(String.valueOf(params.getAppId()));
        wsReporter.setRoomId(params.getToken());
        wsReporter.setToken(params.getUserId());
        String host = params.getHost();
        int port = params.getPort();
        mProtocolType = params.getProtocolType();
        // The socket type is 0 (plain ws) when mUseWs is set and 1 (wss) otherwise.
        int mSocketType = mUseWs ? 0 : 1;
        int streamType;
        // For TCP, the first route replaces host and port only when its host is non-empty and its
        // port positive; the stream type passed on is 2 for TCP and 1 otherwise.
        if (params.getProtocolType() == TransportType.TCP) {
            PlayInfo2.Route[] routes = params.getRoutes();
            if (routes != null && routes.length > 0 && routes[0] != null) {
                if (!TextUtils.isEmpty(routes[0].host) && routes[0].port > 0) {
                    host = routes[0].host;
                    port = routes[0].port;
                }
            }
            streamType = 2;
        } else {
            streamType = 1;
        }
        InstanceInfo.setProtocolInfo(mProtocolType.toString());
        int retryTimes = commonStates != null ? commonStates.getRetryTimes() : 0;
        // With a gateway, the route-aware connect is used with the parameters' route configs and
        // switch interval; otherwise a plain websocket connect is used.
        if (params.hasGateway()) {
            ret = this.connectWithRoutes(host, port, params.getRouteConfigs(), params.getRouteSwitchInterval(), mSocketType, params.getAppId(), retryTimes, params.getToken(), params.getSessionId(), "2.2.6", 2, reportMode, "", streamType);
        } else {
            ret = this.connectWebsocket(host, port, mSocketType, params.getAppId(), retryTimes, params.getToken(), params.getSessionId(), "2.2.6", 2, reportMode, "", streamType);
        }
        if (ret == 0) {
            int profileWidth = params.getVideoWidth();
            int profileHeight = params.getVideoHeight();
            int profileBitePS = params.getBitrate();
            params.getBitrate();
            int profileKeyFrameInterval = params.getTimestamp();
            int profileFPS = params.getFps();
            params.getDelay();
            params.getFlags();
            String sessionId = params.getSessionId();
            params.getReset();
            // A decode flag of 1 marks screen recording, which later selects screen mode 3 instead
            // of 1.
            int screenIsHorizontal = params.getDecodeFlag();
            boolean screenRecord = false;
            if (screenIsHorizontal == 1) {
                screenRecord = true;
            }
            PlayInfo2.StreamProfile[] streamProfiles = params.getProfiles();
            // Later sources override earlier ones: the first listed profile replaces width, height
            // and bitrate; an explicit profile replaces them again outside auto mode; and touch
            // mode 1 restores the parameters' own values.
            if (streamProfiles != null && streamProfiles.length > 0) {
                if (streamProfiles[0] != null) {
                    profileWidth = streamProfiles[0].width;
                    profileHeight = streamProfiles[0].height;
                    profileBitePS = streamProfiles[0].bitrate;
                }
            }
            if (!SdkUtils.isAutoMode() && streamProfile != null) {
                profileKeyFrameInterval = streamProfile.timestamp;
                profileWidth = streamProfile.width;
                profileHeight = streamProfile.height;
                profileFPS = streamProfile.fps;
                int profileQuality = streamProfile.delay;
                profileBitePS = streamProfile.bitrate;
                int profileBitePSType = streamProfile.flags;
            }
            if (1 == touchMode && params != null) {
                profileKeyFrameInterval = params.getTimestamp();
                profileWidth = params.getVideoWidth();
                profileHeight = params.getVideoHeight();
                profileFPS = params.getFps();
                params.getDelay();
                profileBitePS = params.getBitrate();
                params.getFlags();
                params.getReset();
                screenRecord = params.getDecodeFlag() == 1;
                params.getResetFlag();
            }

            InstanceInfo.setVideoWidth(profileWidth);
            InstanceInfo.setVideoHeight(profileHeight);
            InstanceInfo.setFps(profileFPS);
            InstanceInfo.setBitrate(profileBitePS);

            // Tracking info is refreshed only when baseInfo already exists; it then takes a fresh
            // object from the tracking data and records the chosen profile and protocol.
            if (baseInfo != null) {
                baseInfo = sdkTrackingData.getBaseInfo();
                baseInfo.setPackageName(appID);
                baseInfo.setSessionId(sessionId);
                baseInfo.setKeyFrameInterval((long) profileKeyFrameInterval);
                baseInfo.setResolution(profileWidth + "x" + profileHeight);
                baseInfo.setFps(profileFPS);
                baseInfo.setBitrate(profileBitePS);
                if (params != null) {
                    baseInfo.setToken(params.getToken());
                }
                baseInfo.setStreamingProtocol(mProtocolType == TransportType.TCP ? "1" : "2");
            }

            // The encode type comes from shared preferences, not from the play parameters.
            int ids = SdkUtils.getPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType");
            if (screenRecord) {
                ret = setPlayParams(ids, profileWidth, profileHeight, profileFPS, profileBitePS, 3, appID, "");
            } else {
                ret = setPlayParams(ids, profileWidth, profileHeight, profileFPS, profileBitePS, 1, appID, "");
            }
            // The profile array is packed and its result ignored; connect mode 4 also sends the
            // gateway control key and value.
            if (params != null) {
                packParamArray(params.getProfiles());
                if (connectMode == 4) {
                    setGateWayControlInfo(params.getGateWayControlKey(), params.getGateWayControlValue());
                }
            }
        }
        return ret;
    }

}
