/*
 * Pairs a sort option's name with a mutable checked flag that starts as false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class SortData(
    var sortName: String, var isCheck: Boolean = false
)
