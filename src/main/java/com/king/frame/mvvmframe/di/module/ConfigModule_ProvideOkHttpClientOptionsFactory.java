/*
 * Supplies OkHttpClientOptions derived from ConfigModule.Builder. get() resolves the builder from
 * its provider on each call and delegates to ConfigModule.INSTANCE.provideOkHttpClientOptions. No
 * null check is applied here, so the module's result, null included, is what
 * HttpModule_ProvideOkHttpClientFactory receives as the options for building the client.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideOkHttpClientOptionsFactory implements Factory<AppliesOptions.OkHttpClientOptions> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideOkHttpClientOptionsFactory(
      Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public AppliesOptions.OkHttpClientOptions get() {
    return provideOkHttpClientOptions(builderProvider.get());
  }

  public static ConfigModule_ProvideOkHttpClientOptionsFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideOkHttpClientOptionsFactory(builderProvider);
  }

  public static AppliesOptions.OkHttpClientOptions provideOkHttpClientOptions(
      ConfigModule.Builder builder) {
    return ConfigModule.INSTANCE.provideOkHttpClientOptions(builder);
  }
}
