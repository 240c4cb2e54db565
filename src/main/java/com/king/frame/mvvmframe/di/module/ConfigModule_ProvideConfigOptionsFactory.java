/*
 * Supplies ConfigOptions derived from ConfigModule.Builder. get() takes the builder from its
 * provider and delegates to ConfigModule.INSTANCE.provideConfigOptions. Unlike the base-URL and
 * builder factories, this one applies no null check, so whatever the module returns, null
 * included, goes unchanged to HttpModule_ProvideConfigFactory, which takes these options as input.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigOptionsFactory implements Factory<AppliesOptions.ConfigOptions> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideConfigOptionsFactory(Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public AppliesOptions.ConfigOptions get() {
    return provideConfigOptions(builderProvider.get());
  }

  public static ConfigModule_ProvideConfigOptionsFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideConfigOptionsFactory(builderProvider);
  }

  public static AppliesOptions.ConfigOptions provideConfigOptions(ConfigModule.Builder builder) {
    return ConfigModule.INSTANCE.provideConfigOptions(builder);
  }
}
