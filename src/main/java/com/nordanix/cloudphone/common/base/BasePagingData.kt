package com.nordanix.cloudphone.common.base

/**
 * One page of a paged list, with the number of pages there are.
 */
data class BasePagingData<T>(val rows: List<T>?, val totalPage: Int)
