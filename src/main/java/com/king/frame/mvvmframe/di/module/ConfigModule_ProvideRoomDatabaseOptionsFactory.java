/*
 * Supplies RoomDatabaseOptions derived from ConfigModule.Builder. get() resolves the builder from
 * its provider on each call and delegates to ConfigModule.INSTANCE.provideRoomDatabaseOptions.
 * There is no null check, so whatever the module returns, null included, is handed to
 * DefaultDataSource_Factory as the fourth constructor argument of DefaultDataSource.
 */
package com.king.frame.mvvmframe.di.module;

import com.king.frame.mvvmframe.config.AppliesOptions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideRoomDatabaseOptionsFactory implements Factory<AppliesOptions.RoomDatabaseOptions> {
  private final Provider<ConfigModule.Builder> builderProvider;

  public ConfigModule_ProvideRoomDatabaseOptionsFactory(
      Provider<ConfigModule.Builder> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public AppliesOptions.RoomDatabaseOptions get() {
    return provideRoomDatabaseOptions(builderProvider.get());
  }

  public static ConfigModule_ProvideRoomDatabaseOptionsFactory create(
      Provider<ConfigModule.Builder> builderProvider) {
    return new ConfigModule_ProvideRoomDatabaseOptionsFactory(builderProvider);
  }

  public static AppliesOptions.RoomDatabaseOptions provideRoomDatabaseOptions(
      ConfigModule.Builder builder) {
    return ConfigModule.INSTANCE.provideRoomDatabaseOptions(builder);
  }
}
