/*
 * Records SDK errors and sends error and stat events to LogUploadHelper. The error methods first
 * call InstanceInfo.recordError, then uploadLog. uploadLog does nothing unless debugEnabled is
 * set; otherwise it picks a data type and CollectType from the collectType string on a new thread.
 * reportStat can drop "videoInfo", the H.265 stat is sent on the first check only, and log files
 * live in a directory whose old entries cleanOldLogs deletes.
 */
package com.garritor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * SDK 错误上报
 */
public class LogReporter {

    /**
     * Gate read at the start of uploadLog. While it is false, calls that route through uploadLog
     * return without starting a thread.
     */
    public static boolean debugEnabled;
    /**
     * Becomes true on the first checkH265Support call, so later calls skip the supportH265 stat.
     */
    private static boolean initialized;
    private static boolean uploadEnabled;

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * Level 2 is passed on, but reportErrorDetail records only the reason and message.
     */
    public static void reportError(int reason, String message) {
        reportErrorDetail(reason, message, 2);
    }


    public static void reportErrorCode(int reason) {
        reportErrorDetail(reason, null, 2);
    }

    public static void reportErrorCodeWithType(int reason, int type) {
        reportErrorDetail(reason, null, type);
    }


    /**
     * Sends "supportH265" through reportStat. It matches no case in uploadLog's switch, so it goes
     * out as ERROR_INFO / SDK_ERROR.
     */
    public static void checkH265Support() {
        if (!initialized) {
            reportStat("supportH265");
            initialized = true;
        }
    }

    /**
     * The json argument is not read. This only triggers the one-time H.265 stat.
     */
    public static void onInit(String json) {
        checkH265Support();
    }

    public static void onLogTrace(String msg) {
    }

    public static void onLogDebug(String msg) {
    }

    // Once set, "videoInfo" stats are no longer uploaded
    public static void disableVideoInfoFilter(String json) {
        uploadEnabled = true;
    }

    /**
     * Any stat other than a filtered "videoInfo" becomes uploadLog's collectType. The switch there
     * decides how it is reported.
     */
    public static void reportStat(String stat) {
        if (uploadEnabled && TextUtils.equals(stat, "videoInfo")) {
            return;
        }
        uploadLog(LogReporter.STAT_INFO, stat);
    }

    /**
     * Passed as uploadLog's type argument, which is only written to the debug log; routing uses
     * collectType.
     */
    private static final String ERROR_INFO = "ERROR_INFO";
    private static final String STAT_INFO = "STAT_INFO";
    private static final String API_ERROR = "API_ERROR";

    public static String getLogDir() {
        // SdkUtils.application must already be set before this runs. The folder is created on demand.
        File file = new File(SdkUtils.application.getExternalFilesDir(null), "/l1sdk/log");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Deletes each directory entry whose last change is at least one day old. Any exception,
     * including a null listing, is swallowed.
     */
    public static void cleanOldLogs() {
        try {
            File file = new File(getLogDir());
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                long now = System.currentTimeMillis();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f.exists()) {
                        // 1 day
                        if (now - f.lastModified() >= 1 * 24 * 60 * 60 * 1000) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call with debugEnabled set starts its own thread, so several reports can be sent at
     * once and in no fixed order.
     */
    private static void uploadLog(String type, final String collectType) {
        if (!debugEnabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String ERROR_INFO = "ERROR_INFO";
                final String STAT_INFO = "STAT_INFO";
                final String API_ERROR = "API_ERROR";
                final String FIRST_FRAME = "FIRST_FRAME";
                final String RECONNECT = "RECONNECT";
                final String START_PLAY = "START_PLAY";
                final String END_PLAY = "END_PLAY";
                final String reconnectInfo = "reconnectInfo";

                try {
                    Log.d("LogUploadHelper", "handlerUpLog-collectType=" + collectType + ",type=" + type);
                    // reportErrorDetail passes null. Switching on a null String would throw
                    // NullPointerException, so null is reported here as ERROR_INFO / SDK_ERROR.
                    if (collectType == null) {
                        LogUploadHelper.reportStat(ERROR_INFO, SdkType.CollectType.SDK_ERROR);
                        return;
                    }
                    // These defaults apply to any name no case matches, such as "videoInfo" or
                    // "supportH265".
                    String dataType = ERROR_INFO;
                    SdkType.CollectType tp = SdkType.CollectType.SDK_ERROR;
                    switch (collectType) {
                        case START_PLAY:
                            dataType = STAT_INFO;
                            tp = SdkType.CollectType.START_PLAY;
                            break;
                        case FIRST_FRAME:
                            dataType = STAT_INFO;
                            tp = SdkType.CollectType.FIRST_FRAME;
                            break;
                        case API_ERROR:
                            dataType = ERROR_INFO;
                            tp = SdkType.CollectType.API_ERROR;
                            break;
                        case END_PLAY:
                            dataType = STAT_INFO;
                            tp = SdkType.CollectType.END_PLAY;
                            break;
                        case RECONNECT:
                            dataType = STAT_INFO;
                            tp = SdkType.CollectType.RECONNECT;
                            break;
                        // "reconnectInfo" gets the same STAT_INFO / RECONNECT pair as "RECONNECT".
                        case reconnectInfo:
                            dataType = STAT_INFO;
                            tp = SdkType.CollectType.RECONNECT;
                            break;

                    }
                    LogUploadHelper.reportStat(dataType, tp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();


    }


    /**
     * Goes straight to reportQos without the debugEnabled check.
     */
    public static void uploadLogLine(String json) {
        LogUploadHelper.reportQos(json);
    }

    /**
     * The method name becomes collectType. A name such as "play" matches no case and is reported
     * as ERROR_INFO / SDK_ERROR, not API_ERROR.
     */
    public static void reportApiError(int reason, String message, String methodName) {
        InstanceInfo.recordError(reason, message);
        uploadLog(LogReporter.API_ERROR, methodName);
    }

    /**
     * collectType "API_ERROR" maps to ERROR_INFO with CollectType.API_ERROR.
     */
    public static void reportErrorMessage(int reason, String message) {
        InstanceInfo.recordError(reason, message);
        uploadLog(null, LogReporter.API_ERROR);
    }

    /**
     * The level argument is not read. A null collectType makes the upload go out as ERROR_INFO /
     * SDK_ERROR.
     */
    public static void reportErrorDetail(int reason, String message, int level) {
        InstanceInfo.recordError(reason, message);
        uploadLog(LogReporter.ERROR_INFO, null);
    }

    /**
     * getLogDir needs SdkUtils.application, and it creates the directory before init receives it.
     */
    public static void uploadLogFile(Context context, String serialNumber) {
        LogUploadHelper.init(context, serialNumber, LogReporter.getLogDir(), true);
    }

    /**
     * Same as uploadLogFile but with a null context and false as the last argument.
     */
    public static void uploadLogFileNoContext(String serialNumber) {
        LogUploadHelper.init(null, serialNumber, LogReporter.getLogDir(), false);
    }
}
