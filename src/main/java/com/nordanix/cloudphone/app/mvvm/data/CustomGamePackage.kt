/*
 * Holds one game's display fields and its custom package list, plus a mutable selection flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

/**
 * isCheck is a constructor property, so toggling it changes equals and hashCode.
 */
data class CustomGamePackage(
    val packageName: String?, // 包名
    val gameName: String?, // 游戏名称
    val gamePicture: String?, // 游戏封面
    val gameSort: Int, // 游戏排序
    val customPackages: java.util.ArrayList<CustomPackage>,
    var isCheck: Boolean =false,
)
