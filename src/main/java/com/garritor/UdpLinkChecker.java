/*
 * Measures UDP latency and loss to one server and reports them to a CheckTaskCallback. The private
 * constructor, reached through create, opens a socket, sends an auth packet and blocks for the
 * reply; a non-zero status or an I/O failure goes to reportError. On success with autoProbe set, a
 * scheduler runs five one-second rounds. Each round starts a receiver thread and sends 100 probes,
 * and a handler thread reports the round 1.5 s later. Receiver threads write lastRtt and
 * rttByProbe while the senders and the reporter read them, and destroy tears all of this down.
 */
package com.garritor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.smart.sdk.checklink.bean.LinkConfig;
import com.smart.sdk.checklink.bean.LinkType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UdpLinkChecker implements LinkChecker {
    /**
     * Passed unchanged with every callback.
     */
    private final LinkType linkType = LinkType.UDP;
    private String linkId, nodeName, appId, serverHost, token;
    private DatagramSocket socket;
    /**
     * tickCount counts scheduler ticks and stops the scheduler after five; roundCount counts
     * finished reports and ends each receiver loop once it reaches 5.
     */
    private int serverPort, tickCount, roundCount;
    private com.smart.sdk.checklink.CheckTaskCallback listener;
    private  boolean autoProbe;
    private HandlerThread handlerThread;
    private Handler handler;
    // 最近一次计算出的延迟，随探测包发送
    private int lastRtt;
    private InetAddress serverAddress;
    /**
     * Set only after the auth datagram is sent, so the constructor waits for a reply only when a
     * request went out.
     */
    private boolean authSent;
    // 存储每个探测包的延迟数据（key: 探测索引, value: 延迟）
    private final ConcurrentHashMap<Integer, Float> rttByProbe;
    /**
     * Incremented by the burst tasks, so sequence numbers run on across all five rounds, 0 to 499.
     */
    private int probeSeq = 0;
    // 已统计过的结果数量，作为下一轮窗口起点
    private int reportedCount = 0;
    private ScheduledExecutorService scheduler;

    {
        // The initializer runs before the constructor body, so the config value assigned there
        // overrides this autoProbe default.
        autoProbe = false;
        tickCount = 0;
        roundCount = 0;
        rttByProbe = new ConcurrentHashMap<>();
        authSent = false;
        probeSeq = 0;
        lastRtt = 0;
    }

    /**
     * All network work happens here, so create blocks until the auth reply arrives or the receive
     * times out. Failures reach the listener through reportError and are not thrown.
     */
    private UdpLinkChecker(LinkConfig config, com.smart.sdk.checklink.CheckTaskCallback listener) {
        try {
            serverHost = config.getServerHost();
            serverPort = config.getServerPort();
            appId = config.getAppId();
            token = config.getToken();
            linkId = config.getLinkId();
            nodeName = config.getNodeName();
            this.listener = listener;
            autoProbe = config.isAutoProbe();

            // 创建UDP Socket
            socket = new DatagramSocket();
            // This timeout limits the auth wait and every receive in the receiver threads; a
            // timeout surfaces as an IOException.
            socket.setSoTimeout(config.getSoTimeout());

            // 解析 serverHost 为 serverAddress（InetAddress）
            serverAddress = InetAddress.getByName(serverHost);
            Log.i("UDPSocket"," serverAddress.getHostAddress() ="+serverAddress.getHostAddress());
            // 先发送认证包
            sendAuthPacket();

            // 如果发送成功，再等待服务器认证响应
            if (authSent) {
                receiveAuthResponse(); // 等待服务器认证响应
            }
        } catch (UnknownHostException | SocketException e) {
            // The socket is closed only on resolve or socket-creation errors; I/O errors in the
            // auth steps are handled inside those methods.
            if (socket != null) {
                socket.close();
            }
            reportError(60504004, e.getMessage());
        }
    }

    /**
     * 销毁检测器
     */
    @Override
    public void destroy() {
        // Steps run in this order: quit the handler thread, drop queued reports, stop the
        // scheduler with interrupts, then close the socket. Closing the socket makes a blocked
        // receive fail, and the receiver loop exits on its isClosed check.
        try {
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (scheduler != null) {
                scheduler.shutdownNow();
            }
            if (socket != null) {
                socket.close();
            }

            handlerThread = null;
            handler = null;
            scheduler = null;
            rttByProbe.clear();
        }catch (Exception e){
            Log.i("UDPSocket","destroy: "+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Called once per round, so up to five receiver threads share the socket; each one has its own
     * buffer and packet.
     */
    private void startReceiver() {
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until five rounds have been reported; a timeout only logs and loops again,
                // and only a closed socket breaks out early.
                while (roundCount < 5) {
                    try {
                        // 接收服务器响应包
                        socket.receive(packet);
                        // 解析服务器响应包
                        ByteBuffer byteBuffer = ByteBuffer.wrap(packet.getData());

                        // Header: a 4-byte magic value (read but not checked) and a 4-byte
                        // big-endian body length, then the body.
                        int magic = byteBuffer.getInt();
                        int length = byteBuffer.getInt();
                        // Rejects lengths larger than the bytes received minus the 8-byte header;
                        // for example a 40-byte datagram allows a body of at most 32 bytes.
                        if (length < 0 || length > packet.getLength() - 8) {
                            continue;
                        }

                        byte[] bodyBytes = new byte[length];
                        byteBuffer.get(bodyBytes);

                        ByteBuffer bodyBuffer = ByteBuffer.wrap(bodyBytes);
                        ProbeResponse probeResponse = ProbeResponse.fromBuffer(bodyBuffer);
                        int index = probeResponse.getIndex();
                        int seq = probeResponse.getSeq();
                        long timestamp = probeResponse.getTimestamp();
                        int rtt = probeResponse.getRtt();
                        // 延迟 = （本地当前时间戳 - 发送时时间戳 - 服务器返回的值） / 2
                        float lastRtt = (System.currentTimeMillis() - timestamp - rtt) / 2.0F;
                        UdpLinkChecker.this.lastRtt=(int)lastRtt;
                        // 存入ConcurrentHashMap
                        rttByProbe.put(index, lastRtt);
                    } catch (IOException e) {
                        Log.i("UDPSocket", "receiveDetectionResponse IOException " + e.getMessage());
                        e.printStackTrace();
                        if (socket.isClosed()) {
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    private void sendAuthPacket() {
        try {
            byte[] authPacket = PacketCodec.buildAuthPacket(appId, token);
            // 发送认证包
            DatagramPacket packet = new DatagramPacket(authPacket, authPacket.length, serverAddress, serverPort);
            socket.send(packet);
            authSent = true;
            Log.i("UDPSocket","sendAuthPacket ok");
        } catch (IOException e) {
            reportError(60103165, e.getMessage());
        }
    }

    /**
     * Returns only after authentication has finished or failed, because the constructor does all
     * the work.
     */
    public static LinkChecker create(LinkConfig config, com.smart.sdk.checklink.CheckTaskCallback listener) {
        return new UdpLinkChecker(config, listener);
    }

    private void receiveAuthResponse() {
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            // 接收服务器响应包
            socket.receive(packet);
            Log.i("UDPSocket","receiveAuthResponse receive ok: ");
            // Short or malformed replies return silently, without any listener callback.
            if (packet.getLength() < 4) return;
            // 解析服务器响应包
            ByteBuffer byteBuffer = ByteBuffer.wrap(packet.getData());
            int magic = byteBuffer.getInt();
            int length = byteBuffer.getInt();
            if (length < 0 || length > packet.getLength() - 8) return;
            byte[] bodyBytes = new byte[length];
            byteBuffer.get(bodyBytes);
            ByteBuffer bodyBuffer = ByteBuffer.wrap(bodyBytes);
            AuthResponse authResponse = AuthResponse.fromBuffer(bodyBuffer);
            int status = authResponse.getStatus();
            Log.i("UDPSocket","receiveAuthResponse: "+status);
            if (status != 0) {
                // 认证失败
                reportError(authResponse.getStatus(), authResponse.getMessage());
                return;
            }
            // Exceptions thrown by the listener's onAuthSuccess are swallowed so that probing
            // still starts.
            try{
                if (listener != null) {
                    listener.onAuthSuccess(linkId, nodeName, linkType, authResponse.getExternalIp(), authResponse.getLocation(),authResponse.getIpcName());
                }
            }catch (Exception e){
            }

            if (!autoProbe) {
                // 仅认证模式，不自动探测
                if (listener != null) {
                    listener.onComplete(linkId, nodeName, linkType);
                }
                return;
            }


            // 初始化Handler
            handlerThread = new HandlerThread("CheckLinkUdpSocket");
            // Reports run on this one looper thread, so they never overlap one another.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            scheduler = Executors.newSingleThreadScheduledExecutor();
            // 每秒一轮，每轮发送 100 个探测包，共 5 轮
            scheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    tickCount++;
                    // The sixth tick stops the scheduler, which gives exactly five rounds.
                    if (tickCount > 5) {
                        scheduler.shutdown();
                        return;
                    }
                    // A fresh executor per round sends 10 bursts of 10 probes spaced 100 ms apart;
                    // each executor is shut down once its bursts have been scheduled.
                    ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                    startReceiver();
                    for (int i = 0 ; i < 10; i++ ){
                        executorService.schedule(() -> {
                            for (int j = 0 ; j < 10; j++ ){
                                // Ten bursts of ten at 0, 100 ... 900 ms give 100 probes per
                                // round.
                                sendProbe(probeSeq++);
                            }
                        }, i*100, TimeUnit.MILLISECONDS);
                    }
                    // shutdown stops new tasks, but the bursts already scheduled still run.
                    executorService.shutdown();
                    // 1.5 秒后统计本轮结果
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Incremented before reporting, so the fifth report sees roundCount ==
                            // 5 and completes.
                            roundCount++;
                            reportResults();
                        }
                    }, 1500);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);

        }catch (IOException e) {
            Log.i("UDPSocket","receiveAuthResponse: "+e.getMessage());
            reportError(60801001, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null code becomes -1 and a null message falls back to the default text; onError is always
     * followed by onComplete.
     */
    private void reportError(Integer errCode, String errMsg) {
        if (listener != null) {
            int code = (errCode == null) ? -1 : errCode;
            String msg = "认证失败";
            if (errMsg != null)
                msg = errMsg;
            listener.onError(linkId, nodeName, linkType, code, msg);
            listener.onComplete(linkId, nodeName, linkType);
        }
    }

    private void sendProbe(int seq) {
        try {
            // 生成探测数据，传入上次延迟数据
            byte[] testPacket = PacketCodec.buildProbePacket(seq, appId, lastRtt, System.currentTimeMillis());
            DatagramPacket packet = new DatagramPacket(testPacket, testPacket.length, serverAddress, serverPort);
            socket.send(packet);
        } catch (IOException e) {
            // Send failures are only printed, and that probe then counts as lost.
            e.printStackTrace();
        }
    }

    private void reportResults() {
        Log.i("UDPSocket","============"+roundCount+ "===============");
        // The values come out in map iteration order, not in arrival order.
        List<Float> handlerResult = new ArrayList<>(rttByProbe.values());
        // 获取所有值
        int size = handlerResult.size();
        // 1. 计算要截取的起始索引（滑动窗口起点）
        int startIndex = reportedCount;
        // 2. 计算要截取的结束索引（滑动窗口终点，最大不超过原集合大小）
        int endIndex = Math.min(startIndex + 100, size);
        // Example: reportedCount 100 with 250 stored results gives the window 100 to 200, and the
        // next report starts at 200.
        reportedCount = endIndex;
        // 3. 校验窗口有效性：若起始索引≥集合大小 → 直接给空集（避免subList报错）
        List<Float> newHandlerResult;
        if (startIndex >= size) {
            // Reset only for the log line below; reportedCount has already been updated.
            startIndex = 0;
            newHandlerResult = new ArrayList<>();
        } else {
            // 4. 安全截取子集合（此时索引绝对合法，不会越界）
            newHandlerResult = handlerResult.subList(startIndex, endIndex);
        }
        int newSize = newHandlerResult.size();
        Log.d("UDPSocket","handlerResult ="+roundCount + " size ="+size +" seq ="+probeSeq);
        Log.d("UDPSocket","handlerResult =" + "startIndex = " + startIndex +" endIndex ="+endIndex +"  newSize ="+newSize);
        float rttSum = 0;
        for (float value : newHandlerResult) {
            rttSum += value;
        }

        // The mean delay of the window, or -1 when it holds no results.
        float delay = newSize > 0 ? rttSum / newSize : -1;
        // Assumes 100 probes per round; for example 93 results give a loss rate of 0.07, and 0
        // results give 1.0.
        float lossRate = 1 - newSize / 100f;

        Log.d("UDPSocket","handlerResult 延迟率 ="+delay + " 丢包率 ="+lossRate);

        if (listener != null) {
            listener.onProbeResult(linkId, nodeName, linkType, delay, lossRate);
        }
        if (roundCount == 5) {
            // The handler thread is quit after the fifth report, so no further reports can run.
            handlerThread.quitSafely();
            // 回调探测完成
            if (listener != null) {
                listener.onComplete(linkId, nodeName, linkType);
            }
        }
    }
}
