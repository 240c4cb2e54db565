/*
 * Builds DataRepository in two steps: it constructs the object with no arguments, then sets its
 * dataSource field through DataRepository_MembersInjector. The injection has to follow
 * construction because it writes to the finished instance. Each get() calls the DefaultDataSource
 * provider again before the value is assigned.
 */
package com.king.frame.mvvmframe.data;

import com.king.frame.mvvmframe.data.datasource.DefaultDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<DefaultDataSource> dataSourceProvider;

  public DataRepository_Factory(Provider<DefaultDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DataRepository get() {
    DataRepository instance = newInstance();
    DataRepository_MembersInjector.injectDataSource(instance, dataSourceProvider.get());
    return instance;
  }

  public static DataRepository_Factory create(Provider<DefaultDataSource> dataSourceProvider) {
    return new DataRepository_Factory(dataSourceProvider);
  }

  public static DataRepository newInstance() {
    return new DataRepository();
  }
}
