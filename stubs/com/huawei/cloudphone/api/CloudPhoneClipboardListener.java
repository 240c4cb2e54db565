// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

/** Receives the cloud phone's clipboard text (UTF-8, possibly zero-terminated). */
public interface CloudPhoneClipboardListener {
    void onClipboardMsgRecv(byte[] data);
}
