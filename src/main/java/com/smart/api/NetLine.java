/*
 * Maps each line to the ispCode string used on the wire, and getNetLine maps a code back to its
 * line.
 */
package com.smart.api;

/**
 * Network line of a cloud phone stream: the default line or one of the carriers' lines. The code
 * is the ispCode the connect answer names a sub stream by.
 */
public enum NetLine {
    DEFAULT("DEFAULT"),
    CHINA_MOBILE("CMCC"),
    CHINA_TELECOM("CT"),
    CHINA_UNICOM("CU");

    private final String code;

    NetLine(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The line with the given ispCode, or null when no line has it.
     */
    public static NetLine getNetLine(String code) {
        // The match is exact and case-sensitive: "CMCC" gives CHINA_MOBILE, while "cmcc" or a null
        // code gives null.
        for (NetLine line : values()) {
            if (line.code.equals(code)) {
                return line;
            }
        }
        return null;
    }
}
