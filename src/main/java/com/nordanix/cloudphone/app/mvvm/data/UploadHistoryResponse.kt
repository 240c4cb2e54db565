/*
 * Carries one page of upload history rows, with paging totals and a first-entry flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UploadHistoryResponse(
    var total: Int,
    var rows: ArrayList<UploadHistoryData>?,
    var totalPage: Int,
    var curPage: Int,
    var isInit:Boolean = false              // 是否首次进入
)
