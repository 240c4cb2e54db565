/*
 * Extends PlaySdkManager with SDK version setup, one-time loading through init, and a shared
 * static callback that reports whether loading succeeded. init stores the application and
 * callback, then starts initSdk with loadListener, which turns the result state into a success or
 * failure call. Each instance holds the packetWriter that CoreSdkCallbackAdapter writes to; stop
 * clears it along with the load callback.
 */
package com.garritor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.smart.base.DataSourceListener;
import com.smart.base.InitCallback;
import com.smart.play.PlaySdkManager;
import com.smart.sdk.SdkLoadCallback;

import java.util.HashMap;

public class CoreSdk extends PlaySdkManager {
    /**
     * Static, so one callback serves every instance; it stays until stop, or until a later init
     * supplies a new one.
     */
    private   static  SdkLoadCallback loadCallback;
    private   static String preLoadMessage;
    PacketWriter2 packetWriter = null;
    /**
     * Running count and clamped sum used to average delays in batches of five.
     */
    private int sampleCount = 0;
    private int delaySum = 0;
    public CoreSdk(Context context) {
        super(context);
        SdkUtils.setReportEnabled(false);
        InstanceInfo.setSdkVersion("2.2.6");
        InstanceInfo.setSdkVersionCode(226002);
    }

    /**
     * Each delay is capped at 500 before it is added. After five samples, the next call computes
     * the integer average and resets both counters without adding its own delay. For example, 100,
     * 200, 900, 300 and 400 sum to 1500 and average 300.
     */
    public void recordDelay(int delay){
        if(sampleCount < 5){
            delaySum += Math.min(delay,500);
            sampleCount ++;
        }else if(sampleCount == 5){
            int average = delaySum/5;
            sampleCount = 0;
            delaySum = 0;
        }
    }
    @Override
    public void stop() {
        Log.d("CoreSdk","stop");
        // super.stop runs first, then release; the writer is dropped last so adapter callbacks
        // stop writing.
        super.stop();
        release();
        packetWriter = null;
        loadCallback = null;
    }

    public int getState() {
        return start3();
    }

    private static InitCallback loadListener = new InitCallback() {
        @Override
        public void onResult(int state, String msg) {
            if(loadCallback != null){
                // State 0 is success; any other state goes to onLoadFail with its message. Results
                // that arrive after loadCallback is cleared are dropped.
                if(state == 0){
                    loadCallback.onLoadSuccess();
                }else {
                    loadCallback.onLoadFail(state,msg);
                }
            }
        }
    };

    private static void logPreLoad(String message) {
        // Keeps only the first message since init reset it; every message is still logged.
        if (TextUtils.isEmpty(preLoadMessage)) {
            preLoadMessage = message;
        }

        Log.w("CoreSdk", "preLoad " + message);
    }

    public static void init(Application application, HashMap<String,Object> objectMap) {

        InstanceInfo.setSdkVersion("2.2.6");
        InstanceInfo.setSdkVersionCode(226002);
        SdkUtils.application = application;
        preLoadMessage = null;
        LogReporter.setDebugEnabled(true);
        if(objectMap != null && objectMap.containsKey("loadCallback")){
            Object object = objectMap.get("loadCallback");
            // A value of the wrong type is logged, and any earlier callback stays in place.
            if(object instanceof SdkLoadCallback){
                loadCallback = (SdkLoadCallback) objectMap.get("loadCallback");
            }else {
                logPreLoad("ysLoadCallbck param type is not YsLoadCallback.");
            }
        }
        // A null application reports failure through the callback, if one is set; initSdk runs
        // only when an application is given.
        if (application == null) {
            if(loadCallback != null){
                loadCallback.onLoadFail(60500001,"application param value is null");
            }
            Log.e("CoreSdk", "preLoad failed application param value is null");
        } else {
            initSdk(SdkUtils.application,null,1,true,loadListener,"","123","789", true,null);
        }
    }

    @Override
    public void setNoVideoDataTimeout(long timeoutNoVideo) {
        super.setNoVideoDataTimeout(timeoutNoVideo);
    }

    public void applyStreamProfile(DataSourceListener dataSourceListener) {
    }
}
