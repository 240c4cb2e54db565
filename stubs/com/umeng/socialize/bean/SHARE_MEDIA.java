// Stand-in for Umeng Share (com.umeng.umsdk:share-core/share-wx/share-qq, not served on Maven Central): only the
// members this project calls. A sign-in service is not rebuilt: the stand-in answers as a user who authorised.
package com.umeng.socialize.bean;

/** The platforms the app signs in with. */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
