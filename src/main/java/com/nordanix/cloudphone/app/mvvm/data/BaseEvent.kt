/*
 * Event with a string type and a payload of any type; they default to an empty string and null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BaseEvent(
    val eventType: String = "",
    val eventData: Any? = null
)
