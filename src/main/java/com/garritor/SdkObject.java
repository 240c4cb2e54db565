package com.garritor;

/**
 * Root of the SDK's own object types.
 */
public class SdkObject {
}
