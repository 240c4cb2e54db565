/*
 * Holds a single data-binding resource id, _all, fixed at zero.
 */
package com.king.frame.mvvmframe;

public class BR {
  public static final int _all = 0;
}
