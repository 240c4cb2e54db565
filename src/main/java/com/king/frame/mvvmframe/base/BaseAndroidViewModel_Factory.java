/*
 * Builds BaseAndroidViewModel instances for Dagger. get() reads the Application from its provider
 * on every call and passes it to newInstance, which constructs a new view model each time. create
 * wraps a provider in a factory, and newInstance lets a caller that already holds the Application
 * construct the view model directly.
 */
package com.king.frame.mvvmframe.base;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseAndroidViewModel_Factory implements Factory<BaseAndroidViewModel> {
  private final Provider<Application> applicationProvider;

  public BaseAndroidViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaseAndroidViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static BaseAndroidViewModel_Factory create(Provider<Application> applicationProvider) {
    return new BaseAndroidViewModel_Factory(applicationProvider);
  }

  public static BaseAndroidViewModel newInstance(Application application) {
    return new BaseAndroidViewModel(application);
  }
}
