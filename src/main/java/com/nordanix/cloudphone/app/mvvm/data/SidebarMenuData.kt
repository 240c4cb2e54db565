/*
 * Data class holding the sidebar's SidebarMenu entries in one mutable ArrayList.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

data class SidebarMenuData(
    var menus: ArrayList<SidebarMenu>
)
