/*
 * Sets the dataSource field of an existing DataRepository. injectMembers fetches a
 * DefaultDataSource from the provider and passes it to the static injectDataSource.
 * DataRepository_Factory also calls injectDataSource directly, right after construction.
 */
package com.king.frame.mvvmframe.data;

import com.king.frame.mvvmframe.data.datasource.DefaultDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataRepository_MembersInjector implements MembersInjector<DataRepository> {
  private final Provider<DefaultDataSource> dataSourceProvider;

  public DataRepository_MembersInjector(Provider<DefaultDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<DataRepository> create(
      Provider<DefaultDataSource> dataSourceProvider) {
    return new DataRepository_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(DataRepository instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(DataRepository instance, DefaultDataSource dataSource) {
    // This is a plain field write, so it replaces any earlier value, and the field must be visible
    // from this package.
    instance.dataSource = dataSource;
  }
}
