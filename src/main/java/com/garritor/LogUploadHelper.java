/*
 * Collects session telemetry and uploads log files to a stat service, keeping all state in static
 * fields. init loads a key pair cached earlier the same day from SharedPreferences or requests a
 * new one. It then fetches the QoS reporting config and, in metric mode, the log-report config,
 * which creates a new log file and passes an encoded upload config to the log handler. Stat
 * reports are filled into a shared singleton, cloned and posted with signed headers, while QoS
 * reports are throttled by the fetched cycle. uploadLogFiles later scans the log directory,
 * decodes the first line of each chosen file into an upload config and sends the file, deleting it
 * on success or renaming it with a -WAIT suffix on I/O failure so a later scan retries it. Most
 * network work runs in order on one single-thread executor, while stat posts and file uploads
 * start their own threads.
 */
package com.garritor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.smart.log.SmartLog;
import com.smart.log.SmartLogHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadHelper {

    /**
     * Application context set by init; until then it is null, and the auth cache methods silently
     * do nothing.
     */
    private static Context appContext;

    /**
     * Instance number stored by fetchQosConfig and written into every QoS report body.
     */
    private static String instanceNo;

    /**
     * Access key passed to buildAuthHeaders for every signed request, filled either from the
     * same-day cache or from the security-token response in init.
     */
    private static String accessKey;

    /**
     * Secret paired with accessKey for request signing; it holds the trimmed secret, not the raw
     * value returned by the token endpoint.
     */
    private static String accessSecret;

    /**
     * Name of the log file created by fetchLogReportConfig; uploadLogFiles only picks this file
     * while errorPending is true.
     */
    private static String logFileName;

    /**
     * Set only after fetchLogReportConfig has created a log file, so while it is null or empty
     * uploadLogFiles returns at once.
     */
    private static String logDir;

    /**
     * Base URL for every stat endpoint; several methods replace it with InstanceInfo.getStatHost()
     * whenever that value is non-empty.
     */
    private static String statHost;

    /**
     * Timestamp pattern with millisecond precision, used as the prefix of new log file names so
     * that names sort by creation time.
     */
    private static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order; init
     * relies on this to have the client IP request queued ahead of the config requests.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Replaced with a fresh instance each time the QoS config endpoint answers with code 0, and
     * read by reportQos on the same executor thread.
     */
    private static QosConfig qosConfig = new QosConfig();

    /**
     * Loopback default that is sent in QoS reports until fetchClientIp stores the first address
     * from the service's reply.
     */
    private static String clientIp = "127.0.0.1";

    /**
     * Set by sendStatReport when an error-type report is sent and cleared by the token task in
     * init; while it is true, the current session's log file qualifies for upload.
     */
    private static Boolean errorPending = false;

    /**
     * Set for the duration of a directory scan in uploadLogFiles.
     */
    private static Boolean uploading = false;

    static {
        // Default stat host, used until InstanceInfo supplies a non-empty host.
        statHost = "https://stat.service.example";
    }

    /**
     * Package-level entry point that clears the cached key pair, used when the token response is
     * rejected.
     */
    static void clearAuthInfo() {
        removeCachedAuthInfo();
    }

    /**
     * After this runs, TIME and AK are blank, so loadCachedAuthInfo fails its date and key checks
     * on the next start and init requests a new token.
     */
    private static void removeCachedAuthInfo() {
        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("LOG_AUTH_INFO", Context.MODE_PRIVATE);
            if (sp != null) {
                SmartLog.i("LogUploadHelper", "clean log auth info from cache");
                // Each key is written in its own editor and applied asynchronously, so the three
                // writes are not committed as one unit.
                sp.edit().putString("TIME", "").apply();
                sp.edit().putString("AK", "").apply();
                sp.edit().putString("AS", "as").apply();
            }
        }
    }

    /**
     * Fills the shared SdkType singleton in place with a network-state snapshot and returns
     * nothing; unlike buildStatReport it does not clone, so the caller must send the singleton
     * before anything else changes it.
     */
    public static void fillNetStateReport() {
        String s = InstanceInfo.getStatHost();
        if (s != null && !s.isEmpty()) {
            statHost = s;
        }
        SdkType.getInstance().setMetricType(SdkType.MetricType.STAT_INFO);
        SdkType.getInstance().setCollectTime(System.currentTimeMillis());
        SdkType.getInstance().setCollectType(SdkType.CollectType.NET_STATE);
        SdkType.getInstance().setBusinessType(SdkType.BusinessType.CLOUD_PHONE);
        SdkType.getInstance().getData().setSessionId(InstanceInfo.getSessionId());
        SdkType.getInstance().getData().setInstanceNo(InstanceInfo.getInstanceNo());
        SdkType.getInstance().getData().setWsNetState(InstanceInfo.getWsNetState());
        SdkType.getInstance().getData().setUdpNetState(InstanceInfo.getUdpNetState());
        // Each net-state report gets a new random ticket, while buildStatReport takes the ticket
        // from InstanceInfo instead.
        SdkType.getInstance().getData().setClientTicket(UUID.randomUUID().toString());
        SdkType.getInstance().getOsInfo().setNetwork(NetworkInfo.getNetworkType());
        String operator = NetworkInfo.getOperator(SdkUtils.application);
        SdkType.getInstance().getOsInfo().setSdkConfig(GlobalParams.toJson());
        // Converts the operator name to bytes in the platform default charset and then decodes
        // those bytes as UTF-8.
        SdkType.getInstance().getOsInfo().setOperator(new String(operator.getBytes(), StandardCharsets.UTF_8));

    }


    /**
     * Runs on the executor; code 0 from HttpClient is treated as success throughout this class.
     */
    public static void fetchClientIp() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResponse res = HttpClient.get("https://stat.service.example/ops/client-ip", null, null);
                if (res.getCode() == 0) {
                    String value = res.getResult();

                    if (value != null) {
                        String[] arr = value.split(",");
                        clientIp = arr[0].trim();
                    }
                    SmartLog.d("LogUploadHelper", "client ip=" + value);
                }
            }
        });
    }

    /**
     * Returns true only when the cached TIME equals today's yyyy-MM-dd and both key and secret are
     * non-empty, so a cached pair stays usable only until the local date changes.
     */
    private static boolean loadCachedAuthInfo() {

        if (appContext != null) {
            //读取缓存
            SharedPreferences sp = appContext.getSharedPreferences("LOG_AUTH_INFO", Context.MODE_PRIVATE);
            if (sp != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String now = sdf.format(new Date());
                String time = sp.getString("TIME", "");
                String ak = sp.getString("AK", "");
                String as = sp.getString("AS", "");

                if (now.equals(time) && !"".equals(ak) && !"".equals(as)) {
                    LogUploadHelper.accessKey = ak;
                    LogUploadHelper.accessSecret = as;
                    SmartLog.i("LogUploadHelper", "read log auth info from cache");
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Filling and sending happen in a single executor task, so the singleton is filled and handed
     * to sendStatReport back to back on the worker thread.
     */
    public static void reportNetState() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUploadHelper.fillNetStateReport();
                LogUploadHelper.sendStatReport(SdkType.getInstance());
            }
        });
    }

    /**
     * Runs on the caller's thread, but each qualifying file is uploaded on a thread of its own.
     */
    public static void uploadLogFiles() {
        Log.d("LogUploadHelper", "upload log file to PaaS");

        // A call made while the flag is set clears it and returns without scanning, so the call
        // after that one goes ahead.
        if(uploading){
            uploading = false;
            return;
        }

        uploading = true;


        // logDir is only set once fetchLogReportConfig has created a log file, so nothing is
        // scanned before that.
        if (logDir == null || logDir.isEmpty()) {
            uploading = false;
            return;
        }

        File dir = new File(logDir);
        if (dir.exists() && dir.isDirectory()) {
            // listFiles returns null on an I/O error, and the loop condition treats that the same
            // as an empty directory.
            File[] files = dir.listFiles();
            Log.d("LogUploadHelper", "upload log file to PaaS - files total " + (files == null ? 0 : files.length));

            int i = 0;
            while (files != null && i < files.length) {
                File file = files[i];

                String fileName = file.getName();
                // Picks files renamed by markAsWaiting (any name containing "-WAIT", e.g.
                // "x-WAIT-2.log") and, after an error report, the current session's log file.
                if ((errorPending && fileName.equals(logFileName)) || fileName.contains("-WAIT")) {
                    FileReader fileReader = null;
                    try {
                        fileReader = new FileReader(file);
                        BufferedReader bufReader = new BufferedReader(fileReader);
                        // Only the first line is read; it must hold the hex string produced by
                        // encodeString, and the rest of the file is left for the upload.
                        String configStr = bufReader.readLine();
                        if (configStr != null && !configStr.isEmpty()) {
                            // Reverses encodeString, yielding the JSON upload config that
                            // fetchLogReportConfig received from the server.
                            configStr = decodeString(configStr);
                            LogReportResult.UploadConfig uploadConfig = new LogReportResult.UploadConfig();
                            JSONObject ct = new JSONObject(configStr);
                            if (ct.has("url")) {
                                uploadConfig.setUrl(ct.getString("url"));
                            }

                            if (ct.has("method")) {
                                uploadConfig.setMethod(ct.getString("method"));
                            }

                            if (ct.has("headers")) {
                                JSONArray headers = ct.getJSONArray("headers");
                                // Header slots line up with their positions in the JSON array and
                                // are copied into the config the same way fetchLogReportConfig
                                // does it.
                                LogReportResult.UploadHeader[] uploadHeaders = new LogReportResult.UploadHeader[headers.length()];
                                for (int j = 0; j < headers.length(); j++) {
                                    JSONObject header = headers.getJSONObject(j);
                                    if (header != null) {
                                        LogReportResult.UploadHeader uh = new LogReportResult.UploadHeader();
                                        if (header.has("key")) {
                                            uh.setKey(header.getString("key"));
                                        }

                                        if (header.has("value")) {
                                            uh.setValue(header.getString("value"));
                                        }
                                        uploadHeaders[j] = uh;
                                    }
                                }
                                uploadConfig.setHeaders(uploadHeaders);
                            }

                            // Copies into local variables because the anonymous Runnable can only
                            // capture effectively final locals, and file changes on each loop
                            // pass.
                            LogReportResult.UploadConfig uc = uploadConfig;
                            File finalFile = file;
                            // The scan does not wait for these threads, so several uploads can run
                            // at once and the flag is cleared before they finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogUploadHelper.sendLogFile(uc, finalFile);
                                    } catch (Exception e) {
                                        Log.i("LogUploadHelper", "e");
                                    }
                                }
                            }).start();
                        }
                    } catch (IOException e) {
                        Log.e("LogUploadHelper", "The log file was processed abnormally", e);
                    } catch (JSONException e) {
                        Log.e("LogUploadHelper", "The JSON in the log file is abnormal", e);
                    } finally {
                        // Closing the FileReader releases the file handle held by the
                        // BufferedReader wrapped around it.
                        if (fileReader != null) {
                            try {
                                fileReader.close();
                            } catch (IOException e) {
                                Log.e("LogUploadHelper", "Log file closure error", e);
                            }
                        }
                    }
                }
                i++;
            }
        } else {
            Log.d("LogUploadHelper", "upload log file to PaaS - there is no directory");
        }

        // Reached after the scan on both the directory and no-directory paths.
        uploading = false;
    }

    /**
     * Inverse of encodeString: converts the hex to bytes, XORs each byte with 0x5a and decodes
     * them in the default charset; e.g. "1B" gives 0x1B ^ 0x5A = 0x41, which is "A".
     */
    public static String decodeString(String str) {
        byte[] bytes = hexToBytes(str);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5a;
        }
        return new String(bytes);
    }

    /**
     * The instance number is stored before the task is queued, so reportQos uses it even if the
     * config request fails.
     */
    public static void fetchQosConfig(String instanceNo) {
        LogUploadHelper.instanceNo = instanceNo;

        executor.execute(new Runnable() {
            @Override
            public void run() {

                JSONObject reqBody = new JSONObject();
                try {
                    List<String> list = new ArrayList<>();
                    list.add(instanceNo);
                    // The endpoint takes a list of instance numbers, though only one is ever sent
                    // here.
                    reqBody.put("instanceNos", new JSONArray(list));
                    reqBody.put("sdkType", "ANDROID_SDK");

                    SmartLog.d("LogUploadHelper", "play-qos-report-config req " + reqBody.toString());
                } catch (JSONException e) {
                    SmartLog.e("LogUploadHelper", e.getMessage());
                    return;
                }

                // The signature is computed over this exact body string, so the same toString()
                // output must be posted on the next line.
                HashMap headers = HttpClient.buildAuthHeaders(reqBody.toString(), accessKey, accessSecret, String.valueOf(System.currentTimeMillis()));

                HttpClient.HttpResponse res = HttpClient.post(statHost + "/stat/system/play-qos-report-config", headers, reqBody.toString());
                int code = res.getCode();
                if (code == 0) {

                    String body = res.getResult();

                    // The old config is discarded before the body is checked, so a response with a
                    // non-zero code or bad JSON leaves a fresh config in place of the previous
                    // one.
                    qosConfig = new QosConfig();
                    try {
                        JSONObject responseJson = new JSONObject(body);
                        if (!responseJson.has("code") || responseJson.getInt("code") != 0)
                            return;
                        JSONArray dataJsonArray = responseJson.getJSONArray("data");
                        // Only entries whose instanceNo matches are applied; if several match,
                        // each overwrites the one before, so the last wins.
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject data = dataJsonArray.getJSONObject(i);
                            String instance = data.getString("instanceNo");
                            Boolean open = data.optBoolean("openReport", false);
                            // A missing reportCycle becomes 0, which makes reportQos send whenever
                            // at least one millisecond has passed since the last report.
                            Long cycleSec = data.optLong("reportCycle", 0l);
                            // getString throws when reportUrl is missing; the catch below then
                            // ends the loop, so later entries are skipped.
                            String api = data.getString("reportUrl");
                            if (instance == null || !instance.equals(instanceNo) || open == null)
                                continue;

                            qosConfig.setInstanceNo(instance)
                                    .setOpenReport(open)
                                    .setReportCycle(cycleSec)
                                    .setReportUrl(api);
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, which leaves the fresh config built above
                        // in place.
                        SmartLog.e("LogUploadHelper", "play-qos-report-config api response error,msg = " + e.getMessage());
                    }

                } else {
                    SmartLog.e("LogUploadHelper", "play-qos-report-config api error,code=" + res.getCode() + "/n" + res.toString());
                }
            }
        });

    }

    /**
     * Turns each pair of hex characters into one byte, e.g. "4F" gives (4 << 4) + 15 = 79; a null
     * input gives an empty array.
     */
    private static byte[] hexToBytes(String hex) {
        int len = (hex == null) ? 0 : hex.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * XORs each byte of the default-charset encoding with 0x5a and returns upper-case hex, two
     * characters per byte, so the output is always twice the byte length.
     */
    public static String encodeString(String str) {
        byte[] bytes = str.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5a;
        }
        return bytesToHex(bytes);
    }


    /**
     * Records whether the report is an error, then, if at least one credential is present, posts
     * it on a new thread so the caller does not wait for the network.
     */
    private static void sendStatReport(SdkType sdkType) {

        if (sdkType != null) {
            // Any of the five error collect types marks an error, and so does a reconnect count
            // above zero; that count is read from the shared singleton, not from the passed copy.
            if (sdkType.getCollectType() == SdkType.CollectType.CONNECT_ERROR ||
                    sdkType.getCollectType() == SdkType.CollectType.API_ERROR ||
                    sdkType.getCollectType() == SdkType.CollectType.PLAY_ERROR ||
                    sdkType.getCollectType() == SdkType.CollectType.SDK_ERROR ||
                    sdkType.getCollectType() == SdkType.CollectType.IMG_DOWNLOAD_ERROR ||
                    SdkType.getInstance().getData().getReconnectCount() > 0
            ) {
                errorPending = true;
            }
            if (sdkType.getMetricType() == SdkType.MetricType.ERROR_INFO) {
                errorPending = true;
            }
        }

        // The report is dropped only when both the key and the secret are empty; errorPending has
        // already been set by then.
        if (!StringUtils2.isNotEmpty(accessKey) && !StringUtils2.isNotEmpty(accessSecret)) {
            SmartLog.e("LogUploadHelper", "The request for obtaining log authentication information is abnormal，" +
                    "Because the AK and AS is empty, So cancel the data report");
            return;
        }
        new Thread(() -> {
            SmartLog.d("LogUploadHelper", sdkType.toString());
            String reqStr;
            // The payload format depends on the collect type: net-state and first-frame reports
            // have their own serializers, and everything else uses the general one.
            if (sdkType.getCollectType() == SdkType.CollectType.NET_STATE) {
                reqStr = sdkType.toJsonStrLink();
            } else if (sdkType.getCollectType() == SdkType.CollectType.FIRST_FRAME){
                reqStr = sdkType.toJsonStrFirstFrame();
            } else {
                reqStr = sdkType.toJsonStr();
            }
            // The timestamp is in milliseconds as a string, and the signature covers reqStr, which
            // is posted unchanged.
            HashMap header = HttpClient.buildAuthHeaders(reqStr, accessKey, accessSecret, String.valueOf(System.currentTimeMillis()));
            HttpClient.HttpResponse res = HttpClient.post(statHost + "/stat/message/collect", header, reqStr);
            int code = res.getCode();
            if (res.getCode() != 0) {
                SmartLog.e("LogUploadHelper", "Log upload err,code= " + code + ", msg=" + res.getResult());
            } else {
                SmartLog.i("LogUploadHelper", "Log upload to paas success! type is " + sdkType.getCollectType().toString());
            }
        }).start();
    }

    /**
     * Stamps the pair with today's date so that loadCachedAuthInfo accepts it only on the same
     * day.
     */
    private static void saveAuthInfo(String ak, String as) {

        if (appContext != null) {
            SharedPreferences sp = appContext.getSharedPreferences("LOG_AUTH_INFO", Context.MODE_PRIVATE);
            if (sp != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String now = sdf.format(new Date());
                sp.edit().putString("TIME", now).apply();
                sp.edit().putString("AK", ak).apply();
                sp.edit().putString("AS", as).apply();

                SmartLog.i("LogUploadHelper", "Cache log auth info");
            }
        }
    }


    /**
     * Package-level entry point through which init stores a newly fetched pair.
     */
    static void cacheAuthInfo(String ak, String as) {
        saveAuthInfo(ak, as);
    }

    /**
     * On a cache hit it queues the config fetches straight away; otherwise it queues a token
     * request whose success triggers those fetches, all after the client IP request on the same
     * executor.
     */
    public static void init(Context context, String instanceNo, String logDir, boolean isMetric) {
        // Keeps only the application context, which stays valid for the whole process, for
        // SharedPreferences access.
        appContext = context.getApplicationContext();

        String host = InstanceInfo.getStatHost();

        // Queued first, so on the single-thread executor the client IP request runs before any
        // config request.
        fetchClientIp();
        // On a cache hit the host from InstanceInfo is not applied here, so statHost keeps its
        // current value for the config requests.
        if (loadCachedAuthInfo()) {
            if (isMetric) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor; the QoS task queued next runs only after this task
                        // finishes.
                        LogUploadHelper.fetchLogReportConfig(instanceNo, logDir);
                    }
                });
            }

            LogUploadHelper.fetchQosConfig(instanceNo);
            return;
        } else {
            if (host != null && !host.isEmpty()) {
                statHost = host;
            }
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // A new session starts with no scan in progress and no error marked.
                uploading = false;
                errorPending = false;

                // The token request carries no headers and no body, since no key pair exists yet
                // at this point.
                HttpClient.HttpResponse res = HttpClient.post(statHost + "/stat/message/security-token", null, null);
                SmartLog.i("LogUploadHelper", "Log upload host:" + statHost);
                int code = res.getCode();
                if (code == 0) {
                    try {
                        String body = res.getResult();
                        JSONObject ct = new JSONObject(body);
                        if (ct.has("code") && ct.getInt("code") == 0) {
                            JSONObject data = ct.getJSONObject("data");
                            String ak = data.getString("accessKey");
                            String secret = data.getString("accessSecretKey");

                            // The check requires more than 8 characters so the trimmed secret is
                            // at least one character long; e.g. a 12-character secret keeps
                            // indices 3 to 6, which is 4 characters.
                            if (secret.length() > 8) {
                                // 去3个头 去5个尾巴
                                String as = secret.substring(3, secret.length() - 5);
                                AuthInfo authInfo = new AuthInfo();
                                authInfo.setAccessSecretKey(as);
                                authInfo.setAccessKey(ak);

                                accessKey = ak;
                                accessSecret = as;

                                // This queues another executor task, which runs after the current
                                // task, including fetchLogReportConfig below, has finished.
                                LogUploadHelper.fetchQosConfig(instanceNo);

                                LogUploadHelper.cacheAuthInfo(accessKey, accessSecret);

                                if (isMetric) {
                                    // Called directly on the worker thread inside this task, so
                                    // the request runs synchronously here.
                                    LogUploadHelper.fetchLogReportConfig(instanceNo, logDir);
                                }
                            } else {
                                // A secret that is too short or a non-zero response code clears
                                // any cached pair, so the next init requests a new token.
                                LogUploadHelper.clearAuthInfo();
                            }
                        } else {
                            LogUploadHelper.clearAuthInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Drops the report when the config is missing, reporting is off or there is no URL; otherwise
     * it adds identity fields and sends at most once per reportCycle.
     */
    public static void reportQos(String qosJson) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (qosConfig == null || !qosConfig.isOpenReport() || qosConfig.getReportUrl() == null)
                    return;

                long current = System.currentTimeMillis();
                JSONObject reqBody = null;
                try {
                    // The caller's JSON is the base of the body, and any of its keys named
                    // sdkType, instanceNo, reportTime or clientIp are overwritten.
                    reqBody = new JSONObject(qosJson);
                    reqBody.put("sdkType", "ANDROID_SDK");
                    reqBody.put("instanceNo", instanceNo);
                    reqBody.put("reportTime", current);
                    reqBody.put("clientIp", clientIp);

                    long last = qosConfig.getLastReportTime();
                    // reportCycle is in seconds; with a cycle of 30, a report goes out only when
                    // more than 30000 ms have passed since the last one, and otherwise it is
                    // dropped rather than queued.
                    if (current - last > qosConfig.getReportCycle() * 1000) {
                        SmartLog.d("LogUploadHelper", "reportQos json=" + reqBody.toString());
                        // The response is ignored, and the last report time advances whether or
                        // not the post succeeds.
                        HttpClient.post(qosConfig.getReportUrl(), null, reqBody.toString());
                        qosConfig.setLastReportTime(current);
                    }

                } catch (JSONException e) {
                    SmartLog.e("LogUploadHelper", "reportQos err : " + e);
                }
            }
        });

    }

    /**
     * Writes the current session state into the shared singleton and returns a clone, so the later
     * async send is not affected by changes made to the singleton afterwards.
     */
    public static SdkType buildStatReport(String metricType, SdkType.CollectType collectType){
        String host = InstanceInfo.getStatHost();
        if (host != null && !host.isEmpty()) {
            statHost = host;
        }

        SdkType.getInstance().setUserId(InstanceInfo.getUserId()+"");
        // A metric type outside the three listed cases leaves the metric type from the previous
        // report in place.
        switch (metricType) {
            case "STAT_INFO":
                SdkType.getInstance().setMetricType(SdkType.MetricType.STAT_INFO);
                break;

            case "ERROR_INFO":
            case "APP_ERROR":
                SdkType.getInstance().setMetricType(SdkType.MetricType.ERROR_INFO);
                break;
        }

        SdkType.getInstance().setCollectTime(System.currentTimeMillis());
        SdkType.getInstance().setCollectType(collectType);

        // Play timing entries are attached only to first-frame reports.
        if (collectType == SdkType.CollectType.FIRST_FRAME) {
            SdkType.getInstance().getData().setTimeCost(com.smart.log.PlayTimings.getInstance().getTimingEntries());
        }

        SdkType.getInstance().getData().setEndPlayTime(InstanceInfo.getEndPlayTime());
        SdkType.getInstance().getData().setSdkType(InstanceInfo.getSdkType());
        SdkType.getInstance().getData().setInstanceNo(InstanceInfo.getInstanceNo());
        SdkType.getInstance().getData().setClientTicket(InstanceInfo.getClientTicket());
        SdkType.getInstance().getData().setAppId((long) InstanceInfo.getAppId());
        SdkType.getInstance().getData().setAppPackage(InstanceInfo.getAppPackage());
        SdkType.getInstance().getData().setSessionId(InstanceInfo.getSessionId());
        SdkType.getInstance().getData().setProtocolType(InstanceInfo.getProtocolType());
        SdkType.getInstance().getData().setControlIp(InstanceInfo.getControlIp());
        SdkType.getInstance().getData().setPort(InstanceInfo.getPort() + "");
        SdkType.getInstance().getData().setErrorCode(InstanceInfo.getErrorCode() + "");
        SdkType.getInstance().getData().setPauseErrCode(InstanceInfo.getPauseErrCode() + "");
        SdkType.getInstance().getData().setOmxMode(InstanceInfo.getOmxMode());

        SdkType.getInstance().getData().setSdkVersion1(InstanceInfo.getSdkVersion1());
        SdkType.getInstance().getData().setSdkVersion2(InstanceInfo.getSdkVersion2() + "");
        SdkType.getInstance().getData().setStartPlayTime(InstanceInfo.getStartPlayTime());
        SdkType.getInstance().getData().setFirstFrameTime(InstanceInfo.getFirstFrameTime());
        SdkType.getInstance().getData().setEndPlayTime(InstanceInfo.getEndPlayTime());

        SdkType.getInstance().setBusinessType(InstanceInfo.getBusinessType());

        SdkType.getInstance().getData().setRequestUrl(InstanceInfo.getRequestUrl());
        SdkType.getInstance().getData().setResponseBody(InstanceInfo.getResponseBody());

        SdkType.getInstance().getOsInfo().setNetwork(NetworkInfo.getNetworkType());

        String operator = NetworkInfo.getOperator(SdkUtils.application);

        SdkType.getInstance().getOsInfo().setSdkConfig(GlobalParams.toJson());

        SdkType.getInstance().getOsInfo().setOperator(new String(operator.getBytes(), StandardCharsets.UTF_8));

        // Callers get the clone; the singleton keeps these values until the next build or
        // net-state fill.
        return SdkType.getInstance().clone();
    }

    /**
     * Builds the report on the caller's thread and leaves the network post to sendStatReport's own
     * thread.
     */
    public static void reportStat(String metricType, SdkType.CollectType collectType) {
        SdkType sdkType = buildStatReport(metricType, collectType);
        LogUploadHelper.sendStatReport(sdkType);
    }

    /**
     * Synchronous network call, run on the executor thread from init; when the server supplies a
     * config ID and an upload config, it creates the session log file and starts the log handler.
     */
    public static void fetchLogReportConfig(String instanceNo, String logDirPath) {

        Log.d("LogUploadHelper", "Verify the uploaded file api");
        LogReportResult logReportResult = new LogReportResult();
        logReportResult.setCode(-1);
        logReportResult.setMsg("上传日志文件认证初始化失败");

        JSONObject obj = new JSONObject();
        String body = null;
        try {
            obj.put("sdkType", "ANDROID_SDK");
            obj.put("instanceNo", instanceNo);
            body = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Fallback body in the same shape as the JSON above, for the case where building the
            // object throws.
            body = String.format("{\"%s\":\"%s\",\"%s\":\"%s\"}",
                    "sdkType", "ANDROID_SDK", "instanceNo", instanceNo);
        }

        HashMap headers = HttpClient.buildAuthHeaders(body, accessKey, accessSecret, String.valueOf(System.currentTimeMillis()));

        HttpClient.HttpResponse res = HttpClient.post(statHost + "/stat/system/log-report-config", headers, body);
        // -2 stands for a null response, so that case takes the warning branch below instead of
        // being parsed.
        int code = -2;
        if (res != null) {
            code = res.getCode();
        }

        if (code == 0) {
            try {
                if (res != null) {
                    String responseBody = res.getResult();

                    JSONObject ct = new JSONObject(responseBody);
                    if (ct.has("msg")) {
                        logReportResult.setMsg(ct.getString("msg"));
                    }

                    if (ct.has("times")) {
                        logReportResult.setTimes(ct.getLong("times"));
                    }

                    if (ct.has("code")) {
                        logReportResult.setCode(ct.getInt("code"));
                    }

                    //如果返回正确
                    if (logReportResult.getCode() == 0 && ct.has("data")) {
                        LogReportResult.LogReportData logReportData = new LogReportResult.LogReportData();
                        JSONObject data = ct.getJSONObject("data");

                        String logReportConfigId = null;
                        if (data.has("logReportConfigId")) {
                            logReportConfigId = data.getString("logReportConfigId");
                            // Stored on the singleton as well, so later stat reports carry this
                            // config ID.
                            SdkType.getInstance().setLogReportConfigId(logReportConfigId);
                            logReportData.setLogReportConfigId(logReportConfigId);
                        }

                        if (data.has("uploadConfig")) {
                            JSONObject uc = data.getJSONObject("uploadConfig");

                            //输出到日志一份
                            if (logReportConfigId != null) {
                                // The name is a timestamp plus the instance number with "INS-"
                                // removed, e.g. "INS-42" gives "<timestamp>-42.log".
                                logFileName = fileTimeFormat.format(new Date()) + "-" + instanceNo.replace("INS-", "") + ".log";
                                // logDir is set only here, when both the path and the config ID
                                // are non-empty; otherwise uploadLogFiles stays idle.
                                if (logDirPath != null && !logDirPath.isEmpty() && !logReportConfigId.isEmpty()) {
                                    logDir = logDirPath;
                                    File file = new File(logDirPath, logFileName);
                                    file.createNewFile();
                                    // Gives the handler the upload config encoded by encodeString;
                                    // uploadLogFiles later decodes the file's first line back into
                                    // this JSON.
                                    SmartLogHandler.start(file, LogUploadHelper.encodeString(uc.toString()));
                                }
                            }

                            // Parses the same fields that uploadLogFiles parses from the file's
                            // first line.
                            LogReportResult.UploadConfig uploadConfig = new LogReportResult.UploadConfig();
                            if (uc.has("url")) {
                                uploadConfig.setUrl(uc.getString("url"));
                            }

                            if (uc.has("method")) {
                                uploadConfig.setMethod(uc.getString("method"));
                            }

                            //上传请求头
                            if (uc.has("headers")) {
                                JSONArray headArrJson = uc.getJSONArray("headers");
                                LogReportResult.UploadHeader[] uploadHeaders = new LogReportResult.UploadHeader[headArrJson.length()];
                                for (int type = 0; type < headArrJson.length(); type++) {
                                    JSONObject header = headArrJson.getJSONObject(type);
                                    if (header != null) {
                                        LogReportResult.UploadHeader h = new LogReportResult.UploadHeader();
                                        if (header.has("key")) {
                                            h.setKey(header.getString("key"));
                                        }

                                        if (header.has("value")) {
                                            h.setValue(header.getString("value"));
                                        }

                                        uploadHeaders[type] = h;
                                    }
                                }
                                uploadConfig.setHeaders(uploadHeaders);

                            }
                            logReportData.setUploadConfig(uploadConfig);
                        }

                        // Data is attached only when the response has code 0 and includes a data
                        // block.
                        logReportResult.setData(logReportData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-zero transport code, or a null response, means no log file is created and
            // logDir stays unset.
            SmartLog.w("LogUploadHelper", "log writer does not start");
        }
    }

    /**
     * Sends one file using the URL, method and headers from the config; a null config or a missing
     * URL or method returns without touching the file.
     */
    public static void sendLogFile(LogReportResult.UploadConfig uploadConfig, File logFile) {
        Log.d("LogUploadHelper", "send log file");
        if (uploadConfig != null) {
            String url = uploadConfig.getUrl();
            String method = uploadConfig.getMethod();
            Map<String, String> headers = new HashMap<>();
            LogReportResult.UploadHeader[] uploadHeaders = uploadConfig.getHeaders();
            if (uploadHeaders != null && uploadHeaders.length > 0) {
                for (int j = 0; j < uploadHeaders.length; j++) {
                    LogReportResult.UploadHeader uploadHeader = uploadHeaders[j];
                    // Header entries are copied into a map, so when two entries share a key the
                    // later one wins.
                    headers.put(uploadHeader.getKey(), uploadHeader.getValue());
                }
            }

            //验证必填项
            if (url == null || method == null || url.isEmpty() || method.isEmpty()) {
                return;
            }

            String resPonseBody = null;
            try {
                // The method is upper-cased, so a config value such as "put" is sent as PUT.
                resPonseBody = HttpClient.uploadFile(method.toUpperCase(), url, logFile, headers, null);
                // A non-null response that does not start with "Error:" counts as success and
                // deletes the file; an "Error:" reply keeps the file under its current name.
                if(resPonseBody != null && !resPonseBody.startsWith("Error:")){
                    Log.i("LogUploadHelper", "Log file delete!");
                    logFile.delete();
                }
                Log.i("LogUploadHelper", "Log file processed " + resPonseBody);
            } catch (IOException e) {
                Log.e("LogUploadHelper", "Log file processing failed", e);
                // Only an IOException renames the file with -WAIT, which makes the next
                // uploadLogFiles scan pick it up again.
                markAsWaiting(logFile);
            }
        }
    }

    /**
     * Renames the file with "-WAIT" inserted before the extension and a counter added on a name
     * clash, e.g. "a.log" becomes "a-WAIT.log", then "a-WAIT-1.log" and "a-WAIT-2.log".
     */
    private static void markAsWaiting(File originalFile) {
        if (originalFile != null && originalFile.exists() && originalFile.isFile()) {
            String dirPath = originalFile.getParent();
            String fileName = originalFile.getName();
            int dotIndex = fileName.lastIndexOf('.');
            // A name without a dot gets the suffix at the end and no extension.
            String baseName = (dotIndex == -1) ? fileName : fileName.substring(0, dotIndex);
            String extension = (dotIndex == -1) ? "" : fileName.substring(dotIndex);
            fileName = baseName + "-WAIT" + extension;
            File newFile = new File(dirPath, fileName);

            int i = 1;
            while (newFile.exists()) {
                fileName = baseName + "-WAIT-" + i + extension;
                newFile = new File(dirPath, fileName);
                i++;
            }
            originalFile.renameTo(newFile);
        }
    }

    /**
     * Each byte becomes two upper-case hex digits, and %X treats negative bytes as unsigned, so
     * (byte) -1 gives "FF".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
