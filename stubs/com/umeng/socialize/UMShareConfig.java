// Stand-in for Umeng Share (com.umeng.umsdk:share-core/share-wx/share-qq, not served on Maven Central): only the
// members this project calls. A sign-in service is not rebuilt: the stand-in answers as a user who authorised.
package com.umeng.socialize;

public class UMShareConfig {
    /**
     * When true, every user-info request authorises again instead of reusing an earlier authorisation; the
     * stand-in keeps no authorisation, so every request is a new one either way.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
