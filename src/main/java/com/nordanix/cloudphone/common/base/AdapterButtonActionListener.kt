/*
 * Listener for buttons inside list items, with both overloads defaulting to no-op bodies.
 */
package com.nordanix.cloudphone.common.base

/**
 * 列表item内置按钮点击监听
 */
interface AdapterButtonActionListener {
    fun actionButtonClick(position: Int) {}
    fun actionButtonClick(operateType: Int, position: Int) {}
}
