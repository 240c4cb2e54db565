/*
 * Holds paging settings with optional single or multiple instance filters; the defaults request
 * page 1 with up to 1000 entries.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

data class UploadHistoryBody(
    var pageNum: Int = 1,
    var pageSize: Int = 1000,
    var instanceCode: String? = null,
    var instanceCodes: ArrayList<String>? = null,
)
