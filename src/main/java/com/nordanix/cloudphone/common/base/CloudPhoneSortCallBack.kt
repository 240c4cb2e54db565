/*
 * Reports the chosen sort option and the sort popup closing.
 */
package com.nordanix.cloudphone.common.base

interface CloudPhoneSortCallBack {
    fun sortCheck(position: Int, sortName: String)
    fun onPopupDismiss()
}
