/*
 * Pairs a required fileMd5 string with two optional URL strings that default to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class GetApkMd5Rsp(
    val fileMd5: String,
    val fileUrl: String? = null,
    val hwFileUrl: String? = null,
)
