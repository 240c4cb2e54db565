/*
 * Builds a token by joining a hyphen-free random UUID, two fixed fields, the device model, the OS
 * release and the current milliseconds with commas, then passes the result through
 * StringRes.encode.
 */
package com.smart.sdk;

import android.os.Build;

import com.garritor.StringRes;

import java.util.UUID;

/**
 * 授权码生成
 */
public class TokenGenerator {
    /**
     * 生成授权码
     *
     * @param type 未参与生成
     * @return 授权码
     */
    public static String generateToken(int type) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String model = Build.MODEL;
        String rel = Build.VERSION.RELEASE;
        String token = uuid + ",2,2.2.6,"+ model + "," + rel + ","+ System.currentTimeMillis();
        token = StringRes.encode(token);
        return token;
    }
}
