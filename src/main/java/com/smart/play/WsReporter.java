/*
 * Collects a stream connection's host, room, stream key, token and user through setters, any of
 * which may be left null. close writes all of them in one info log line, together with the status
 * of the ConnectionState given at construction.
 */
package com.smart.play;

import com.garritor.ConnectionState;
import com.smart.log.SmartLog;

/**
 * Keeps who and what a stream connection is for, and logs it with the frame state when the
 * connection is closed.
 */
public class WsReporter {
    private final ConnectionState frameStats;
    private String host;
    private String roomId;
    private String streamKey;
    private String token;
    private String userId;

    public WsReporter(ConnectionState frameStats) {
        this.frameStats = frameStats;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Room and token appear only as set or null, and a null ConnectionState logs state -1; for
     * example host=h,room=set,stream=null,user=null,token=null,state=-1.
     */
    public void close() {
        SmartLog.i("WsReporter", "close host=" + host + ",room=" + (roomId != null ? "set" : "null") + ",stream=" + streamKey + ",user=" + userId
                + ",token=" + (token != null ? "set" : "null") + ",state=" + (frameStats != null ? frameStats.getStatus() : -1));
    }
}
