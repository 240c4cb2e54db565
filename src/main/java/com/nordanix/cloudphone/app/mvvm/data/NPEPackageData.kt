/*
 * Wraps one list of PackageList items; the reference is fixed, but the list's contents can still
 * change.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class NPEPackageData(

    val data: ArrayList<PackageList>

)
