/*
 * Orders cloud phones by joining every regex match in the instance name into one string and
 * comparing it as a BigInteger, so long digit runs do not overflow.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import java.math.BigInteger

/**
 * 根据名称中所有匹配到的数字拼接后的值进行排序
 */
class DigitsComparator(private val digitRegex: Regex) : Comparator<CloudPhone> {
    override fun compare(o1: CloudPhone, o2: CloudPhone): Int {
        val numberValueO1 = digitRegex.findAll(o1.instanceName).joinToString("",
            transform = MatchDigits)
        // A name with no matches counts as zero; for example, "a1b23" with a digit-run regex joins
        // to "123".
        val bigIntegerO1 = if (numberValueO1.isEmpty()) BigInteger.ZERO else BigInteger(numberValueO1)
        val numberValueO2 = digitRegex.findAll(o2.instanceName).joinToString("",
            transform = MatchDigits)
        val bigIntegerO2 = if (numberValueO2.isEmpty()) BigInteger.ZERO else BigInteger(numberValueO2)
        return compareValues(bigIntegerO1, bigIntegerO2)
    }
}
