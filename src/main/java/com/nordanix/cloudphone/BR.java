/*
 * Holds data-binding ids; only _all, valued zero, is declared.
 */
package com.nordanix.cloudphone;

public class BR {
  public static final int _all = 0;
}
