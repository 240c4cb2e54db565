/*
 * Supplies GsonOptions derived from ConfigModule.Builder. get() fetches the builder from its
 * provider and delegates to ConfigModule.INSTANCE.provideGsonOptions. The value is passed on
 * without a null check, so a null result reaches HttpModule_ProvideGsonFactory, which combines
 * these options with a GsonBuilder.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideGsonOptionsFactory implements Factory<AppliesOptions.GsonOptions> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideGsonOptionsFactory(Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public AppliesOptions.GsonOptions get() {
    return provideGsonOptions(builderProvider.get());
  }

  public static ConfigModule_ProvideGsonOptionsFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideGsonOptionsFactory(builderProvider);
  }

  public static AppliesOptions.GsonOptions provideGsonOptions(ConfigModule.Builder builder) {
    return ConfigModule.INSTANCE.provideGsonOptions(builder);
  }
}
