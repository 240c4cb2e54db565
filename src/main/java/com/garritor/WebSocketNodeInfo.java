/*
 * Holds one WebSocket node's identity, address, state and delay list, and renders them as JSON
 * with toJson. The delay list is stored and returned as the same object.
 */
package com.garritor;

import java.util.ArrayList;

public class WebSocketNodeInfo {
    private String ispCode;
    private String label;
    private String externalIp;
    private String location;
    private String ipcName;
    private String webSocketDomain;
    private int webSocketPort;
    private boolean netState;
    private ArrayList<String> delay;

    public WebSocketNodeInfo(String ispCode,String label, String webSocketDomain, int webSocketPort) {
        this.ispCode = ispCode;
        this.label = label;
        this.webSocketDomain = webSocketDomain;
        this.webSocketPort = webSocketPort;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public void setIpcName(String ipcNmae) {
        this.ipcName = ipcNmae;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNetState(boolean netState) {
        this.netState = netState;
    }

    /**
     * Builds the JSON by hand, and the key for label is written as "lable". A null string field
     * appears as the quoted text "null", and a null delay list becomes a bare null. The list is
     * rendered with ArrayList.toString, so its elements appear unquoted, which gives valid JSON
     * only when each one is numeric text.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"ispCode\":\"").append(ispCode).append("\"");
        sb.append(",\"lable\":\"").append(label).append("\"");
        sb.append(",\"externalIp\":\"").append(externalIp).append("\"");
        sb.append(",\"location\":\"").append(location).append("\"");
        sb.append(",\"ipcName\":\"").append(ipcName).append("\"");
        sb.append(",\"webSocketDomain\":\"").append(webSocketDomain).append("\"");
        // Port and netState are written unquoted, as a JSON number and boolean.
        sb.append(",\"webSocketPort\":").append(webSocketPort);
        sb.append(",\"netState\":").append(netState);
        sb.append(",\"delay\":").append(delay != null ? delay.toString() : "null");
        sb.append("}");
        return sb.toString();
    }

    public ArrayList<String> getDelay() {
        return delay;
    }

    public void setDelay(ArrayList<String> delay) {
        this.delay = delay;
    }

}
