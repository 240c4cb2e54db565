/*
 * Holds one carrier entry's UDP and WebSocket endpoints, filled from a JSON object by the
 * constructor. LinkConfig later copies either the UDP pair or the WebSocket pair from it,
 * depending on the link type.
 */
package com.smart.sdk.checklink.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商信息
 */
public class IspInfo {

    /**
     * 运营商code
     */
    private String ispCode;

    /**
     * 标签
     */
    private String label;

    /**
     * udp域名
     */
    private String udpDomain;

    /**
     * udp端口
     */
    private int udpPort;

    /**
     * websocket域名
     */
    private String webSocketDomain;

    /**
     * websocket端口
     */
    private int webSocketPort;

    public IspInfo(JSONObject jsonObject) {
        try {
            // A null object leaves every string null and both ports 0 instead of failing.
            if (jsonObject != null) {
                // Every key is required. The org.json getString and getInt calls throw
                // JSONException on a missing key or a value that can't be converted, so the object
                // never reaches the caller in that case.
                setIspCode(jsonObject.getString("ispCode"));
                setLabel(jsonObject.getString("label"));
                setUdpDomain(jsonObject.getString("udpDomain"));
                setUdpPort(jsonObject.getInt("udpPort"));
                setWebSocketDomain(jsonObject.getString("webSocketDomain"));
                setWebSocketPort(jsonObject.getInt("webSocketPort"));
            }
        } catch (JSONException e) {
            // Wrapped unchecked, so parse failures surface as RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public String getIspCode() {
        return ispCode;
    }

    public String getLabel() {
        return label;
    }

    public String getUdpDomain() {
        return udpDomain;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public String getWebSocketDomain() {
        return webSocketDomain;
    }

    public int getWebSocketPort() {
        return webSocketPort;
    }

    public void setIspCode(String ispCode) {
        this.ispCode = ispCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUdpDomain(String udpDomain) {
        this.udpDomain = udpDomain;
    }

    public void setWebSocketDomain(String webSocketDomain) {
        this.webSocketDomain = webSocketDomain;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public void setWebSocketPort(int webSocketPort) {
        this.webSocketPort = webSocketPort;
    }
}
