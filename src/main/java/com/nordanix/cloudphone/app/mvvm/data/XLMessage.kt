/*
 * Message record in which only title is nullable, and createTime is kept as text.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class XLMessage(
    var id: Int,
    var title: String? = null,
    var content: String,
    var createTime: String
)
