/*
 * Declares the Dagger component tree that Hilt uses to inject this app's activities, fragments,
 * views, services and ViewModels. Each child component is declared by a small module that names it
 * as a subcomponent and binds its Builder to Hilt's generic builder type. The parent then hands
 * that builder out through an entry-point interface. Control runs from the singleton root to the
 * activity-retained, activity, fragment and view-with-fragment components. ViewModel components
 * branch from the retained level, plain view components from the activity level, and service
 * components from the root. Each scope annotation ties cached bindings to the lifetime of one
 * instance of its component.
 */
package com.nordanix.cloudphone;

import com.king.frame.mvvmframe.base.BaseAndroidViewModel_HiltModules;
import com.king.frame.mvvmframe.base.BaseViewModel_HiltModules;
import com.king.frame.mvvmframe.di.module.ConfigModule;
import com.king.frame.mvvmframe.di.module.DataSourceModule;
import com.king.frame.mvvmframe.di.module.HttpModule;
import com.king.frame.mvvmframe.di.module.RepositoryModule;
import com.nordanix.cloudphone.app.CommonSupportActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.WebViewActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.AddCloudPhoneDetailFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.AddCloudPhoneMainFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.BatchOperateFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.BatchRenewFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.CloudPhoneControlActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.CloudPhoneFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.GroupInstanceManageFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.GroupManageFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.LocalApkFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.LocalAppFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.LocalFileFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.RenewCloudPhoneFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.UploadActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.UploadFileActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.cloudphone.UploadMainFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.login.BindMobileFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.login.LoginFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.login.ResetPasswordFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.login.UpdatePasswordFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.main.MainActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.AboutUsFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.ActivationCodeFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.ActivationResultFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.AppSettingFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.AuthorizationRecordFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.ChooseInstanceDoProxyFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.ChooseInstanceFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.ChooseRenewInstanceFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.CloudPhoneAuthorizationFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.CloudPhoneSettingFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.CloudPhoneTransferFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.InstanceManageProxyFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.MessageCenterFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.MineFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.OrderRecordFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.TransferRecordFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.TransferResultFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mine.UserInfoFragment_GeneratedInjector;
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel_HiltModules;
import com.nordanix.cloudphone.app.mvvm.viewmodel.LoginViewModel_HiltModules;
import com.nordanix.cloudphone.app.mvvm.viewmodel.MainViewModel_HiltModules;
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel_HiltModules;
import com.nordanix.cloudphone.app.splash.SplashActivity_GeneratedInjector;
import com.nordanix.cloudphone.app.splash.SplashFragment_GeneratedInjector;
import com.nordanix.cloudphone.common.base.MineBaseViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested components and modules; every member is static or an
 * interface, so no instance is ever needed.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder cannot be instantiated.
   */
  private App_HiltComponents() {
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HttpModule.class,
          RepositoryModule.class,
          ConfigModule.class,
          DataSourceModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Makes ActivityRetainedC a child of SingletonC, the only component that installs this module.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the child's Builder as the generic type that the retained component manager requests
     * through the root's entry point; without it that request has nothing to resolve to.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Makes ServiceC a child of SingletonC, so a service component is built from the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Supplies the builder requested through ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModel component is a child of the retained
   * component and sees everything bound there.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Read through the activity-creator entry point on ActivityC, which as a descendant of
     * ActivityRetainedC can see this binding when a ViewModel component has to be built.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC, so every activity component shares bindings that
   * outlive a single activity instance, for example across configuration changes.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Target of ActivityComponentBuilderEntryPoint on ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Subcomponent(
      modules = {
          ViewModelCBuilderModule.class,
          ActivityCBuilderModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          BaseAndroidViewModel_HiltModules.KeyModule.class,
          BaseViewModel_HiltModules.KeyModule.class,
          CloudPhoneViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          MineBaseViewModel_HiltModules.KeyModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          LoginViewModel_HiltModules.BindsModule.class,
          BaseAndroidViewModel_HiltModules.BindsModule.class,
          BaseViewModel_HiltModules.BindsModule.class,
          CloudPhoneViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          MineBaseViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One instance per activity. The seven listed injector interfaces each add an inject method, and
   * an activity missing from this list has none on this component. Its entry points let the
   * default ViewModel factory and Hilt's fragment and view managers reach the builders they need.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements CommonSupportActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      CloudPhoneControlActivity_GeneratedInjector,
      UploadActivity_GeneratedInjector,
      UploadFileActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Makes FragmentC a child of ActivityC, so fragment bindings can use the host activity's scoped
   * bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Reached through FragmentComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Makes ViewC a child of ActivityC; it has no fragment above it.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Reached through ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * One instance per fragment. Each of the thirty-five listed injectors adds one fragment's inject
   * method, so a new fragment must be added here as well. It installs the ViewWithFragmentC
   * builder and exposes it through ViewWithFragmentComponentBuilderEntryPoint, and it supplies the
   * fragment's default ViewModel factory through FragmentEntryPoint.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements AddCloudPhoneDetailFragment_GeneratedInjector,
      AddCloudPhoneMainFragment_GeneratedInjector,
      BatchOperateFragment_GeneratedInjector,
      BatchRenewFragment_GeneratedInjector,
      CloudPhoneFragment_GeneratedInjector,
      GroupInstanceManageFragment_GeneratedInjector,
      GroupManageFragment_GeneratedInjector,
      LocalApkFragment_GeneratedInjector,
      LocalAppFragment_GeneratedInjector,
      LocalFileFragment_GeneratedInjector,
      RenewCloudPhoneFragment_GeneratedInjector,
      UploadMainFragment_GeneratedInjector,
      BindMobileFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      ResetPasswordFragment_GeneratedInjector,
      UpdatePasswordFragment_GeneratedInjector,
      AboutUsFragment_GeneratedInjector,
      ActivationCodeFragment_GeneratedInjector,
      ActivationResultFragment_GeneratedInjector,
      AppSettingFragment_GeneratedInjector,
      AuthorizationRecordFragment_GeneratedInjector,
      ChooseInstanceDoProxyFragment_GeneratedInjector,
      ChooseInstanceFragment_GeneratedInjector,
      ChooseRenewInstanceFragment_GeneratedInjector,
      CloudPhoneAuthorizationFragment_GeneratedInjector,
      CloudPhoneSettingFragment_GeneratedInjector,
      CloudPhoneTransferFragment_GeneratedInjector,
      InstanceManageProxyFragment_GeneratedInjector,
      MessageCenterFragment_GeneratedInjector,
      MineFragment_GeneratedInjector,
      OrderRecordFragment_GeneratedInjector,
      TransferRecordFragment_GeneratedInjector,
      TransferResultFragment_GeneratedInjector,
      UserInfoFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Makes ViewWithFragmentC a child of FragmentC, so views inside a fragment can use that
   * fragment's bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Reached through ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf with no modules. Unlike ViewC it sits below FragmentC, so it sees fragment, activity,
   * retained and singleton bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
