// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.config

import androidx.room.RoomDatabase
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Hooks through which a [FrameConfigModule] changes what the frame builds. */
interface AppliesOptions {
    fun interface RetrofitOptions {
        fun applyOptions(builder: Retrofit.Builder)
    }

    fun interface OkHttpClientOptions {
        fun applyOptions(builder: OkHttpClient.Builder)
    }

    fun interface GsonOptions {
        fun applyOptions(builder: GsonBuilder)
    }

    fun interface ConfigOptions {
        fun applyOptions(builder: Config.Builder)
    }

    fun interface RoomDatabaseOptions {
        fun applyOptions(builder: RoomDatabase.Builder<*>)
    }
}
