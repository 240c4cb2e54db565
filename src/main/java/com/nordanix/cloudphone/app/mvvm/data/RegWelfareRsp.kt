/*
 * Pairs a required integer type with a nullable success flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class RegWelfareRsp(
    var type: Int,
    var isSuccess: Boolean?
)
