/*
 * Adds to BaseCallback a notification carrying a session id together with a resolutions string.
 */
package com.garritor;

/**
 * 消息监听接口。
 */
public interface ValueCallback extends BaseCallback {
    void notifyPair(String sessionId,String resolutions) ;
}
