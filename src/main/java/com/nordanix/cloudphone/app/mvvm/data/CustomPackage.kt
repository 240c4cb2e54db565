package com.nordanix.cloudphone.app.mvvm.data

/**
 * One VIP package entry. isCheck is mutable and part of equals and hashCode, so toggling it
 * changes equality. labelType defaults to null when not given.
 */
data class CustomPackage(
    val id: Int, // 套餐id
    val vipCode: String, // vip 套餐码
    val vipName: String, // vip 套餐名称
    val vipDescription: String, // vip 套餐描述
    val backgroundUrl: String, // vip 套餐背景
    val iconUrl: String, // vip 套餐icon
    val packageName: String?, // 包名
    val gameName: String?, // 游戏名称
    val gamePicture: String?, // 游戏图片
    val gameSort: Int, // 游戏排序
    val sort: Int, // vip 套餐排序
    val labelType: Int? = null,
    var isCheck: Boolean =false
)
