package com.nordanix.cloudphone.app.mvvm.data

/**
 * 首页的全局提醒
 */
data class ReminderData(
    var id:Int,
    var title: String?,
    var content: String?,
    var imageUrl: String?,
    var url:String?,
    var show:Boolean,
    var activityType:Int,

    var vipCode:String? = null,
    var customPackages:String? = null,
    var lowVersion:Boolean = false
)
