/*
 * Builds one node record from a JSON object by reading the node number and turning each element of
 * the "ispInfoList" array into an IspInfo, in array order.
 */
package com.smart.sdk.checklink.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * idc节点
 */
public class IdcServerNode {

    private String idcServerNodeNo;
    private List<IspInfo> ispInfoList;

    public IdcServerNode(JSONObject jsonObject) {
        try {
            setIdcServerNodeNo(jsonObject.getString("idcServerNodeNo"));
            JSONArray jsonArray = jsonObject.getJSONArray("ispInfoList");
            List<IspInfo> ispInfoList = new ArrayList<>();
            // An empty array gives an empty list. A missing key or a bad element throws, so the
            // list is assigned only after every element has parsed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ispInfoList.add(new IspInfo(object));
            }
            setIspInfoList(ispInfoList);
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no catch, but a malformed node stops
            // construction.
            throw new RuntimeException(e);
        }
    }

    public String getIdcServerNodeNo() {
        return idcServerNodeNo;
    }

    public List<IspInfo> getIspInfoList() {
        return ispInfoList;
    }

    public void setIdcServerNodeNo(String idcServerNodeNo) {
        this.idcServerNodeNo = idcServerNodeNo;
    }

    public void setIspInfoList(List<IspInfo> ispInfoList) {
        this.ispInfoList = ispInfoList;
    }
}
