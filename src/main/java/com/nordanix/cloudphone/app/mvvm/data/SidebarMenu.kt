/*
 * Serializable sidebar entry holding a MenuEnum plus open and enabled flags, both true by default.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

data class SidebarMenu(
    var menu: MenuEnum, var open: Boolean = true, var isEnabled: Boolean = true
) : Serializable
