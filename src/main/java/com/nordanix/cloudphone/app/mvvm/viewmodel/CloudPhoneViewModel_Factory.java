/*
 * Builds CloudPhoneViewModel instances for Dagger from a CloudPhoneRepository and the Application,
 * each taken from its own provider. create() only wraps the two providers in a new factory, so
 * nothing is resolved until get() runs. get() asks for the repository first and then the
 * Application, and forwards both to newInstance(). newInstance() is the single place that calls
 * the view model's constructor, so both paths build it the same way. Nothing is cached, so every
 * get() returns a new view model.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import android.app.Application;

import com.nordanix.cloudphone.app.mvvm.repository.CloudPhoneRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudPhoneViewModel_Factory implements Factory<CloudPhoneViewModel> {
  private final Provider<CloudPhoneRepository> cloudPhoneRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public CloudPhoneViewModel_Factory(Provider<CloudPhoneRepository> cloudPhoneRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.cloudPhoneRepositoryProvider = cloudPhoneRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CloudPhoneViewModel get() {
    return newInstance(cloudPhoneRepositoryProvider.get(), applicationProvider.get());
  }

  public static CloudPhoneViewModel_Factory create(
      Provider<CloudPhoneRepository> cloudPhoneRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new CloudPhoneViewModel_Factory(cloudPhoneRepositoryProvider, applicationProvider);
  }

  public static CloudPhoneViewModel newInstance(CloudPhoneRepository cloudPhoneRepository,
      Application application) {
    return new CloudPhoneViewModel(cloudPhoneRepository, application);
  }
}
