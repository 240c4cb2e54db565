/*
 * Sorts cloud phones so that checked ones come before unchecked ones.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

import kotlin.comparisons.compareValues

/**
 * 选中优先的比较器
 * true - false
 */
class CheckedFirstComparator : java.util.Comparator<CloudPhone> {
    override fun compare(pre: CloudPhone, nex: CloudPhone): Int {
        // The arguments are swapped so true sorts before false, and equal flags return 0.
        return compareValues(nex.isCheck, pre.isCheck)
    }
}
