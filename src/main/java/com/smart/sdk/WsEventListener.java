package com.smart.sdk;

/**
 * Events of a group-control socket (SocketClient) for CtrlSdkManager.
 */
public interface WsEventListener {
    /**
     * A reply to the instance status query, as JSON.
     */
    void onInstanceStatus(String msg);

    /**
     * The socket to a server closed; closing tells whether the client asked for it.
     */
    void onConnectionClosed(boolean closing, String tag);
}
