/*
 * Holds fail and success counts with a list of UseActivationCode entries, and declares
 * Serializable.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

data class ActivationResult(
         val failNum: Int,
         val successNum: Int,
         val useActivationCodes: ArrayList<UseActivationCode>): Serializable
