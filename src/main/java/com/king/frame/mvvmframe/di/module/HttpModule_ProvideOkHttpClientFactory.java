/*
 * Builds the OkHttpClient from three inputs: an OkHttpClient.Builder, the Config and the
 * OkHttpClientOptions. get() resolves them in that order on every call and hands them to
 * HttpModule.INSTANCE.provideOkHttpClient. A null client is rejected by checkNotNullFromProvides
 * with a NullPointerException.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<Config> configProvider;

  private final Provider<AppliesOptions.OkHttpClientOptions> optionsProvider;

  public HttpModule_ProvideOkHttpClientFactory(Provider<OkHttpClient.Builder> builderProvider,
      Provider<Config> configProvider,
      Provider<AppliesOptions.OkHttpClientOptions> optionsProvider) {
    this.builderProvider = builderProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public OkHttpClient get() {
    // Resolving configProvider runs the HttpModule_ProvideConfigFactory chain, which fetches a
    // Config.Builder and ConfigOptions. That work completes before the OkHttpClientOptions
    // provider is asked. The builder comes from HttpModule_ProvideClientBuilderFactory, and the
    // options come unchecked from ConfigModule_ProvideOkHttpClientOptionsFactory, so a null
    // options value reaches provideOkHttpClient as is.
    return provideOkHttpClient(builderProvider.get(), configProvider.get(), optionsProvider.get());
  }

  public static HttpModule_ProvideOkHttpClientFactory create(
      Provider<OkHttpClient.Builder> builderProvider, Provider<Config> configProvider,
      Provider<AppliesOptions.OkHttpClientOptions> optionsProvider) {
    return new HttpModule_ProvideOkHttpClientFactory(builderProvider, configProvider, optionsProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder, Config config,
      AppliesOptions.OkHttpClientOptions options) {
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideOkHttpClient(builder, config, options));
  }
}
