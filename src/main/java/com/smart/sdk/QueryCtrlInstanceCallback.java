/*
 * The two outcomes of a query; a failure carries no reason.
 */
package com.smart.sdk;

/**
 * Result of CtrlSdkManager.queryInstances: the joined JSON array of instance states.
 */
public interface QueryCtrlInstanceCallback {
    void onQuerySuccess(String instances);

    void onQueryFailed();
}
