/*
 * Callback interface through which a permission name is handed to the app.
 */
package com.garritor;

/**
 * Told when capture needs a permission the app has not granted yet.
 */
public interface PermissionCallback {
    void requestPermission(String permission);
}
