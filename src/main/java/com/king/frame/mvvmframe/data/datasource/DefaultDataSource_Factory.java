/*
 * Creates DefaultDataSource from four dependencies: a Context, a Retrofit instance, the Config and
 * the Room database options. The constructor keeps one provider for each dependency. get()
 * resolves all four on every call and passes them to newInstance, which calls the
 * DefaultDataSource constructor with the arguments in the same order. The Config comes from
 * HttpModule_ProvideConfigFactory and the Room options from
 * ConfigModule_ProvideRoomDatabaseOptionsFactory, so building a data source pulls in both of those
 * chains.
 */
package com.king.frame.mvvmframe.data.datasource;

import android.content.Context;

import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DefaultDataSource_Factory implements Factory<DefaultDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Config> configProvider;

  private final Provider<AppliesOptions.RoomDatabaseOptions> roomDatabaseOptionsProvider;

  public DefaultDataSource_Factory(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<Config> configProvider,
      Provider<AppliesOptions.RoomDatabaseOptions> roomDatabaseOptionsProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.configProvider = configProvider;
    this.roomDatabaseOptionsProvider = roomDatabaseOptionsProvider;
  }

  @Override
  public DefaultDataSource get() {
    // Java evaluates the arguments left to right, so the Context is obtained first and the Room
    // options last, and any work a provider does runs before the next one is asked.
    return newInstance(contextProvider.get(), retrofitProvider.get(), configProvider.get(), roomDatabaseOptionsProvider.get());
  }

  public static DefaultDataSource_Factory create(Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<Config> configProvider,
      Provider<AppliesOptions.RoomDatabaseOptions> roomDatabaseOptionsProvider) {
    return new DefaultDataSource_Factory(contextProvider, retrofitProvider, configProvider, roomDatabaseOptionsProvider);
  }

  public static DefaultDataSource newInstance(Context context, Retrofit retrofit, Config config,
      AppliesOptions.RoomDatabaseOptions roomDatabaseOptions) {
    return new DefaultDataSource(context, retrofit, config, roomDatabaseOptions);
  }
}
