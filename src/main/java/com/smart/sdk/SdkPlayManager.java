/*
 * A CoreSdk with a static init that adds one default to the init map before handing the map on. A
 * key that is present with a null value counts as present and stays null, and a null map throws.
 */
package com.smart.sdk;

import android.app.Application;
import android.content.Context;

import com.garritor.CoreSdk;

import java.util.HashMap;

/**
 * SDK初始化类，未指定 autoCheckH265 时默认关闭
 */
public class SdkPlayManager extends CoreSdk {

    public SdkPlayManager(Context context) {
        super(context);
    }

    public static void init(Application context, HashMap<String, Object> map) {
        // autoCheckH265 is set to FALSE only when the key is absent. The caller's map is modified
        // in place.
        if (!map.containsKey("autoCheckH265")) {
            map.put("autoCheckH265", Boolean.FALSE);
        }
        CoreSdk.init(context, map);
    }

}
