/*
 * Each refusal carries a numeric code and a Chinese text for display. The enum has no lookup from
 * a code back to an entry.
 */
package com.smart.api;

/**
 * Why a change of network line was refused, as reported to SdkCallback.onNetworkChangeError.
 */
public enum NetLineErr {
    CONF_NOT_CHANGE(60505000, "线路未变化"),
    IS_STOP(60505001, "推流已停止"),
    NOT_EXIST_ERR(60505002, "线路不存在"),
    CONF_ERR(60505003, "线路配置错误");

    private final int code;
    private final String msg;

    NetLineErr(int code, String msg) {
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
