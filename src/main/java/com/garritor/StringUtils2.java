package com.garritor;

/**
 * Null-safe emptiness checks in which null and zero-length strings both count as empty.
 */
public class StringUtils2 {
    public StringUtils2() {}

    public static boolean isEmpty (String str) {
        return str==null||str.length()==0||"".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
