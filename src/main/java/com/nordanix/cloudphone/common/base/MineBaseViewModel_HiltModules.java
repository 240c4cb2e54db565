/*
 * Registers MineBaseViewModel with Hilt through two Dagger modules keyed by its lazy class key.
 * KeyModule contributes true to the view-model key set, and BindsModule binds a MineBaseViewModel
 * as ViewModel under the same key. The outer class has a private constructor and serves only to
 * group the two nested modules.
 */
package com.nordanix.cloudphone.common.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineBaseViewModel_HiltModules {
  private MineBaseViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MineBaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(MineBaseViewModel.class)
    public abstract ViewModel binds(MineBaseViewModel vm);
  }
}
