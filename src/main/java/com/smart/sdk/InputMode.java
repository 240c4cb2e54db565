/*
 * Each mode carries a fixed int that getValue returns: 0 for the cloud keyboard, 1 for the local
 * one.
 */
package com.smart.sdk;

/**
 * How text is typed into the cloud phone: with its own keyboard, or with the local one.
 */
public enum InputMode {
    UseCloudKeyboard(0),
    UseRealityKeyboard(1);

    private final int value;

    InputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
