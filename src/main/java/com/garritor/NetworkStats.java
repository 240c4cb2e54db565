/*
 * Holds session statistics: network delay, packet loss, received-frame delay, quality-change
 * notes, and reconnect counts and times. The class only sets starting values and exposes them
 * through getters. Nothing in it updates the fields, which are package-private so other code in
 * the package can fill them. toString packs the values into one JSON object.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

// 统计指标模块；
public class NetworkStats {

    //网络延迟；
    long delayNum=0;
    int delayMax=0;
    int delayAverage=0;
    // 丢包率；
    long lossPacketCount=0;
    float lossThreshold = 0.001f;
    int lossNum=0;
    float lossMax=0;
    float lossAverage=0;
    // 接收帧延迟；
    int delaySampleLimit = 100;
    float receiveFrameDelayTotal=0;
    int frameDelaySampleLimit = 100;
    long frameDelayNum=0;
    int frameDelayMax=0;
    int frameDelayAverage=0;

    // 画质切换过程；
    long lastLossTime=0;
    /**
     * Stays null until assigned; toString then leaves the key out, because org.json removes a key
     * that is put with a null value.
     */
    StringBuilder qualityChangeInfo=null;
    // 重连异常部分指标；
    int reconnectNum=0;
    int reconnectMaxNum=0;
    /**
     * Starts at 8, and toString reports 8 as 0. A recorded minimum of exactly 8 therefore also
     * prints as 0.
     */
    int reconnectMinNum=8;
    int reconnectAverageNum=0;
    long reconnectStartTime=0;
    long reconnectMaxTime=0;
    long reconnectMinTime=0;
    int reconnectMinAverageTime=0;
    StringBuilder reconnectHistoryNum=null;
    StringBuilder reconnectHistoryTime=null;
    long lastReconnectTime=0;

    public int getDelayAverage() {
        return delayAverage;
    }

    public int getDelayMax() {
        return delayMax;
    }

    public long getDelayNum() {
        return delayNum;
    }

    public float getLossAverage() {
        return lossAverage;
    }

    public float getLossMax() {
        return lossMax;
    }

    public int getLossNum() {
        return lossNum;
    }

    public StringBuilder getQualityChangeInfo() {
        return qualityChangeInfo;
    }

    public int getFrameDelayAverage() {
        return frameDelayAverage;
    }

    public int getFrameDelayMax() {
        return frameDelayMax;
    }

    public long getFrameDelayNum() {
        return frameDelayNum;
    }

    public int getReconnectAverageNum() {
        return reconnectAverageNum;
    }

    public StringBuilder getReconnectHistoryNum() {
        return reconnectHistoryNum;
    }

    public StringBuilder getReconnectHistoryTime() {
        return reconnectHistoryTime;
    }

    public int getReconnectMaxNum() {
        return reconnectMaxNum;
    }

    public long getReconnectMaxTime() {
        return reconnectMaxTime;
    }

    public int getReconnectMinAverageTime() {
        return reconnectMinAverageTime;
    }

    public int getReconnectMinNum() {
        return reconnectMinNum;
    }

    public long getReconnectMinTime() {
        return reconnectMinTime;
    }

    public int getReconnectNum() {
        return reconnectNum;
    }

    @Override
    public String toString() {
        // A float field that is NaN or infinite makes put throw JSONException. The catch then
        // skips every key after it, and the JSON returned holds only the keys added before the
        // failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("netWorkDelayNum", this.getDelayNum());
            jsonObject.put("netWorkDelayMaxValue", this.getDelayMax());
            jsonObject.put("netWorkDelayAverageValue", this.getDelayAverage());
            jsonObject.put("packetLossRateNum", this.getLossNum());
            jsonObject.put("packetLossRateMaxValue", this.getLossMax());
            jsonObject.put("packetLossAverageValue", this.getLossAverage());
            jsonObject.put("receiveFrameDelayNum", this.getFrameDelayNum());
            jsonObject.put("receiveFrameDelayMaxValue", this.getFrameDelayMax());
            jsonObject.put("receiveFrameDelayAverageValue", this.getFrameDelayAverage());
            jsonObject.put("qualityChangeInfo", this.getQualityChangeInfo());
            jsonObject.put("reconnectNum", this.getReconnectNum());
            jsonObject.put("reconnectMaxNum", this.getReconnectMaxNum());
            // Maps the starting value 8 to 0; see reconnectMinNum.
            jsonObject.put("reconnectMinNum", this.getReconnectMinNum()==8?0:this.getReconnectMinNum());
            jsonObject.put("reconnectAverageNum", this.getReconnectAverageNum());
            jsonObject.put("reconnectMaxTime", this.getReconnectMaxTime());
            jsonObject.put("reconnectMinTime", this.getReconnectMinTime());
            jsonObject.put("reconnectMinAverageTime", this.getReconnectMinAverageTime());
            // The history builders are written as plain strings, and only when they exist.
            if (this.reconnectHistoryNum!=null) {
                jsonObject.put("reconnectHistoryNum", this.getReconnectHistoryNum().toString());
            }
            if (this.reconnectHistoryTime!=null) {
                jsonObject.put("reconnectHistoryTime", this.getReconnectHistoryTime().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
