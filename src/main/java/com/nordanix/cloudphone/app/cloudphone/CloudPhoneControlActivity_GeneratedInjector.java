package com.nordanix.cloudphone.app.cloudphone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

@OriginatingElement(
    topLevelClass = CloudPhoneControlActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectActivityGenerator")
public interface CloudPhoneControlActivity_GeneratedInjector {
  void injectCloudPhoneControlActivity(CloudPhoneControlActivity cloudPhoneControlActivity);
}
