/*
 * Holds a group id, name, instance count and a check flag that is false by default.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class GroupData(var id: Int, var groupName: String, var instanceCount: Int, var isCheck: Boolean = false)
