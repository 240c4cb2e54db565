/*
 * Registers BaseViewModel with Hilt's view-model lookup through two Dagger modules that share the
 * same class key. KeyModule puts the class into the key set with a constant true value.
 * BindsModule maps that key to the injected BaseViewModel, exposed as a ViewModel. Private
 * constructors block instantiation of these holders.
 */
package com.king.frame.mvvmframe.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BaseViewModel_HiltModules {
  private BaseViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(BaseViewModel.class)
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
    @LazyClassKey(BaseViewModel.class)
    public abstract ViewModel binds(BaseViewModel value);
  }
}
