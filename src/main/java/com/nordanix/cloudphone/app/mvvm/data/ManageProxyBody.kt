/*
 * Bundles an operation code and three script texts, plus optional id and proxy record lists, into
 * one mutable value.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

/**
 * Both lists default to null, so either may be omitted.
 */
data class ManageProxyBody(
    var operationType: Int,
    var bdScriptContent: String,
    var intelligentScriptContent: String,
    var hwScriptContent: String,
    var ids: ArrayList<Long>? = null,
    var appUserInstanceProxyIpRecordList: ArrayList<ProxyData>? = null
)
