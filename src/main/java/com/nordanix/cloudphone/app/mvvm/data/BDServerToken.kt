/*
 * Holds one server token string, which may be null and can be replaced.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BDServerToken (
    var serverToken: String?
)
