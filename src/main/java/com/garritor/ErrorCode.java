/*
 * Fixed set of stream connection and protocol errors. Each constant pairs a numeric code in the
 * 60510xxx range with a display message, and getCode and getMsg return both unchanged. Both fields
 * are final, so a constant's code and text never change at runtime.
 */
package com.garritor;

/**
 * Errors of the stream connection and its protocol.
 */
public enum ErrorCode {
    WS_NETWORK_STATE_ERR(60510001, "推流地址错误"),
    PROTOCOL_AUTH_ERR(60510002, "推流鉴权失败"),
    PROTOCOL_PLAY_ERR(60510003, "推流播放请求失败"),
    PROTOCOL_ANSWER_ERR(60510004, "推流应答失败"),
    WS_NETWORK_STATE_RETRY_ERR(60510006, "推流连接重试失败"),
    PROTOCOL_SDK_TYPE_ERR(60510007, "推流消息格式错误"),
    WS_NETWORK_STATE_CHANGE_END(60510008, "推流线路已全部尝试");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
