package com.nordanix.cloudphone.app.mvvm.data

/**
 * Holds the same leading fields as CustomPackage without the game and sort fields. isCheck
 * defaults to false.
 */
data class CustomPackageClone(
    val id: Int, // 套餐id
    val vipCode: String, // vip 套餐码
    val vipName: String, // vip 套餐名称
    val vipDescription: String, // vip 套餐描述
    val backgroundUrl: String, // vip 套餐背景
    val iconUrl: String, // vip 套餐icon
    val packageName: String?, // 包名
    var isCheck: Boolean =false
    )
