/*
 * Groups a title, an integer type code and a list of PackageList items.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class NPEPackage(

    val gameTitle: String,

    val gameType: Int,

    val packageList: ArrayList<PackageList>

)
