// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.di.module

import android.content.Context
import android.content.pm.PackageManager
import com.king.frame.mvvmframe.config.AppliesOptions
import com.king.frame.mvvmframe.config.FrameConfigModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import javax.inject.Singleton

/** Provides what the app's [FrameConfigModule]s (read from the manifest's meta-data) set. */
@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {
    class Builder {
        internal var baseUrl: HttpUrl? = null
        internal var retrofitOptions: AppliesOptions.RetrofitOptions? = null
        internal var okHttpClientOptions: AppliesOptions.OkHttpClientOptions? = null
        internal var gsonOptions: AppliesOptions.GsonOptions? = null
        internal var configOptions: AppliesOptions.ConfigOptions? = null
        internal var roomDatabaseOptions: AppliesOptions.RoomDatabaseOptions? = null

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl.toHttpUrl() }
        fun okHttpClientOptions(options: AppliesOptions.OkHttpClientOptions) = apply { okHttpClientOptions = options }
    }

    @Singleton
    @Provides
    fun provideConfigModuleBuilder(@ApplicationContext context: Context): Builder {
        val builder = Builder()
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        metaData?.keySet()?.filter { metaData.getString(it) == "FrameConfigModule" }?.forEach {
            (Class.forName(it).getDeclaredConstructor().newInstance() as FrameConfigModule).applyOptions(context, builder)
        }
        return builder
    }

    @Singleton
    @Provides
    fun provideBaseUrl(builder: Builder): HttpUrl = checkNotNull(builder.baseUrl) { "No FrameConfigModule set a base URL" }

    @Provides
    fun provideRetrofitOptions(builder: Builder): AppliesOptions.RetrofitOptions? = builder.retrofitOptions

    @Provides
    fun provideOkHttpClientOptions(builder: Builder): AppliesOptions.OkHttpClientOptions? = builder.okHttpClientOptions

    @Provides
    fun provideGsonOptions(builder: Builder): AppliesOptions.GsonOptions? = builder.gsonOptions

    @Provides
    fun provideConfigOptions(builder: Builder): AppliesOptions.ConfigOptions? = builder.configOptions

    @Provides
    fun provideRoomDatabaseOptions(builder: Builder): AppliesOptions.RoomDatabaseOptions? = builder.roomDatabaseOptions
}
