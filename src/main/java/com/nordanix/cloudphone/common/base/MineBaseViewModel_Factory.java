/*
 * Builds MineBaseViewModel objects for Dagger from the Application alone. get() resolves the
 * Application provider and passes the result to newInstance(), the single call site of the
 * constructor. create() only wraps the provider, and each get() yields a new instance.
 */
package com.nordanix.cloudphone.common.base;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineBaseViewModel_Factory implements Factory<MineBaseViewModel> {
  private final Provider<Application> applicationProvider;

  public MineBaseViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MineBaseViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static MineBaseViewModel_Factory create(Provider<Application> applicationProvider) {
    return new MineBaseViewModel_Factory(applicationProvider);
  }

  public static MineBaseViewModel newInstance(Application application) {
    return new MineBaseViewModel(application);
  }
}
