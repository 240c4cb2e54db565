/*
 * Reads a session's instance number, session id and node number from a JSON object. The carrier
 * list is never parsed here and stays null until setIspInfoList is called.
 */
package com.smart.sdk.checklink.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * session info
 */
public class SessionInfo {

    private String instanceNo;
    private String sessionId;
    private String idcServerNodeNo;
    private List<IspInfo> ispInfoList;

    public SessionInfo(JSONObject jsonObject) {
        try {
            // Keys are read in this order. A JSONException prints its trace and is swallowed, so
            // fields after the failing key stay null and construction still succeeds.
            setInstanceNo(jsonObject.getString("instanceNo"));
            setSessionId(jsonObject.getString("sessionId"));
            setIdcServerNodeNo(jsonObject.getString("idcServerNodeNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdcServerNodeNo() {
        return idcServerNodeNo;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setIdcServerNodeNo(String idcServerNodeNo) {
        this.idcServerNodeNo = idcServerNodeNo;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public List<IspInfo> getIspInfoList() {
        return ispInfoList;
    }

    public void setIspInfoList(List<IspInfo> ispInfoList) {
        this.ispInfoList = ispInfoList;
    }
}
