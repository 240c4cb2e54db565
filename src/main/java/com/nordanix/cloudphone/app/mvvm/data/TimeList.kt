/*
 * Groups package lists under one purchase time and its text description.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class TimeList(
    val buyTime: Long,
    val buyTimeDescription: String,
    val packageList: List<PackageList>,
)
