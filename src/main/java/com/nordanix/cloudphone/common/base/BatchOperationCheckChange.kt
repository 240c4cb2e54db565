/*
 * Reports check changes for a group, or one child within it.
 */
package com.nordanix.cloudphone.common.base

interface BatchOperationCheckChange {
    fun groupCheckChange(groupId: Int) {}
    fun childCheckChange(groupId: Int, childId: Long)
}
