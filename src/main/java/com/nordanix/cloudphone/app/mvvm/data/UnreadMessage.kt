/*
 * Wraps a single unread message count in one field.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UnreadMessage(
    var count: Int,
)
