/*
 * Returns the brand and model strings the user chose.
 */
package com.nordanix.cloudphone.common.base

interface ChoosePhoneModelCallback {
    fun callback(brand: String, model: String)
}
