/*
 * Supplies the base HttpUrl by passing the ConfigModule.Builder from its provider to
 * ConfigModule.INSTANCE.provideBaseUrl. The result goes through
 * Preconditions.checkNotNullFromProvides, so a null base URL fails with a NullPointerException
 * during injection and never reaches the HTTP setup.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ConfigModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideBaseUrlFactory(Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl(builderProvider.get());
  }

  public static ConfigModule_ProvideBaseUrlFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideBaseUrlFactory(builderProvider);
  }

  public static HttpUrl provideBaseUrl(ConfigModule.Builder builder) {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideBaseUrl(builder));
  }
}
