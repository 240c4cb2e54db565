/*
 * Declares the hook Hilt calls to perform member injection on a SplashFragment.
 */
package com.nordanix.cloudphone.app.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
