/*
 * Data holder for an account number, an optional code or password, a list of ids and a time.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class AuthorizationBody(
    val accountNumber: String,
    val code: String? =null,
    val password:String? =null,
    val ids: ArrayList<Long>,
    val time: Int
)
