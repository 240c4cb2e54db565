// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

/** Permissions asked for, and the code their result is sent back with ({@link ICloudPhone#sendPermissionResult}). */
public class CloudPhonePermissionInfo {
    private final int requestCode;
    private final String[] permissions;

    public CloudPhonePermissionInfo(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
