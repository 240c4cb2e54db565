/*
 * Wraps MineViewModel's key-set entry as a Factory of Boolean. get() boxes the result of
 * KeyModule.provide(), which is always true. create() hands out a single instance from the nested
 * holder, which class initialisation creates lazily.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import dagger.internal.Factory;

public final class MineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
