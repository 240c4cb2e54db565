/*
 * MVVMFrame calls applyOptions to set the base URL and the OkHttp client, and the interceptor
 * added here then runs on every request.
 */
package com.nordanix.cloudphone

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.king.frame.mvvmframe.config.FrameConfigModule
import com.king.frame.mvvmframe.di.module.ConfigModule

/**
 * The app's settings for MVVMFrame (registered in the manifest): the backend's base URL, and the login
 * token on every request. The system property "cloudphone.servers.url" points the app at another backend.
 */
class AppConfigModule : FrameConfigModule() {
    override fun applyOptions(context: Context, builder: ConfigModule.Builder) {
        builder.baseUrl(System.getProperty("cloudphone.servers.url") ?: BuildConfig.SERVERS_URL)
            .okHttpClientOptions { client ->
                client.addInterceptor { chain ->
                    val token = SPUtils.getInstance().getString("SP_LOGIN_TOKEN")
                    chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
                }
            }
    }
}
