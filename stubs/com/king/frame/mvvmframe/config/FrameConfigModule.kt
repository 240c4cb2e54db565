// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.config

import android.content.Context
import com.king.frame.mvvmframe.di.module.ConfigModule

/**
 * The app's settings for the frame (base URL, options). An implementation is registered in the
 * manifest as `<meta-data android:name="<its class>" android:value="FrameConfigModule"/>`.
 */
abstract class FrameConfigModule {
    abstract fun applyOptions(context: Context, builder: ConfigModule.Builder)
}
