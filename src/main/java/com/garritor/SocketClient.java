/*
 * Keeps one WebSocket session to a control server and exchanges TLV messages over binary frames,
 * each value being UTF-8 JSON. The constructor connects at once, and onOpen sends a registration
 * carrying the auth token. The 1002 reply supplies the connection id, starts a 15-second heartbeat
 * and asks to start control over the bound instances. A 1006 reply sets controlStarted, which
 * gates proxy messages, while 1014 or a close clears it. Every outgoing message passes through
 * sendBytes, which drops it while the socket is not open.
 */
package com.garritor;

import android.util.Log;

import com.smart.base.InstanceDevice;
import com.smart.log.SmartLog;
import com.smart.sdk.CtrlConfig;
import com.smart.sdk.WsEventListener;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {
    private URI uri;
    private WebSocketChannel socket;
    private String tag;//websocket标识
    /**
     * Replaced on each registration reply and shut down on close.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Null until a 1002 reply arrives, so connId-based messages sent earlier carry null.
     */
    private String connId;
    private final List<InstanceDevice> instances; // 绑定的实例列表
    /**
     * Set by a 1006 reply, cleared by 1014 and on close; sendProxyMessage sends nothing while it
     * is false.
     */
    private boolean controlStarted = false; // 是否已开始控制
    /**
     * Set in onOpen and cleared in onClose; the heartbeat task skips its ping while it is false.
     */
    private boolean connected = false;
    private final CtrlConfig config;
    private final WsEventListener listener; // 接收回调对象
    /**
     * Created on the first 1002 reply and used as the heartbeat payload; its connId is overwritten
     * on later registrations.
     */
    private  JSONObject connInfo;
    /**
     * Reused by every proxy message: connId is set at registration, and opType and opData are
     * overwritten on each call.
     */
    private JSONObject proxyInfo=new JSONObject();
    /**
     * Set only by closeSession and passed to listener.onConnectionClosed; nothing here sets it
     * back to false.
     */
    private boolean closing=false;
    /**
     * The instances list is kept by reference, so addInstances and removeInstances change the
     * caller's list too.
     */
    public SocketClient(String tag, URI uri, CtrlConfig config, List<InstanceDevice> instances) {
        this.tag = tag;
        this.uri=uri;
        this.instances = instances;
        this.config = config;
        this.listener = config.getSocketListener();
        this.closing=false;
        createSocket(uri);
    }

    private void sendHandshake() {
        byte[] result = TlvEncoder.encodeRegister(config.getAuthToken());
        sendBytes(result);
    }

    private void sendStartControl() {
        // With no instances, start control is never requested, so controlStarted stays false and
        // proxy messages are dropped.
        if (instances == null || instances.isEmpty()) {
            SmartLog.i("WebSocket", "startControl 实例列表为空");
            return;
        }
        byte[] result = TlvEncoder.encodeStartControl(connId,instances,config);
        sendBytes(result);
    }

    private void startHeartbeat() {
        // Shutting down the previous scheduler means repeated 1002 replies leave only one
        // heartbeat running.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the first ping goes 15 s after registration and each later one 15 s
        // after the previous run ends.
        scheduler.scheduleWithFixedDelay(() -> {
            if (connected) {
                byte[] ping = TlvEncoder.encodeHeartbeat(connInfo);
                sendBytes(ping);
            }
        }, 15, 15, TimeUnit.SECONDS); // 15s 心跳
    }

    private void stopHeartbeat() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    //查询实例状态
    public void sendQuery() {
        byte[] result = TlvEncoder.encodeQuery(connId);
        sendBytes(result);
    }

    //停止控制
    public void sendStopControl() {
        byte[] result = TlvEncoder.encodeStopControl(connId);
        sendBytes(result);
    }

    //停止控制
    public void closeSession() {
        // The flag is set before the stop request so that onClose reports true; the socket itself
        // is not closed here.
        this.closing=true;
        byte[] result = TlvEncoder.encodeStopControl(connId);
        sendBytes(result);
    }
    public URI getUri() {
        return uri;
    }

    public boolean isOpen() {
        return socket != null && socket.isOpen();
    }

    public List<InstanceDevice> getInstances() {
        return instances;
    }

    private void createSocket(URI uri){
        socket = new WebSocketChannel(uri) {
            @Override
            public void onOpen(SessionEvent event) {
                connected = true;
                SmartLog.i("WebSocket", "连接已建立");
                // connected is already true here, and the handshake goes out through sendBytes,
                // which needs isOpen.
                sendHandshake();  // Send handshake upon open
            }

            @Override
            public void onTextMessage(String message) {

            }

            @Override
            public void onMessage(ByteBuffer data) {
                // Copies only the remaining bytes, which moves the buffer's position to its limit.
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                parseTlv(bytes);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                SmartLog.i("WebSocket","连接已关闭: "+code+"-----"+reason+"-----"+remote);
                // Resetting these flags means that after a reconnect, proxy messages wait for a
                // new 1006 reply; connId is kept until the next 1002 reply.
                connected = false;
                controlStarted = false;
                if (listener != null) {
                    listener.onConnectionClosed(closing,tag);
                }
                stopHeartbeat();
            }

            @Override
            public void onError(Exception ex) {
                SmartLog.e("WebSocket","发生错误"+ex);
            }
        };

        socket.connect(0);
    }

    private void sendBytes(byte[] msg) {
        // Messages are dropped without queueing or retry, and send failures are only logged.
        if (msg == null || msg.length == 0) {
            return;
        }
        if (!this.isOpen()) {
            return;
        }

        try {
            socket.send(msg);
        } catch (Exception e) {
            SmartLog.e("WebSocket","send方法异常,sendErr ="+e);
        }
    }

    public void removeInstances(List<String> instanceIds) {
        if (instances != null) {
            // The list holds InstanceDevice objects, so they are matched by instance number.
            instances.removeIf(device -> instanceIds.contains(device.getInstanceNo()));
        }
        byte[] result = TlvEncoder.encodeRemoveInstances(connId,instanceIds);
        sendBytes(result);
    }

    public void connect(){
        // Reconnects the same channel only when it is not open; a successful open triggers a new
        // handshake and a new connId.
        if(socket!=null && !socket.isOpen()){
            try {
                socket.connect();
            } catch (Exception e) {
                SmartLog.e("WebSocket","connect error: "+e.getMessage());
            }
        }
    }

    public void addInstances(List<InstanceDevice> devices) {
        if (instances != null) {
            // The local list grows before the send, whether or not the message reaches the server.
            instances.addAll(devices);
        }

        byte[] result = TlvEncoder.encodeAddInstances(connId,devices);
        sendBytes(result);
    }

    public void sendMessage(String content) {
        if (content == null) {
            return;
        }
        byte[] result = TlvEncoder.encodeMessage(connId,content);
        sendBytes(result);
    }

    public void sendProxyMessage(int opType, JSONObject opData ) {
        // opData must be non-null, because its toString is called and only JSONException is
        // caught.
        if (controlStarted) {
            try {
                proxyInfo.put("opType", opType);
                // opData is stored as a string, so for example opType 3 and {"x":1} give
                // {"connId":"c1","opType":3,"opData":"{\"x\":1}"}.
                proxyInfo.put("opData", opData.toString());
                byte[] result = TlvEncoder.encode(1015, proxyInfo.toString());
                sendBytes(result);
                SmartLog.i("WebSocket", "proxyMsg=" + proxyInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步控制或取消同步控制
     */
    public void sendSyncControl(boolean isSync, List<String> pids) {
        if (isSync) {
            byte[] result = TlvEncoder.encodeSyncControl(connId, pids);
            sendBytes(result);
        } else {
            byte[] result = TlvEncoder.encodeCancelSyncControl(connId, pids);
            sendBytes(result);
        }
    }

    private void parseTlv(byte[] data) {
        // An 8-byte header is needed: a big-endian int tag followed by a big-endian int value
        // length.
        if (data == null || data.length < 8) {
            SmartLog.e("WebSocket", "parseTLV 数据长度不足");
            return;
        }
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        int tlvTag = bb.getInt();
        int length = bb.getInt();

        // For example, bytes 00 00 03 EA 00 00 00 02 7B 7D decode as tag 1002 with length 2 and
        // value "{}"; only the first TLV is read, and any later bytes are ignored.
        if (length < 0 || length > bb.remaining()) {
            SmartLog.e("WebSocket", "parseTLV 长度字段无效: " + length);
            return;
        }
        byte[] valueBytes = new byte[length];
        bb.get(valueBytes);
        String json = new String(valueBytes, StandardCharsets.UTF_8);

        Log.i("WebSocket", "parseTLV  Tag: " + tlvTag + ", JSON: " + json);

        try {
            // A value that is not JSON, or a missing key, throws JSONException, which skips the
            // rest of that case.
            JSONObject obj = new JSONObject(json);
            switch (tlvTag) {
                case 1002:
                    SmartLog.i("WebSocket","处理注册响应: ");
                    connId = obj.getString("connId");
                    if (connInfo==null){
                        connInfo=new JSONObject();
                    }
                    connInfo.put("connId",connId);
                    proxyInfo.put("connId",connId);
                    // The heartbeat starts before start control, and both use the connId stored
                    // just above.
                    startHeartbeat();
                    sendStartControl();
                    break;
                case 1003:
                    // 无需处理
                    break;
                case 1006:
                    controlStarted = true;
                    SmartLog.i("WebSocket","处理startControl响应: ");
                    break;
                case 1014:
                    controlStarted = false;
                    SmartLog.i("WebSocket","处理stopControlR: ");
                    break;
                case 1017:
                    SmartLog.i("WebSocket","处理切换主控消息响应: ");
                    break;
                case 1019:
                    SmartLog.i("WebSocket","处理动态添加群控: ");
                    break;
                case 1021:
                    SmartLog.i("WebSocket","处理动态移除群控: ");
                    break;
                case 1012:// 处理查询实例状态响应
                    SmartLog.i("WebSocket","处理查询实例状态消息响应: ");
                    if (listener != null) {
                        // The raw JSON value is passed on unparsed.
                        listener.onInstanceStatus(json);
                    }
                    break;
                case 1008:
                    SmartLog.i("WebSocket", "处理同步控制: ");
                    break;
                case 1010:
                    SmartLog.i("WebSocket", "处理取消同步控制: ");
                    break;
                case 2001:
                    SmartLog.i("WebSocket","错误回调: ");
                    if (config.getCallback() != null) {
                        JSONObject errObj;
                        if (obj.has("errDetail")) {
                            errObj = obj.getJSONObject("errDetail");
                        } else {
                            errObj = new JSONObject();
                        }
                        // errType is written into the errDetail object taken from obj, so
                        // {"errCode":5,"errType":2} with no errDetail calls onCtrlError(5,
                        // "{\"errType\":2}").
                        errObj.put("errType", obj.getInt("errType"));
                        config.getCallback().onCtrlError(obj.getInt("errCode"), errObj.toString());
                    }
                    break;
                default:
                    SmartLog.i("WebSocket", "未知 Tag: " + tlvTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
