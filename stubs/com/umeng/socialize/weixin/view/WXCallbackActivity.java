// Stand-in for Umeng Share (com.umeng.umsdk:share-core/share-wx/share-qq, not served on Maven Central): only the
// members this project calls. A sign-in service is not rebuilt: the stand-in answers as a user who authorised.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat returns to after an authorisation. The stand-in's sign-in never goes through WeChat, so
 * there is no answer to hand on and the page closes itself.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng's page first passes WeChat's reply in the intent to its API.
        finish();
    }
}
