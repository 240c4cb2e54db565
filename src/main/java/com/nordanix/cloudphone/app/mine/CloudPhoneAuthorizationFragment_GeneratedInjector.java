package com.nordanix.cloudphone.app.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = CloudPhoneAuthorizationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectFragmentGenerator")
public interface CloudPhoneAuthorizationFragment_GeneratedInjector {
  void injectCloudPhoneAuthorizationFragment(
      CloudPhoneAuthorizationFragment cloudPhoneAuthorizationFragment);
}
