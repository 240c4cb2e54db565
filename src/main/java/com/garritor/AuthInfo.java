/*
 * Holds an access key pair set through the two setters; this class declares no getters.
 */
package com.garritor;

/**
 * Access key pair that the log service handed out.
 */
public class AuthInfo {
    private String accessKey;
    private String accessSecretKey;

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessSecretKey(String accessSecretKey) {
        this.accessSecretKey = accessSecretKey;
    }
}
