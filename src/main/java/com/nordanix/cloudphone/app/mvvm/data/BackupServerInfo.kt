/*
 * Holds one Int per line key; only default can never be null, and the three other lines may be
 * absent.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BackupServerInfo (
    var default: Int,
    var cuLine:Int?,
    var ctLine:Int?,
    var cmccLine:Int?
    )
