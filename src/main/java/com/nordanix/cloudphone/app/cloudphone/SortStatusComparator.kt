/*
 * Orders cloud phones by sortStatus in ascending order through compareValues, which places nulls
 * first.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 根据 sortStatus 进行排序
 */
class SortStatusComparator : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        return compareValues(o1.sortStatus, o2.sortStatus)
    }
}
