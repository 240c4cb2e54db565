/*
 * A Room table row that stores single and multi screenshot URLs, with their timestamps, for one
 * instanceCode; id is generated on insert while it is 0.
 */
package com.nordanix.cloudphone.app.mvvm.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocalScreenshot(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var instanceCode: String, // 云机id
    var timestampSingle: Long? = null, // 单个截图的时间戳
    var urlSingle: String? = null,
    var timestampMulti: Long? = null, // 多个截图的时间戳
    var urlMulti: String? = null,

)
