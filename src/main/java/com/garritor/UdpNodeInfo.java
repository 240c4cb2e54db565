/*
 * Holds one UDP node's identity, address and probe results, and renders them as JSON with toJson.
 * The delay and loss lists are set whole, and the getters return the stored lists themselves.
 */
package com.garritor;

import java.util.ArrayList;

public class UdpNodeInfo {
    private String ispCode;
    private String label;
    private String externalIp;
    private String location;
    private String ipcName;
    private String udpDomain;
    private int udpPort;
    private boolean netState;

    // 延迟数据
    private ArrayList<String> delay;
    // 丢包率数据
    private ArrayList<String> lossRate;

    public UdpNodeInfo(String ispCode, String label, String udpDomain, int udpPort) {
        this.ispCode = ispCode;
        this.label = label;
        this.udpDomain = udpDomain;
        this.udpPort = udpPort;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public void setIpcName(String ipcName) {
        this.ipcName = ipcName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNetState(boolean netState) {
        this.netState = netState;
    }

    public ArrayList<String> getLossRate() {
        return lossRate;
    }

    /**
     * Builds the JSON by hand, and the key for label is written as "lable". A null string field
     * appears as the quoted text "null", while a null list becomes a bare null. Lists use
     * ArrayList.toString, so ["12","15"] renders as [12, 15], which is a valid JSON array only
     * when each element is numeric text.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"ispCode\":\"").append(ispCode).append("\"");
        sb.append(",\"lable\":\"").append(label).append("\"");
        sb.append(",\"externalIp\":\"").append(externalIp).append("\"");
        sb.append(",\"location\":\"").append(location).append("\"");
        sb.append(",\"ipcName\":\"").append(ipcName).append("\"");
        sb.append(",\"udpDomain\":\"").append(udpDomain).append("\"");
        // Port and netState are written unquoted, as a JSON number and boolean.
        sb.append(",\"udpPort\":").append(udpPort);
        sb.append(",\"netState\":").append(netState);
        // delay 字段
        sb.append(",\"delay\":").append(delay != null ? delay.toString() : "null");
        // lossRate 字段
        sb.append(",\"lossRate\":").append(lossRate != null ? lossRate.toString() : "null");
        sb.append("}");
        return sb.toString();
    }

    public ArrayList<String> getDelay() {
        return delay;
    }

    public void setLossRate(ArrayList<String> lossRate) {
        this.lossRate = lossRate;
    }

    public void setDelay(ArrayList<String> delay) {
        this.delay = delay;
    }
}
