/*
 * Every field is nullable and defaults to null, so construction can name just the fields being
 * set.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdateUserBody (
    var nickName:String? = null,
    var avatar: String? = null,
    var isVoice: String? = null,
    var isMic: String? = null,
    var isCamera: String? = null,
    var isFull: String? = null,
    var authorizeCount: Int? = null,
)
