/*
 * Produces the ConfigModule.Builder that the other ConfigModule factories take as their input. It
 * does this by passing the Context from its provider to
 * ConfigModule.INSTANCE.provideConfigModuleBuilder. A null builder is rejected by
 * checkNotNullFromProvides with a NullPointerException, and each get() calls the module method
 * again.
 */
package com.king.frame.mvvmframe.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigModuleBuilderFactory implements Factory<ConfigModule.Builder> {
  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideConfigModuleBuilderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigModule.Builder get() {
    return provideConfigModuleBuilder(contextProvider.get());
  }

  public static ConfigModule_ProvideConfigModuleBuilderFactory create(
      Provider<Context> contextProvider) {
    return new ConfigModule_ProvideConfigModuleBuilderFactory(contextProvider);
  }

  public static ConfigModule.Builder provideConfigModuleBuilder(Context context) {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideConfigModuleBuilder(context));
  }
}
