/*
 * Holds a mobile string and a businessType that defaults to "login".
 */
package com.nordanix.cloudphone.app.mvvm.data

data class GetVerifyCodeBody(var mobile: String, var businessType: String = "login")
