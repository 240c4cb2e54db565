/*
 * Mutable data class grouping token, session, control address and position values; equality and
 * copy cover every constructor field.
 */
package com.nordanix.cloudphone.app.mvvm.data

/**
 * Only startTime, instanceCode and the nullable endTime lack defaults, so callers must always pass
 * them.
 */
data class ServerTokenData(
    var serverToken: String? = null,
    var startTime: String,
    var endTime: String?,
    var instanceCode: String,
    var token: String? = null,
    var sessionId: String? = null,
    var controlIp: String? = null,
    var controlPort: String? = null,
    var traceServer: String? = null,
    var createAt: String? = null,
    var hsServerTokenVo: CommonServerToken? = null,
    var position: Int = 0,
    var groupPosition: Int = 0,
    var instancePosition: Int = 0,
    var channel: String? = null,
)
