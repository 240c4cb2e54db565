/*
 * Controls groups of cloud instances through one SocketClient per server. start reads a
 * CtrlConfig, builds a ws or wss URL from each group's ip and port, connects a client under that
 * group's serverId, and keeps a flat list of instances. instanceServerMap, which is the config's
 * own map, routes instance numbers to their server's client. Input events from CtrlEventSink are
 * broadcast to every client as proxy messages with numeric request ids, while text, commands,
 * removal and sync reach only the servers of the named instances. One listener, passed to the
 * clients through the config, collects query replies and schedules reconnects. A scheduled
 * executor polls the HTTP screenshot endpoint and is restarted whenever the instance set changes.
 */
package com.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.garritor.SocketClient;
import com.smart.base.InstanceDevice;
import com.smart.log.SmartLog;
import com.smart.play.CtrlEventSink;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  通信类，真正的分发控制类
 *  1、启动与停止连接；
 *  2、断线重连；
 *  3、主动发命令；
 *  4、处理查询结果；
 *  5、定时截屏；
 */
public class CtrlSdkManager implements CtrlEventSink {
    /**
     * Set by start. The other public methods read it after that.
     */
    private CtrlConfig config;
    /**
     * Copied from the config in start. It receives error codes and screenshot results.
     */
    private SdkCallback sdkCallback;
    /**
     * Stored only by a queryInstances call that finds clients. The listener reads it when a query
     * completes or a connection closes.
     */
    private QueryCtrlInstanceCallback queryCallback;
    /**
     * Runs reconnects and query results on the main thread. stop removes everything still posted
     * here, which cancels pending reconnects.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService screenshotScheduler;
    /**
     * Volatile so that a ReconnectRunnable sees a stop made on another thread and skips the
     * reconnect.
     */
    private volatile boolean stopped = false;

    /**
     * Keyed by serverId. It is null before the first start and after stop, and a ConcurrentHashMap
     * otherwise.
     */
    private Map<String, SocketClient> wsClients;
    /**
     * The same object the config holds, so puts, removes and the clear in stop are visible through
     * the config too.
     */
    private Map<String, String> instanceServerMap;
    private WsEventListener listener;
    /**
     * Copy-on-write, so the live list returned by getInstances can be iterated while it changes.
     */
    private List<InstanceDevice> instances =  new CopyOnWriteArrayList<>();

    /**
     * Counts the query replies still owed. It reaches zero when every queried client has answered.
     */
    private final AtomicInteger pendingQueries = new AtomicInteger(0);
    /**
     * Guards against overlapping queries. A close or the final reply resets it.
     */
    private final AtomicBoolean querying = new AtomicBoolean(false);
    /**
     * Raw JSON replies of the current query, merged by collectInstanceList.
     */
    private final List<String> queryResults = Collections.synchronizedList(new ArrayList<>());

    public CtrlSdkManager(){
        // Creates the listener up front so it already exists when start hands it to the config.
        initListener();
    }

    /**
     * Replaces a closed client with a fresh one under the same key, reusing its URI and instance
     * list. A missing or still-open client is left alone.
     */
    private class ReconnectRunnable implements Runnable {
        private String instanceNo;
        public ReconnectRunnable(String instanceNo) {
            this.instanceNo = instanceNo;
            SmartLog.i("PhoneCtrlSdkManager", "ReConnectRunnable = " + instanceNo);
        }

        @Override
        public void run() {
            // 如果已停止，则不再重连
            if (stopped || wsClients == null) return;

            // 检查是否需要重连
            SocketClient client = wsClients.get(instanceNo);
            // An open client means the connection is already back, so nothing is replaced.
            if (client != null && !client.isOpen()) {
                // 创建新客户端并连接
                SocketClient newClient = new SocketClient(instanceNo, client.getUri(), config, client.getInstances());
                newClient.connect();
                // Overwrites the old entry, so later sends and reconnects use the new client.
                wsClients.put(instanceNo, newClient);
            }
        }
    }

    /**
     * 延迟5秒后重连指定服务节点
     */
    private void scheduleReconnect(String instanceNo) {
        // Each close that was not a requested stop posts one runnable that runs 5000 ms later.
        mainHandler.postDelayed(new ReconnectRunnable(instanceNo), 5000L);
    }

    /**
     * 从instances列表中移除指定instanceNo的映射
     */
    private void removeInstance(String instanceNo){
        // Removes only the first matching entry. It breaks immediately after removing by index, so
        // the shifted indexes are never read.
        for(int i = 0; i < instances.size(); i++){
            if(instances.get(i).getInstanceNo().equals(instanceNo)){
                instances.remove(i);
                break;
            }
        }
    }

    /**
     * 初始化Socket事件监听器，处理云机查询结果和错误回调
     */
    private synchronized void initListener(){
        // Synchronized and null-checked, so calls from the constructor and from each start keep a
        // single listener. stop nulls it, so the next start builds a new one.
        if(listener == null) {
            listener = new WsEventListener() {
                @Override
                public void onInstanceStatus(String msg) {
                    // Each reply is stored and then counted down. Example: with two open clients
                    // the count goes 2 → 1 → 0, and the second reply posts the merged instanceList
                    // entries of both.
                    queryResults.add(msg);
                    pendingQueries.decrementAndGet();
                    if (pendingQueries.get() == 0) {
                        querying.set(false);
                        if(queryCallback != null){
                            mainHandler.post(() -> queryCallback.onQuerySuccess(collectInstanceList()));
                        }
                    }
                }

                @Override
                public void onConnectionClosed(boolean isStop, String instanceNo) {
                    // isStop false means the close was not requested, so a reconnect is scheduled.
                    if(!isStop) {
                        scheduleReconnect(instanceNo);
                    }
                    // Any close during a query ends the query and reports failure, even if other
                    // servers still owe replies.
                    if(querying.get()){
                        querying.set(false);
                        if(queryCallback != null){
                            mainHandler.post(() -> queryCallback.onQueryFailed());
                        }
                    }
                }
            };
        }
    }

    /**
     * 关闭并清理定时截屏的调度器
     */
    private void shutdownScheduler(){
        // shutdown lets a running request finish but prevents further runs. The field is nulled so
        // that startScreenshotTimer creates a fresh executor.
        if (screenshotScheduler != null) {
            screenshotScheduler.shutdown();
            screenshotScheduler = null;
        }
    }

    /**
     * 停止SDK所有连接和资源，释放所有Socket连接，清理定时器
     */
    public void stop() {
        try {
            SmartLog.i("PhoneCtrlSdkManager", "stopCtrl");
            // Set first so that a reconnect still queued or running sees the stop and returns.
            stopped = true;
            shutdownScheduler();
            if(wsClients != null) {
                for (SocketClient client : wsClients.values()) {
                    if (client != null) {
                        // Each session is closed before the map is cleared and set to null, which
                        // makes later sends and broadcasts skip work.
                        client.closeSession();
                    }
                }
                wsClients.clear();
                wsClients = null;
            }
            instances.clear();
            this.listener = null;
            queryResults.clear();
            if (instanceServerMap != null) {
                // This also empties the config's map, because the two fields hold the same object.
                instanceServerMap.clear();
                instanceServerMap = null;
            }
            // A null token removes every callback and message posted to this handler, including
            // pending reconnects and query results.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            // Exceptions are only printed, so stop never throws to its caller.
            e.printStackTrace();
        }
    }

    /**
     * 根据配置启动虚拟云设备控制SDK，建立WebSocket连接并启动定时截屏
     *
     * @param config 配置参数，包含实例组信息、服务器地址、认证信息等
     */
    public void start(CtrlConfig config){
        SmartLog.i("PhoneCtrlSdkManager", "startCtrl");
        // A null config is logged and ignored, leaving any previous session as it was.
        if(config == null){
            SmartLog.e("PhoneCtrlSdkManager", "startCtrl param is null");
            return;
        }
        // The listener must exist before setSocketListener, so that every SocketClient built below
        // receives it through the config.
        initListener();
        stopped = false;
        this.config = config;
        this.sdkCallback = config.getCallback();
        this.config.setSocketListener(listener);
        // The map is taken from the config as given. start adds no entries, whereas addInstances
        // does.
        instanceServerMap = config.getInstanceServerMap();
        instances.clear();

        Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> groups = config.getInstanceGroups();

        // An empty group map reports 60503002 and leaves the existing clients and screenshot task
        // untouched.
        if (groups == null || groups.isEmpty()) {
            SmartLog.i("PhoneCtrlSdkManager", "从控列表为空");
            if(sdkCallback != null) {
                sdkCallback.onCtrlError(60503002, "从控列表为空");
            }
        } else {
            if(wsClients == null){
                wsClients = new ConcurrentHashMap<>();
            }else{
                // On a restart, each old client is sent a stop-control message and the map is
                // cleared before the new connections are made.
                for(SocketClient client1 : wsClients.values()){
                    client1.sendStopControl();
                }
                wsClients.clear();
            }
            // Stops the old screenshot task before the instance set is rebuilt.
            shutdownScheduler();
            for (Map.Entry<InstanceDevice.InstanceGroup, List<InstanceDevice>> entry : groups.entrySet()) {
                InstanceDevice.InstanceGroup group = entry.getKey();
                String serverId = group.getServerId();
                String ip = group.getIp();
                String port = group.getPort();
                StringBuilder builder = new StringBuilder();
                try{
                    builder.append(config.isSecure() ? "wss://" : "ws://").append(ip).append(":").append(port).append("/ws");
                    List<InstanceDevice> instances1 = entry.getValue();
                    // Instances are added before the URI is parsed, so a group whose address fails
                    // to parse still appears in getInstances.
                    instances.addAll(instances1);
                    SmartLog.i("PhoneCtrlSdkManager", "startCtrl weburl = " + builder);
                    URI uri1 = new URI(builder.toString());
                    // 按服务器分组实例并创建对应的WebSocket连接
                    SocketClient socketClient = new SocketClient(serverId, uri1, config, instances1);
                    socketClient.connect();
                    // Two groups with the same serverId end with only the later client in the map.
                    wsClients.put(serverId, socketClient);
                } catch (URISyntaxException e) {
                    // A bad address reports 60503002, and the loop continues with the next group.
                    if(sdkCallback != null) {
                        sdkCallback.onCtrlError(60503002, "服务节点地址错误");
                    }
                    e.printStackTrace();
                }
            }
            // Started once, after all groups. It does nothing unless screenshots are enabled and
            // the instance map has entries.
            startScreenshotTimer();
        }
    }

    public List<InstanceDevice> getInstances(){
        // Returns the live list, not a copy.
        return instances;
    }

    /**
     * 选择当前显示的云机实例
     *
     * @param instanceNo 云机编号
     */
    public void selectInstance(String instanceNo){
        // Selecting the instance that is already selected sends nothing.
        if(this.config.getSelectedInstance().equals(instanceNo)){
            return;
        }
        if(wsClients != null) {
            for(SocketClient client : wsClients.values()) {
                if (client != null){
                    // The selection is recorded only when at least one non-null client exists; the
                    // instance number is then sent to every client.
                    this.config.setSelectedInstance(instanceNo);
                    client.sendMessage(instanceNo);
                }
            }
        }
    }

    /**
     * 获取实例编号到服务器ID的映射关系
     *
     * @return Map，key为实例编号，value为服务器ID
     */
    public Map<String, String> getInstanceServerMap(){
        return instanceServerMap;
    }

    /**
     * 发字符
     *
     * @param text
     * @param instanceNos
     */
    public void sendTextToInstances(String text, List<String> instanceNos) {
        try {
            // Instance numbers missing from instanceServerMap are dropped, so they receive
            // nothing.
            Map<String, ArrayList<String>> map = groupByServer(instanceNos);
            for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                String serverId = entry.getKey();
                ArrayList<String> instanceList = entry.getValue();
                if(instanceList == null || instanceList.isEmpty()){
                    continue;
                }
                SocketClient client = wsClients.get(serverId);
                if (client != null) {
                    JSONObject payload = new JSONObject();
                    JSONArray array = new JSONArray();
                    for(String s : instanceList) {
                        JSONObject item = new JSONObject();
                        item.put("instanceNo", s);
                        item.put("str", text);
                        array.put(item);
                    }
                    payload.put("inputInfos", array);
                    // One message with request id 11 per server. Example: "a" and "b" on server s1
                    // give inputInfos [{instanceNo:"a",str:text},{instanceNo:"b",str:text}].
                    client.sendProxyMessage(11, payload);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast with request id 2 to every server rather than to chosen instances.
     */
    @Override
    public void onString(String str) {
        try{
            JSONObject payload = new JSONObject();
            payload.put("str", str);
            broadcast(2, payload);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增从控实例
     *
     * @param instances
     */
    public void addInstances(Map<InstanceDevice.InstanceGroup, List<InstanceDevice>> instances) {
        // A null or empty map is ignored. Otherwise the screenshot task is stopped here and
        // restarted at the end with the enlarged instance set.
        if(instances == null || instances.isEmpty()){
            return;
        }
        shutdownScheduler();
        for (Map.Entry<InstanceDevice.InstanceGroup, List<InstanceDevice>> entry : instances.entrySet()) {
            InstanceDevice.InstanceGroup group = entry.getKey();
            String serverId = group.getServerId();
            String ip = group.getIp();
            String port = group.getPort();
            List<InstanceDevice> instances1 = entry.getValue();
            if(instances1 == null || instances1.isEmpty()){
                continue;
            }
            SocketClient client = wsClients.get(serverId);
            // A known server whose client is closed is skipped entirely, so its instances are
            // recorded nowhere.
            if(client != null){
                if(client.isOpen()) {
                    for (int i = 0; i < instances1.size(); i++) {
                        // For an open client, the routing, the flat list and the client itself all
                        // learn the new instances.
                        instanceServerMap.put(instances1.get(i).getInstanceNo(), serverId);
                    }
                    this.instances.addAll(instances1);
                    client.addInstances(instances1);
                }
            }else{
                StringBuilder builder = new StringBuilder();
                try{
                    builder.append(config.isSecure() ? "wss://" : "ws://").append(ip).append(":").append(port).append("/ws");
                    URI uri1 = new URI(builder.toString());
                    // For an unknown server a new connection is made. Its instances and routing
                    // are recorded once connect() has been called, whatever the outcome of the
                    // connection.
                    SocketClient socketClient = new SocketClient(serverId, uri1, config, instances1);
                    socketClient.connect();
                    this.instances.addAll(instances1);
                    wsClients.put(serverId, socketClient);
                    for (int i = 0; i < instances1.size(); i++) {
                        instanceServerMap.put(instances1.get(i).getInstanceNo(), serverId);
                    }
                } catch (URISyntaxException e) {
                    // Unlike start, a bad address here is only printed, and no error callback is
                    // sent.
                    e.printStackTrace();
                }
            }
        }
        startScreenshotTimer();
    }

    /**
     * Concatenates the instanceList arrays of all replies in arrival order. Example: replies [A]
     * and [B,C] give "[A,B,C]". A reply that fails to parse, lacks the key or has an empty array
     * adds nothing.
     */
    private String collectInstanceList(){
        JSONArray array1 = new JSONArray();
        for(String s : queryResults){
            try {
                JSONObject object = new JSONObject(s);
                if(object.has("instanceList")) {
                    JSONArray array = object.getJSONArray("instanceList");
                    if (array == null || array.length() == 0) {
                        continue;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        array1.put(array.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array1.toString();
    }

    /**
     * 删除从控实例
     *
     * @param instanceNos
     */
    public void removeInstances(List<String> instanceNos) {
        // A null or empty list reports 60503004.
        if(instanceNos == null || instanceNos.isEmpty()){
            if(sdkCallback != null) {
                sdkCallback.onCtrlError(60503004, "实例列表为空");
            }
            return;
        }
        boolean flag = false;
        Map<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < instanceNos.size(); i++) {
            String instanceNo = instanceNos.get(i);
            String serverId = instanceServerMap.get(instanceNo);
            // Instance numbers with no known server are grouped under a null key, which the loop
            // below skips.
            if(!map.containsKey(serverId)){
                map.put(serverId, new ArrayList<>());
            }
            List<String> list = map.get(serverId);
            list.add(instanceNo);
        }

        if(!map.isEmpty()){
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String serverId = entry.getKey();
                if(serverId == null){
                    continue;
                }
                List<String> instanceNoList = entry.getValue();
                SocketClient client = wsClients.get(serverId);
                if(client == null || instanceNoList == null || instanceNoList.isEmpty()){
                    continue;
                }
                // The local routing and list entries are removed only when the client is open, but
                // the client is asked to remove the instances either way.
                if(client.isOpen()) {
                    for (int i = 0; i < instanceNoList.size(); i++) {
                        String instanceNo = instanceNoList.get(i);
                        instanceServerMap.remove(instanceNo);
                        removeInstance(instanceNo);
                    }
                }
                client.removeInstances(instanceNoList);
                flag = true;
            }
        }
        // The timer restarts only if some server was contacted, so that the screenshot payload
        // drops the removed instances.
        if(flag) {
            shutdownScheduler();
            startScreenshotTimer();
        }
    }

    /**
     * Broadcast with request id 1.
     */
    @Override
    public void onCopy(String str) {
        try{
            JSONObject payload = new JSONObject();
            payload.put("str", str);
            broadcast(1, payload);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发命令
     *
     * @param text
     * @param instanceNos
     */
    public void sendCommandToInstances(String text, List<String> instanceNos) {
        try {
            // Same routing as sendTextToInstances, with request id 12.
            Map<String, ArrayList<String>> map = groupByServer(instanceNos);
            for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                String serverId = entry.getKey();
                ArrayList<String> instanceList = entry.getValue();
                if(instanceList == null || instanceList.isEmpty()){
                    continue;
                }
                SocketClient client = wsClients.get(serverId);
                if (client != null) {
                    JSONObject payload = new JSONObject();
                    JSONArray array = new JSONArray();
                    for(String s : instanceList) {
                        JSONObject item = new JSONObject();
                        item.put("instanceNo", s);
                        item.put("str", text);
                        array.put(item);
                    }
                    payload.put("inputInfos", array);
                    client.sendProxyMessage(12, payload);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast with request id 3, carrying the key code and the press state.
     */
    @Override
    public void onKey(int keyCode, boolean isDown) {
        try{
            JSONObject payload = new JSONObject();
            payload.put("key", keyCode);
            payload.put("isDown", isDown);
            broadcast(3, payload);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送触摸事件到所有虚拟云设备实例（支持多点触控）
     *
     * @param actionType 触摸类型
     * @param count 触点数量
     * @param x X坐标数组
     * @param y Y坐标数组
     */
    public void sendTouchEvent(int actionType, int count, int[] x, int[] y) {
        // count must not exceed the lengths of x and y; a larger count throws
        // ArrayIndexOutOfBoundsException, which is not caught here. Example: count 2, x [10,20], y
        // [30,40] gives touchInfos [{x:10,y:30},{x:20,y:40}], sent with request id 7.
        try {
            JSONObject payload = new JSONObject();
            payload.put("touchType", actionType);

            JSONArray array = new JSONArray();
            for(int i = 0; i < count; i++){
                JSONObject object = new JSONObject();
                object.put("x", x[i]);
                object.put("y", y[i]);
                array.put(object);
            }
            payload.put("touchInfos", array);
            broadcast(7, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast with request id 8.
     */
    @Override
    public void onLocation(float lng, float lat){
        try {
            JSONObject payload = new JSONObject();
            payload.put("longitude", lng);
            payload.put("latitude", lat);
            broadcast(8, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast with request id 9.
     */
    @Override
    public void onSensor(int sensorType, float x, float y, float z) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("sensorType", sensorType);
            payload.put("x", x);
            payload.put("y", y);
            payload.put("z", z);
            broadcast(9, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast with request id 10.
     */
    @Override
    public void onTransparentMsg(String serviceUuid, String message) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("service", serviceUuid);
            payload.put("msg", message);
            broadcast(10, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the input order within each server, repeats duplicates, drops unmapped names, and
     * returns an empty map for a null list.
     */
    private Map<String, ArrayList<String>> groupByServer(List<String> instanceNames) {
        Map<String, ArrayList<String>> serverInstances = new HashMap<>();
        if (instanceNames == null) return serverInstances;
        for (int i = 0; i < instanceNames.size(); i++) {
            String instanceName = instanceNames.get(i);
            String serverId = instanceServerMap.get(instanceName);
            if (serverId != null) {
                if(!serverInstances.containsKey(serverId)){
                    serverInstances.put(serverId, new ArrayList<>());
                }
                serverInstances.get(serverId).add(instanceName);
            }
        }
        return serverInstances;
    }

    /**
     * Sends the same payload object to every non-null client. It does nothing when wsClients is
     * null.
     */
    private void broadcast(int requestId, JSONObject payload) {
        if (wsClients != null) {
            for(SocketClient client : wsClients.values()) {
                if (client != null){
                    client.sendProxyMessage(requestId, payload);
                }
            }
        }
    }


    /**
     * 查询所有实例状态信息
     *
     * @param callback 查询结果回调，返回实例列表信息
     */
    public void queryInstances(QueryCtrlInstanceCallback callback) {
        // While a query is running a new call is ignored, and its callback is never invoked.
        if(querying.get()){
            return;
        }
        querying.set(true);
        // The count rises once for each open client before any reply can be matched. If wsClients
        // is null, the query is ended at once and reported as failed.
        pendingQueries.set(0);
        queryResults.clear();
        if (wsClients != null) {
            queryCallback = callback;
            boolean existValidServer = false;
            for(SocketClient client : wsClients.values()) {
                // Closed clients are neither counted nor queried.
                if (client != null && client.isOpen()){
                    pendingQueries.incrementAndGet();
                    client.sendQuery();
                    existValidServer = true;
                }
            }
            // With no open client, failure is reported at once on the calling thread rather than
            // through the main handler.
            if (!existValidServer) {
                querying.set(false);
                if(callback != null) {
                    callback.onQueryFailed();
                }
            }
        } else {
            querying.set(false);
            if(callback != null) {
                callback.onQueryFailed();
            }
        }
    }

    /**
     * 实例同步
     *
     * @param syncFlag      是否启用同步
     * @param slaveInstances 从控实例ID列表
     */
    public void syncInstances(boolean syncFlag, List<String> slaveInstances){
        if(wsClients == null || slaveInstances == null || slaveInstances.isEmpty()){
            if(sdkCallback != null) {
                sdkCallback.onCtrlError(60503004, "同步实例列表为空");
            }
            return;
        }
        Map<String, ArrayList<String>> syncMap = new HashMap<>();

        // Every current server gets an empty list first, so instances mapped to a server without a
        // client find no list and are dropped.
        for (Map.Entry<String, SocketClient> entry : wsClients.entrySet()) {
            syncMap.put(entry.getKey(), new ArrayList<>());
        }
        for (int i = 0; i < slaveInstances.size(); i++) {
            String instanceId = slaveInstances.get(i);
            // An unmapped instance looks up the null key, finds no list and is skipped.
            ArrayList<String> list = syncMap.get(instanceServerMap.get(instanceId));
            if (list != null) {
                list.add(instanceId);
            }
        }
        for (Map.Entry<String, ArrayList<String>> entry : syncMap.entrySet()) {
            ArrayList<String> instances = entry.getValue();
            if(instances == null || instances.isEmpty() || wsClients == null){
                continue;
            }
            String serverId = entry.getKey();
            SocketClient client = wsClients.get(serverId);
            if(client != null) {
                // One sync message per server, carrying only that server's instances.
                client.sendSyncControl(syncFlag, instances);
            }
        }
    }

    // ---------------- 定时截屏实现 ---------------- //
    private void startScreenshotTimer() {
        // 先停止旧的任务
        if (screenshotScheduler != null) {
            // The previous task is stopped even when one of the early returns below leaves no new
            // task running.
            screenshotScheduler.shutdown();
        }
        if(!config.isScreenshotEnabled()){
            return;
        }
        if(instanceServerMap == null || instanceServerMap.isEmpty()){
            return;
        }
        JSONObject payload = new JSONObject();
        JSONArray instanceNos = new JSONArray();
        // The instance list is fixed when the payload is built, which is why add and remove
        // restart the timer.
        for (Map.Entry<String, String> entry : instanceServerMap.entrySet()) {
            String instanceName = entry.getKey();
            if(instanceName == null){
                continue;
            }
            instanceNos.put(instanceName);
        }
        try {
            payload.put("instanceNos", instanceNos);
            payload.put("pictureQuality", config.getPictureQuality());
            payload.put("pictureScale", config.getPictureScale());
            payload.put("intervalTime", config.getIntervalTime());

            String url = config.getBaseUrl() + "/sdk/instance/screenshot";
            screenshotScheduler = Executors.newSingleThreadScheduledExecutor();
            // The first request runs after 200 ms. Each later one starts intervalTime ms after the
            // previous run of requestScreenshot returns (500 ms by default).
            screenshotScheduler.scheduleWithFixedDelay(() -> {
                        requestScreenshot(url, payload);
                    }, 200, config.getIntervalTime(), TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送定时截屏请求到服务器，获取所有实例的截图
     *
     * @param url HTTP请求URL
     * @param body 请求体，包含实例列表等参数
     */
    private void requestScreenshot(String url, JSONObject body){
        // Signed with the config's app key and secret. Code 0 forwards the reply's "data" array as
        // a string, a reply that cannot be parsed is only printed, and any other code goes to
        // onPictureFail.
        com.smart.sdk.HttpClient.post(url, config.getAppKey(), config.getAppSecret(), body.toString(), 5000, new HttpClient.HttpCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    if(sdkCallback != null){
                        try {
                            JSONObject object = new JSONObject(msg);
                            sdkCallback.onPictureSuccess(object.getJSONArray("data").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    if(sdkCallback != null){
                        sdkCallback.onPictureFail(code, msg);
                    }
                }
            }
        });
    }
}
