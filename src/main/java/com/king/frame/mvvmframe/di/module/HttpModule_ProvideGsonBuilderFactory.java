/*
 * Supplies a GsonBuilder from HttpModule.INSTANCE.provideGsonBuilder and rejects null with a
 * NullPointerException. With no inputs and no state, the factory is shared through InstanceHolder.
 * HttpModule_ProvideGsonFactory pairs this builder with GsonOptions.
 */
package com.king.frame.mvvmframe.di.module;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideGsonBuilderFactory implements Factory<GsonBuilder> {
  @Override
  public GsonBuilder get() {
    return provideGsonBuilder();
  }

  public static HttpModule_ProvideGsonBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GsonBuilder provideGsonBuilder() {
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideGsonBuilder());
  }

  private static final class InstanceHolder {
    private static final HttpModule_ProvideGsonBuilderFactory INSTANCE = new HttpModule_ProvideGsonBuilderFactory();
  }
}
