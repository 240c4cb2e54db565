// Stand-in for Umeng Share (com.umeng.umsdk:share-core/share-wx/share-qq, not served on Maven Central): only the
// members this project calls. A sign-in service is not rebuilt: the stand-in answers as a user who authorised.
package com.umeng.socialize;

/** The app's registration with each platform. */
public class PlatformConfig {
    static String weixinAppId = "";

    public static void setWeixin(String appId, String appSecret) {
        // Unlike the real config, appSecret is not kept.
        weixinAppId = appId;
    }

    /** The FileProvider authority for sharing files; the stand-in shares no files, so it is not kept. */
    public static void setFileProvider(String authority) {
    }
}
