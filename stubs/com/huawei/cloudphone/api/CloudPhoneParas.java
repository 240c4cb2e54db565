// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

public class CloudPhoneParas {
    /** How the stream fills its view. */
    public enum DisplayMode {
        DISPLAY_MODE_FILL
    }

    /** The kind of client device. */
    public enum DevType {
        DEV_PHONE
    }
}
