/*
 * Supplies CloudPhoneRepository instances for Dagger. Each get call builds a new repository from
 * whatever DataSource the provider returns at that moment. The static create and newInstance let
 * wiring code build the factory, or a repository, directly.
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
public final class CloudPhoneRepository_Factory implements Factory<CloudPhoneRepository> {
  private final Provider<DataSource> dataSourceProvider;

  public CloudPhoneRepository_Factory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CloudPhoneRepository get() {
    // No caching happens here, so any sharing of one instance must come from the component that
    // holds this factory.
    return newInstance(dataSourceProvider.get());
  }

  public static CloudPhoneRepository_Factory create(Provider<DataSource> dataSourceProvider) {
    return new CloudPhoneRepository_Factory(dataSourceProvider);
  }

  public static CloudPhoneRepository newInstance(DataSource dataSource) {
    return new CloudPhoneRepository(dataSource);
  }
}
