/*
 * Supplies a Config.Builder from HttpModule.INSTANCE.provideConfigBuilder and fails with a
 * NullPointerException if that returns null. The factory has no inputs, so create returns one
 * shared instance. HttpModule_ProvideConfigFactory combines this builder with ConfigOptions.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideConfigBuilderFactory implements Factory<Config.Builder> {
  @Override
  public Config.Builder get() {
    return provideConfigBuilder();
  }

  public static HttpModule_ProvideConfigBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Config.Builder provideConfigBuilder() {
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideConfigBuilder());
  }

  private static final class InstanceHolder {
    private static final HttpModule_ProvideConfigBuilderFactory INSTANCE = new HttpModule_ProvideConfigBuilderFactory();
  }
}
