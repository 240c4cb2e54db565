// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;

/** One cloud-phone client; see {@link CloudPhoneManager}. */
public interface ICloudPhone {
    void init(Activity activity, CloudPhoneParas.DevType devType);

    void deinit();

    void setDisplayMode(CloudPhoneParas.DisplayMode displayMode);

    void setMediaConfig(HashMap<String, String> mediaConfig);

    void startCloudPhone(Activity activity, ViewGroup view, HashMap<String, String> params);

    void exitCloudPhone();

    void pause();

    void resume();

    void registerCloudPhoneStateListener(CloudPhoneStateListener listener);

    void registerOnOrientationChangeListener(CloudPhoneOrientationChangeListener listener);

    void registerCloudAppDataListener(CloudAppDataListener listener);

    void registerPermissionRequestListener(CloudPhonePermissionRequestListener listener);

    void registerClipboardListener(CloudPhoneClipboardListener listener);

    void sendClipboardData(byte[] data);

    void sendPermissionResult(int requestCode, int result);

    /** The round-trip time of the stream, in ms. */
    int getRtt();

    void enableMute();

    void disableMute();

    /** Turns the cloud phone's volume one step up (positive) or down (negative). */
    void setVolume(int step);

    void goBack();

    void goHome();

    void menu();
}
