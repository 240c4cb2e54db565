/*
 * Hands out a new StreamSessionDriver on each call, all wrapping one RequestEncoder that the first
 * call creates and later calls reuse.
 */
package com.smart.socket;

import com.garritor.BaseDriver;
import com.garritor.MessageEncoder;
import com.garritor.RequestEncoder;
import com.garritor.StreamSessionDriver;
import com.smart.log.SmartLog;

public class DriverFactory {
  private static MessageEncoder driver;
  private static final byte[] lock = new byte[0];

  public static BaseDriver createDriver() {
    SmartLog.e("JLangDriver", "create network instance");
    // The encoder is created only while the static field is still null.
    if (driver == null) {

      synchronized (lock) {
        driver = new RequestEncoder();
      }
    }
    synchronized (lock) {
      BaseDriver b = new StreamSessionDriver(driver);
      return b;
    }
  }
}
