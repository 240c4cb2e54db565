/*
 * Registers CloudPhoneViewModel with Hilt through two Dagger modules that share the same lazy
 * class key. KeyModule puts a constant true entry into the Hilt view-model key set. BindsModule
 * maps that same key to a CloudPhoneViewModel bound as ViewModel. The outer class has a private
 * constructor and only groups the two modules.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CloudPhoneViewModel_HiltModules {
  private CloudPhoneViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CloudPhoneViewModel.class)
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
    @LazyClassKey(CloudPhoneViewModel.class)
    public abstract ViewModel binds(CloudPhoneViewModel vm);
  }
}
