/*
 * Group management actions; every method defaults to no-op, so each is optional.
 */
package com.nordanix.cloudphone.common.base

interface GroupManageCallBack {
    fun groupDelete(groupId: Int) {}
    fun groupNameEdit(groupId: Int) {}
    fun groupMove(groupId: Int) {}
    fun childCheckChange(groupId: Int, childId: Long) {}
}
