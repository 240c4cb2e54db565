/*
 * Builds CommonRepository objects for Dagger from a provided DataSource. get asks the provider for
 * a DataSource each time and wraps it in a new repository. create and newInstance expose the same
 * two steps as static calls.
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
public final class CommonRepository_Factory implements Factory<CommonRepository> {
  private final Provider<DataSource> dataSourceProvider;

  public CommonRepository_Factory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CommonRepository get() {
    // Each call yields a fresh repository; reuse depends on how the owning component scopes this
    // factory.
    return newInstance(dataSourceProvider.get());
  }

  public static CommonRepository_Factory create(Provider<DataSource> dataSourceProvider) {
    return new CommonRepository_Factory(dataSourceProvider);
  }

  public static CommonRepository newInstance(DataSource dataSource) {
    return new CommonRepository(dataSource);
  }
}
