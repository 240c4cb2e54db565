/*
 * Lets a list adapter hand row taps to its screen by index.
 */
package com.nordanix.cloudphone.common.base

interface OnItemClickListener {
    /**
     * position is the tapped row's index in the adapter's list.
     */
    fun onItemClick(position: Int)
}
