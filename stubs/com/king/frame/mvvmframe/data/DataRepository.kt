// Stand-in for MVVMFrame 3.1.0 (not served on Maven Central): only the members this project calls.
package com.king.frame.mvvmframe.data

import com.king.frame.mvvmframe.data.datasource.DefaultDataSource
import javax.inject.Inject

/** The frame's repository: holds the injected data source. */
open class DataRepository @Inject constructor() {
    @Inject
    lateinit var dataSource: DefaultDataSource
}
