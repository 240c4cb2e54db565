/*
 * Subclass of SdkObject whose constructor only calls the parent's no-argument constructor.
 */
package com.garritor;

public class SdkBase extends SdkObject {

    public SdkBase() {
        super();
    }



}
