// Stand-in for the QQ Open SDK (com.tencent.tauth:qqopensdk, not served on Maven Central): only the members this
// project calls.
package com.tencent.tauth;

public class Tencent {
    /**
     * Tells the SDK whether the user agreed to its privacy terms, and the device model to report; the stand-in
     * reports nothing, so it keeps neither.
     */
    public static void setIsPermissionGranted(boolean granted, String model) {
    }
}
