/*
 * Callback contract with one method per kind of input: text, clipboard copy, keys, location,
 * sensor readings and pass-through service messages.
 */
package com.smart.play;

/**
 * Receives the input the player sends to the main instance, so group control can send it to the
 * other instances too.
 */
public interface CtrlEventSink {
    void onString(String str);

    void onCopy(String str);

    void onKey(int keyCode, boolean isDown);

    void onLocation(float lng, float lat);

    void onSensor(int sensorType, float x, float y, float z);

    void onTransparentMsg(String service, String msg);
}
