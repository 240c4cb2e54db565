/*
 * Orders cloud phones by the first regex match in the instance name, read as an Int.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * 根据正则表达式在名称中第一次匹配到的数字进行排序
 */
class RegexNumberComparator(private val regex: Regex) : Comparator<CloudPhone> {

    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        // No match, or a match that is not a valid Int (such as one too large), counts as 0, so
        // "phone" and "phone0" tie.
        val numberValueO1 = regex.find(o1.instanceName)?.value?.toIntOrNull() ?: 0
        val numberValueO2 = regex.find(o2.instanceName)?.value?.toIntOrNull() ?: 0
        return compareValues(numberValueO1, numberValueO2)
    }
}
