/*
 * Orders cloud phones by instanceName in plain string order, so "10" sorts before "9".
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 根据实例名称进行排序
 */
class InstanceNameComparator : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        return compareValues(o1.instanceName, o2.instanceName)
    }
}
