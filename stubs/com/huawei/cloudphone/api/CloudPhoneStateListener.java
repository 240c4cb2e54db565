// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

/** Told each change of the session state, by code. */
public interface CloudPhoneStateListener {
    void onNotify(int code, String msg);
}
