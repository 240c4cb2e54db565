// Stand-in for the Nortetec play SDK (com.nortetec.commonplaysdk, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.nortetec.commonplaysdk;

/** Told how {@link BgsSdk#preLoad} went: code 0 is success. */
public interface PreLoadListener {
    void onPreLoad(int code, String msg);
}
