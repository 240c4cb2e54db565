/*
 * Holds one tab's name and code, plus a mutable selection flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class PackageTabData (
    val name : String,//vip等级
    val vipCode : String,//编号
    var isCheck : Boolean = false,//是否选中

)
