/*
 * Maps WebSocket close codes and three negative local codes to SocketError entries, each holding
 * the code, an SDK code and a message text. The static initializer fills the map once, and
 * getSocketErr returns the matching entry or the 1099 fallback.
 */
package com.garritor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SocketErrorCodes implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled only by the static initializer, and there is no method to change it afterwards.
     */
    private static final Map<Integer, SocketError> errorMap;
    public SocketErrorCodes() {
    }
    // Unknown codes fall back to the 1099 entry.
    public static SocketError getSocketErr(int code) {
        // Codes not in the map fall back to 1099. For example, getSocketErr(1004) returns SDK code
        // 60501099.
        SocketError err = errorMap.get(code);
        if (errorMap.get(code) == null) {
            err = errorMap.get(1099);
        }

        return err;
    }
    static {
        errorMap = new HashMap();
        // For 1000–1015 and 1099 the SDK code is 60501000 plus the close code. The negative codes
        // count down from 60501099, so -1 maps to 60501098.
        errorMap.put(-1, new SocketError(60501098, -1, "推流服务未连接"));
        errorMap.put(-2, new SocketError(60501097, -2, "推流连接关闭时出现了错"));
        errorMap.put(-3, new SocketError(60501096, -3, "推流连接被刷新并关闭"));
        errorMap.put(1000, new SocketError(60501000, 1000, "推流连接正常关闭"));
        errorMap.put(1001, new SocketError(60501001, 1001, "即将停止使用或断开网络连接"));
        errorMap.put(1002, new SocketError(60501002, 1002, "服务器错误导致连接断开"));
        errorMap.put(1003, new SocketError(60501003, 1003, "接收到了无法接受的数据类型而关闭连接"));
        errorMap.put(1005, new SocketError(60501005, 1005, "没有收到状态码（由对方发送了一个空的关闭帧）"));
        errorMap.put(1006, new SocketError(60501006, 1006, "连接被异常关闭，没有发送关闭帧"));
        errorMap.put(1007, new SocketError(60501007, 1007, "接收到的消息数据不符合消息类型的要求导致关闭连接"));
        errorMap.put(1008, new SocketError(60501008, 1008, "违反了策略而被关闭"));
        errorMap.put(1009, new SocketError(60501009, 1009, "缓冲区过大而被关闭"));
        errorMap.put(1010, new SocketError(60501010, 1010, "客户端终止连接"));
        errorMap.put(1011, new SocketError(60501011, 1011, "务器遇到意外情况，无法完成请求"));
        errorMap.put(1012, new SocketError(60501012, 1012, "服务正在重启"));
        errorMap.put(1013, new SocketError(60501013, 1013, "服务过载"));
        errorMap.put(1014, new SocketError(60501014, 1014, "服务端错误"));
        errorMap.put(1015, new SocketError(60501015, 1015, "连接被关闭，TLS握手失败"));

        // getSocketErr falls back to this entry, so if it were removed every unknown code would
        // return null.
        errorMap.put(1099, new SocketError(60501099, 1099, "websocket未知异常"));
    }

    public static class SocketError implements Serializable {
        private static final long serialVersionUID = 1L;
        private int sdkCode;
        private int socketCode;
        private String errMsg;

        /**
         * The SDK code comes first, then the socket code, then the message. The constructor is
         * package-private, so only code in this package creates entries.
         */
        SocketError(int symbolicCode, int numericCode, String message) {
            this.socketCode = numericCode;
            this.errMsg = message;
            this.sdkCode = symbolicCode;
        }

        public String getErrMsg() {
            return this.errMsg;
        }

        public int getSdkCode() {
            return this.sdkCode;
        }

        public int getSocketCode() {
            return this.socketCode;
        }
    }
}
