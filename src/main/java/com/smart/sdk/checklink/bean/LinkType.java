package com.smart.sdk.checklink.bean;

import java.io.Serializable;

/**
 * @ClassName LinkType
 * @Description 链接类型
 */
public enum LinkType implements Serializable {

    /**
     * WebSocket
     */
    WEBSOCKET,

    /**
     * UDP
     */
    UDP;
}
