// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.av;

/** Asked for a runtime permission that local capture needs. */
public interface IAVcallback {
    void onRequestPermission(String permission);
}
