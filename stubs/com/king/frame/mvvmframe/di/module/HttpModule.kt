// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.king.frame.mvvmframe.config.AppliesOptions
import com.king.frame.mvvmframe.config.Config
import com.king.retrofit.retrofithelper.interceptor.DomainInterceptor
import com.king.retrofit.retrofithelper.interceptor.TimeoutInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/** Builds Retrofit, OkHttp, Gson and the frame [Config], each changed by its options when the app gives some. */
@Module
@InstallIn(SingletonComponent::class)
object HttpModule {
    @Singleton
    @Provides
    fun provideRetrofit(builder: Retrofit.Builder, options: AppliesOptions.RetrofitOptions?): Retrofit {
        options?.applyOptions(builder)
        return builder.build()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(builder: OkHttpClient.Builder, config: Config, options: AppliesOptions.OkHttpClientOptions?): OkHttpClient {
        options?.applyOptions(builder)
        return builder.build()
    }

    @Singleton
    @Provides
    fun provideGson(builder: GsonBuilder, options: AppliesOptions.GsonOptions?): Gson {
        options?.applyOptions(builder)
        return builder.create()
    }

    @Singleton
    @Provides
    fun provideConfig(builder: Config.Builder, options: AppliesOptions.ConfigOptions?): Config {
        options?.applyOptions(builder)
        return builder.build()
    }

    @Provides
    fun provideRetrofitBuilder(httpUrl: HttpUrl, okHttpClient: OkHttpClient, gson: Gson, config: Config): Retrofit.Builder =
        Retrofit.Builder().baseUrl(httpUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson))

    /** With RetrofitHelper's interceptors, as the frame does. */
    @Provides
    fun provideClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().addInterceptor(DomainInterceptor()).addInterceptor(TimeoutInterceptor())

    @Provides
    fun provideGsonBuilder(): GsonBuilder = GsonBuilder()

    @Provides
    fun provideConfigBuilder(): Config.Builder = Config.Builder()
}
