package com.smart.sdk;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名器
 *
 * <p>使用 AppKey/SecretKey (HMAC-SHA256) 进行签名</p>
 *
 * <h3>签名算法:</h3>
 * <pre>
 * 1. bodyHash = SHA256(requestBody)
 * 2. message = timestamp + "#" + bodyHash
 * 3. signature = HMAC-SHA256(message, SecretKey)
 * </pre>
 */
public class RequestSigner {

    // ========== 字段 ==========

    private String appKey;
    /**
     * Milliseconds since the epoch, set by each sign() call. It is also the first part of the
     * signed message.
     */
    private long timestamp;
    private String signature;
    private String nonce;
    private String token;

    // ========== 构造函数 ==========

    public RequestSigner(){
        this.appKey = "";
        this.timestamp = 0;
        this.signature = "";
        this.nonce = "";
        this.token = null;
    }

    // ========== 配置方法 ==========

    /**
     * 设置 Token
     *
     * @param token 认证令牌
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置 Nonce
     *
     * @param nonce 随机数
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    // ========== Getter方法 ==========

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }


    // ========== 静态工具方法 ==========

    /**
     * 计算 SHA-256 十六进制哈希
     *
     * @param input 输入字符串
     * @return 十六进制哈希值
     */
    public static String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));

            // 转换为十六进制
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                // Pads single-digit bytes, for example 0x0a becomes "0a", so the output is always
                // 64 hex characters.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算 HMAC-SHA256 十六进制签名
     *
     * @param message 消息内容
     * @param key 签名密钥
     * @return 十六进制签名值
     */
    public static String hmacSha256Hex(String message, String key) {
        try {
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(
                    key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            sha256Hmac.init(secretKey);

            byte[] hash = sha256Hmac.doFinal(message.getBytes(StandardCharsets.UTF_8));

            // 转换为十六进制
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 签名请求
     *
     * @param appKey 访问密钥
     * @param secretKey 密钥
     * @param body 请求体内容
     * @return 生成的签名
     */
    public String sign(String appKey, String secretKey, String body) {
        // The signer is stateful. Each call overwrites the stored appKey, timestamp and signature,
        // so one instance must not be shared between threads.
        this.appKey = appKey;

        // 1. 生成时间戳
        this.timestamp = System.currentTimeMillis();

        // 2. 计算 Body hash
        String bodyHash = sha256Hex(body);

        // 3. 拼接消息
        String message = timestamp + "#" + bodyHash;

        // 4. 计算签名
        this.signature = hmacSha256Hex(message, secretKey);

        return this.signature;
    }

    /**
     * 获取 Token
     *
     * @return Token 值
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取 AppKey
     *
     * @return AppKey 值
     */
    public String getAppKey() {
        return appKey;
    }
}
