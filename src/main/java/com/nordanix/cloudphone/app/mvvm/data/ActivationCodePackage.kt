/*
 * Pairs a mutable numeric id and version name with a check flag that starts false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ActivationCodePackage(
    var id: Long,
    var deviceVersionName: String,
    var check:Boolean = false,
)
