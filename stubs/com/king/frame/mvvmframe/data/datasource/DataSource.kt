// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.data.datasource

/** Where the repositories get their Retrofit services from. */
interface DataSource {
    fun <T> getRetrofitService(service: Class<T>): T
}
