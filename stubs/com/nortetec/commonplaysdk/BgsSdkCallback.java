// Stand-in for the Nortetec play SDK (com.nortetec.commonplaysdk, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.nortetec.commonplaysdk;

/** The session events of a {@link BgsSdk}, given to it as "sdkCallback" in {@code initPhone}. */
public interface BgsSdkCallback {
    void onInitSuccess();

    void onInitFail(int errCode, String errMsg);

    void onConnectSuccess();

    void onConnectFail(int errCode, String errMsg);

    void onDisconnected(int errCode);

    void onRenderedFirstFrame(int width, int height);

    void onPlayInfo(String playInfo);

    void onOutputClipper(String clipper);

    void onScreenRotation(int orientation);

    void onBackupServer(String backupServer);

    void onRequestPermission(String reason);

    void onStopped();
}
