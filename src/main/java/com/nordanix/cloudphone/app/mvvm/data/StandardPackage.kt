/*
 * Holds a package's name and code, plus a channel that may be null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class StandardPackage(
    var vipName: String,
    var vipCode: String,
    var channel: String?
)
