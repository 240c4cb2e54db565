/*
 * Groups the required activation code strings with instance ids, one sku id and a sku id list, all
 * three optional and defaulting to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ActivationCodeBody(
    val activationCodes:ArrayList<String>,
    val userInstanceIds:ArrayList<String>? = null,
    val skuId:Long ? = null,
    val skuIds: ArrayList<Long>? = null,
)
