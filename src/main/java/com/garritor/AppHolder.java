package com.garritor;

/**
 * The SDK's process-wide state under the name the play code uses; SdkUtils holds it.
 */
public class AppHolder extends SdkUtils {
}
