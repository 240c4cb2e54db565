// Stand-in for Umeng Share (com.umeng.umsdk:share-core/share-wx/share-qq, not served on Maven Central): only the
// members this project calls. A sign-in service is not rebuilt: the stand-in answers as a user who authorised.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfigInternal;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in with WeChat or QQ, answered as a user who authorised this app on this device: the ids are derived
 * from the platform, the app's registration and the device (ANDROID_ID), so they stay the same for one user.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
    }

    /** The API holds no state of its own; each call hands out one on the application context. */
    public static UMShareAPI get(Context context) {
        DeviceConfigInternal.context = context.getApplicationContext();
        return new UMShareAPI(DeviceConfigInternal.context);
    }

    /** The config changes nothing here (see {@link UMShareConfig}). */
    public void setShareConfig(UMShareConfig config) {
    }

    /** The platform apps are taken as installed: the stand-in signs in without them. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Answers the authorising user's profile on the main thread. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = profile(platform);
        mainHandler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, profile));
    }

    /** Withdraws the platform's authorisation; nothing is kept between sign-ins, so this only answers. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        mainHandler.post(() -> listener.onComplete(platform, ACTION_DELETE, Collections.emptyMap()));
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String appId = platform == SHARE_MEDIA.WEIXIN ? PlatformConfig.weixinAppId : context.getPackageName();
        // unionid is the user on the platform, openid the user as this app sees them.
        String unionId = id(platform + ":" + device);
        String openId = id(platform + ":" + appId + ":" + device);
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionId);
        data.put("openid", openId);
        data.put("uid", platform == SHARE_MEDIA.WEIXIN ? unionId : openId);
        // The real SDK gives the platform nickname here; this stub builds one from the enum name
        // and the first six hex digits of unionid.
        data.put("name", platform.name() + "_" + unionId.substring(0, 6));
        // The real SDK gives the user's avatar URL here; this stub always leaves it empty.
        data.put("iconurl", "");
        return data;
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
