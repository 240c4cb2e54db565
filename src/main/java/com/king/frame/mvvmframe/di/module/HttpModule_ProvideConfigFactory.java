/*
 * Produces the Config by combining a Config.Builder with ConfigOptions. get() resolves the builder
 * provider first, then the options provider, and passes both to HttpModule.INSTANCE.provideConfig.
 * The options arrive without a null check from ConfigModule_ProvideConfigOptionsFactory, but the
 * returned Config must be non-null or checkNotNullFromProvides throws a NullPointerException. The
 * OkHttpClient and DefaultDataSource factories both take this Config as an input.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideConfigFactory implements Factory<Config> {
  private final Provider<Config.Builder> builderProvider;

  private final Provider<AppliesOptions.ConfigOptions> optionsProvider;

  public HttpModule_ProvideConfigFactory(Provider<Config.Builder> builderProvider,
      Provider<AppliesOptions.ConfigOptions> optionsProvider) {
    this.builderProvider = builderProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public Config get() {
    return provideConfig(builderProvider.get(), optionsProvider.get());
  }

  public static HttpModule_ProvideConfigFactory create(Provider<Config.Builder> builderProvider,
      Provider<AppliesOptions.ConfigOptions> optionsProvider) {
    return new HttpModule_ProvideConfigFactory(builderProvider, optionsProvider);
  }

  public static Config provideConfig(Config.Builder builder, AppliesOptions.ConfigOptions options) {
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideConfig(builder, options));
  }
}
