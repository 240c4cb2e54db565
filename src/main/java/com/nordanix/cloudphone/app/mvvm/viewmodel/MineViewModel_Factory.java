/*
 * Creates MineViewModel instances for Dagger. The constructor just keeps providers for a
 * MineRepository and the Application. get() resolves both in that order and passes them to
 * newInstance(), which invokes the view model's two-argument constructor. create() is a static
 * shortcut to the constructor, and because nothing is cached, every get() builds a separate view
 * model.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel;

import android.app.Application;

import com.nordanix.cloudphone.app.mvvm.repository.MineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public MineViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MineViewModel get() {
    return newInstance(mineRepositoryProvider.get(), applicationProvider.get());
  }

  public static MineViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new MineViewModel_Factory(mineRepositoryProvider, applicationProvider);
  }

  public static MineViewModel newInstance(MineRepository mineRepository, Application application) {
    return new MineViewModel(mineRepository, application);
  }
}
