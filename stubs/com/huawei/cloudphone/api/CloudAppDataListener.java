// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

import android.os.RemoteException;

/** Receives data that an app on the cloud phone sends to the client. */
public interface CloudAppDataListener {
    void onRecvCloudAppData(byte[] data) throws RemoteException;
}
