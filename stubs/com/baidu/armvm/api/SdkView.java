// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a cloud-phone session draws into; the stand-in has no stream, so it stays empty. */
public class SdkView extends FrameLayout {
    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
