/*
 * Holds one network description and offers two static lookups that query Android system services:
 * the active network's transport and the carrier name. The instance fields are only set through
 * the constructor, and only the MAC address has a getter.
 */
package com.garritor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * The device's network: its type, carrier and MAC address.
 */
public class NetworkInfo {
    private String type;
    private String operator;
    private String macAddress;

    public NetworkInfo(String type, String operator, String macAddress) {
        this.type = type;
        this.operator = operator;
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" without a connection.
     */
    public static String getNetworkType() {
        // The context comes from the SDK-wide SdkUtils.application rather than a parameter, so
        // this returns NONE until that field is set.
        Context context = SdkUtils.application;
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        if (caps == null) {
            return "NONE";
        }
        // The checks run in a fixed order, so a network that reports both Wi-Fi and cellular
        // transports is reported as WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        return "OTHER";
    }

    /**
     * The SIM carrier's name, or "" when unknown.
     */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        // A missing service and a null name both collapse to the empty string, so callers never
        // get null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }
}
