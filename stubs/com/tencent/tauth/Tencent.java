// Stand-in for the QQ Open SDK (com.tencent.tauth:qqopensdk, not served on Maven Central): only the members this
// project calls.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;
    private static String deviceModel;

    /** Records whether the user agreed to the SDK's privacy terms, and the device model to report. */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
        deviceModel = model;
    }
}
