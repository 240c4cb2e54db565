/*
 * Holds one package card, whose only mutable field, isCheck, starts false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class PackageCardData(
    val vipCode: String,
    val name: String,
    val introduce : String = "",
    var isCheck: Boolean = false,
)
