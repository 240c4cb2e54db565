/*
 * The two outcomes of loading: success, or a failure with a code and a message.
 */
package com.smart.sdk;

/**
 * Result of CloudPhoneSdk.load, handed over as the "loadCallback" load parameter.
 */
public interface SdkLoadCallback {
    void onLoadSuccess();

    void onLoadFail(int code, String msg);
}
