/*
 * Combines ValueCallback and SignalCallback and adds a notification carrying a text message.
 */
package com.garritor;

/**
 * 消息监听接口。
 */
public interface SignalListener extends ValueCallback, SignalCallback {
    void notifyMessage(String text) ;
}
