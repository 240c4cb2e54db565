/*
 * Mutable data class for one version entry, holding device version fields and a nullable package
 * list.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class VipPackageData(
    var id: Int,
    var vipCode: String,
    var vipName: String,
    var vipDescription: String,
    var deviceVersion: String,
    var deviceVersionCode: String,
    var deviceVersionName: String,
    var groupRenewActivityTime: Long? = 0,
    var packageList: ArrayList<VipPackage>?,
)
