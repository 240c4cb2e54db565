/*
 * Builds one endpoint set from a JSONObject: an ISP code, a label, TCP/UDP/WebSocket domains and
 * ports, and a NetLine resolved from the ISP code. Unlike StreamInfo, any JSONException leaves the
 * constructor. Missing or null strings get defaults, and missing ports stay null. No setters
 * exist, so values are fixed after construction.
 */
package com.garritor;

import com.smart.api.NetLine;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubStreamInfo implements Serializable {

    private String ispCode;
    private String label;
    private String tcpDomain;
    private Integer tcpPort;
    private String udpDomain;
    private Integer udpPort;
    private String webSocketDomain;
    private Integer webSocketPort;
    /**
     * Resolved once from ispCode in the constructor.
     */
    private NetLine netLine;


    public SubStreamInfo(JSONObject object) throws JSONException {
        // ispCode must be set before NetLine.getNetLine reads it. A missing code resolves as
        // "DEFAULT".
        ispCode = object.isNull("ispCode") ? "DEFAULT" : object.getString("ispCode");
        netLine = NetLine.getNetLine(ispCode);
        // A missing label gets a fixed placeholder text.
        label = object.isNull("label") ? "默认" : object.getString("label");
        // Missing domains become empty strings, not null, while missing ports below stay null.
        tcpDomain = object.isNull("tcpDomain") ? "" : object.getString("tcpDomain");
        // A non-numeric port, for example "tcpPort":"abc", throws JSONException out of the
        // constructor.
        tcpPort = object.isNull("tcpPort") ? null : object.getInt("tcpPort");
        udpDomain = object.isNull("udpDomain") ? "" : object.getString("udpDomain");
        udpPort = object.isNull("udpPort") ? null : object.getInt("udpPort");
        webSocketDomain = object.isNull("webSocketDomain") ? "" : object.getString("webSocketDomain");
        webSocketPort = object.isNull("webSocketPort") ? null : object.getInt("webSocketPort");
    }




    public String getIspCode() {
        return ispCode;
    }

    public String getLabel() {
        return label;
    }

    public NetLine getNetLine() {
        return netLine;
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
        return "SubStreamInfo{" +
                "ispCode='" + ispCode + '\'' +
                ", label='" + label + '\'' +
                ", tcpDomain='" + tcpDomain + '\'' +
                ", tcpPort=" + tcpPort +
                ", udpDomain='" + udpDomain + '\'' +
                ", udpPort=" + udpPort +
                ", webSocketDomain='" + webSocketDomain + '\'' +
                ", webSocketPort=" + webSocketPort +
                ", netLine=" + netLine +
                '}';
    }
}
