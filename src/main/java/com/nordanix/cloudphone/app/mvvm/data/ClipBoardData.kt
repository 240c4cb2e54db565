/*
 * Pairs clipboard text with an isLock flag that starts false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ClipBoardData(
    var clipData: String,
    var isLock: Boolean = false,
)
