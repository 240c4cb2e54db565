/*
 * Captures device and OS properties from android.os.Build once, when the class initializes and
 * builds the static osInfo instance. network, operator and sdkConfig start as null and are filled
 * later through setters. toJsonStr builds a JSON string by hand, and toString builds a readable
 * dump of the same sixteen fields.
 */
package com.garritor;

import android.os.Build;

import java.io.Serializable;

public class AndroidOsInfo implements Serializable {
    /**
     * The field is public and non-final, so getInstance returns whatever this field holds when it
     * is called.
     */
    public static AndroidOsInfo osInfo = new AndroidOsInfo();
    private String brand;
    private String model;
    private String network;
    private String operator;
    private String systemVersion;
    private String androidSdk;
    private String cpuAbi;
    private String board;
    private String fingerprint;
    private String product;
    private String maker;
    private String hardware;
    private String version;
    private Boolean isPc;
    private String ua;
    private String sdkConfig;

    /**
     * Runs once, during class initialization, so the Build values are read a single time per
     * process.
     */
    private AndroidOsInfo() {
        brand = Build.BRAND;
        model = Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        // SDK_INT is an int turned into text by concatenation, for example 33 becomes "33".
        androidSdk = Build.VERSION.SDK_INT + "";
        cpuAbi = Build.CPU_ABI;
        board = Build.BOARD;
        fingerprint = Build.FINGERPRINT;
        product = Build.PRODUCT;
        maker = Build.MANUFACTURER;
        hardware = Build.HARDWARE;
        // version and systemVersion both hold Build.VERSION.RELEASE.
        version = Build.VERSION.RELEASE;
        // isPc is always false and ua always null after construction, and no setter changes them.
        isPc = false;
        ua = null;
    }

    public static AndroidOsInfo getInstance() {
        return osInfo;
    }

    public String getAndroidSdk() {
        return androidSdk;
    }

    public String getBoard() {
        return board;
    }

    public String getBrand() {
        return brand;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getHardware() {
        return hardware;
    }

    public String getMaker() {
        return maker;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getOperator() {
        return operator;
    }

    public Boolean getPc() {
        return isPc;
    }

    public String getProduct() {
        return product;
    }

    public String getSdkConfig() {
        return sdkConfig;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUa() {
        return ua;
    }

    public String getVersion() {
        return version;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSdkConfig(String sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public String toJsonStr() {
        // Each value is wrapped in quotes as it stands, so a null field prints as "null" and isPc
        // as "false", both as quoted text. Only sdkConfig has its double quotes escaped: {"a":1}
        // becomes {\"a\":1}. The other values are inserted unchanged. sdkConfig must be set before
        // this call, because replaceAll on a null sdkConfig throws NullPointerException.
        String jsonInfo = "{" +
                  "\"brand\":\""         + brand                      +
                "\",\"model\":\""        + model                      +
                "\",\"network\":\""        + network                      +
                "\",\"operator\":\""        + operator                      +
                "\",\"systemVersion\":\"" + systemVersion              +
                "\",\"androidSdk\":\""    + androidSdk                 +
                "\",\"cpuAbi\":\""        + cpuAbi                     +
                "\",\"board\":\""         + board                      +
                "\",\"fingerprint\":\""   + fingerprint                +
                "\",\"product\":\""       + product                    +
                "\",\"maker\":\""         + maker                      +
                "\",\"hardware\":\""      + hardware                   +
                "\",\"version\":\""       + version                    +
                "\",\"isPc\":\""          + isPc                       +
                "\",\"ua\":\""            + ua                         +
                "\",\"sdkConfig\":\""     + sdkConfig.replaceAll("\"", "\\\\\"") +
                "\"}";
        return jsonInfo;
    }

    @Override
    public String toString() {
        // Unlike toJsonStr, concatenation prints a null sdkConfig as null and does not throw.
        String jsonInfo = "AndroidOsInfo{" +
                  "brand='"         + brand                      + '\''
                + ", model='"       + model                      + '\''
                + ", network='"     + network                    + '\''
                + ", operator='"     + operator                    + '\''
                + ", systemVersion='"+ systemVersion             + '\''
                + ", androidSdk='"  + androidSdk                 + '\''
                + ", cpuAbi='"      + cpuAbi                     + '\''
                + ", board='"       + board                      + '\''
                + ", fingerprint='" + fingerprint                + '\''
                + ", product='"     + product                    + '\''
                + ", maker='"       + maker                      + '\''
                + ", hardware='"    + hardware                   + '\''
                + ", version='"     + version                    + '\''
                + ", isPc='"        + isPc                       + '\''
                + ", ua='"          + ua                         + '\''
                + ", sdkConfig='"   + sdkConfig                  + '\''
                + '}';
        return jsonInfo;
    }

}
