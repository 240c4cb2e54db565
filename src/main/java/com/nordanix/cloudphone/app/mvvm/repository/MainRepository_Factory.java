/*
 * Dagger factory for MainRepository. get pulls a DataSource from the provider and passes it to
 * newInstance, which constructs the repository. create wraps a provider in a new factory for use
 * by the component's wiring.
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
public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<DataSource> dataSourceProvider;

  public MainRepository_Factory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public MainRepository get() {
    // Nothing is stored between calls, so two get calls give two separate repositories.
    return newInstance(dataSourceProvider.get());
  }

  public static MainRepository_Factory create(Provider<DataSource> dataSourceProvider) {
    return new MainRepository_Factory(dataSourceProvider);
  }

  public static MainRepository newInstance(DataSource dataSource) {
    return new MainRepository(dataSource);
  }
}
