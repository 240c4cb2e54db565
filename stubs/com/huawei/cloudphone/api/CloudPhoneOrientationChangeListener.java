// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.api;

/** Told when the cloud phone's screen rotates. */
public interface CloudPhoneOrientationChangeListener {
    void onOrientationChange(int orientation);
}
