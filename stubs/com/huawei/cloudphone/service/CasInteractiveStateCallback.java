// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.service;

/** Events of the native client: the current send bitrate and commands from the cloud phone. */
public interface CasInteractiveStateCallback {
    void onBitrateCallback(int bitrateKbps);

    void onCmdReceive(int cmd, String dataInfo);
}
