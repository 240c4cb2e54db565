package com.nordanix.cloudphone.app.cloudphone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = LocalFileFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectFragmentGenerator")
public interface LocalFileFragment_GeneratedInjector {
  void injectLocalFileFragment(LocalFileFragment localFileFragment);
}
