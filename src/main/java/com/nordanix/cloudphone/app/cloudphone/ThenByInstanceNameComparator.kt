/*
 * Chains a tie-breaker: the previous comparator's result is used unless it is 0, and only then are
 * instanceName strings compared.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 经过实例名称排序
 */
class ThenByInstanceNameComparator(private val previous: Comparator<CloudPhone>) : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        return previous.compare(o1, o2).takeIf { it != 0 } ?:
        compareValues(o1.instanceName, o2.instanceName)
    }
}
