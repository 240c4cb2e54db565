/*
 * Holds a user's sign-in state in a mutable data class: a nullable value for each weekday, plus
 * sign counters and flags.
 */
package com.nordanix.cloudphone.app.mvvm.data

/**
 * userId, the four counters and dayOfWeek have no defaults, so every caller must pass them.
 */
data class SignInInfo(
    var id: Int? = null,
    var userId: Int,
    var monday: Int? = null,
    var tuesday: Int? = null,
    var wednesday: Int? = null,
    var thursday: Int? = null,
    var friday: Int? = null,
    var saturday: Int? = null,
    var sunday: Int? = null,
    var monthlyFreeSignNumber: Int,
    var giveSignNumber: Int,
    var accumulateGainDuration: Int,
    var accumulateSignNumber: Int,
    var dayOfWeek: String,
    var isDoubling: Int = 0,
    var isFreeSignNumber: Boolean = false,
    var isSupplementarySignature: Boolean = false
)
