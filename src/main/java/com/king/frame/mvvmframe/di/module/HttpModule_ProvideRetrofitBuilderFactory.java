/*
 * Supplies a Retrofit.Builder to a Dagger component by reading a base URL, an OkHttp client, a
 * Gson instance and a Config from four providers and passing them to HttpModule's singleton
 * provideRetrofitBuilder. get() resolves the providers and forwards them to the static
 * provideRetrofitBuilder, which does the actual delegation and the null check.
 */
package com.king.frame.mvvmframe.di.module;

import com.google.gson.Gson;
import com.king.frame.mvvmframe.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final Provider<HttpUrl> httpUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Config> configProvider;

  public HttpModule_ProvideRetrofitBuilderFactory(Provider<HttpUrl> httpUrlProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<Config> configProvider) {
    this.httpUrlProvider = httpUrlProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Each provider is queried once per get() call, in argument order, and nothing is cached in
    // this class.
    return provideRetrofitBuilder(httpUrlProvider.get(), clientProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static HttpModule_ProvideRetrofitBuilderFactory create(Provider<HttpUrl> httpUrlProvider, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<Config> configProvider) {
    return new HttpModule_ProvideRetrofitBuilderFactory(httpUrlProvider, clientProvider, gsonProvider, configProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(HttpUrl httpUrl, OkHttpClient okHttpClient, Gson gson, Config config) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
    // null builder reaches the graph.
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideRetrofitBuilder(httpUrl, okHttpClient, gson, config));
  }
}
