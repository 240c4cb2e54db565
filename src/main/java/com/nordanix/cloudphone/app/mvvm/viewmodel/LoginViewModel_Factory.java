/*
 * Supplies LoginViewModel instances to Dagger. get() asks the LoginRepository provider and then
 * the Application provider for values, and hands them to newInstance(), which calls the view
 * model's constructor. create() only wraps the two providers in a new factory, so nothing is
 * resolved until get() runs. Each get() constructs a fresh view model.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import android.app.Application;

import com.nordanix.cloudphone.app.mvvm.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public LoginViewModel_Factory(Provider<LoginRepository> loginRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(loginRepositoryProvider.get(), applicationProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginRepository> loginRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new LoginViewModel_Factory(loginRepositoryProvider, applicationProvider);
  }

  public static LoginViewModel newInstance(LoginRepository loginRepository,
      Application application) {
    return new LoginViewModel(loginRepository, application);
  }
}
