/*
 * Holds a page name and code, plus an optional pageParam defaulting to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BuryingPointBody(
    var pageName: String,
    var pageCode: String,
    var pageParam: String? = null
)
