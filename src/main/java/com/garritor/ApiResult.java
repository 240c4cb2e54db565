/*
 * Contract for a result exposing an integer code and a message, with or without string arguments.
 */
package com.garritor;

public interface ApiResult {


    int getCode();

    String getMsg(String... format);

    String getMsg();
}
