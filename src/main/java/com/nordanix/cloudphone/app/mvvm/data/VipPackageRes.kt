/*
 * Pairs a supplier and alias with the list of VipPackageData versions.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class VipPackageRes(
    var supplier: String,
    var alias: String,
    var productVersionVos: ArrayList<VipPackageData>,
)
