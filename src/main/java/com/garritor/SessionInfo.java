/*
 * Parses a service's JSON response into a SessionInfo holding ids, the app package, a preemption
 * flag, a signature expiry time, stream strategy codes and stream endpoints. parse returns null
 * when the text is not JSON, lacks code, has a nonzero code, lacks data, or a top-level field has
 * the wrong type; the nested stream blocks fail softly instead, leaving defaults. Without a parsed
 * response, streams is an empty list and streamStrategies is {"2", "1"}.
 */
package com.garritor;

import com.smart.log.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* session 信息
* */
public class SessionInfo {

    private String sessionId;
    private String appPackage;
    private String instanceNo;
    private String userId;
    private List<StreamInfo> streams;
    /**
     * Kept when the response has no non-empty streamStrategyList; the setter stores the array it
     * is given, not a copy.
     */
    private String[] streamStrategies = {"2", "1"};
    private boolean preemption = false;
    /**
     * Stays null unless the response carries sessionSignExpireTime.
     */
    private Long signExpireTime;//将过期的时间戳
    public SessionInfo(){
        super();
        // Starting with an empty list means getStreams returns null only after setStreams(null).
        streams = new ArrayList<StreamInfo>();
    }

    public void setStreamStrategies(String[] streamStrategies) {
        this.streamStrategies = streamStrategies;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public List<StreamInfo> getStreams() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return streams;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) { this.userId = userId; }

    public String[] getStreamStrategies() {
        return streamStrategies;
    }

    public String getUserId() { return userId; }

    public boolean isPreemption() {
        return preemption;
    }

    public void setStreams(List<StreamInfo> streams) {
        this.streams = streams;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getSignExpireTime() {
        return signExpireTime;
    }

    public void setSignExpireTime(Long signExpireTime) {
        this.signExpireTime = signExpireTime;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setPreemption(boolean preemption) {
        this.preemption = preemption;
    }

    /*
    *通过调用服务返回的 json 格式转换为 SessionInfo
    * */
    public static SessionInfo parse(String result) {
        JSONObject jsonObject=null;

        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A malformed string only prints a stack trace above, leaving jsonObject null, so the
        // caller gets null.
        if(jsonObject==null) return null;
        if(!jsonObject.has("code"))//未申请成功
            return null;
        try {
            // If code cannot be read as an int, getInt throws and the outer catch leads to the
            // final return null.
            int code = jsonObject.getInt("code");
            if (code == 0) {//成功
                if(!jsonObject.has("data"))//未获取到信息
                    return null;
                JSONObject data = jsonObject.getJSONObject("data");
                SessionInfo sessionInfo = new SessionInfo();
                // Each field is copied only when its key exists; a key holding a value of the
                // wrong type throws, which discards the whole result, e.g. "preemption": "maybe"
                // makes parse return null.
                if (data.has("instanceNo"))
                    sessionInfo.setInstanceNo(data.getString("instanceNo"));
                if (data.has("sessionId"))
                    sessionInfo.setSessionId(data.getString("sessionId"));
                if (data.has("appPackage"))
                    sessionInfo.setAppPackage(data.getString("appPackage"));
                 if (data.has("userId"))
                       sessionInfo.setUserId(data.getString("userId"));
                if (data.has("preemption"))
                    sessionInfo.setPreemption(data.getBoolean("preemption"));
                if (data.has("sessionSignExpireTime"))
                    sessionInfo.setSignExpireTime(data.getLong("sessionSignExpireTime"));
                if(data.has("streamStrategyList")){
                    // Failures in this block are swallowed; since setStreamStrategies runs only
                    // after the loop finishes, an error or an empty array leaves the previous
                    // strategies in place.
                    try {
                        JSONArray streamStrategyList = data.getJSONArray("streamStrategyList");
                        if (streamStrategyList !=null && streamStrategyList.length()>0){
                            String[] streamStrategies = new String[streamStrategyList.length()];
                            for(int i = 0; i< streamStrategyList.length(); i++){
                                String streamStrategy =  streamStrategyList.getString(i);
                                streamStrategies[i]=streamStrategy;
                            }
                            sessionInfo.setStreamStrategies(streamStrategies);
                        }
                    } catch (JSONException e) {
                    }
                }
                if(data.has("streamInfo")){
                    try {
                        JSONObject streamJSON = data.getJSONObject("streamInfo");
                        if (streamJSON!=null){
                            StreamInfo streamInfo = new StreamInfo();
                            if(streamJSON.has("udpDomain")){
                                streamInfo.setUdpDomain(streamJSON.getString("udpDomain"));
                            }
                            if (streamJSON.has("udpPort")){
                                // optInt gives 0 when udpPort holds something that is not a
                                // number.
                                streamInfo.setUdpPort(streamJSON.optInt("udpPort"));
                            }
                            if(streamJSON.has("webSocketDomain")){
                                streamInfo.setWebSocketDomain(streamJSON.getString("webSocketDomain"));
                                // The WebSocket domain and port also fill the generic domain and
                                // port; the UDP values do not.
                                streamInfo.setDomain(streamJSON.getString("webSocketDomain"));
                            }
                            if (streamJSON.has("webSocketPort")){
                                streamInfo.setWebSocketPort(streamJSON.optInt("webSocketPort"));
                                streamInfo.setPort(streamJSON.optInt("webSocketPort"));
                            }

                            // A parsed streamInfo always yields a one-element list replacing the
                            // constructor's empty list; on a JSON error here streams stays empty
                            // and only a log line is written.
                            List<StreamInfo> streamInfos = new ArrayList<>();
                            streamInfos.add(streamInfo);
                            sessionInfo.setStreams(streamInfos);
                        }
                    } catch (JSONException e) {
                        SmartLog.e("json parse:err");

                    }
                }else{
                    SmartLog.e("parse: not has streamInfo");
                }

                // Returned even when streamInfo is missing or unreadable, in which case streams is
                // empty.
                return sessionInfo;
            } else { //非成功申请
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException escapes the blocks above.
        return null;
    }
}
