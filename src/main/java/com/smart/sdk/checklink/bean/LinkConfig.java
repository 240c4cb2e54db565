/*
 * Describes one link for a session. The two factories pick WebSocket or UDP, and the private
 * constructor copies the carrier code, the label and the matching domain and port from an IspInfo.
 * Enabled starts false and timeout starts at 5000 until setEnabled or setTimeout changes them.
 */
package com.smart.sdk.checklink.bean;

import java.net.URI;

/**
 * @ClassName LinkConfig
 * @Description 链路配置
 */
public class LinkConfig {

    /**
     * 实例no
     */
    private String instanceNo;

    /**
     * 是否启用
     */
    private boolean enabled;

    /**
     * sessionId
     */
    private String sessionId;

    /**
     * 链路运营商代码
     */
    private String ispCode;

    /**
     * 运营商标签
     */
    private String label;

    /**
     * domain
     */
    private String domain;

    /**
     * port
     */
    private int port;

    /**
     * 链接方式
     */
    private LinkType linkType;

    /**
     * 超时时间
     */
    private int timeout = 5000;

    private URI uri;

    /**
     * The uri is kept only for WebSocket links.
     */
    public static LinkConfig createWebSocket(String instanceNo, String sessionId, IspInfo ispInfo, URI uri) {
        return new LinkConfig(instanceNo ,sessionId, LinkType.WEBSOCKET, ispInfo, uri);
    }

    /**
     * UDP configs always have a null uri, so getUri can't be relied on for them.
     */
    public static LinkConfig createUdp(String instanceNo, String sessionId, IspInfo ispInfo) {
        return new LinkConfig(instanceNo ,sessionId, LinkType.UDP, ispInfo, null);//UDP没有uri
    }

    /**
     * ispInfo must be non-null, because its getters are called unconditionally.
     */
    private LinkConfig(String instanceNo, String sessionId, LinkType linkType, IspInfo ispInfo, URI uri) {
        this.instanceNo = instanceNo;
        this.sessionId = sessionId;
        this.linkType = linkType;
        this.ispCode = ispInfo.getIspCode();
        this.label = ispInfo.getLabel();
        // Only UDP takes the UDP endpoint; the other type, WEBSOCKET, takes the WebSocket endpoint
        // and the uri. For example, an IspInfo with udpPort 9000 and webSocketPort 443 gives port
        // 9000 through createUdp and 443 through createWebSocket.
        if (linkType == LinkType.UDP) {
            this.domain = ispInfo.getUdpDomain();
            this.port = ispInfo.getUdpPort();
        } else {
            this.uri = uri;
            this.domain = ispInfo.getWebSocketDomain();
            this.port = ispInfo.getWebSocketPort();
        }
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public String getIspCode() {
        return ispCode;
    }

    public String getLabel() {
        return label;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public int getPort() {
        return port;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTimeout() {
        return timeout;
    }

    public URI getUri() {
        return uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Returns this so the call can be chained onto a factory.
     */
    public LinkConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
