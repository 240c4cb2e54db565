package com.nordanix.cloudphone.app.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = MessageCenterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectFragmentGenerator")
public interface MessageCenterFragment_GeneratedInjector {
  void injectMessageCenterFragment(MessageCenterFragment messageCenterFragment);
}
