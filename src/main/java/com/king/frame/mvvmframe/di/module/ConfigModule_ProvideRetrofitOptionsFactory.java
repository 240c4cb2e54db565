/*
 * Supplies RetrofitOptions derived from ConfigModule.Builder. get() resolves the builder from its
 * provider each time and delegates to ConfigModule.INSTANCE.provideRetrofitOptions. The returned
 * value, null included, is passed on without a null check, unlike the base URL and builder, which
 * this module's other factories check.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideRetrofitOptionsFactory implements Factory<AppliesOptions.RetrofitOptions> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideRetrofitOptionsFactory(Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public AppliesOptions.RetrofitOptions get() {
    return provideRetrofitOptions(builderProvider.get());
  }

  public static ConfigModule_ProvideRetrofitOptionsFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideRetrofitOptionsFactory(builderProvider);
  }

  public static AppliesOptions.RetrofitOptions provideRetrofitOptions(ConfigModule.Builder builder) {
    return ConfigModule.INSTANCE.provideRetrofitOptions(builder);
  }
}
