/*
 * Orders cloud phones by expireSeconds in ascending order through compareValues, which puts nulls
 * before other values.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 根据到期时间进行排序
 */
class ExpireSecondsComparator  : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        return compareValues(o1.expireSeconds, o2.expireSeconds)
    }
}
