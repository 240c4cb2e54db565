/*
 * Turns strings into lowercase hex digests: sha256Hex hashes the UTF-8 bytes of text with SHA-256,
 * and hmacSha256Hex computes HMAC-SHA256 over them keyed by the UTF-8 bytes of hashKey. Both print
 * the stack trace and return null when the algorithm is unavailable, or for HMAC when the key is
 * rejected.
 */
package com.garritor;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtil {

    /**
     * SHA-256 摘要，返回十六进制字符串
     */
    public static String sha256Hex(String text)  {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] result = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();

            for (byte resultByte : result) {
                // Masking with 0xff maps the signed byte to 0–255, so byte -85 gives "ab" rather
                // than "ffffffab"; values under 16 give one digit, padded by the next line, so 7
                // becomes "07".
                String av = Integer.toHexString(resultByte & 0xff);
                if (av.length() == 1) hexString.append('0');
                hexString.append(av);
            }

            // A 32-byte SHA-256 result always yields 64 characters.
            return hexString.toString();
       }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            return null;
       }
    }

    /**
     * 哈希用 HMAC-SHA256
     */
    public static String hmacSha256Hex(String text,String hashKey) {
        StringBuilder builder = new StringBuilder();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hashKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] result = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));

            for (byte resultByte : result) {
                String av = Integer.toHexString(resultByte & 0xff);
                if (av.length() == 1) builder.append('0');
                builder.append(av);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }
}
