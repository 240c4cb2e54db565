// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.data.datasource

import android.content.Context
import com.king.frame.mvvmframe.config.AppliesOptions
import com.king.frame.mvvmframe.config.Config
import dagger.hilt.android.qualifiers.ApplicationContext
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/** Creates each Retrofit service once and keeps it. */
@Singleton
class DefaultDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    private val retrofit: Retrofit,
    private val config: Config,
    private val roomDatabaseOptions: AppliesOptions.RoomDatabaseOptions?
) : DataSource {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getRetrofitService(service: Class<T>): T = services.getOrPut(service) { retrofit.create(service) as Any } as T
}
