/*
 * The two outcomes of one request: success, or an error with a message text.
 */
package com.smart.sdk;

/**
 * Result of a request made for the app, such as answering a control application.
 */
public interface CallBack {
    void success();

    void error(String msg);
}
