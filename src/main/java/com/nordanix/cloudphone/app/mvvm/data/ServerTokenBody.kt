/*
 * Holds a single mutable instance code string.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ServerTokenBody(var instanceCode:String)
