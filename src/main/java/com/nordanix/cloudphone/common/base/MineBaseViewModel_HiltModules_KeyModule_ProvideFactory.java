/*
 * Presents MineBaseViewModel's key-set entry to Dagger as a Factory of Boolean. Its get() always
 * yields true by way of KeyModule.provide(). create() returns a shared instance from a nested
 * holder class, so repeated calls never allocate.
 */
package com.nordanix.cloudphone.common.base;

import dagger.internal.Factory;

public final class MineBaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineBaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineBaseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MineBaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineBaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
