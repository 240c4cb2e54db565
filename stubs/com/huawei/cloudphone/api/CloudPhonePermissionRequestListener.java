// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

/** Asked for local permissions that the cloud phone needs (camera, microphone, location...). */
public interface CloudPhonePermissionRequestListener {
    void onRequestPermissions(CloudPhonePermissionInfo permissionInfo);
}
