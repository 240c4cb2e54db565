/*
 * Single-method callback that reports the outcome of an SDK load step.
 */
package com.smart.base;

/**
 * Result of loading a part of the SDK; code 0 is success.
 */
public interface InitCallback {
    void onResult(int code, String message);
}
