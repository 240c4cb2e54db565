/*
 * Holds token, ticket, session, control address and key values as nullable strings, each
 * defaulting to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

/**
 * Serializable, so any added field must be serializable too.
 */
data class Token03(
    var token: String? = null,
    var ticket: String? = null,
    var sessionId: String? = null,
    var controlIp: String? = null,
    var controlPort: String? = null,
    var traceServer: String? = null,
    var aesKey: String? = null,
    var timestamp: String? = null,
) : Serializable
