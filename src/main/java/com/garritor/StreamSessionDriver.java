/*
 * Drives one streaming session over a WebSocket. connect stores credentials and builds a WSClient,
 * start opens it, and onOpen sends the auth request. An auth reply of type 1001 with code 0
 * settles the video codec and sends the play request. Incoming binary frames are split into a type
 * and a length, and handleMessage decodes each type and forwards it to the PacketSender listener.
 * The write methods encode client input with MessageEncoder and send it over the same client. When
 * started through connectWithBackups, a main-thread timeout and onClose step through the backup
 * URLs.
 */
package com.garritor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smart.log.PlayTimings;
import com.smart.log.SmartLog;
import com.smart.socket.WSClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

public class StreamSessionDriver extends BaseDriver implements WSClient.ConnectionCallback {

    /**
     * handleMessage and onBinaryMessage call this in many places without a null check, so it needs
     * to be set through setListener before messages arrive.
     */
    private PacketSender eventListener; // 回调
    private WSClient wsClient;
    private URI uri;
    /**
     * The encode overload that is picked depends on the argument list, so argument types and their
     * order decide which request gets built.
     */
    private MessageEncoder builder;
    private String url;
    private String token;
    private String sessionId;

    private String deviceId;
    private String authKey;
    private int clientVersion;
    private int clientOs;
    private int clientFlag;
    private String extraInfo = "";
    /**
     * Only 264 or 265. setPlayParams narrows it to those values, the auth reply may lower 265 to
     * 264, and sendPlay sends the result.
     */
    private int videoCodec = 264;
    /**
     * Reset to 0 by connect and raised by every onOpen, including restarts and backup switches; it
     * is reported next to the codec after a successful auth.
     */
    private int connectCount = 0;
    private int requestCount = 1;//成功请求次数

    /**
     * Set by onOpen and cleared by onClose and stop2. sendAuth sends only while it is true, and
     * timeoutTask acts only while it is false.
     */
    private boolean connected = false;
    /**
     * Set by stop2 and cleared by connect and setPlayParams. While it is true, restart does
     * nothing and the auth reply skips the codec callback.
     */
    private boolean stopped = false;
    /**
     * A zero-length array used only as a monitor, guarding client replacement in restart, start
     * and stop2 as well as most sends.
     */
    private final byte[] lock = new byte[0];
    /**
     * Read only by writeKey and writeTouch; when it is false they drop input and return 0.
     */
    private boolean inputEnabled = true;

    private int frameRate;
    private int bitrate;
    private int screenHeight;
    private int screenWidth;

    /**
     * Maps a line name to a URL; onClose walks the keys in the key set's iteration order.
     */
    private Map<String, String> backupUrls;
    /**
     * The delay before timeoutTask fires. connectWithBackups replaces the 3000 ms default.
     */
    private int timeoutMillis = 3000;
    /**
     * The position of the next backup key to try. It is reset to 0 by connectWithBackups and
     * restart and raised only in onClose.
     */
    private int backupIndex = 0;
    private boolean useBackupUrls = false;
    /**
     * Posts timeoutTask to the main looper, so the timeout runs on the main thread whichever
     * thread called start.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs only when start was called with backups enabled and onOpen has not cancelled it.
     * Close marks the close as manual, so the client forwards no onClose for it; onClose is called
     * here to pick the next backup line. backupIndex is advanced only in onClose.
     */
    private Runnable timeoutTask = () -> {
        if (wsClient != null && !connected) {
            SmartLog.w("JLangDriver", "WebSocket connection timed out.");
            wsClient.Close();
            onClose(SocketErrorCodes.getSocketErr(-1).getSdkCode(), "connect timeout", false);
        }
    };

    /**
     * The time of the last sent touch, guarded by touchLock; writeTouch uses it to throttle moves.
     */
    long lastTouchTime = 0;
    private final byte[] touchLock = new byte[0];
    /**
     * Bit masks for writeAvPlayType's type argument, together with videoBit.
     */
    private int audioBit = 1;
    private int videoBit = 2;
    /**
     * Set by pause and cleared by resume; read only in backup mode in onClose, where a paused
     * session reports the close code instead of switching lines.
     */
    private boolean paused = false;

    public StreamSessionDriver(MessageEncoder builder) {
        this.builder = builder;
    }

    /**
     * Only prepares: it stores the parameters and builds a client without opening it, and start
     * must be called next. A URL that cannot be parsed reports WS_NETWORK_STATE_ERR and returns
     * -1.
     */
    @Override
    public int connect(String url, String token, String sessionId, String deviceId, String authKey,
                       int version, int os, int flag) {
        this.url = url;
        this.token = token;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.authKey = authKey;
        this.clientVersion = version;
        this.clientOs = os;
        this.clientFlag = flag;
        connectCount = 0;
        stopped = false;

        try {
            uri = new URI(this.url);
        } catch (URISyntaxException e) {
            if (eventListener != null) {
                eventListener.sendInt(ErrorCode.WS_NETWORK_STATE_ERR.getCode());
            }
            SmartLog.e("JLangDriver", "host format error!" + e);
            return -1;
        }

        // The previous client is released before the field points to the new one.
        if (wsClient != null) {
            wsClient.Release();
        }
        this.wsClient = new WSClient(uri, this);
        SmartLog.e("JLangDriver", "websocket create connect!");
        return 0;
    }

    /**
     * Backup mode is switched on before connect, so start arms the timeout. The primary URL is
     * tried first and index 0 is the first backup. The method returns 0 even when connect returned
     * -1.
     */
    @Override
    public int connectWithBackups(String url, Map<String, String> backups, int timeoutMs, String token, String sessionId, String deviceId, String authKey,
                                  int version, int os, int flag) {
        this.backupUrls = backups;
        this.useBackupUrls = true;
        this.backupIndex = 0;
        this.timeoutMillis = timeoutMs;
        this.connect(url, token, sessionId, deviceId, authKey, version, os, flag);
        return 0;
    }

    // 发送鉴权包
    private void sendAuth() {
        long start = System.currentTimeMillis();
        PlayTimings.setStartAuthTime(start);
        SmartLog.d("TimeConsuming", "websocket send auth\ttime\t" + start);

        // The request is encoded before the check and is dropped if the socket is not open.
        byte[] data = builder.encode(sessionId, token, authKey, clientVersion, clientOs, deviceId, clientFlag);
        if (connected) {
            SmartLog.d("JLangDriver", "websocket request content- auth(), sessionId=" + sessionId);
            wsClient.Send(data);
        }
    }

    /**
     * header is the type read by onBinaryMessage. Most cases decode a table from a buffer wrapping
     * the payload and forward it with the same number through sendCommand.
     */
    private void handleMessage(int header, byte[] data) {
        Log.d("MsgReceiver", String.format("service convert message type-[%s], size=%d", header, data.length));
        ByteBuffer buffer = ByteBuffer.wrap(data);

        switch (header) {
            case 1001:
                ServerTable msgServer = ServerTable.getRootAs(buffer);
                Log.i("JLangDriver", "authR code=" + msgServer.getPort() + ";codecs=" + msgServer.getUrl());
                // getPort() == 0 counts as auth success, and getUrl() is read as the remote codec
                // list.
                if (msgServer.getPort() == 0) {
                    PlayTimings.setOnAuthResultTime(System.currentTimeMillis());
                    if (eventListener != null && !stopped) {
                        String mediaCodec = msgServer.getUrl();
                        Log.i("JLangDriver", "AuthR,codecs=" + mediaCodec + ".");
                        // A missing or empty codec list is treated as "264".
                        if (mediaCodec == null || mediaCodec.isEmpty()) {
                            mediaCodec = "264";
                        }
                        // H.265 is kept only when both sides allow it. For example, remote
                        // "264,265" with a local 264 gives 264, and remote "264" with a local 265
                        // also gives 264.
                        if (mediaCodec.contains("265") && videoCodec == 265) {
                            Log.i("JLangDriver", "remote support H265，sdk support");
                            videoCodec = 265;
                        } else {
                            videoCodec = 264;
                        }
                        // For example, after the first open with H.265 agreed this sends (1, 265).
                        eventListener.sendIntPair(connectCount, videoCodec);//发送视频类型
                    }
                    // The play request goes out on every auth success, even when stopped or when
                    // there is no listener.
                    sendPlay();
                } else {
                    eventListener.sendInt(ErrorCode.PROTOCOL_AUTH_ERR.getCode());
                    wsClient.Close();
                }
                break;
            case 1003:
                PlayResultTable msgPlayState = PlayResultTable.getRootAs(buffer); // 应答 play
                // The play reply is forwarded only when its error code is 0; otherwise
                // PROTOCOL_PLAY_ERR is reported.
                if (msgPlayState.getErrCode() == 0) {
                    eventListener.sendCommand(1003, msgPlayState);
                } else {
                    eventListener.sendInt(ErrorCode.PROTOCOL_PLAY_ERR.getCode());
                }
                break;
            case 1005:
                Message1005Table message1005 = Message1005Table.getRootAs(buffer);
                eventListener.sendCommand(1005, message1005);
                break;
            case 1007:
                AnswerTable answerTable = AnswerTable.getRootAs(buffer);
                if (answerTable.getErrCode() == 0) {
                    eventListener.sendCommand(1007, answerTable);
                } else {
                    eventListener.sendInt(ErrorCode.PROTOCOL_ANSWER_ERR.getCode());
                }
                break;
            case 1008:
                CandidateTable candidate = CandidateTable.getRootAs(buffer);
                if (candidate != null) {
                    eventListener.sendCommand(1008, candidate);
                }
                Log.i("MsgConverter", String.format("service response candidate=%s,mid=%s,mLineIndex=%s,completed=%s",
                        candidate.getCandidate(), candidate.getMid(), candidate.getMLineIndex(), candidate.getCompleted()));
                break;
            case 1009:
                RootTable message1009 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(1009, message1009);
                break;
            case 1099:
                Message1099Table message1099 = Message1099Table.getRootAs(buffer);
                eventListener.sendCommand(1099, message1099);
                break;
            case 2001:
                RootTable message2001 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(2001, message2001);
                break;
            case 2003:
                RootTable message2003 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(2003, message2003);
                break;
            case 2005:
                RootTable message2005 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(2005, message2005);
                break;
            case 2007:
                Message2007Table message2007 = Message2007Table.getRootAs(buffer);
                if (eventListener != null) {
                    eventListener.sendCommand(2007, message2007);
                }
                break;
            case 2008:
                Message2008Table message2008 = Message2008Table.getRootAs(buffer);
                eventListener.sendCommand(2008, message2008);
                break;
            case 2009:
                DelayTable delayStruct = DelayTable.getRootAs(buffer);
                Log.d("MsgConverter", "CONTROL_DELAY,time=" + delayStruct.getTime() + ",sessionId=" + delayStruct.getSessionId());
                // Half of the gap between now and the table's time, truncated to int. For example,
                // a time of 1000 received at 1080 gives 40.
                int time = (int) ((System.currentTimeMillis() - delayStruct.getTime()) / 2);
                eventListener.sendIntString(2009, String.valueOf(time));
                // The reply echoes the computed value with delayR 0 and an empty session argument;
                // writeDelayReply adds the field sessionId itself.
                writeDelayReply(0, "", time);
                break;
            case 2011:
                Message2011Table message2011 = Message2011Table.getRootAs(buffer);
                if (eventListener != null) {
                    eventListener.sendCommand(2011, message2011);
                }
                break;
            case 2013:
                Message2013Table message2013 = Message2013Table.getRootAs(buffer);
                if (eventListener != null) {
                    eventListener.sendCommand(2013, message2013);
                }
                break;
            case 4000:
                // Decoded with fromBuffer rather than getRootAs. The log labels count, type, id,
                // status and length as rotation, fps, bitrate, width and height.
                DetectResultTable msgDetect = DetectResultTable.fromBuffer(buffer);
                SmartLog.d("MsgConverter", msgDetect != null ? String.format("{OUTPUT_SCREEN:{rotation:%d, fps:%d, bitrate:%d, width:%d, height:%d}}", msgDetect.getCount(), msgDetect.getType(), msgDetect.getId(), msgDetect.getStatus(), msgDetect.getLength()) : "'OUTPUT_SCREEN' is null");
                eventListener.sendCommand(4000, msgDetect);
                break;
            case 4001:
                Message4001Table message4001 = Message4001Table.getRootAs(buffer);
                eventListener.sendCommand(4001, message4001);
                break;
            case 4002:
                RootTable message4002 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(4002, message4002);
                break;
            case 4003:
                PageTable message4003 = PageTable.getRootAs(buffer);
                eventListener.sendCommand(4003, message4003);
                break;
            case 4004:
                RootTable message4004 = RootTable.getRootAs(buffer);
                eventListener.sendCommand(4004, message4004);
                break;
            case 4005:
                Message4005Table message4005 = Message4005Table.getRootAs(buffer);
                eventListener.sendCommand(4005, message4005);
                break;
            case 4006:
                Message4006Table message4006 = Message4006Table.getRootAs(buffer);
                eventListener.sendCommand(4006, message4006);
                break;
            case 4007:
                Message4007Table message4007 = Message4007Table.getRootAs(buffer);
                eventListener.sendCommand(4007, message4007);
                break;
            case 4008:
                Message4008Table message4008 = Message4008Table.getRootAs(buffer);
                eventListener.sendCommand(4008, message4008);
                break;
            case 4009:
                // 4009 and 4010 pass the raw payload bytes without decoding them.
                eventListener.sendBytes(4009, data);
                break;
            case 4010:
                eventListener.sendBytes(4010, data);
                break;
            case 4011:
                Message4011Table message4011 = Message4011Table.getRootAs(buffer);
                if (eventListener != null) {
                    eventListener.sendCommand(4011, message4011);
                }
                break;
            default:
                // Any type not listed closes the client.
                SmartLog.e("MsgConverter", "hubStream 推送一个未知类型的消息，type=" + header);
                wsClient.Close();
                break;
        }
    }

    @Override
    public int writeVideoSize(int width, int height, int videoQuality, int bitrate, int fps) {
        // videoQuality is only logged; it is not part of the encoded request.
        byte[] data = builder.encode(fps, bitrate, width, height, sessionId);
        Log.w("JLangDriver", String.format("websocket request content- width=%s,height=%s,videoQuality=%s,bitrate=%s,fps=%s", width, height, videoQuality, bitrate, fps));
        synchronized (lock) {
            wsClient.Send(data);
            return 0;
        }
    }

    /**
     * 获取输入开关状态
     *
     * @return true:开启状态，false:关闭状态
     */
    @Override
    public boolean isInputEnabled() {
        return inputEnabled;
    }

    /**
     * 设置输入开关状态
     *
     * @param enable true:开启，false:关闭
     */
    @Override
    public int setInputEnabled(boolean enable) {
        inputEnabled = enable;
        return 0;
    }

    @Override
    public int writeKey(int keyValue, boolean isDown) {
        // 判断是否开启键盘，如果关闭则直接返回
        if (!inputEnabled) {
            Log.d("JLangDriver", "keyBoard command is disabled");
            return 0;
        }

        Log.d("JLangDriver", "write keyboard,action=" + keyValue + ",isDown=" + isDown);
        synchronized (lock) {
            try {
                // Without a session id the key is not sent and -1 is returned; an EncodeException
                // also gives -1.
                if (sessionId == null || sessionId.isEmpty()) {
                    return -1;
                }
                byte[] datas = builder.encode(keyValue, isDown, sessionId);
                wsClient.Send(datas);
                return 0;
            } catch (EncodeException e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    @Override
    public int writeTouch(int action, int pos, int[] x, int[] y) {
        // 判断是否开启触摸，如果关闭则直接返回
        if (!inputEnabled) {
            Log.d("JLangDriver", "touch command is disabled");
            return 0;
        }

        synchronized (touchLock) {

            // At most 8 touch points are encoded; any larger count is cut to 8.
            if (pos > 8) {
                pos = 8;
            }

            // 判断触点个数
            if (pos <= 0) {
                // A count of zero or less rejects only actions 0 and 2; any other action goes on
                // to be sent.
                if (action == 0 || action == 2) {
                    return -1;
                }
            }

            // Action 2 is throttled to one send per 20 ms. With the last send at 1000, a move at
            // 1015 is dropped with 0 and a move at 1020 is sent.
            if (action == 2) {
                long dt = System.currentTimeMillis() - lastTouchTime;
                if (dt < 20) {
                    return 0;
                }
            }

            // The same timestamp becomes the throttle reference and is encoded into the packet;
            // dropped touches leave it unchanged.
            lastTouchTime = System.currentTimeMillis();

            if (wsClient != null) {
                byte[] datas = builder.encode(action, pos, x, y, sessionId, lastTouchTime);
                wsClient.Send(datas);
                // The log reads x[0] and y[0], so both arrays need at least one element.
                Log.d("TouchTime", "send touch time =\t" + System.currentTimeMillis() + ",type=" + action + ",count=" + pos + ", x=" + x[0] + ", y=" + y[0]);
                return 0;
            } else {
                Log.d("JLangDriver", "writeTouch error， wsClient is null");
                return -1;
            }

        }
    }

    @Override
    public int writeCandidate(String candiate, String mid, int mlineIndex, int completed) {
        Log.d("JLangDriver", "websocket request content- write candidate,candidate=" + candiate + ",mid=" + mid + ",mLineIndex=" + mlineIndex + ",completed=" + completed);
        synchronized (lock) {
            byte[] data = builder.encode(candiate, mid, mlineIndex, completed, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeOffer(String payLoad) {
        Log.d("JLangDriver", "websocket request content- write offer,iceServer=" + payLoad);
        synchronized (lock) {
            byte[] data = builder.encodeAlt("", sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeAnswer(String payLoad) {
        Log.d("JLangDriver", "websocket request content- write answer");
        synchronized (lock) {
            byte[] data = builder.encodeToken(payLoad, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeMsgTrans(String msgId, String msg) {
        Log.d("JLangDriver", "write msg trans ,message=" + msgId + ",service=" + msg);
        synchronized (lock) {
            byte[] data = builder.encode(msgId, msg, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeAvPlayType(int type) {
        Log.d("JLangDriver", "websocket request content- write av play,playType=" + type);
        synchronized (lock) {
            // Bit 2 selects video and bit 1 selects audio. For example, 3 sends (true, true), 2
            // sends (true, false) and 0 sends (false, false).
            boolean video = (type & videoBit) != 0;
            boolean audio = (type & audioBit) != 0;
            byte[] data = builder.encode(video, audio, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeClipboard(String payLoad) {
        Log.d("JLangDriver", "write clipboard,str=" + payLoad);
        synchronized (lock) {
            byte[] data = builder.encode(payLoad, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeString(String payLoad) {
        Log.d("JLangDriver", "write string,str=" + payLoad);
        synchronized (lock) {
            byte[] data = builder.encodeKey(payLoad, sessionId);
            wsClient.Send(data);
            return 0;
        }
    }

    @Override
    public int writeLocation(float lon, float lat, float alt, float floor, float hACC, float vACC, float speed, float course) {
        Log.d("JLangDriver", "write locations,longitude=" + lon + ",latitude=" + lat + ",altitude=" + alt + ",floor=" + floor + ",horizontalAccuracy=" + hACC + ",verticalAccuracy=" + vACC + ",speed=" + speed + ",direction=" + course);
        // The request is encoded first and sent only if the client exists and reports itself
        // connected; otherwise -1 is returned. Unlike most writes, this takes no lock. writeSensor
        // works the same way.
        byte[] data = builder.encode(lon, lat, alt, floor, hACC, vACC, speed, course, sessionId);
        if (wsClient != null && wsClient.isConnected()) {
            wsClient.Send(data);
            return 0;
        }
        return -1;
    }

    @Override
    public int writeSensor(int type, float x, float y, float z) {
        Log.d("JLangDriver", "write sensor,type=" + type + ",x=" + x + ",y=" + y + ",z=" + z);
        byte[] datas = builder.encode(type, x, y, z, sessionId);
        if (wsClient != null && wsClient.isConnected()) {
            wsClient.Send(datas);
            return 0;
        }
        return -1;
    }

    @Override
    public void writeDelay(long time) {
        Log.d("JLangDriver", "write delay,time=" + time + ",sessionId=" + sessionId);
        byte[] datas = builder.encode(time, sessionId);
        wsClient.Send(datas);
    }

    @Override
    public int writeMicHead(int type, int sampleRate, int channels) {
        Log.d("JLangDriver", "write mic head,type=" + type + ",sampleRate=" + sampleRate + ",channel=" + channels);
        byte[] data = builder.encode(type, sampleRate, channels);
        wsClient.Send(data);
        return 0;
    }

    @Override
    public int writeMicData(byte[] payLoad) {
        Log.d("JLangDriver", "write mic data");
        if (payLoad == null || payLoad.length == 0) {
            return -1;
        }
        // 3011 goes with the payload into the same overload that writeCameraData calls with 3013.
        byte[] data = builder.encode(3011, payLoad);
        wsClient.Send(data);
        return 0;
    }

    @Override
    public int writeCameraHead(int type, int width, int height, byte[] payLoad) {
        Log.d("JLangDriver", "write camera head");
        if (payLoad == null || payLoad.length == 0) {
            return -1;
        }
        Log.d("JLangDriver", "type=" + type + ",width=" + width + ",height=" + height + ",spspps length=" + payLoad.length);

        byte[] data = builder.encode(type, width, height, payLoad);
        wsClient.Send(data);
        return 0;
    }

    @Override
    public int writeCameraData(byte[] payLoad) {
        Log.d("JLangDriver", "write camera data");
        if (payLoad == null || payLoad.length == 0) {
            return -1;
        }
        byte[] data = builder.encode(3013, payLoad);
        wsClient.Send(data);
        return 0;
    }

    /**
     * 设置结果回调接口
     *
     * @param eventListener 回调接口
     */
    @Override
    public void setListener(PacketSender eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Stores values for sendPlay and clears stopped. A codec other than 264 or 265 becomes 264,
     * for example 266 becomes 264. dpi and package_name are not stored, and verName becomes
     * extraInfo.
     */
    @Override
    public int setPlayParams(int codec, int width, int height, int rate, int maxbps, int dpi, String package_name, String verName) {
        if (codec == 264 || codec == 265)
            videoCodec = codec;
        else
            videoCodec = 264;
        frameRate = rate;
        bitrate = maxbps;
        screenHeight = height;
        screenWidth = width;
        this.extraInfo = verName;
        this.stopped = false;
        return 0;
    }

    @Override
    public int setSessionId(String id) {
        this.sessionId = id;
        return 0;
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

    /**
     * Does nothing while stopped. Otherwise it rebuilds the client on the current uri, which after
     * a backup switch is the last backup tried, and then starts it again. Calling start inside the
     * lock works because Java monitors are reentrant.
     */
    @Override
    public int restart() {
        Log.d("JLangDriver", "websocket request content- reStart() stop=" + stopped);
        synchronized (lock) {
            if (stopped)
                return 0;
            if (wsClient != null) wsClient.Release();
            backupIndex = 0;
            wsClient = new WSClient(uri, this);
            return this.start();
        }
    }

    /**
     * 开始连接
     *
     * @return 0 成功，-1失败
     */
    @Override
    public int start() {
        SmartLog.e("JLangDriver", "start !");
        synchronized (lock) {
            if (this.wsClient != null) {
                this.wsClient.Connect();
                if (useBackupUrls) {
                    // Any pending timeout is removed first, so at most one is queued at a time.
                    mainHandler.removeCallbacks(timeoutTask);
                    mainHandler.postDelayed(timeoutTask, timeoutMillis);
                }
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Clears connected, releases the client and sets stopped under the lock. Cancelling the
     * timeout keeps timeoutTask from switching lines after the stop.
     */
    @Override
    public void stop2() {
        Log.d("JLangDriver", "websocket request content- stop(), stop=" + stopped);
        synchronized (lock) {
            connected = false;
            if (wsClient != null) {
                wsClient.Release();
            }
            stopped = true;
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void writeFlag(int token, int session) {
        synchronized (lock) {
            byte[] data = builder.encode(token, session);
            wsClient.Send(data);
        }
    }

    @Override
    public void writeStatus(int state) {
        byte[] data = builder.encode(state, sessionId);
        synchronized (lock) {
            wsClient.Send(data);
        }
    }

    @Override
    public void sendPing() {
        byte[] data = builder.encode(sessionId);
        synchronized (lock) {
            wsClient.Send(data);
        }
    }

    public void sendPlay() {
        long start = System.currentTimeMillis();
        PlayTimings.setStartSendPlayTime(start);
        Log.d("TimeConsuming", "websocket send play\ttime\t" + start + "\tvcodec=" + videoCodec);

        byte[] data = builder.encode(videoCodec, screenWidth, screenHeight, frameRate, bitrate, 1, 0, 0, extraInfo == null ? "" : extraInfo, "", sessionId);
        // When clientFlag is 2, the request is rebuilt with 48000 and 2 in the two slots that are
        // otherwise 0.
        if (clientFlag == 2) {
            data = builder.encode(videoCodec, screenWidth, screenHeight, frameRate, bitrate, 1, 48000, 2, extraInfo == null ? "" : extraInfo, "", sessionId);
        }
        // Sent without checking connected; it is called from the auth-success branch.
        wsClient.Send(data);
    }

    @Override
    public void onOpen(SessionEvent sessionEvent) {
        // Must be set before sendAuth, which sends only while connected is true.
        connected = true;
        requestCount++;
        if (useBackupUrls) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        connectCount++;
        sendAuth();
    }

    @Override
    public void onTextMessage(String message) {
        SmartLog.d("JLangDriver", "service response message=" + message);
    }

    @Override
    public void onBinaryMessage(ByteBuffer bytes) {
        // The frame is a 4-byte type, then a 4-byte payload length, then the payload, all read in
        // the buffer's current byte order.
        int type = bytes.getInt();
        int size = bytes.getInt();

        // A frame that is shorter than its declared length reports PROTOCOL_SDK_TYPE_ERR and is
        // dropped; bytes beyond the declared length are ignored.
        if (bytes.remaining() < size) {
            eventListener.sendInt(ErrorCode.PROTOCOL_SDK_TYPE_ERR.getCode());
            Log.e("JLangDriver", String.format("websocket on message err ,code=%d", ErrorCode.PROTOCOL_SDK_TYPE_ERR.getCode()));
            return;
        }

        byte[] data = new byte[size];
        bytes.get(data);

        handleMessage(type, data);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        SmartLog.e("JLangDriver", String.format("websocket on close,code=%d,reason=%s,remote=%b", code, reason, remote));
        connected = false;

        // Without backups, every close code except 60501000 is passed to the listener.
        if ((code != 60501000) && !useBackupUrls) {
            if (eventListener != null) {
                eventListener.sendInt(code);
            }
        }

        if (useBackupUrls) {
            // When paused, the code is reported and no other line is tried.
            if (paused) {
                if (eventListener != null) {
                    eventListener.sendInt(code);
                }
                return;
            }
            // For example, with two backups the first close picks key 0 and the second picks key
            // 1. On the third, 2 is not greater than 2, so WS_NETWORK_STATE_CHANGE_END is
            // reported.
            if (backupUrls != null && backupUrls.size() > backupIndex) {
                ArrayList<String> keys = new ArrayList<>(backupUrls.keySet());
                String lineName = keys.get(backupIndex);
                String backupUrl = backupUrls.get(lineName);
                backupIndex++;

                SmartLog.w("JLangDriver", "WebSocket change to " + backupUrl);
                try {
                    // If the backup URL does not parse, uri keeps its previous value and the new
                    // client is built for that.
                    uri = new URI(backupUrl);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                wsClient = new WSClient(uri, this);
                wsClient.Connect();
                mainHandler.removeCallbacks(timeoutTask);
                // The timeout is re-armed for the new line, and the listener then receives the
                // line name.
                mainHandler.postDelayed(timeoutTask, timeoutMillis);
                if (eventListener != null) {
                    eventListener.sendString(lineName);
                }
            } else {
                if (eventListener != null) {
                    eventListener.sendInt(ErrorCode.WS_NETWORK_STATE_CHANGE_END.getCode());
                }
            }
        }
    }

    @Override
    public void onPrepare(boolean isConnecting) {
        Log.e("JLangDriver", String.format("websocket on connection,isConnecting=" + isConnecting));
        if (eventListener != null) {
            // Forwards the client's connecting flag to the listener unchanged.
            eventListener.sendFlag(isConnecting);
        }
    }

    public void writeDelayReply(int delayR,String sessionId,int time) {
        Log.d("JLangDriver", String.format("websocket write delayR time=" + time));
        // The sessionId parameter hides the field; both are encoded, the parameter first and
        // this.sessionId last.
        byte[] data = builder.encode(delayR, sessionId, time, this.sessionId);
        wsClient.Send(data);
    }
}
