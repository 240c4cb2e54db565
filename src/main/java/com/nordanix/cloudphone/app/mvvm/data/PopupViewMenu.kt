package com.nordanix.cloudphone.app.mvvm.data

/**
 * 自定义popupWindow
 */
data class PopupViewMenu(
    var id: Int,
    var text: String,
    var iconId: Int
)
