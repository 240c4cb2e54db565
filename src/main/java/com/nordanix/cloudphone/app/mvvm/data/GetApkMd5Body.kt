/*
 * Wraps a single read-only fileMd5 string in a data class.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class GetApkMd5Body(val fileMd5: String)
