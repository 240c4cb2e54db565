/*
 * Declares the hook Hilt calls to perform member injection on a SplashActivity.
 */
package com.nordanix.cloudphone.app.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
