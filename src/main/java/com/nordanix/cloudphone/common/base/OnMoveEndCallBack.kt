package com.nordanix.cloudphone.common.base

/**
 * 侧滑菜单滑动结束回调
 */
interface OnMoveEndCallBack {
    /**
     * @param isExpand 菜单是否展开
     */
    fun onMoveEndCallback(isExpand: Boolean)
}
