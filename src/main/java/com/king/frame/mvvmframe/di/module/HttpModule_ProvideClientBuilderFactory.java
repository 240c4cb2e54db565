/*
 * Supplies an OkHttpClient.Builder from HttpModule.INSTANCE.provideClientBuilder and rejects a
 * null result with a NullPointerException. The factory needs no inputs, so create returns one
 * shared instance. HttpModule_ProvideOkHttpClientFactory takes this builder as its first input.
 */
package com.king.frame.mvvmframe.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  @Override
  public OkHttpClient.Builder get() {
    return provideClientBuilder();
  }

  public static HttpModule_ProvideClientBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient.Builder provideClientBuilder() {
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideClientBuilder());
  }

  private static final class InstanceHolder {
    private static final HttpModule_ProvideClientBuilderFactory INSTANCE = new HttpModule_ProvideClientBuilderFactory();
  }
}
