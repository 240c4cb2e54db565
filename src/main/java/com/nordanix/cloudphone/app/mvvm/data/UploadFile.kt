/*
 * Describes a file by path and numeric type; fileName falls back to a placeholder only when
 * omitted, since an explicit null is kept.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UploadFile(
    var fileName: String? = "unknow",
    var filePath: String,
    var type: Int,
)
