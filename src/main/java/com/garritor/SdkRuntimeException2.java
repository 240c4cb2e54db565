/*
 * Unchecked exception with only the default constructor and no message or cause.
 */
package com.garritor;

public class SdkRuntimeException2 extends RuntimeException{
    private static final long serialVersionUID = -785314021592982715L;
}
