/*
 * Produces a Retrofit instance by taking a Retrofit.Builder and RetrofitOptions from two providers
 * and handing both to HttpModule's singleton provideRetrofit.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<AppliesOptions.RetrofitOptions> optionsProvider;

  public HttpModule_ProvideRetrofitFactory(Provider<Retrofit.Builder> builderProvider, Provider<AppliesOptions.RetrofitOptions> optionsProvider) {
    this.builderProvider = builderProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried again on every get() call, and this class keeps no result between
    // calls.
    return provideRetrofit(builderProvider.get(), optionsProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(Provider<Retrofit.Builder> builderProvider, Provider<AppliesOptions.RetrofitOptions> optionsProvider) {
    return new HttpModule_ProvideRetrofitFactory(builderProvider, optionsProvider);
  }

  public static Retrofit provideRetrofit(Retrofit.Builder builder, AppliesOptions.RetrofitOptions options) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null instead of
    // a Retrofit.
    return Preconditions.checkNotNullFromProvides(HttpModule.INSTANCE.provideRetrofit(builder, options));
  }
}
