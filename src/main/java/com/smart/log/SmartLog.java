/*
 * Logging front end that sends each message both to Android's Log and to SmartLogHandler's queue
 * for the file writer, as a timestamped tab-separated line. The plain tag methods always log. The
 * overloads taking an int log type log only when that type was switched on by addLogSwitchTypes
 * and has an entry in sLogTypes, which then supplies the tag. ex and printTrack expand an
 * exception into one error line per stack frame.
 */
package com.smart.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SmartLog implements ILogTypes {
    private static final String DEFAULT_TAG = "SmartLog";
    /**
     * One formatter is shared by every write call; the pattern gives local time down to
     * milliseconds.
     */
    private static SimpleDateFormat logDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Maps a numeric log type to the tag used when that type is logged. A switched-on type with no
     * entry here is still dropped.
     */
    protected static HashMap<Integer, String> sLogTypes = new HashMap<Integer, String>();
    /**
     * Holds the switched-on log types. Only whether a key is present is checked; the Boolean value
     * is never read in this class.
     */
    protected static HashMap<Integer, Boolean> sLogSwitchTypes = new HashMap<Integer, Boolean>();

    static {
        sLogTypes.put(7, "NewPhoneParams");
        sLogTypes.put(8, "JoyStickRaw");
        sLogTypes.put(9, "RemoteControl");
        sLogTypes.put(10, "ForcePortrait");
        sLogTypes.put(11, "SendSensor");
        sLogTypes.put(12, "SendAV");
        sLogTypes.put(13, "CutYuv");
        sLogTypes.put(14, "NoOpsTimeOut");
        sLogTypes.put(15, "LoadSo");
        sLogTypes.put(16, "MouseRoller");
        sLogTypes.put(17, "TouchHandler");
        sLogTypes.put(18, "Network");
        sLogTypes.put(19, "GLSurfaceDirection");
        sLogTypes.put(20, "ScreenDirection");
        sLogTypes.put(21, "SoftDecode");
        sLogTypes.put(22, "WebSocket");
    }

    /**
     * Stays false until addLogSwitchTypes receives a non-empty string, so every type-gated call
     * returns early before that.
     */
    private static boolean sSetLogTypes = false;


    private static boolean sSoLoadSuccess = false;
    private static boolean enable = true;

    public static void setEnable(boolean val) {
        enable = val;
    }

    public static void setSoLoadSuccess(boolean val) {
        sSoLoadSuccess = val;
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }


    /**
     * new Exception captures the current stack, so this prints the path that led to printTrack.
     * detail appears twice, once as msg and once as the exception message.
     */
    public static void printTrack(String detail) {
        ex(detail, new Exception(detail));
    }

    public static void ex(String msg, Exception ext) {
        e(DEFAULT_TAG, msg);
        if (ext != null) {
            String log = ext.getMessage();
            if (!TextUtils.isEmpty(log)) {
                e(DEFAULT_TAG, log);
            }
            // Each frame is logged as its own error line, so the file and logcat each get one
            // stack element per line.
            StackTraceElement elements[] = ext.getStackTrace();
            if (elements != null && elements.length > 0) {
                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] != null) {
                        e(DEFAULT_TAG, elements[i].toString());
                    }
                }
            }
        }
    }

    /**
     * Replaces the enabled set rather than adding to it, because the map is cleared first. "18,22"
     * enables Network and WebSocket. An entry like " 18" or "x" makes Integer.valueOf throw
     * NumberFormatException; that entry is printed and skipped while the rest still parse. An
     * empty string clears the set, so afterwards no type-gated message passes.
     */
    public static void addLogSwitchTypes(String sLogSwitchType) {
        sLogSwitchTypes.clear();
        if (!TextUtils.isEmpty(sLogSwitchType)) {
            sSetLogTypes = true;
            String[] switchTypes = sLogSwitchType.split(",");
            for (String type : switchTypes) {
                try {
                    Integer tempType = Integer.valueOf(type);
                    sLogSwitchTypes.put(tempType, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private static void write(String level, String tag, String message) {
        // The line joins timestamp, level letter, tag and message with tabs. It is queued even
        // when no writer thread is running.
        SmartLogHandler.enqueue(logDataFormat.format(new Date()) + "\t" + level + "\t" + tag + "\t" + message);
    }

    public static void d(int logType, String msg) {
        // For example, after addLogSwitchTypes("18"), d(18, "x") logs under the tag "Network",
        // while d(22, "x") returns here because 22 was not switched on.
        if (!sSetLogTypes || sLogSwitchTypes.get(logType) == null) {
            return;
        }
        String key = sLogTypes.get(logType);
        if (!TextUtils.isEmpty(key)) {
            d(key, msg);
        }
    }

    public static void e(int logType, String msg) {
        if (!sSetLogTypes || sLogSwitchTypes.get(logType) == null) {
            return;
        }

        String key = sLogTypes.get(logType);
        if (!TextUtils.isEmpty(key)) {
            SmartLog.e(key, msg);
        }
    }

    public static void i(int logType, String msg) {
        if (!sSetLogTypes || sLogSwitchTypes.get(logType) == null) {
            return;
        }

        String key = sLogTypes.get(logType);
        if (!TextUtils.isEmpty(key)) {
            SmartLog.i(key, msg);
        }
    }

    public static void v(int logType, String msg) {
        if (!sSetLogTypes || sLogSwitchTypes.get(logType) == null) {
            return;
        }

        String key = sLogTypes.get(logType);
        if (!TextUtils.isEmpty(key)) {
            SmartLog.v(key, msg);
        }
    }

    public static void w(int logType, String msg) {
        if (!sSetLogTypes || sLogSwitchTypes.get(logType) == null) {
            return;
        }

        String key = sLogTypes.get(logType);
        if (!TextUtils.isEmpty(key)) {
            SmartLog.w(key, msg);
        }
    }

    /**
     * Queues the file line first, then writes to logcat; the level letter in the line matches the
     * Log method used.
     */
    public static void d(String tag, String msg) {
        write("D", tag, msg);
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        write("E", tag, msg);
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        write("I", tag, msg);
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        write("V", tag, msg);
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        write("W", tag, msg);
        Log.w(tag, msg);
    }
}
