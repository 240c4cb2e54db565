/*
 * A single callback that reports a server check with its info text and a position.
 */
package com.nordanix.cloudphone.common.base

interface BackupServerCallback {
    fun onServerCheck(serverInfo: String, position: Int)
}
