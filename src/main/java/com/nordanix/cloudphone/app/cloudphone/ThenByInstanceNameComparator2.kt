/*
 * Works the same way: any nonzero result from previous decides the order, and only ties, such as
 * equal sortStatus, fall through to instanceName.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 经过实例名称排序
 */
class ThenByInstanceNameComparator2(private val previous: Comparator<CloudPhone>) : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        return previous.compare(o1, o2).takeIf { it != 0 } ?:
        compareValues(o1.instanceName, o2.instanceName)
    }
}
