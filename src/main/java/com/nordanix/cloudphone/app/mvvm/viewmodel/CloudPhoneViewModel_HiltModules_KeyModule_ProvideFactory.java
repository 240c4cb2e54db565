/*
 * Exposes CloudPhoneViewModel's key-set entry to Dagger as a Factory of Boolean. Its get()
 * delegates to KeyModule.provide(), so it always yields true. create() returns one shared instance
 * held in a nested class, which the JVM initialises lazily and thread-safely on first access.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import dagger.internal.Factory;

public final class CloudPhoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CloudPhoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CloudPhoneViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CloudPhoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CloudPhoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
