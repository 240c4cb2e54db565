/*
 * Bundles a union ID, avatar and nickname; all three are required non-null strings.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ThirdLoginBody(
    var unionId: String,
    var avatar: String,
    var nickName: String
)
