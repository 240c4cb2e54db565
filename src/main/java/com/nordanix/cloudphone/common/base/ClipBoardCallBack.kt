/*
 * Handles copying a listed clipboard entry remotely or removing it, by position.
 */
package com.nordanix.cloudphone.common.base

interface ClipBoardCallBack {
    fun copyToRemote(position: Int, content: String)
    fun removeClipBoard(position: Int)
}
