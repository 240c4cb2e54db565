/*
 * Each method forwards to BaseSdk. load is static and takes the Application, so it can run before
 * any Activity exists; init, start and stop act on the instance bound to an Activity.
 */
package com.smart.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

/**
 * Cloud phone entry of the SDK: load once per process, then per session init, start and stop.
 */
public class CloudPhoneSdk extends BaseSdk {

    public CloudPhoneSdk(Activity activity) {
        super(activity);
    }

    public static void load(Application app, HashMap map) {
        preLoad(app, map);
    }

    public void init(HashMap map) {
        initPhone(map);
    }

    public void start(String accessKey, String accessSecretKey) {
        startPhone(accessKey, accessSecretKey);
    }

    public void stop() {
        stopPhone();
    }
}
