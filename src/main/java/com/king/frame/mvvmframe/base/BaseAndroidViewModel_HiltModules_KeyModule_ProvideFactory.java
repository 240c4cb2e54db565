/*
 * Supplies the key-set marker for BaseAndroidViewModel as a Dagger Factory: get() delegates to
 * KeyModule.provide, which always returns true. The factory holds no state, so create hands out
 * one shared instance that InstanceHolder creates the first time it is needed.
 */
package com.king.frame.mvvmframe.base;

import dagger.internal.Factory;

public final class BaseAndroidViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BaseAndroidViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseAndroidViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BaseAndroidViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseAndroidViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
