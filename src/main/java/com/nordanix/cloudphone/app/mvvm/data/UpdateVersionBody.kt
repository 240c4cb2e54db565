/*
 * Wraps one required integer versionCode, which has no default value.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdateVersionBody (
    var versionCode:Int
)
