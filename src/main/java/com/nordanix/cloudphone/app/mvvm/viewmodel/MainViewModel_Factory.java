/*
 * Builds MainViewModel objects for Dagger from a MainRepository and the Application. create()
 * stores the two providers. get() resolves the repository first, then the Application, and
 * forwards both to newInstance(). newInstance() is the single caller of the constructor, so
 * callers that already hold concrete values can skip the providers. Each get() yields a new
 * instance.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import android.app.Application;

import com.nordanix.cloudphone.app.mvvm.repository.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public MainViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(mainRepositoryProvider.get(), applicationProvider.get());
  }

  public static MainViewModel_Factory create(Provider<MainRepository> mainRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new MainViewModel_Factory(mainRepositoryProvider, applicationProvider);
  }

  public static MainViewModel newInstance(MainRepository mainRepository, Application application) {
    return new MainViewModel(mainRepository, application);
  }
}
