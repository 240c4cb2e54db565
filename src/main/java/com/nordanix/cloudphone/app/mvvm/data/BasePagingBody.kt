/*
 * Paging parameters that default to page number 1 and a page size of 10.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BasePagingBody(
    var pageNum: Int = 1,
    var pageSize: Int = 10
)
