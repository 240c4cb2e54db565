/*
 * Dagger factory for MineRepository that turns a DataSource provider into repository instances.
 * get fetches the DataSource and hands it to newInstance, and create builds the factory around a
 * given provider.
 */
package com.nordanix.cloudphone.app.mvvm.repository;

import com.king.frame.mvvmframe.data.datasource.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MineRepository_Factory implements Factory<MineRepository> {
  private final Provider<DataSource> dataSourceProvider;

  public MineRepository_Factory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public MineRepository get() {
    // A new MineRepository is built on every call, with the provider's current DataSource.
    return newInstance(dataSourceProvider.get());
  }

  public static MineRepository_Factory create(Provider<DataSource> dataSourceProvider) {
    return new MineRepository_Factory(dataSourceProvider);
  }

  public static MineRepository newInstance(DataSource dataSource) {
    return new MineRepository(dataSource);
  }
}
