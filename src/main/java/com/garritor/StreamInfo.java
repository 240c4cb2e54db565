/*
 * Serializable holder of TCP, UDP and WebSocket domain and port pairs, filled from a JSONObject or
 * through setters. isNull is true for both a missing key and JSON null, so either leaves that
 * field null. Each key is read in its own try block, so a bad value for one key does not stop the
 * others. The exception is udpDomain, whose failure ends construction.
 */
package com.garritor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfo implements Serializable{
    private String tcpDomain;
    /**
     * Boxed, so an absent port stays null instead of 0.
     */
    private Integer tcpPort;
    private String udpDomain;
    private Integer udpPort;
    private String webSocketDomain;
    private Integer webSocketPort;
    private String domain;
    private Integer port;

    /**
     * Leaves every field null until a setter runs.
     */
    public StreamInfo() {
    }
    /**
     * TCP fields have no setters, so only this constructor fills them. For example,
     * "tcpPort":"abc" makes getInt throw; the trace is printed and tcpPort stays null.
     */
    public StreamInfo(JSONObject object) {
        try {
            tcpDomain = object.isNull("tcpDomain") ? null : object.getString("tcpDomain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tcpPort = object.isNull("tcpPort") ? null : object.getInt("tcpPort");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            udpDomain = object.isNull("udpDomain") ? null : object.getString("udpDomain");
        } catch (JSONException e) {
            // Unlike the other keys, a failure here is rethrown as RuntimeException and no object
            // is returned.
            throw new RuntimeException(e);
        }
        try {
            udpPort = object.isNull("udpPort") ? null : object.getInt("udpPort");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            webSocketDomain = object.isNull("webSocketDomain") ? null : object.getString("webSocketDomain");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            webSocketPort = object.isNull("webSocketPort") ? null : object.getInt("webSocketPort");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void setUdpDomain(String udpDomain) {
        this.udpDomain = udpDomain;
    }

    public void setUdpPort(Integer udpPort) {
        this.udpPort = udpPort;
    }

    public void setWebSocketDomain(String webSocketDomain) {
        this.webSocketDomain = webSocketDomain;
    }

    public void setWebSocketPort(Integer webSocketPort) {
        this.webSocketPort = webSocketPort;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getTcpDomain() {
        return tcpDomain;
    }

    public Integer getTcpPort() {
        return tcpPort;
    }

    public String getUdpDomain() {
        return udpDomain;
    }

    public Integer getUdpPort() {
        return udpPort;
    }

    public String getWebSocketDomain() {
        return webSocketDomain;
    }

    public Integer getWebSocketPort() {
        return webSocketPort;
    }

    @Override
    public String toString() {
        // Domains are quoted, so a null domain prints as 'null'.
        return "StreamInfo{" +
                "tcpDomain='" + tcpDomain + '\'' +
                ", tcpPort=" + tcpPort +
                ", udpDomain='" + udpDomain + '\'' +
                ", udpPort=" + udpPort +
                ", webSocketDomain='" + webSocketDomain + '\'' +
                ", webSocketPort=" + webSocketPort +
                '}';
    }
}
