/*
 * Registers BaseAndroidViewModel with Hilt's view-model lookup through two Dagger modules keyed by
 * the same class. KeyModule adds the class to Hilt's key set with a constant true marker.
 * BindsModule maps that same key to the injected BaseAndroidViewModel, exposed as a ViewModel.
 * Both private constructors keep the holder and the modules from being instantiated.
 */
package com.king.frame.mvvmframe.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BaseAndroidViewModel_HiltModules {
  private BaseAndroidViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(BaseAndroidViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(BaseAndroidViewModel.class)
    public abstract ViewModel binds(BaseAndroidViewModel value);
  }
}
