/*
 * Runs link-quality checks for one cloud instance. checkLinkInfo resets all state, then starts a
 * background thread that does three things in order: it fetches an access key pair from the pass
 * host, signs a request for the instance's link-check info, and turns each matched session's ISP
 * entries into a queue of UDP or WebSocket LinkConfig tasks. Tasks run one at a time. runCheckTask
 * starts a checker for the head of the queue, and the shared checkTaskCallback removes that head
 * on onEnd and starts the next. onStart and the result callbacks record per-node entries in the
 * two state lists passed to InstanceInfo. The volatile stop flag, set by destroy, halts the chain
 * between network calls and between tasks.
 */
package com.smart.sdk.checklink;

import android.app.Application;
import android.util.Log;

import com.garritor.AppHolder;
import com.garritor.InstanceInfo;
import com.garritor.LogReporter;
import com.garritor.LogUploader;
import com.garritor.HttpClient;
import com.garritor.UdpLinkChecker;
import com.garritor.UdpNodeInfo;
import com.garritor.WebSocketLinkChecker;
import com.garritor.WebSocketNodeInfo;
import com.garritor.LinkChecker;
import com.smart.sdk.checklink.bean.IdcServerNode;
import com.smart.sdk.checklink.bean.LinkType;
import com.smart.sdk.checklink.bean.LinkConfig;
import com.smart.sdk.checklink.bean.SessionInfo;
import com.smart.sdk.checklink.bean.IspInfo;
import com.smart.sdk.checklink.socket.callback.CheckLinkCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接质量检测
 */
public class CheckLinkHelper {
    private final String TAG = "CheckLinkHelper";
    private String PASS_HOST = "https://stat.cloudsvc.example";
    /**
     * Access key and signing key filled by passAuth and passed to HttpClient.sign in
     * getLinkCheckInfo; they stay empty until a token response succeeds.
     */
    private String AK = "";
    private String AS = "";
    /**
     * Scheme prefix chosen in checkLinkInfo from PASS_HOST; it must be set before addCheckTask
     * builds WebSocket URIs.
     */
    private String startWS;
    private String endWS = "/ws";
    /**
     * Copied into each LinkConfig through setEnabled when tasks are built, so changing it after
     * tasks are queued does not affect them.
     */
    private boolean needDelay = true;
    /**
     * Volatile because it is read on the background thread started by checkLinkInfo, while destroy
     * can be called from another thread.
     */
    private volatile boolean stop = false;
    /**
     * Applied to each task in runCheckTask just before its checker starts, so a change takes
     * effect from the next task onward.
     */
    private int timeOut = 5000;

    /**
     * CheckLink 回调
     */
    private CheckLinkCallback checkLinkCallback;

    /**
     * 所有的链接检测任务列表
     */
    private final LinkedList<LinkConfig> checkTaskList = new LinkedList<>();
    /**
     * Per-node records: addLog appends one per started task and editLog fills in the last one.
     * Both lists are passed to InstanceInfo once the tasks are queued.
     */
    private final LinkedList<WebSocketNodeInfo> wsNetStateList = new LinkedList<>();
    private final LinkedList<UdpNodeInfo> udpNetStateList = new LinkedList<>();

    /**
     * 当前正在执行的链接检测socket
     */
    private LinkChecker currentSocket;
    /**
     * 当前正在执行的链接任务
     */
    private LinkConfig currentTask;

    /**
     * Private so that instances come from create, which sets the application and the default stat
     * host first.
     */
    private CheckLinkHelper() {
    }

    /**
     * Stores the application in AppHolder and resets the stat host to the default before returning
     * a new helper. Call setPassHost afterwards to override either host.
     */
    public static CheckLinkHelper create(Application application) {
        AppHolder.app = application;
        InstanceInfo.setStatHost("https://stat.cloudsvc.example");
        return new CheckLinkHelper();
    }

    /**
     * 任务检测回调
     */
    private final CheckTaskCallback checkTaskCallback = new CheckTaskCallback() {
        // Removes the finished task from the head of the queue and then tries the next one. When
        // the queue becomes empty, onEndAll fires and the net state is reported; the runCheckTask
        // call that follows then returns at once on the empty queue.
        @Override
        public void onEnd(String instanceNo, String sessionId, LinkType t) {
            Log.i(TAG, "onEnd==============>");
            if (checkLinkCallback != null) {
                // Exceptions thrown by the client's onEnd are swallowed so that the queue still
                // advances.
                try {
                    checkLinkCallback.onEnd(instanceNo, sessionId, t);
                } catch (Exception ignored) {
                }
            }

            // The guard keeps removeFirst from throwing NoSuchElementException if destroy has
            // already cleared the queue while a checker was still reporting.
            if (!checkTaskList.isEmpty()) {
                checkTaskList.removeFirst();
            }

            //try check next task
            if (checkTaskList.isEmpty()) {
                if (checkLinkCallback != null) {
                    checkLinkCallback.onEndAll();
                }
                LogUploader.reportNetState();
            }

            runCheckTask();
        }

        // addLog runs before the client callback, so a fresh record is the last list entry before
        // any result or message for this task arrives; editLog always edits the last entry.
        @Override
        public void onStart(String instanceNo, String sessionId, LinkType t) {
            Log.i(TAG, "onStart==============>");
            addLog(t);
            if (checkLinkCallback != null) {
                checkLinkCallback.onStart(instanceNo, sessionId, t);
            }
        }

        @Override
        public void onNetQualityError(String instanceNo, String sessionId, LinkType t, int errCode, String errDesc) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnNetQualityError(instanceNo, sessionId, t, errCode, errDesc);
            }
        }

        @Override
        public void onNetQualityMessage(String instanceNo, String sessionId, LinkType t, String infoId, String location, String msg) {
            editLog(t, infoId, location, msg);
            if (checkLinkCallback != null) {
                checkLinkCallback.OnNetQualityMessage(instanceNo, sessionId, t, infoId, location, msg);
            }
        }

        @Override
        public void onResult(String instanceNo, String sessionId, LinkType t, float delay, float lossRate) {
            editLog(t, delay, lossRate);
            if (checkLinkCallback != null) {
                checkLinkCallback.OnResult(instanceNo, sessionId, t, delay, lossRate);
            }
        }
    };

    /**
     * Appends one record per started task to the list for its link type, using the fields of
     * currentTask; any type other than UDP goes to the WebSocket list. currentTask must be set
     * first, which runCheckTask does before calling onStart.
     */
    private void addLog(LinkType t) {
        if (t == LinkType.UDP) {
            udpNetStateList.add(new UdpNodeInfo(
                    currentTask.getIspCode(),
                    currentTask.getLabel(),
                    currentTask.getDomain(),
                    currentTask.getPort()));
        } else {
            wsNetStateList.add(new WebSocketNodeInfo(
                    currentTask.getIspCode(),
                    currentTask.getLabel(),
                    currentTask.getDomain(),
                    currentTask.getPort()));
        }
    }

    /**
     * Appends one delay sample and one loss-rate sample, as strings, to the last record of that
     * type, creating each list on first use. For WebSocket only the delay is kept. For example,
     * delay 12.5 and loss 0.0 add "12.5" and "0.0" to the UDP record, and each further call adds
     * one more sample.
     */
    private void editLog(LinkType t, float delay, float lossRate) {
        if (t == LinkType.UDP) {
            UdpNodeInfo info = udpNetStateList.getLast();
            ArrayList<String> dList = info.getDelay();
            if (dList == null) {
                dList = new ArrayList<>();
                info.setDelay(dList);
            }
            dList.add(delay + "");

            ArrayList<String> lList = info.getLossRate();
            if (lList == null) {
                lList = new ArrayList<>();
                info.setLossRate(lList);
            }
            lList.add(lossRate + "");
        } else {
            WebSocketNodeInfo info = wsNetStateList.getLast();
            ArrayList<String> dList = info.getDelay();
            if (dList == null) {
                dList = new ArrayList<>();
                info.setDelay(dList);
            }
            dList.add(delay + "");
        }
    }

    /**
     * Copies the message fields into the last record of that type and sets its net state to true.
     * A later message for the same task overwrites the earlier values.
     */
    private void editLog(LinkType t, String infoId, String location, String msg) {
        if (t == LinkType.UDP) {
            UdpNodeInfo info = udpNetStateList.getLast();
            info.setExternalIp(infoId);
            info.setLocation(location);
            info.setIpcName(msg);
            info.setNetState(true);
        } else {
            WebSocketNodeInfo info = wsNetStateList.getLast();
            info.setExternalIp(infoId);
            info.setLocation(location);
            info.setIpcName(msg);
            info.setNetState(true);
        }
    }

    /**
     * 设置是否需要延时
     *
     * @param needDelay 延时
     */
    public void setDelay(boolean needDelay) {
        this.needDelay = needDelay;
    }

    /**
     * 设置超时时间和是否需要延时
     *
     * @param milliseconds 超时时间
     */
    public void setDelay(boolean needDelay, int milliseconds) {
        this.needDelay = needDelay;
        this.timeOut = milliseconds;
    }

    public CheckLinkHelper setPassHost(String passHost, String statHost) {
        if (passHost != null && !passHost.isEmpty()) {
            PASS_HOST = passHost;
        }
        if (statHost != null && !statHost.isEmpty()) {
            InstanceInfo.setStatHost(statHost);
        }
        return this;
    }

    /**
     * A null or empty instance number reports 60504001 and returns before any state is touched.
     * Request errors from the rest of the run are reported from the background thread started
     * below.
     */
    public void checkLinkInfo(final String instanceNo) {
        if (instanceNo == null || instanceNo.isEmpty()) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60504001);
            }
            return;
        }

        if (PASS_HOST.equals("https://stat.cloudsvc.example")) {
            startWS = "wss://";
        } else {
            startWS = "ws://";
        }

        // A new run destroys any checker of an earlier run, resets the stop flag and clears the
        // tasks and logs from any earlier run, so each call starts from an empty state.
        destroy();
        stop = false;
        checkTaskList.clear();
        wsNetStateList.clear();
        udpNetStateList.clear();
        LogReporter.uploadLogFileNoContext(instanceNo);
        // The HTTP work runs off the caller's thread. passAuth, getLinkCheckInfo,
        // handlerLinkCheckInfo and the first runCheckTask all continue on this one thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                passAuth(instanceNo);
            }
        }).start();
    }

    /**
     * 链接检测.
     */
    private void passAuth(final String instanceNo) {
        // The token request is sent with no headers and no body. stop is only checked after the
        // request returns, so a destroy during the request suppresses every callback from this
        // run.
        HttpClient.HttpResponse res = HttpClient.post(PASS_HOST + "/stat/message/security-token", null, null);
        String data = res.getResult();
        if (stop) {
            return;
        }
        Log.i(TAG, "checkLinkInfo host:" + PASS_HOST);
        if (res.getCode() != 0) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501002);
            }
            return;
        }
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("code") && root.getInt("code") == 0) {
                JSONObject token = root.getJSONObject("data");
                AK = token.getString("accessKey");
                String accessSecretKey = token.getString("accessSecretKey");
                // The signing key is accessSecretKey with its first 3 and last 5 characters
                // removed; for example, a 20-character value yields characters 3 to 14, which is
                // 12 characters. Values of 8 characters or fewer are reported as 60501002 instead.
                if (accessSecretKey.length() > 8) {
                    AS = accessSecretKey.substring(3, accessSecretKey.length() - 5);
                } else {
                    if (checkLinkCallback != null) {
                        checkLinkCallback.OnReqError(60501002);
                    }
                    return;
                }
                getLinkCheckInfo(instanceNo);
            } else {
                if (checkLinkCallback != null) {
                    checkLinkCallback.OnReqError(60501002);
                }
            }
        } catch (JSONException e) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501002);
            }
            e.printStackTrace();
        }
    }

    /**
     * 获取链接检测信息
     *
     * @param instanceNo 实例ID
     */
    private void getLinkCheckInfo(String instanceNo) {
        // Any JSONException raised here or inside handlerLinkCheckInfo lands in the catch below
        // and is reported as 60501003.
        try {
            if (stop) {
                return;
            }
            JSONObject params = new JSONObject();
            JSONArray instanceNos = new JSONArray();
            instanceNos.put(instanceNo);
            params.put("instanceNos", instanceNos);
            String body = params.toString();
            // The signature is computed over this exact body string and the current time in
            // milliseconds, so the body sent must be the same string that was signed.
            HashMap<String, String> header = HttpClient.sign(body, AK, AS, System.currentTimeMillis() + "");
            HttpClient.HttpResponse res = HttpClient.post(PASS_HOST + "/stat/message/get-link-check-info", header, body);
            // Checked again after the request so that a destroy during the call stops the run
            // before any task is queued.
            if (stop) {
                return;
            }
            // 处理 SDK 链接检测信息
            handlerLinkCheckInfo(res);
        } catch (JSONException e) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501003);
            }
            e.printStackTrace();
        }
    }

    /**
     * 处理 SDK 链接检测信息
     */
    private void handlerLinkCheckInfo(HttpClient.HttpResponse res) throws JSONException {
        String data = res.getResult();
        Log.i(TAG, "handlerLinkCheckInfo result:" + data);

        if (res.getCode() != 0) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501003);
            }
            return;
        }

        // A malformed body or a missing data, checkInfoList or instanceInfoList field throws
        // JSONException, which getLinkCheckInfo reports as 60501003, like the other failures in
        // this method.
        JSONObject root = new JSONObject(data);
        boolean succeed = root.has("code") && root.getInt("code") == 0;
        if (!succeed) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501003);
            }
            return;
        }

        JSONObject rootData = root.getJSONObject("data");
        //链接信息
        JSONArray checkInfoList = rootData.getJSONArray("checkInfoList");
        ArrayList<IdcServerNode> idcNodeList = new ArrayList<>();
        // Each checkInfoList entry becomes an IdcServerNode; with no nodes there is nothing to
        // match sessions against.
        for (int i = 0; i < checkInfoList.length(); ++i) {
            JSONObject info = checkInfoList.getJSONObject(i);
            idcNodeList.add(new IdcServerNode(info));
        }
        Log.i(TAG, "handlerLinkCheckInfo checkInfoList:" + idcNodeList.size());
        if (idcNodeList.isEmpty()) {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501003);
            }
            return;
        }

        //实例信息
        String sessionId;
        String instanceNo;
        JSONArray instanceInfoList = rootData.getJSONArray("instanceInfoList");
        if (instanceInfoList.length() > 0) {
            ArrayList<SessionInfo> sessionInfoList = new ArrayList<>();
            // A session is kept only when its IDC node number matches a node, and it then takes
            // that node's ISP list; the first matching node wins and sessions with no match are
            // dropped.
            for (int i = 0; i < instanceInfoList.length(); ++i) {
                JSONObject info = instanceInfoList.getJSONObject(i);
                SessionInfo sessionInfo = new SessionInfo(info);
                for (IdcServerNode idc : idcNodeList) {
                    if (sessionInfo.getIdcServerNodeNo().equals(idc.getIdcServerNodeNo())) {
                        sessionInfo.setIspInfoList(idc.getIspInfoList());
                        sessionInfoList.add(sessionInfo);
                        break;
                    }
                }
            }

            if (sessionInfoList.isEmpty()) {
                if (checkLinkCallback != null) {
                    checkLinkCallback.OnReqError(60501003);
                }
                return;
            }

            // Sessions with no session id or with an empty ISP list add no tasks.
            for (SessionInfo sessionInfo : sessionInfoList) {
                if (sessionInfo.getSessionId() == null || sessionInfo.getIspInfoList() == null || sessionInfo.getIspInfoList().isEmpty()) {
                    continue;
                }
                addCheckTask(sessionInfo);
            }

            // The queue can still be empty here, for example when no ISP entry had a usable UDP or
            // WebSocket endpoint, or when every WebSocket URI failed to parse.
            if (checkTaskList.isEmpty()) {
                if (checkLinkCallback != null) {
                    checkLinkCallback.OnReqError(60501003);
                }
                return;
            }
            // The instance and session stored in InstanceInfo come from the first matched session,
            // even if that session added no tasks and later ones did.
            SessionInfo sessionInfo = sessionInfoList.get(0);
            instanceNo = sessionInfo.getInstanceNo();
            sessionId = sessionInfo.getSessionId();
        } else {
            if (checkLinkCallback != null) {
                checkLinkCallback.OnReqError(60501003);
            }
            return;
        }

        // Set before the first task starts, so InstanceInfo already holds the session and both
        // state lists when records begin to be added.
        InstanceInfo.setInstanceNo(instanceNo);
        InstanceInfo.setSessionId(sessionId);
        InstanceInfo.setWsNetStateList(wsNetStateList);
        InstanceInfo.setUdpNetStateList(udpNetStateList);
        //执行检测任务
        runCheckTask();
    }

    /**
     * 创建发起检测链接任务
     *
     * @param sessionInfo 链接任务信息
     */
    private void addCheckTask(SessionInfo sessionInfo) {
        String sessionId = sessionInfo.getSessionId();
        String instanceNo = sessionInfo.getInstanceNo();
        for (IspInfo ispInfo : sessionInfo.getIspInfoList()) {
            String udpDomain = ispInfo.getUdpDomain();
            int udpPort = ispInfo.getUdpPort();
            if (udpDomain != null && udpPort > 0) {
                //udp 检测服务
                Log.i(TAG, "addCheckTask udp task " + udpDomain + "  udpPort =" + udpPort);
                checkTaskList.add(LinkConfig.createUdp(instanceNo, sessionId, ispInfo).setEnabled(needDelay));
            } else {
                //websocket 检测服务
                String webSocketDomain = ispInfo.getWebSocketDomain();
                int webSocketPort = ispInfo.getWebSocketPort();
                if (webSocketDomain != null && webSocketPort > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(startWS)
                            .append(webSocketDomain)
                            .append(":").append(webSocketPort).append(endWS);
                    // An unparsable URI skips this entry without reporting an error to the
                    // callback.
                    try {
                        URI uri = new URI(builder.toString());
                        Log.i(TAG, "addCheckTask ws task " + webSocketDomain + "  wsPort =" + webSocketPort);
                        checkTaskList.add(LinkConfig.createWebSocket(instanceNo, sessionId, ispInfo, uri).setEnabled(needDelay));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 执行检测任务
     */
    private void runCheckTask() {
        // Starts a checker only for the head of the queue. The head stays queued until onEnd
        // removes it, so the peekFirst here and the removeFirst there always refer to the same
        // task.
        if (stop) {
            Log.i(TAG, "runCheckTask 已调用停止检测");
            return;
        }

        if (checkTaskList.isEmpty()) {
            Log.i(TAG, "runCheckTask checkTaskList is empty");
            return;
        }

        final LinkConfig task = checkTaskList.peekFirst();
        if (task != null) {
            task.setTimeout(timeOut);
        }
        currentTask = task;
        // onStart runs before the checker is created so that the task's record exists before the
        // checker can report any result.
        checkTaskCallback.onStart(task.getInstanceNo(), task.getSessionId(), task.getLinkType());

        if (LinkType.UDP == task.getLinkType()) {
            Log.i(TAG, "runCheckTask CheckLinkUdpSocket");
            // The new checker replaces currentSocket, which destroy later closes.
            currentSocket = UdpLinkChecker.create(task, checkTaskCallback);
        } else {
            Log.i(TAG, "runCheckTask CheckLinkWebSocket");
            currentSocket = WebSocketLinkChecker.create(task, checkTaskCallback);
        }
    }

    public CheckLinkHelper setCheckLinkCallback(CheckLinkCallback callback) {
        checkLinkCallback = callback;
        return this;
    }

    /**
     * Sets stop first so that the background chain and onEnd stop starting new work, then closes
     * the running checker and clears the queue. Any exception is logged rather than thrown, and
     * checkLinkInfo calls this method before every new run.
     */
    public void destroy() {
        try {
            stop = true;//设置停止
            if (currentSocket != null) {
                currentSocket.destroy();
                currentSocket = null;
            }
            if (currentTask != null) {
                currentTask = null;
            }
            checkTaskList.clear();
        } catch (Exception e) {
            Log.e(TAG, "destroy error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
