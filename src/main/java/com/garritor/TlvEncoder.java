/*
 * Builds each group-control request as a JSON object, turns it into text and hands the UTF-8 bytes
 * to PacketFramer with the request's tag. Requests about a connection carry its connId, and those
 * about instances add an instanceNos array built from ids or from each device's getInstanceNo.
 * Every encoder that can hit a JSONException returns null instead, so callers must check for a
 * null frame before sending.
 */
package com.garritor;

import com.smart.base.InstanceDevice;
import com.smart.sdk.CtrlConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames of the group-control protocol: a 4-byte big-endian tag, a 4-byte big-endian length and
 * that many bytes of UTF-8 JSON. The server answers a request with tag + 1.
 */
public class TlvEncoder {
    /**
     * Request tags; START_CONTROL 1005, for example, is answered under 1006, a value no request
     * here uses.
     */
    static final int REGISTER = 1001;
    static final int HEARTBEAT = 1002;
    static final int START_CONTROL = 1005;
    static final int SYNC_CONTROL = 1007;
    static final int CANCEL_SYNC_CONTROL = 1009;
    static final int QUERY = 1011;
    static final int STOP_CONTROL = 1013;
    static final int MESSAGE = 1016;
    static final int ADD_INSTANCES = 1018;
    static final int REMOVE_INSTANCES = 1020;

    /**
     * The JSON text is not checked and goes out as given; a null json throws a
     * NullPointerException at getBytes.
     */
    public static byte[] encode(int tag, String json) {
        return PacketFramer.frame(tag, json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] encode(int tag, JSONObject json) {
        return encode(tag, json.toString());
    }

    private static JSONObject withConnId(String connId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("connId", connId);
        return json;
    }

    /**
     * connId and instanceNos share one object, e.g. {"connId":"c1","instanceNos":["a","b"]} for
     * connection c1 and ids a and b.
     */
    private static byte[] encodeIds(int tag, String connId, List<String> ids) {
        try {
            return encode(tag, withConnId(connId).put("instanceNos", new JSONArray(ids)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null device list becomes an empty id list, so the request is still built with an empty
     * instanceNos; ids keep the list's order.
     */
    private static byte[] encodeDevices(int tag, String connId, List<InstanceDevice> devices) {
        List<String> ids = new ArrayList<>();
        if (devices != null) {
            for (InstanceDevice device : devices) {
                ids.add(device.getInstanceNo());
            }
        }
        return encodeIds(tag, connId, ids);
    }

    public static byte[] encodeRegister(String authToken) {
        try {
            return encode(REGISTER, new JSONObject().put("token", authToken));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds the same body as encodeAddInstances, only under the START_CONTROL tag.
     */
    public static byte[] encodeStartControl(String connId, List<InstanceDevice> instances, CtrlConfig config) {
        return encodeDevices(START_CONTROL, connId, instances);
    }

    public static byte[] encodeHeartbeat(JSONObject connInfo) {
        // A null connInfo still gives a frame, with an empty object {} as its body.
        return encode(HEARTBEAT, connInfo != null ? connInfo : new JSONObject());
    }

    public static byte[] encodeQuery(String connId) {
        try {
            return encode(QUERY, withConnId(connId));
        } catch (JSONException e) {
            return null;
        }
    }

    public static byte[] encodeStopControl(String connId) {
        try {
            return encode(STOP_CONTROL, withConnId(connId));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Selects the instance shown as the main one.
     */
    public static byte[] encodeMessage(String connId, String instanceNo) {
        try {
            return encode(MESSAGE, withConnId(connId).put("instanceNo", instanceNo));
        } catch (JSONException e) {
            return null;
        }
    }

    public static byte[] encodeAddInstances(String connId, List<InstanceDevice> devices) {
        return encodeDevices(ADD_INSTANCES, connId, devices);
    }

    /**
     * Takes instance numbers directly, where encodeAddInstances takes devices.
     */
    public static byte[] encodeRemoveInstances(String connId, List<String> instanceNos) {
        return encodeIds(REMOVE_INSTANCES, connId, instanceNos);
    }

    public static byte[] encodeSyncControl(String connId, List<String> instanceNos) {
        return encodeIds(SYNC_CONTROL, connId, instanceNos);
    }

    public static byte[] encodeCancelSyncControl(String connId, List<String> instanceNos) {
        return encodeIds(CANCEL_SYNC_CONTROL, connId, instanceNos);
    }
}
